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

import java.util.HashMap;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeDialog;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;
import ll.formwork.wight.UpgradeDialog;

/**
 * 个人中心
 * 
 */
public class MyCenterActivity extends BaseActivity implements Qry, View.OnClickListener {
	private ImageView img_head_mycenter;//头像
	private TextView msgcount_text;//消息个数
	private TextView mycenter_center_pass;//安全设置
	private TextView mycenter_cancel, mytj_center_shengouliebiao;
	private LinearLayout  message_center_liner, sybd_liner, feiyongsm_liner;
	public Button return_login;

	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private PopupWindow mPopupWindow;
	private ShowProgress showProgress;
	private CustomizeDialog customizeDialog;
	private CustomizeToast customizeToast;
	public static final int TO_SELECT_PHOTO = 3;
	private String picPath;
	public UpgradeDialog upgradeDialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_mycenter);
		customizeToast = new CustomizeToast(this);

		// RGB_565 decodes without alpha at 2 bytes per pixel. profile_s stands in while loading,
		// for an empty URI and on failure.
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

		mycenter_center_pass = (TextView) findViewById(R.id.mycenter_center_pass);
		mycenter_center_pass.setOnClickListener(this);
		mycenter_cancel = (TextView) findViewById(R.id.mycenter_cancel);
		mycenter_cancel.setOnClickListener(this);
		mytj_center_shengouliebiao = (TextView) findViewById(R.id.mytj_center_shengouliebiao);
		mytj_center_shengouliebiao.setOnClickListener(this);
		sybd_liner = (LinearLayout) findViewById(R.id.sybd_liner);
		sybd_liner.setOnClickListener(this);

		img_head_mycenter = (ImageView) findViewById(R.id.img_head_mycenter);
		img_head_mycenter.setOnClickListener(this);
		msgcount_text = (TextView) findViewById(R.id.msgcount_text);
		message_center_liner = (LinearLayout) findViewById(R.id.message_center_liner);
		message_center_liner.setOnClickListener(this);


		feiyongsm_liner = (LinearLayout) findViewById(R.id.feiyongsm_liner);
		feiyongsm_liner.setOnClickListener(this);

		return_login = (Button) findViewById(R.id.return_login);
		return_login.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_head_mycenter:
			// Profile and messages need a login; otherwise the login page opens instead.
			if (Static.isLog) {
				Intent intent1 = new Intent(this, MyInfoActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent1, true);
			} else {
				Intent intent2 = new Intent(this, LoginActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent2, true);
			}
			break;
		case R.id.message_center_liner:// 消息中心
			if (Static.isLog) {
				Intent intent1 = new Intent(this, MessageListActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent1, true);
			} else {
				Intent intent2 = new Intent(this, LoginActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent2, true);
			}
			break;
		
		case R.id.feiyongsm_liner:// 费用说明
			Intent intent0 = new Intent(this, AboutMyActivity.class);
			intent0.putExtra("titlename", "费用说明");
			intent0.putExtra("alink", Static.fixedtDomain2 + "app_interface/apppage/fee_standard.html");
			ScreenManager.getScreenManager().StartPage(this, intent0, true);
			break;
		case R.id.sybd_liner:// 版本更新
			versionUpsate();
			break;

		case R.id.return_login:// 退出
			if (Static.isLog) {
				// A logged-in user confirms first; the logout request is sent only from the
				// dialog's left button.
				showDialog();
			} else {
				Intent intent2 = new Intent(this, LoginActivity.class);
				ScreenManager.getScreenManager().StartPage(this, intent2, true);
			}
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

	public void versionUpsate() {
		Map<String, String> params = new HashMap<String, String>();
		// Same endpoint as doQuery, but with type=1 added.
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET", Static.UPDATE, Static.urlStringUpdate + "?type=1", params));
	}

	private void showDialog() {
		customizeDialog = new CustomizeDialog(this);
		customizeDialog.setMessage("您是否要注销此账户?");
		customizeDialog.setLeftButton(R.string.common_ok_zx, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				// Inside the listener, MyCenterActivity.this is both the context and the Qry that
				// receives showResult.
				new LLAsyTask(MyCenterActivity.this, MyCenterActivity.this, true, true).execute(new HttpQry("POST", Static.login_out, Static.urllogin_out, params));
			}
		});
		customizeDialog.setRightButton(R.string.common_cancel_zx, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customizeDialog.dismiss();
			}
		});
		customizeDialog.FullWithCostomizeShow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showSuggestMsg() {
		showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
		// The progress view is fetched here, and showing it is posted through handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(MyCenterActivity.this);
			}
		});
	}

	@Override
	public void showResult(int type, Object object) {
		if (type == Static.UPDATE) {
			Commonality comm = (Commonality) object;
			if ("1".equals(comm.getCode())) {
				String appinfo = getAppInfo();
				System.out.println("appinfo==" + appinfo);
				try {
					// Only the first entry of the returned list is checked, and a leading "v" is
					// stripped first ("v1.3.0" becomes "1.3.0"). An empty list, or a null appinfo
					// from getAppInfo, throws here and lands in the catch, so no dialog or toast
					// appears.
					if (compareVersion(appinfo, comm.getVersions().get(0).getVersionNumber().replace("v", "")) < 0) {
						upgradeDialog = new UpgradeDialog(this, comm.getVersions().get(0).getLink(), "");
						upgradeDialog.show();
					} else {
						customizeToast.SetToastShow("已是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (type == Static.unreadCount) {
			Commonality comm = (Commonality) object;
			if ("1".equals(comm.getCode())) {
				// desc carries the unread count as decimal text; zero or less hides the badge.
				int count = Integer.parseInt(comm.getDesc());
				if (count > 0) {
					msgcount_text.setText(count + "");
					msgcount_text.setVisibility(View.VISIBLE);
				} else {
					msgcount_text.setVisibility(View.GONE);
				}
			}
		}

		if (type == Static.login_out) {
			Commonality comm = (Commonality) object;
			if ("1".equals(comm.getCode())) {
				// Clears the static flag and the stored login state together, so every screen
				// reads the user as logged out.
				Static.isLog = false;
				preferencesUtil.setIsLog(false);
				preferencesUtil.setUid("");
				preferencesUtil.settoken("");
				// The confirmation dialog closes only when the server answers code "1"; on any
				// other answer it stays open.
				customizeDialog.dismiss();
				// isLog was just set to false, so this always shows the logged-out labels.
				if (Static.isLog) {
					mycenter_cancel.setText(preferencesUtil.getname());
					return_login.setText("退出登录");
				} else {
					mycenter_cancel.setText("未登录");
					return_login.setText("登录");
					msgcount_text.setVisibility(View.GONE);
				}

			}
		}

	}

	@Override
	public void isSucceed(boolean isSuccced) {
	}

	private void showToast(String msg) {
		customizeToast.SetToastShow(msg);
	}

	@Override
	public void doQuery() {
		Map<String, String> params = new HashMap<String, String>();
		new LLAsyTask(this, this, true, true).execute(new HttpQry("GET", Static.UPDATE, Static.urlStringUpdate, params));
	}

	@Override
	protected void onResume() {

		// Runs on every return to this page, because login state can change on other screens. The
		// unread count is only requested while logged in.
		if (Static.isLog) {
			mycenter_cancel.setText(preferencesUtil.getname());
			return_login.setText("退出登录");
			messageCount();
		} else {
			mycenter_cancel.setText("未登录");
			return_login.setText("登录");
			msgcount_text.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * 未读消息
	 */
	public void messageCount() {
		Map<String, String> params = new HashMap<String, String>();
		new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.unreadCount, Static.urlunreadCount, params));
	}

	private void getPopupWindowInstance() {
	}

	/**
	 * Returns <0, 0 or >0 like compareTo. Segments split on "." are compared by length first, then
	 * as text, so numeric segments order by value without parsing: "1.10" vs "1.9" gives 1. A null
	 * argument throws.
	 */
	public static int compareVersion(String version1, String version2) throws Exception {
		if (version1 == null || version2 == null) {
			throw new Exception("compareVersion error:illegal params.");
		}
		String[] versionArray1 = version1.split("\\.");
		String[] versionArray2 = version2.split("\\.");
		int minLen = Math.min(versionArray1.length, versionArray2.length);
		int diff = 0;
		for (int i = 0; i < minLen; i++) {
			diff = versionArray1[i].length() - versionArray2[i].length();
			if (diff != 0) {
				break;
			}
			diff = versionArray1[i].compareTo(versionArray2[i]);
			if (diff != 0) {
				break;
			}
		}
		// When the shared segments are equal, the longer version is newer: "1.2" vs "1.2.1" gives
		// 2 - 3 = -1.
		diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
		return diff;
	}

	/**
	 * Returns versionName, or null if the package lookup fails.
	 */
	private String getAppInfo() {
		try {
			String pkName = getPackageName();
			String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
			int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
			return versionName;
		} catch (Exception e) {
		}
		return null;
	}

}
