/*
 * Hosts the app's bottom tab bar: four tabs, each backed by an Intent to another activity, are
 * added to a TabHost, and clicks on five channel views switch tabs, repaint the bar icons and
 * title, and animate the change. onCreate binds views, loads animations, builds the intents, adds
 * the tabs and then wires the bar, in that order because each step reads fields set by the one
 * before. beforeInfo and afterInfo wrap each click-driven switch and share movingLeft and
 * mCurTabId. A typeid extra of "1" opens directly on the introduce tab, and the static mTabHost
 * with setCurrentTabByTag lets other code switch tabs.
 */
package com.quasavia.yqjf;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import ll.formwork.manager.ScreenManager;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;

public class MainActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Static so setCurrentTabByTag can reach it without an instance; it stays null until
	 * setupIntent runs, so that method must not be called earlier.
	 */
	public static TabHost mTabHost;

	public static String TAB_TAG_APPOINTMENT = "appointment";

	public static String TAB_TAG_INTRODUCE = "introduce";

	public static String TAB_TAG_TRAFFIC = "traffic";

	public static String TAB_TAG_PHOTO = "photo";

	public static String TAB_TAB_NORE = "more";

	/**
	 * Id of the channel view last switched to. It starts at channel1 because the appointment tab,
	 * added first, is the one TabHost shows initially; beforeInfo compares against it to choose
	 * the slide direction.
	 */
	int mCurTabId = R.id.channel1;

	private LinearLayout back_image_left, liner_goodstype;

	// Plays the outgoing animation; direction depends on the tab id order
	private void beforeInfo(int curId) {
		// Example: moving from channel1 to a channel whose id is larger sets movingLeft, so the
		// old view plays left_out and afterInfo then plays left_in on the new one; a smaller or
		// equal id uses the right-hand pair.
		if (mCurTabId < curId)
			movingLeft = true;
		else
			movingLeft = false;
		if (movingLeft) {
			mTabHost.getCurrentView().startAnimation(left_out);
		} else
			mTabHost.getCurrentView().startAnimation(right_out);

	}

	/**
	 * Must run after setCurrentTabByTag, since getCurrentView then returns the new tab's view; it
	 * reuses the direction beforeInfo stored and only then records curId as current.
	 */
	private void afterInfo(int curId) {
		if (movingLeft) {
			mTabHost.getCurrentView().startAnimation(left_in);
		} else {
			mTabHost.getCurrentView().startAnimation(right_in);
		}
		mCurTabId = curId;

	}

	private LinearLayout layout_bottom, liner_changdu, search_image_left;
	private TextView textView_title;
	TextView textView1, textView2, textView3,
			textView4, textView111;
	ImageView imageView_photo;

	private ImageView item1, imageView_point2, imageView_point3,
			imageView4_point;
	private Button item3, item4;

	Intent mAppointmentActivity, mMoreActivity, mIntroduceActivity,
			mTrafficActivity;

	private Animation left_in, left_out, right_in, right_out;
	boolean movingLeft;

	ImageView mBut1, mBut2, mBut3, mBut4, mBut111;

	TextView textview2_photo;

	/**
	 * Static, holding the id extra from the launching intent; it is only overwritten when a later
	 * launch carries that extra.
	 */
	public static String msgid = "";

	public String openPush, openPushId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Resizes the window for the soft keyboard and keeps the keyboard hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		customizeToast = new CustomizeToast(this);
		imageView_point2 = (ImageView) findViewById(R.id.imageView2_point);
		imageView_point3 = (ImageView) findViewById(R.id.imageView3_point);
		imageView4_point = (ImageView) findViewById(R.id.imageView4_point);
		item3 = (Button) findViewById(R.id.item3);
		item3.setVisibility(View.GONE);
		item3.setOnClickListener(this);
		item4 = (Button) findViewById(R.id.item4);
		item4.setOnClickListener(this);
		item4.setVisibility(View.GONE);

		// Stored before prepareView runs, which reads the typeid and id extras from it.
		intents = getIntent();

		item1 = (ImageView) findViewById(R.id.item1);
		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		liner_changdu = (LinearLayout) findViewById(R.id.liner_changdu);
		line_text = (TextView) findViewById(R.id.line_text);
		// Order matters: buildTabSpec needs the intents from prepareIntent, and prepareView may
		// switch tabs and animate, which needs mTabHost from setupIntent and the animations from
		// prepareAnim.
		prepareAnim();
		prepareIntent();
		setupIntent();
		prepareView();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	// 动画效果
	private void prepareAnim() {
		// Loaded once and reused by every switch; beforeInfo and afterInfo pick one in/out pair
		// according to movingLeft.
		left_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

	}

	private void prepareView() {
		/** TabBar */
		mBut1 = (ImageView) findViewById(R.id.imageView1);
		mBut111 = (ImageView) findViewById(R.id.imageView111);
		mBut2 = (ImageView) findViewById(R.id.imageView2);
		mBut3 = (ImageView) findViewById(R.id.imageView3);
		mBut4 = (ImageView) findViewById(R.id.imageView4);
		textView1 = (TextView) findViewById(R.id.textview1);
		textView111 = (TextView) findViewById(R.id.textview111);
		textView2 = (TextView) findViewById(R.id.textview2);
		textView3 = (TextView) findViewById(R.id.textview3);
		textView4 = (TextView) findViewById(R.id.textview4);

		findViewById(R.id.channel1).setOnClickListener(this);
		findViewById(R.id.channel11).setOnClickListener(this);
		findViewById(R.id.channel2).setOnClickListener(this);
		findViewById(R.id.channel3).setOnClickListener(this);
		findViewById(R.id.channel4).setOnClickListener(this);

		textView_title = (TextView) findViewById(R.id.item2);
		textView_title.setText(this.getResources().getString(R.string.home));
		textView_title.setVisibility(View.VISIBLE);

		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		// Puts the title bar in its home state: back hidden but still taking space, search
		// removed, item4 shown, and the home2 title replaces the home text set above.
		back_image_left.setVisibility(View.INVISIBLE);
		liner_goodstype.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
		item4.setVisibility(View.VISIBLE);
		textView_title.setText(this.getResources()
				.getString(R.string.home2));
		item4.setOnClickListener(this);

		// typeid keeps its empty default when the extra is absent, and only a value of "1" opens
		// the circle tab below.
		if (intents.hasExtra("typeid")) {
			typeid = intents.getStringExtra("typeid");
		}
		if (intents.hasExtra("id")) {
			msgid = intents.getStringExtra("id");
		}
		if (!typeid.equals("")) {
			initImage();
			if (typeid.equals("1")) {//圈子
				initImage();
				type = 2;
				back_image_left.setVisibility(View.INVISIBLE);
				liner_goodstype.setVisibility(View.VISIBLE);
				item4.setVisibility(View.VISIBLE);
				id = 0;
				// The literal 1 is both the comparison value here and what afterInfo stores in
				// mCurTabId.
				beforeInfo(1);

				mTabHost.setCurrentTabByTag(TAB_TAG_INTRODUCE);
				mBut2.setImageResource(R.drawable.home_circlel_c);
				imageView_point2.setVisibility(View.GONE);
				textView2.setTextColor(getResources().getColor(R.color.orange));
				textView_title.setText(this.getResources().getString(
						R.string.circle));

				afterInfo(1);
			}

		}
	}

	/** 初始化源 */
	private void prepareIntent() {
		// Built once and handed to TabHost in setupIntent: HomeActivity backs the appointment tab,
		// MyBanJiaActivity more, OrderListActivity introduce and MyCenterActivity traffic.
		mAppointmentActivity = new Intent(this, HomeActivity.class);
		mMoreActivity = new Intent(this, MyBanJiaActivity.class);
		mIntroduceActivity = new Intent(this, OrderListActivity.class);
		mTrafficActivity = new Intent(this, MyCenterActivity.class);
	}

	// 拦截返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event is consumed, so pressing back does not close the tab host;
		// repeated events from a held key reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/** 添加表签 */
	private void setupIntent() {
		// Tabs are added in the order appointment, more, introduce, traffic; onClick switches by
		// their tags, not their positions.
		mTabHost = this.getTabHost();
		mTabHost.addTab(this.buildTabSpec(TAB_TAG_APPOINTMENT,
				R.string.home, R.drawable.home_home_c, mAppointmentActivity));
		mTabHost.addTab(this.buildTabSpec(TAB_TAB_NORE,
				R.string.more, R.drawable.mybanjia_normal, mMoreActivity));

		mTabHost.addTab(this.buildTabSpec(TAB_TAG_INTRODUCE,
				R.string.circle, R.drawable.home_circlel, mIntroduceActivity));
		mTabHost.addTab(this.buildTabSpec(TAB_TAG_TRAFFIC,
				R.string.mide, R.drawable.home_head, mTrafficActivity));
	}

	/**
	 * Each tab's content is a separate activity started from the given intent, with label and icon
	 * taken from resource ids.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Lets other classes switch tabs by tag; this skips the icon, title and animation updates that
	 * onClick performs.
	 */
	public static void setCurrentTabByTag(String tag) {
		mTabHost.setCurrentTabByTag(tag);
	}

	private Intent intents;

	/**
	 * Resets all five bar icons and labels to their unselected look; each click branch calls it
	 * first, then highlights only its own channel.
	 */
	public void initImage() {
		mBut1.setImageResource(R.drawable.home_home);
		textView1.setTextColor(getResources().getColor(R.color.text_black));
		mBut111.setImageResource(R.drawable.mybanjia_normal);
		textView111.setTextColor(getResources().getColor(R.color.text_black));
		mBut2.setImageResource(R.drawable.home_circlel);
		textView2.setTextColor(getResources().getColor(R.color.text_black));
		mBut3.setImageResource(R.drawable.home_head);
		textView3.setTextColor(getResources().getColor(R.color.text_black));
		mBut4.setImageResource(R.drawable.home_more);
		textView4.setTextColor(getResources().getColor(R.color.text_black));
	}

	Intent intent;
	private CustomizeToast customizeToast;
	private String typeid = "";
	int id = 0;

	private TextView line_text;

	@Override
	public void onClick(View v) {
		// A click on the channel already recorded in mCurTabId is ignored unless id equals 2;
		// every branch below resets id to 0.
		if (!(id != 2 && mCurTabId == v.getId())) {
			switch (v.getId()) {
			case R.id.channel1:
				initImage();
				type = 1;
				back_image_left.setVisibility(View.INVISIBLE);
				liner_goodstype.setVisibility(View.VISIBLE);
				search_image_left.setVisibility(View.GONE);
				item4.setVisibility(View.VISIBLE);
				id = 0;
				beforeInfo(R.id.channel1);

				mTabHost.setCurrentTabByTag(TAB_TAG_APPOINTMENT);
				mBut1.setImageResource(R.drawable.home_home_c);
				textView1.setTextColor(getResources().getColor(R.color.orange));
				textView_title.setText(this.getResources().getString(
						R.string.home2));

				afterInfo(R.id.channel1);

				break;
			case R.id.channel11:
				initImage();
				type = 1;
				back_image_left.setVisibility(View.INVISIBLE);
				liner_goodstype.setVisibility(View.VISIBLE);
				search_image_left.setVisibility(View.GONE);
				item4.setVisibility(View.VISIBLE);
				id = 0;
				beforeInfo(R.id.channel11);

				mTabHost.setCurrentTabByTag(TAB_TAB_NORE);
				mBut111
						.setImageResource(R.drawable.mybanjia_pressed);
				textView111.setTextColor(getResources().getColor(R.color.orange));
				textView_title.setText(this.getResources().getString(
						R.string.more));

				afterInfo(R.id.channel11);

				break;
			case R.id.channel2:
				// The introduce tab opens only when Static.isLog is set; otherwise LoginActivity
				// is started through ScreenManager, a toast asks the user to log in first, and
				// mCurTabId stays unchanged.
				if (Static.isLog) {
					initImage();
					type = 2;
					back_image_left.setVisibility(View.INVISIBLE);
					liner_goodstype.setVisibility(View.VISIBLE);
					item4.setVisibility(View.VISIBLE);
					id = 0;
					beforeInfo(R.id.channel2);

					mTabHost.setCurrentTabByTag(TAB_TAG_INTRODUCE);
					mBut2.setImageResource(R.drawable.home_circlel_c);
					imageView_point2.setVisibility(View.GONE);
					textView2
							.setTextColor(getResources().getColor(R.color.orange));
					textView_title.setText(this.getResources().getString(
							R.string.circle));

					afterInfo(R.id.channel2);
				} else {
					intent = new Intent(MainActivity.this,
							LoginActivity.class);
					ScreenManager.getScreenManager().StartPage(
							MainActivity.this, intent, true);
					customizeToast.SetToastShow("请您先登录！");
				}
				break;
			case R.id.channel4:
				initImage();
				type = 3;
				back_image_left.setVisibility(View.INVISIBLE);
				liner_goodstype.setVisibility(View.VISIBLE);
				search_image_left.setVisibility(View.GONE);
				item4.setVisibility(View.VISIBLE);
				id = 0;
				beforeInfo(R.id.channel4);

				// Switches to the same more tag as channel11 but highlights the fourth icon and
				// clears its point marker.
				mTabHost.setCurrentTabByTag(TAB_TAB_NORE);
				mBut4.setImageResource(R.drawable.home_more_c);
				imageView4_point.setVisibility(View.GONE);
				textView4.setTextColor(getResources().getColor(R.color.orange));
				textView_title.setText(this.getResources().getString(
						R.string.more));
				afterInfo(R.id.channel4);
				break;
			case R.id.channel3:
				initImage();
				id = 0;

				// Unlike the other branches, the highlight is applied before the outgoing
				// animation starts, and item4 is made invisible on this tab.
				mBut3.setImageResource(R.drawable.home_head_c);
				imageView_point3.setVisibility(View.GONE);
				textView3.setTextColor(getResources().getColor(R.color.orange));
				textView_title.setText(this.getResources().getString(
						R.string.mide));

				type = 4;

				back_image_left.setVisibility(View.INVISIBLE);
				liner_goodstype.setVisibility(View.VISIBLE);
				search_image_left.setVisibility(View.GONE);
				item4.setVisibility(View.INVISIBLE);

				beforeInfo(R.id.channel3);

				mTabHost.setCurrentTabByTag(TAB_TAG_TRAFFIC);

				afterInfo(R.id.channel3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Set to 1 by channel1 and channel11, 2 by channel2 and the typeid start, 3 by channel4 and 4
	 * by channel3.
	 */
	private int type = 0;

}
