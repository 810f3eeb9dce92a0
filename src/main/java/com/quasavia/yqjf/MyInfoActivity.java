package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class MyInfoActivity extends BaseActivity implements Qry, View.OnClickListener {
	private LinearLayout peoinfo_name_liner, peoinfo_email_liner, peoinfo_phone_liner;
	public TextView name_text, email_text, phone_text;
	private LinearLayout menu_image_right, back_image_left;
	private LinearLayout liner_goodstype;
	private Button item4;
	private PopupWindow mPopupWindow;
	public Button return_login;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private ShowProgress showProgress;
	private CustomizeToast customizeToast;

	@Override
	public void initView() {
		setContentView(R.layout.activity_myinfo);
		customizeToast = new CustomizeToast(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.showImageOnLoading(R.drawable.profile_s)// 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.profile_s)// image连接地址为空时
				.showImageOnFail(R.drawable.profile_s)// image加载失败
				.build();// 构建完成

		init();
	}

	private void init() {
		customizeToast = new CustomizeToast(this);
		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText("个人信息");
		item2.setVisibility(View.VISIBLE);
		ImageView img_back = (ImageView) findViewById(R.id.item1);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);

		item4 = (Button) findViewById(R.id.item4);
		// INVISIBLE keeps the button's layout space, unlike GONE.
		item4.setVisibility(View.INVISIBLE);
		item4.setOnClickListener(this);

		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);

		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);

		peoinfo_name_liner = (LinearLayout) findViewById(R.id.peoinfo_name_liner);
		peoinfo_email_liner = (LinearLayout) findViewById(R.id.peoinfo_email_liner);
		peoinfo_phone_liner = (LinearLayout) findViewById(R.id.peoinfo_phone_liner);
		peoinfo_name_liner.setOnClickListener(this);
		peoinfo_email_liner.setOnClickListener(this);
		peoinfo_phone_liner.setOnClickListener(this);

		name_text = (TextView) findViewById(R.id.name_text);
		email_text = (TextView) findViewById(R.id.email_text);
		phone_text = (TextView) findViewById(R.id.phone_text);
	}

	@Override
	protected void onResume() {
		// getTime runs before the fields are filled; the fields are still filled after a forced
		// logout.
		getTime();
		name_text.setText(preferencesUtil.getname());
		email_text.setText(preferencesUtil.getemail());
		phone_text.setText(preferencesUtil.getPhone());
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.peoinfo_name_liner:
			Intent intent = new Intent(this, UpdateInfoActivity.class);
			// The "name" and "email" values match the check in onActivityResult.
			intent.putExtra("type", "name");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.peoinfo_email_liner:
			Intent intent1 = new Intent(this, UpdateInfoActivity.class);
			intent1.putExtra("type", "email");
			ScreenManager.getScreenManager().StartPage(this, intent1, true);
			break;

		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		case R.id.item1:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 must carry extras "name" and "type". Type "name" updates the name row, and
		// any other type updates email.
		if (data != null) {
			switch (resultCode) {
			case 1:
				String cyname = data.getExtras().getString("name");
				if (data.getExtras().getString("type").equals("name")) {
					name_text.setText(cyname);
				} else {
					email_text.setText(cyname);
				}
				break;
			}
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(MyInfoActivity.this);
			}
		});
	}

	@Override
	public void showResult(int type, Object object) {
		if (type == Static.UPDATE) {
			Commonality comm = (Commonality) object;
			"ok".equals(comm.getCode());
		}
	}

	@Override
	public void isSucceed(boolean isSuccced) {
	}

	@Override
	public void doQuery() {
	}

	/**
	 * 判断退出时间
	 */
	public void getTime() {
		// Decides forced logout from the time stored in preferences. The current time is formatted
		// and reparsed with the same pattern, so both sides have whole-second precision.
		try {
			DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String currentTime = simpleDateFormat.format(new Date());
			Date d1 = formart.parse(currentTime);
			Date d2 = formart.parse(preferencesUtil.getTime());
			long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
			// Example: a difference of 90,000,000 ms is 1 day, 1 hour, 0 minutes, which logs out.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			if (days > 0) {
				System.out.println("大于0直接退出登录");
				returnLogin();
			} else {
				// With days at 0, hours is at most 23, so this means at least 23 h 58 min have
				// passed; 23 h 57 min stays logged in.
				if (hours >= 23 && minutes >= 58) {
					System.out.println("大于等于58秒直接退出登录");
					returnLogin();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the flag in both preferences and Static, so pages that check Static.isLog on resume see
	 * the logout.
	 */
	public void returnLogin() {
		preferencesUtil.setIsLog(false);
		Static.isLog = false;
		Intent intent1 = new Intent(this, LoginActivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent1, false);
	}

}
