/*
 * Sets up each screen before its own setup runs. onCreate fills the shared fields and copies the
 * log flag and screen width into Static. It then starts the image loader once, records the page on
 * the ScreenManager stack, and only after that calls initView. onDestroy takes the page off that
 * stack.
 */
package com.quasavia.yqjf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ll.formwork.manager.ScreenManager;
import ll.formwork.util.SharedPreferencesUtil;
import ll.formwork.util.Static;

/**
 * Base of every screen: sets up the shared helpers, then calls initView.
 */
public abstract class BaseActivity extends Activity {

	public SharedPreferencesUtil preferencesUtil;
	public Handler handler;
	public Context context;
	public ImageLoader mImagerLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Bound to the main looper, so work posted through this handler from a background thread
		// runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		preferencesUtil = new SharedPreferencesUtil(this);
		Static.isLog = preferencesUtil.getIsLog();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Static.windos_With_ = metrics.widthPixels;
		mImagerLoader = ImageLoader.getInstance();
		// The loader is process-wide, so only the first screen created configures it and later
		// screens reuse that setup.
		if (!mImagerLoader.isInited()) {
			mImagerLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// The page is pushed before initView runs, so it is already the top of the stack. A
		// goBlackPage call made from its setup or its clicks therefore closes this page.
		ScreenManager.getScreenManager().pushActivity(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		// remove drops the page wherever it sits, so a page finished out of order still leaves the
		// stack.
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	public abstract void initView();
}
