package com.quasavia.yqjf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import ll.formwork.manager.ScreenManager;
import ll.formwork.wight.CustomizeToast;

/**
 * The move-out or move-in address of a booking, opened by MyBanJiaActivity for a result. The
 * extras are "title" (title bar text), "type" ("out" or "in", handed back unchanged), "addre" (the
 * city) and the current values moveFromDetail_bjinfo (place), moveOutDetail_bjinfo (building and
 * room), moveOutFloor_bjinfo (floor) and moveOutHasLift_bjinfo ("1" when there is a lift),
 * which fill the form.
 *
 * Saving locates the place with the geocoder in the city and ends the page with result code 1 and
 * the strings FromDetail, Detail, Floor, HasLift, type, addre and the doubles latitude, lontitude.
 * An empty place, or one the geocoder can't find, shows a toast and leaves the page open.
 */
public class OutAddresActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	public EditText addres_info_input, addresdetail_info_input, addresdoor_info_input;
	public CheckBox haslift_check;
	public TextView city_text;
	public Button save_door_info;
	private Button item4;
	private LinearLayout back_image_left;
	private LinearLayout liner_goodstype;
	private LinearLayout menu_image_right;
	private CustomizeToast customizeToast;
	private GeoCoder geoCoder;
	public Intent intent;
	public String type = "";
	public String addre = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_outaddres);
		customizeToast = new CustomizeToast(this);
		intent = getIntent();
		type = intent.getStringExtra("type");
		addre = intent.getStringExtra("addre");
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		init();
	}

	/**
	 * 界面初始化
	 */
	private void init() {
		TextView item2 = (TextView) findViewById(R.id.item2);
		item2.setText(intent.getStringExtra("title"));
		item2.setVisibility(View.VISIBLE);
		ImageView item1 = (ImageView) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		item4 = (Button) findViewById(R.id.item4);
		item4.setVisibility(View.VISIBLE);
		item4.setText("确定");
		item4.setOnClickListener(this);
		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);

		city_text = (TextView) findViewById(R.id.city_text);
		city_text.setText(addre);
		addres_info_input = (EditText) findViewById(R.id.addres_info_input);
		addresdetail_info_input = (EditText) findViewById(R.id.addresdetail_info_input);
		addresdoor_info_input = (EditText) findViewById(R.id.addresdoor_info_input);
		haslift_check = (CheckBox) findViewById(R.id.haslift_check);
		save_door_info = (Button) findViewById(R.id.save_door_info);
		save_door_info.setOnClickListener(this);

		addres_info_input.setText(intent.getStringExtra("moveFromDetail_bjinfo"));
		addresdetail_info_input.setText(intent.getStringExtra("moveOutDetail_bjinfo"));
		addresdoor_info_input.setText(intent.getStringExtra("moveOutFloor_bjinfo"));
		haslift_check.setChecked("1".equals(intent.getStringExtra("moveOutHasLift_bjinfo")));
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
		case R.id.item4:
			save();
			break;
		case R.id.save_door_info:
			save();
			break;
		}
	}

	/**
	 * Locates the place in the city; the page ends in onGetGeoCodeResult.
	 */
	public void save() {
		String place = addres_info_input.getText().toString().trim();
		if (place.equals("")) {
			customizeToast.SetToastShow("请填写地址");
			return;
		}
		geoCoder.geocode(new GeoCodeOption().city(addre).address(place));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			customizeToast.SetToastShow("未找到该地址");
			return;
		}
		String floor = addresdoor_info_input.getText().toString().trim();
		Intent data = new Intent();
		data.putExtra("FromDetail", addres_info_input.getText().toString().trim());
		data.putExtra("Detail", addresdetail_info_input.getText().toString().trim());
		data.putExtra("Floor", floor.equals("") ? "0" : floor);
		data.putExtra("HasLift", haslift_check.isChecked() ? "1" : "0");
		data.putExtra("type", type);
		data.putExtra("addre", addre);
		data.putExtra("latitude", result.getLocation().latitude);
		data.putExtra("lontitude", result.getLocation().longitude);
		setResult(1, data);
		ScreenManager.getScreenManager().goBlackPage();
		finish();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// This page makes no reverse search.
	}
}
