/*
 * Lets a user reset a forgotten password by phone number, SMS code and new password. initView
 * inflates the layout, reads an optional "mobile" extra, then calls setTitle and setContent to
 * bind views and click handlers. Tapping the countdown text asks the server to send an SMS code,
 * and the submit button validates the inputs and posts the reset, both through LLAsyTask. Each
 * response returns to showResult, which tells the two requests apart by funCode. A successful code
 * send starts a 90-second countdown that blocks new code requests until it ends.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * Implements Qry so that LLAsyTask can report back to this screen through showSuggestMsg,
 * showResult and isSucceed.
 */
public class ForgatPasswordActivity extends BaseActivity implements Qry,View.OnClickListener{

	private DisplayImageOptions options;
	
	private CustomizeToast customizeToast;
	
	private Button register_xieyi_but;
	public Intent intent;

	private EditText editText_name;
	private EditText username_input;//手机号
	private	EditText shoujihao_input;//验证码
	private EditText shuruname_input;//设置密码
	private EditText shuruname2_input;//确认密码
	
	public TextView daojishi_text;
	public TextView daojishi_text2;
	/**
	 * Created on the first successful code send and reused after that; onDestroy cancels it.
	 */
	private MyCount mc ;//倒计时
	
	
	private Button user_login;
	
	private String mobile="";
	
	private LinearLayout back_image_left ;
	private LinearLayout menu_image_right;
	private LinearLayout liner_goodstype;
	
	public String timeinfo ="";
	
	private Button item4;
	
	private ShowProgress showProgress;
	@Override
	public void initView() {
		// Must run before setTitle and setContent, because their findViewById calls need this
		// layout inflated.
		setContentView(R.layout.activity_forgetpassword);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		intent = getIntent();
		// Without the extra, mobile keeps its empty-string default.
		if(intent.hasExtra("mobile")){
			mobile = intent.getStringExtra("mobile");
		}
		
		setTitle();
		setContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A countdown still running would keep updating this finished screen.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	
	private void setTitle(){
		// onClick and showResult both show messages through this toast, so setTitle has to run
		// before any click or response arrives.
		customizeToast = new CustomizeToast(this);
		
		 TextView item2 = (TextView) findViewById(R.id.item2);
		 item2.setText("忘记密码");
		 item2.setVisibility(View.VISIBLE);
		 ImageView item1 = (ImageView) findViewById(R.id.item1);
		 item1.setVisibility(View.VISIBLE);
		 item1.setOnClickListener(this);
		 item4 = (Button) findViewById(R.id.item4);
		 item4.setVisibility(View.INVISIBLE);
		 item4.setOnClickListener(this);
		 back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		 back_image_left.setOnClickListener(this);
		 liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		 menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		 liner_goodstype.setVisibility(View.VISIBLE);
		 back_image_left.setVisibility(View.VISIBLE);
		 
		 daojishi_text = (TextView) findViewById(R.id.daojishi_text);
		 daojishi_text2 = (TextView) findViewById(R.id.daojishi_text2);
		 
		 daojishi_text.setOnClickListener(this);
		 daojishi_text2.setOnClickListener(this);
		 
		 username_input = (EditText)findViewById(R.id.username_input);
		 shoujihao_input = (EditText)findViewById(R.id.shoujihao_input);
		 shuruname_input= (EditText)findViewById(R.id.shuruname_input);
		 shuruname2_input= (EditText)findViewById(R.id.shuruname2_input);
		 register_xieyi_but = (Button)findViewById(R.id.register_xieyi_but);
		 register_xieyi_but.setOnClickListener(this);
		 
		 // Only daojishi_text is shown at first; daojishi_text2 stays gone, though onClick handles
		 // it the same way.
		 daojishi_text.setVisibility(View.VISIBLE);
		 daojishi_text2.setVisibility(View.GONE);
	}


	private void setContent(){
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		// Binds the same view as username_input, so both fields refer to one widget.
		editText_name = (EditText) findViewById(R.id.username_input);
		
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.user_login://提交重置密码
			userLogin();
			break;
		case R.id.daojishi_text://短信验证码
			// Only an empty field is rejected; the number's format is not checked here.
			if(username_input.getText().toString().equals("")){
				customizeToast.SetToastShow("请输入手机号!");
				return;
			}
			getRegisteryzm();
			break;
		case R.id.daojishi_text2://短信验证码
			if(username_input.getText().toString().equals("")){
				customizeToast.SetToastShow("请输入手机号!");
				return;
			}
			getRegisteryzm();
			break;
		case R.id.back_image_left:
			// Both back controls step the screen manager back and then finish this activity.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		default:
			break;
		}
	}
	
	
	private void getyzmimage(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssid", timeinfo);
	}
	
