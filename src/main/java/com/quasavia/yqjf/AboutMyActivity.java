package com.quasavia.yqjf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ll.formwork.manager.ScreenManager;

/**
 * Shows a web page: the title bar holds the "titlename" extra and the WebView loads the "alink"
 * extra. Opened from the home banners and service grid, the fee page, the service agreement and
 * the car model pages.
 */
public class AboutMyActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private Button item4;
	private LinearLayout back_image_left;
	private LinearLayout liner_goodstype;
	private LinearLayout menu_image_right;
	public Intent intent;

	@Override
	public void initView() {
		setContentView(R.layout.activity_webview);
		intent = getIntent();
		init();
	}

	/**
	 * 界面初始化
	 */
	private void init() {
		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText(intent.getStringExtra("titlename"));
		item2.setVisibility(View.VISIBLE);
		ImageView item1 = (ImageView) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		item4 = (Button) findViewById(R.id.item4);
		// INVISIBLE keeps the button's layout space, so the title stays centred.
		item4.setVisibility(View.INVISIBLE);
		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);

		webview = (WebView) findViewById(R.id.webview);
		// Links followed inside the page stay in this WebView instead of opening a browser.
		webview.setWebViewClient(new WebViewClient());
		// An unknown car model sends no link, and then nothing loads.
		if (intent.hasExtra("alink")) {
			webview.loadUrl(intent.getStringExtra("alink"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
}
