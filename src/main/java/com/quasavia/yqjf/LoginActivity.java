/*
 * Runs the phone-and-password login screen. Input is checked for emptiness and posted through
 * LLAsyPostImageTask. showResult handles the response under the id Static.verifyVcode. On code
 * "1", it stores the first returned user's id, phone, name and email in preferencesUtil, sets
 * Static.isLog and registers the user id as the JPush alias. It then either goes back or opens
 * MainActivity, depending on the submitorder extra. The title bar offers back, register and
 * forgot-password actions. showSuggestMsg shows a loading dialog.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.LoginReturn;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyPostImageTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class LoginActivity extends BaseActivity implements Qry, View.OnClickListener {
	private LinearLayout back_image_left;
	private EditText editText_name;
	private EditText userpassword_input;
	private Button button_log;
	private String name;
	private CustomizeToast customizeToast;
	private ShowProgress showProgress;
	/**
	 * Passed as the sequence argument to JPushInterface.setAlias; it is static and not changed
	 * here.
	 */
	public static int sequence = 1;
    public Intent intent;
    /**
     * Stays "" unless the starting intent carries submitorder. The value "1" makes a successful
     * login return to the previous page instead of opening MainActivity.
     */
    public String submitorder="";
	/** 标题栏 */
	private LinearLayout liner_goodstype;
	private LinearLayout menu_image_right;
    public TextView forgetpassword_text;
    /**
     * 注册
     */
    private Button item4;

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
		// setTitle creates customizeToast, which userLogin and showResult rely on for their
		// messages.
		setTitle();
		setContent();
        intent=getIntent();
        if (intent.hasExtra("submitorder")) {
            submitorder = intent.getStringExtra("submitorder");
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush's onResume and onPause calls are paired with the activity's own lifecycle.
		JPushInterface.onResume(LoginActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(LoginActivity.this);
	}

	private void setTitle() {
		// Built here because the login checks and the response handling both show their messages
		// through it.
		customizeToast = new CustomizeToast(this);
		TextView textView = (TextView) findViewById(R.id.item2);
		textView.setText("登录");
		textView.setVisibility(View.VISIBLE);
		ImageView button = (ImageView) findViewById(R.id.item1);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);

        item4 = (Button) findViewById(R.id.item4);
        item4.setVisibility(View.VISIBLE);
        item4.setOnClickListener(this);
        item4.setText("注册");

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);

        forgetpassword_text = (TextView) findViewById(R.id.forgetpassword_text);
        forgetpassword_text.setOnClickListener(this);
	}

	private void setContent() {
		button_log = (Button) findViewById(R.id.user_login);
		button_log.setOnClickListener(this);
		editText_name=(EditText)findViewById(R.id.username_input);
		userpassword_input=(EditText)findViewById(R.id.userpassword_input);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.user_login:// 登录
				userLogin();
				break;
            case R.id.forgetpassword_text://忘记密码
                Intent intent=new Intent(this, ForgatPasswordActivity.class);
                ScreenManager.getScreenManager().StartPage(LoginActivity.this,
                        intent, true);

                break;
			case R.id.back_image_left:// 返回
				// Both back controls do the same thing: leave through ScreenManager, then finish
				// this activity.
				ScreenManager.getScreenManager().goBlackPage();
				finish();
				break;
			case R.id.item1:// 返回
				ScreenManager.getScreenManager().goBlackPage();
				finish();
				break;
            case R.id.item4://注册
                Intent intent1=new Intent(this, RegisterActivity.class);
                ScreenManager.getScreenManager().StartPage(LoginActivity.this,
                        intent1, true);
                break;
			default:
				break;
		}
	}

	/**
	 * 1.手机号码 2.密码
	 */
	private void userLogin() {
		// Only the phone number is trimmed. A password of spaces is not equal to "", so it passes
		// the check and is sent unchanged.
		name=editText_name.getText().toString().trim();
		if (name.equals(""))
		{
			customizeToast.SetToastShow("请输入手机号");
		}else if (userpassword_input.getText().toString().equals(""))
		{
			customizeToast.SetToastShow("请输入密码");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNum",name);
			params.put("password",userpassword_input.getText().toString());
			// The request id Static.verifyVcode is what showResult matches when the response
			// arrives.
			new LLAsyPostImageTask("1",false,this, this, true, true).execute(new HttpQry("POST",
					Static.verifyVcode, Static.urlStringLog, params));

		}
	}
    /**
     * Holds the fields for a JPush tag or alias operation: the action, a tag set, an alias and a
     * flag marking an alias action.
     */
    public static class TagAliasBean {
        int action;//表示对tag进行什么操作
        Set<String> tags;//设置一组 tag，覆盖全新的tag的时候，可选
        String alias;//设置和修改别名时，不能为null，可选
        boolean isAliasAction;//标记此次为设置别名
        public int getAction() {
            return action;
        }
        public void setAction(int action) {
            this.action = action;
        }
        public Set<String> getTags() {
            return tags;
        }
        public void setTags(Set<String> tags) {
            this.tags = tags;
        }
        public String getAlias() {
            return alias;
        }
        public void setAlias(String alias) {
            this.alias = alias;
        }
        public boolean isAliasAction() {
            return isAliasAction;
        }
        public void setAliasAction(boolean isAliasAction) {
            this.isAliasAction = isAliasAction;
        }
        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }


    @Override
	public void showResult(int id, Object object) {
		if (id == Static.verifyVcode)
		{
			Commonality commonality = (Commonality) object;
			// Comparing from the literal means a null code counts as failure rather than throwing.
			if ("1".equals(commonality.getCode()))
			{
				customizeToast.SetToastShow("登录成功！");
				preferencesUtil.setIsLog(true);
				Static.isLog = true;
				// A successful response must carry at least one login entry; all four stored
				// values come from entry 0.
				preferencesUtil.setUid(commonality.getLoginReturns().get(0).getId());
				preferencesUtil.setPhone(commonality.getLoginReturns().get(0).getPhoneNum());
				preferencesUtil.setname(commonality.getLoginReturns().get(0).getName());
				preferencesUtil.setemail(commonality.getLoginReturns().get(0).getEmail());

				// 极光推送
				JPushInterface.setDebugMode(true);
				JPushInterface.init(getApplicationContext());
                Map<String, Boolean> m = new HashMap<String,Boolean>();
                TagAliasBean tagAliasBean =  new TagAliasBean();
				tagAliasBean.setAlias(preferencesUtil.getUid());
				JPushInterface.setAlias(context,sequence,preferencesUtil.getUid());
                // "1" means the login was opened from an order flow, so that page is returned to.
                // Any other value goes to MainActivity.
                if (submitorder.equals("1")) {
                    ScreenManager.getScreenManager().goBlackPage();
                    finish();
                }else{
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    ScreenManager.getScreenManager().StartPage(LoginActivity.this, intent, true);
                }

            }else {
				// On any other code, the server's own description is shown to the user.
				customizeToast.SetToastShow(commonality.getDesc());
			}

		}
	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showSuggestMsg() {
		showProgress=ShowProgress.getInstance(this, getResources().getString(R.string.loading));
		// The show call goes through the base handler rather than running directly in this method.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(LoginActivity.this);
			}

		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}
}