	/**
	 * 请求向手机号发送短信验证码
	 */
	private void getRegisteryzm(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", username_input.getText().toString());
		params.put("type", "2");
		// Tagging the query with Static.sendCheckCode sends its response to the matching branch in
		// showResult.
		new LLAsyTask(ForgatPasswordActivity.this,this,true,true).execute(new HttpQry("POST",Static.sendCheckCode, Static.urlsendCheckCode, params));
	}
	
	/**
	 * 校验输入并提交重置密码
	 */
	private void userLogin() {
		// Checks run in order and stop at the first failure: a filled phone with an empty code
		// shows only "请输入验证码!". The confirmation must match the password exactly, so an empty
		// confirmation after a typed password fails the match check.
		if (username_input.getText().toString().equals("")) {
			customizeToast.SetToastShow("请输入手机号!");
		} else if (shoujihao_input.getText().toString().equals("")){
			customizeToast.SetToastShow("请输入验证码!");
		}else if (shuruname_input.getText().toString().equals("")){
			customizeToast.SetToastShow("请输入密码!");
		}else if (!shuruname_input.getText().toString().equals(shuruname2_input.getText().toString())){
			customizeToast.SetToastShow("确认密码不一致");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", username_input.getText().toString());
			params.put("randomCode", shoujihao_input.getText().toString());
			params.put("pwd", shuruname_input.getText().toString());
			// Tagged with Static.resetPwd so that showResult can recognise the reply.
			new LLAsyTask(this,this,true,true).execute(new HttpQry("POST", Static.resetPwd, Static.urlresetPwd, params));

		}
		 
	}
	
	
	@Override
	public void showResult(int funCode,Object objData) {
		Commonality commonality;
		// objData is cast to Commonality, where code "1" means success; any other code shows the
		// server's desc text.
		if (funCode == Static.resetPwd) {
			commonality = (Commonality) objData;
			if ("1".equals(commonality.getCode())) {
				customizeToast.SetToastShow("找回密码成功！");
				ScreenManager.getScreenManager().goBlackPage();
				// On success the screen steps back and closes, returning the user to the previous
				// page.
				finish();
			} else {
				customizeToast.SetToastShow(commonality.getDesc());

			}
		}
		if (funCode == Static.sendCheckCode) {
			commonality = (Commonality) objData;
			if ("1".equals(commonality.getCode())) {
				customizeToast.SetToastShow("验证码已发送,请注意查收!");
					if (mc == null) {
						// 90000 ms with 1000 ms ticks gives roughly one tick per second for 90
						// seconds.
						mc = new MyCount(90000, 1000);
					}
					mc.start();
				
			} else {
				customizeToast.SetToastShow(commonality.getDesc());

			}
		}
	}


	@Override
	public void doQuery() {
		
	}


	@Override
	public void showSuggestMsg() {
		// Called by LLAsyTask while the request runs; the progress dialog is shown through a post
		// to handler rather than directly.
		showProgress=ShowProgress.getInstance(this, getResources().getString(
				R.string.loading));
		handler.post(new Runnable() {
			public void run() {
				showProgress.showProgress(ForgatPasswordActivity.this);
			}
		});
	}


	@Override
	public void isSucceed(boolean isSucceed) {
	}


	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the text so that a new code can be requested; the red color set in onTick
			// stays.
			daojishi_text.setEnabled(true);
			daojishi_text.setVisibility(View.VISIBLE);
			daojishi_text.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// A disabled view does not fire its click listener, which blocks repeat code requests
			// while the timer runs.
			daojishi_text.setEnabled(false);
			// Integer division truncates the remaining time, so 45,600 ms left shows "45秒后重发".
			daojishi_text.setText((millisUntilFinished / 1000) + "秒后重发");
			daojishi_text.setTextColor(getResources().getColor(
					R.color.red_yanse));
		}
	}

}
