/*
 * Collects a move order (car model, car count, date and time period, both addresses with floors
 * and lifts, surcharges and a remark) and prices it on screen as the choices change. onResume
 * fetches the model price list into cartype. Changes to the model, count, time, route distance or
 * surcharges call getAllPrice, which finds the selected model there and writes the total into
 * allprice_text. Addresses and surcharges come back through onActivityResult. Once both ends have
 * coordinates, a message to mHandlerbaidu starts a driving search whose result fills distence.
 * Both submit buttons need distence above 0: without it a tap only starts the route search, and a
 * later tap builds the order parameters and opens the confirmation or the priced preview.
 */
package com.quasavia.yqjf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.DateInfoList;
import ll.formwork.mvc.model.FJFreeBean;
import ll.formwork.mvc.model.Otherchilds;
import ll.formwork.mvc.model.SerializableMap;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ScrollListView;
import ll.formwork.wight.ShowProgress;

/**
 * 我要搬家
 */
public class MyBanJiaActivity extends BaseActivity implements Qry,
		View.OnClickListener, AdapterView.OnItemClickListener, OnGetRoutePlanResultListener {

	/**
	 * View references bound in initView, except time1_list, time2_list and makesure_time_text,
	 * which popWindow binds each time it builds the date popup.
	 */
	public TextView setinfo_text, fjsfx_info_text;
	public TextView text_line1, text_line2, text_line3;
	public TextView text_info_text1, text_info_text2, text_info_text3;
	public LinearLayout banchuaddres_liner, inaddres_liner;
	public TextView banchusddres_info_text, banruaddres_info_text;
	public EditText byxx_info_text;
	public LinearLayout submit_order_detail;
	public LinearLayout car_type_info;
	public LinearLayout liner_info1, liner_info2, liner_info3;
	public ImageView image_info_iamge1, image_info_iamge2, image_info_iamge3;
	public LinearLayout car_oneliang_liner, car_twoliang_liner, fujiafei_liner,
			tixian_liner;
	public ImageView car_one_image, car_two_image;
	public TextView bjtime_info_text, submit_order_text,allprice_text;// 搬家时间
	public LinearLayout submit_order_liner;
	public ListView time1_list, time2_list;
	public TextView makesure_time_text;
	public EditText skje_edit;
	public Button user_login;

	public String iftongguo = "";
	private CustomizeToast customizeToast;
	private ShowProgress showProgress;
	private DisplayImageOptions options;
	private ScrollListView mListView;
	private View view;
	private PopupWindow popupWindow1;

	private Handler mHandler = null;
	/**
	 * Car count as a string, "1" or "2" from the two count buttons; getAllPrice parses it and
	 * multiplies the car fee, the distance fee and the floor fee by it.
	 */
	public String carnum = "";
	
	/**
	 * Floor number string to fee string, parsed from the selected model's floor fee JSON; set only
	 * when getAllPrice finds the selected model, and read again by queryOrderDetail.
	 */
	public Map floorFeeMap;	//楼层费map
	/**
	 * Move day string to car price, parsed from the selected model's car price JSON; getAllPrice
	 * looks up moveDay in it to set carModelPrice.
	 */
	public Map carModelPriceMap;   //日期和车费的map

	/**
	 * Days from the day-list reply, shown by ListAdapter; position1 is the highlighted index into
	 * it.
	 */
	public List<DateInfoList> list = new ArrayList<DateInfoList>();
	/**
	 * Time periods for the chosen day from the getByDay reply, shown by ListAdapter2.
	 */
	public List<DateInfoList> list2 = new ArrayList<DateInfoList>();
	/**
	 * Model price rows from the getPrice reply, searched by carModelId; while it is empty no total
	 * is computed.
	 */
	public List<FJFreeBean> cartype = new ArrayList<FJFreeBean>();
	public int position1 = 0;
	// 上传参数
	public String carModelId = ""; // 型号ID
	public String carModeltype = "";
	public String moveDay = "";// 搬家日期
	public String orderTimePeriod = "";// 搬家时间段
	public String moveFromDetail = ""; // 搬出分店名称
	public String moveOutDetail = ""; // 搬出分店地址
	/**
	 * Floor counts and carModelPrice start at "0" because getAllPrice and queryOrderDetail run
	 * them through Double.parseDouble, which throws on an empty string.
	 */
	public String moveOutFloor = "0";// 搬出楼层数
	/**
	 * Only "1" removes the floor fee; an empty value is priced as no lift.
	 */
	public String moveOutHasLift = "";// 搬出门店是否有电梯(0 没有 1 有
	public String moveToDetail = "";// 搬入分店名称
	public String moveIntoDetail = ""; // 搬入分店地址
	public String moveIntoFloor = "0"; // 搬入门楼层数
	public String moveIntoHasLift = ""; // 搬入门店是否有电梯
	public String otherProjectId = ""; // 其他项目ID
	public String carModelPrice = "0";// 车型价格
	
	/**
	 * latitude and lontitude belong to the move-in address, latitude1 and lontitude1 to the
	 * move-out address. 0 means not chosen yet, and the route runs from the move-out point to the
	 * move-in point.
	 */
	public double latitude = 0;
	public double latitude1 = 0;
	public double lontitude = 0;
	public double lontitude1 = 0;
	/**
	 * Last address text returned by the address screen; it is sent back to that screen whenever
	 * either address is opened again.
	 */
	public String addre = "";
	/**
	 * Surcharge total from result code 2; it is added once to the total, whatever the car count.
	 */
	public double fujiafree = 0;
	
	

	

	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper;
	 * submitOrder and onActivityResult post what == 1 to it from a worker thread to start the
	 * route search.
	 */
	public Handler mHandlerbaidu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Start point first: the move-out coordinates, then the move-in coordinates.
				searchRoute(latitude1, lontitude1, latitude, lontitude);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Created in initView with this activity as listener, so driving results arrive in
	 * onGetDrivingRouteResult.
	 */
	public RoutePlanSearch search;
	/**
	 * A single option object; searchRoute overwrites its start and end before each search.
	 */
	public DrivingRoutePlanOption drivingRoutePlanOption;
	/**
	 * True while the date popup is showing; set in popWindow and cleared by its dismiss listener.
	 */
	public  boolean iflong=false;
	

	/**
	 * Builds the screen and selects the standard box truck by default, with carModelId "225",
	 * carModeltype "2" and one car, matching the highlighted second tab.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_mybanjia);
		// Keeps the keyboard hidden on entry and resizes the window when it opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		customizeToast = new CustomizeToast(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.home_touinfo_image)
				.showImageForEmptyUri(R.drawable.home_touinfo_image)
				.showImageOnFail(R.drawable.home_touinfo_image).build();

		liner_info1 = (LinearLayout) findViewById(R.id.liner_info1);
		liner_info2 = (LinearLayout) findViewById(R.id.liner_info2);
		liner_info3 = (LinearLayout) findViewById(R.id.liner_info3);
		liner_info1.setOnClickListener(this);
		liner_info2.setOnClickListener(this);
		liner_info3.setOnClickListener(this);

		// The route search and its listener must exist before any address result can reach
		// searchRoute.
		search = RoutePlanSearch.newInstance();
		drivingRoutePlanOption = new DrivingRoutePlanOption();
		search.setOnGetRoutePlanResultListener(this);

		image_info_iamge1 = (ImageView) findViewById(R.id.image_info_iamge1);
		image_info_iamge2 = (ImageView) findViewById(R.id.image_info_iamge2);
		image_info_iamge3 = (ImageView) findViewById(R.id.image_info_iamge3);
		text_info_text1 = (TextView) findViewById(R.id.text_info_text1);
		text_info_text2 = (TextView) findViewById(R.id.text_info_text2);
		text_info_text3 = (TextView) findViewById(R.id.text_info_text3);
		text_line1 = (TextView) findViewById(R.id.text_line1);
		text_line2 = (TextView) findViewById(R.id.text_line2);
		text_line3 = (TextView) findViewById(R.id.text_line3);
		allprice_text=(TextView) findViewById(R.id.allprice_text);
		fjsfx_info_text=(TextView) findViewById(R.id.fjsfx_info_text);

		// Starts with the second tab highlighted, the same state a click on liner_info2 produces.
		image_info_iamge1.setImageResource(R.drawable.jinbei_normal_image);
		image_info_iamge2
				.setImageResource(R.drawable.biaozhunxianghuo_pressed_image);
		image_info_iamge3.setImageResource(R.drawable.ddhc_normal_image);
		text_info_text1.setTextColor(getResources().getColor(R.color.black));
		text_info_text2.setTextColor(getResources().getColor(R.color.orange));
		text_info_text3.setTextColor(getResources().getColor(R.color.black));
		text_line1
				.setBackgroundColor(getResources().getColor(R.color.hyjlnormal));
		text_line1.setHeight(2);
		text_line2.setBackgroundColor(getResources().getColor(
				R.color.hyjlpressed));
		text_line2.setHeight(2);
		text_line3
				.setBackgroundColor(getResources().getColor(R.color.hyjlnormal));
		text_line3.setHeight(2);
		text_line1.setVisibility(View.VISIBLE);
		text_line2.setVisibility(View.VISIBLE);
		text_line3.setVisibility(View.VISIBLE);

		submit_order_detail = (LinearLayout) findViewById(R.id.submit_order_detail);
		submit_order_detail.setOnClickListener(this);
		banchuaddres_liner = (LinearLayout) findViewById(R.id.banchuaddres_liner);
		banchuaddres_liner.setOnClickListener(this);
		banruaddres_info_text = (TextView) findViewById(R.id.banruaddres_info_text);
		inaddres_liner = (LinearLayout) findViewById(R.id.inaddres_liner);
		inaddres_liner.setOnClickListener(this);
		//搬出地址
		banchusddres_info_text = (TextView) findViewById(R.id.banchusddres_info_text);
		byxx_info_text = (EditText) findViewById(R.id.byxx_info_text);
		//车型介绍
		car_type_info = (LinearLayout)findViewById(R.id.car_type_info);
		car_type_info.setOnClickListener(this);
		
		submit_order_text = (TextView) findViewById(R.id.submit_order_text);
		submit_order_text.setOnClickListener(this);
		bjtime_info_text = (TextView) findViewById(R.id.bjtime_info_text);
		bjtime_info_text.setOnClickListener(this);
		submit_order_liner = (LinearLayout) findViewById(R.id.submit_order_liner);

		// 车型选择和附加费
		fujiafei_liner = (LinearLayout) findViewById(R.id.fujiafei_liner);
		fujiafei_liner.setOnClickListener(this);
		car_oneliang_liner = (LinearLayout) findViewById(R.id.car_oneliang_liner);
		car_oneliang_liner.setOnClickListener(this);
		car_one_image = (ImageView) findViewById(R.id.car_one_image);
		car_twoliang_liner = (LinearLayout) findViewById(R.id.car_twoliang_liner);
		car_twoliang_liner.setOnClickListener(this);
		car_two_image = (ImageView) findViewById(R.id.car_two_image);
		fjsfx_info_text.setText("附加费用 0元");
		// These defaults must agree with the highlighted tab, because getAllPrice uses them to
		// find the model once the price list arrives.
		carnum="1";
		carModelId="225";
		carModeltype="2";
		getHomeImage();
	}

	/**
	 * Reloads the price list each time the screen comes back to the front, including the return
	 * from the address, surcharge and order screens; the reply then reprices.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getCarType();
	}

	@Override
	public void doQuery() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Compares v with the stored view references in separate if blocks, and each view matches one
	 * block. The three tab blocks differ only in which tab is highlighted and in the model values
	 * they set before repricing.
	 */
	@Override
	public void onClick(View v) {
		// 金杯
		if (v == liner_info1) {
			image_info_iamge1.setImageResource(R.drawable.jinbei_pressed_image);
			image_info_iamge2
					.setImageResource(R.drawable.biaozhunxianghuo_normal_image);
			image_info_iamge3.setImageResource(R.drawable.ddhc_normal_image);
			text_info_text1.setTextColor(getResources().getColor(R.color.orange));
			text_info_text2.setTextColor(getResources().getColor(R.color.black));
			text_info_text3.setTextColor(getResources().getColor(R.color.black));
			text_line1.setBackgroundColor(getResources().getColor(
					R.color.hyjlpressed));
			text_line1.setHeight(2);
			text_line2.setBackgroundColor(getResources().getColor(
					R.color.hyjlnormal));
			text_line2.setHeight(2);
			text_line3.setBackgroundColor(getResources().getColor(
					R.color.hyjlnormal));
			text_line3.setHeight(2);
			text_line1.setVisibility(View.VISIBLE);
			text_line2.setVisibility(View.VISIBLE);
			text_line3.setVisibility(View.VISIBLE);
			//金杯车型ID是手动写入的
			carModelId="154";
			// carModeltype picks the display name and intro page, and carModelId picks the price
			// row in cartype.
			carModeltype="1";
			getAllPrice();
		}
		// 标准箱货
		if (v == liner_info2) {
			image_info_iamge1
					.setImageResource(R.drawable.jinbei_normal_image);
			image_info_iamge2
					.setImageResource(R.drawable.biaozhunxianghuo_pressed_image);
			image_info_iamge3.setImageResource(R.drawable.ddhc_normal_image);
			text_info_text1
					.setTextColor(getResources().getColor(R.color.black));
			text_info_text2.setTextColor(getResources()
					.getColor(R.color.orange));
			text_info_text3
					.setTextColor(getResources().getColor(R.color.black));
			text_line1.setBackgroundColor(getResources().getColor(
					R.color.hyjlnormal));
			text_line1.setHeight(2);
			text_line2.setBackgroundColor(getResources().getColor(
					R.color.hyjlpressed));
			text_line2.setHeight(2);
			text_line3.setBackgroundColor(getResources().getColor(
					R.color.hyjlnormal));
			text_line3.setHeight(2);
			text_line1.setVisibility(View.VISIBLE);
			text_line2.setVisibility(View.VISIBLE);
			text_line3.setVisibility(View.VISIBLE);
			//标准箱货,225是标准箱货手动写入的
			carModelId="225";
			carModeltype="2";
			getAllPrice();
		}
		// 电动货车
		if (v == liner_info3) {
			image_info_iamge1
					.setImageResource(R.drawable.jinbei_normal_image);
			image_info_iamge2
					.setImageResource(R.drawable.biaozhunxianghuo_normal_image);
			image_info_iamge3.setImageResource(R.drawable.ddhc_pressed_image);
			text_info_text1
					.setTextColor(getResources().getColor(R.color.black));
			text_info_text2
					.setTextColor(getResources().getColor(R.color.black));
			text_info_text3
			.setTextColor(getResources().getColor(R.color.orange));
			text_line1.setBackgroundColor(getResources().getColor(
					R.color.hyjlnormal));
			text_line1.setHeight(2);
			text_line2.setBackgroundColor(getResources().getColor(
					R.color.hyjlnormal));
			text_line2.setHeight(2);
			text_line3.setBackgroundColor(getResources().getColor(
					R.color.hyjlpressed));
			text_line3.setHeight(2);
			text_line1.setVisibility(View.VISIBLE);
			text_line2.setVisibility(View.VISIBLE);
			text_line3.setVisibility(View.VISIBLE);
			carModelId="327";
			carModeltype="3";
			getAllPrice();
		}
		
		//点击一辆车
		if(v==car_oneliang_liner){
			// Only the image and carnum change; getAllPrice then scales the car, distance and
			// floor fees by the new count.
			car_one_image.setImageResource(R.drawable.chexingsele_image);
			car_two_image.setImageResource(R.drawable.chexing_normal_image);
			carnum="1";
			getAllPrice();
		}
		//点击两辆车
		if(v==car_twoliang_liner){
			car_one_image.setImageResource(R.drawable.chexing_normal_image);
			car_two_image.setImageResource(R.drawable.chexingsele_image);
			carnum="2";
			getAllPrice();
		}

		// 搬家时间的选择
		if (v == bjtime_info_text) {
			// Only requests the day list; the popup opens in showResult when the reply brings at
			// least one day.
			getDate();
		}
		
		// 马上预约
		if (v == submit_order_text) {
			// The checks run in this order and stop at the first missing field; the address checks
			// read the labels that onActivityResult fills.
			if(moveDay.equals("")){
			   customizeToast.SetToastShow("请选择搬家日期");
			   return;
			}
			if(orderTimePeriod.equals("")){
				customizeToast.SetToastShow("请选择搬家时间段");
				return;
			}
			if(banchusddres_info_text.getText().toString().equals("")){
				customizeToast.SetToastShow("请填写搬出地址");
				return;
			}
			if(banruaddres_info_text.getText().toString().equals("")){
				customizeToast.SetToastShow("请填写搬入地址");
				return;
			}
			// 1 leads to the order confirmation; the distance check inside submitOrder still
			// applies.
			submitOrder(1);
		}
		// 搬出地址
		if (v == banchuaddres_liner) {
			// The _bjinfo extras carry the current move-out values. onActivityResult reads the
			// reply under resultCode 1, and a type other than "in" fills the move-out fields.
			Intent intent =new Intent(this, OutAddresActivity.class);
			intent.putExtra("title", "搬出地址");
			intent.putExtra("type", "out");
			intent.putExtra("addre", addre);
			intent.putExtra("moveFromDetail_bjinfo", moveFromDetail);
			intent.putExtra("moveOutDetail_bjinfo", moveOutDetail);
			intent.putExtra("moveOutFloor_bjinfo", moveOutFloor);
			intent.putExtra("moveOutHasLift_bjinfo", moveOutHasLift);
			intent.putExtra("latitude1_bjinfo", latitude1+"");
			intent.putExtra("lontitude1_bjinfo",lontitude1+"");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}
		// 搬入地址
		if (v == inaddres_liner) {
			// Uses the same extra keys as the move-out case, filled with the move-in values; only
			// title and type tell the two apart.
			Intent intent =new Intent(this, OutAddresActivity.class);
			intent.putExtra("title", "搬入地址");
			intent.putExtra("type", "in");
			intent.putExtra("addre", addre);
			intent.putExtra("moveFromDetail_bjinfo", moveToDetail );
			intent.putExtra("moveOutDetail_bjinfo", moveIntoDetail);
			intent.putExtra("moveOutFloor_bjinfo", moveIntoFloor);
			intent.putExtra("moveOutHasLift_bjinfo", moveIntoHasLift);
			intent.putExtra("latitude1_bjinfo", latitude+"");
			intent.putExtra("lontitude1_bjinfo", lontitude+"");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}
		//车型介绍
		if(v==car_type_info){
			Intent intent=new Intent(this,AboutMyActivity.class);
			intent.putExtra("titlename", "车型介绍");
			// Picks the intro page by carModeltype; any other value opens the page without an
			// alink extra.
			if(carModeltype.equals("1")){
					intent.putExtra("alink", Static.fixedtDomain2+"app_interface/apppage/carModel_jinbei.html");
			}else if(carModeltype.equals("2")){
					intent.putExtra("alink", Static.fixedtDomain2+"app_interface/apppage/carModel_truck.html");
			}else if(carModeltype.equals("3")){
				intent.putExtra("alink", Static.fixedtDomain2+"app_interface/apppage/carModel_electric.html");
			}
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}
		//附加费
		if(v==fujiafei_liner){
			Intent intent=new Intent(this,FuJiaFreeActivity.class);
			intent.putExtra("title", "附加收费项");
			// Sends the current surcharge list with typeopt "1" only when it has items; otherwise
			// the screen opens without them.
			if(zhanlgifile!=null&&zhanlgifile.size()>0){
				intent.putExtra("typeopt", "1");
			      Bundle bundle=new Bundle();
			      bundle.putSerializable("otherfreeinfo", (Serializable)zhanlgifile);
			      intent.putExtras(bundle);
			}
			ScreenManager.getScreenManager().StartPage(this, intent, true);
		}
		//跳转订单详情
		if(v==submit_order_detail){
			// Same checks as the order button, then submitOrder(0) opens the priced preview.
			if(moveDay.equals("")){
				   customizeToast.SetToastShow("请选择搬家日期");
				   return;
				}
				if(orderTimePeriod.equals("")){
					customizeToast.SetToastShow("请选择搬家时间段");
					return;
				}
				if(banchusddres_info_text.getText().toString().equals("")){
					customizeToast.SetToastShow("请填写搬出地址");
					return;
				}
				if(banruaddres_info_text.getText().toString().equals("")){
					customizeToast.SetToastShow("请填写搬入地址");
					return;
				}
			submitOrder(0);
		}
	}
	
	/**
	 * Opens the priced preview with each price part as a string extra, plus the order map built in
	 * submitOrder; it is reached through submitOrder(0) once a distance is known.
	 */
	public void queryOrderDetail(SerializableMap myMap){
		//取出每公里价格和减免
		String kiloprice="";
		String discountPrice="";
		for (int j = 0; j < cartype.size(); j++) {
			if(carModelId.equals(cartype.get(j).getCarModelId())){
				kiloprice=cartype.get(j).getKiloFee();
				discountPrice=cartype.get(j).getDiscountPrice();
				break;
			}
		}
		// No model of this carModelId in the price list (or no list yet): no preview to price.
		if(kiloprice.equals("")){
			return;
		}
		Intent intent=new Intent(this, OrderSubmitDetailActivity.class);
		//日期
		intent.putExtra("bjtime", bjtime_info_text.getText().toString());
		//车型
		if(carModeltype.equals("1")){
			intent.putExtra("carModel", "金杯");
		}else if(carModeltype.equals("2")){
			intent.putExtra("carModel", "标准箱货");
		}else if(carModeltype.equals("3")){
			intent.putExtra("carModel", "电动货车");
		}
		//车型价格
		intent.putExtra("carprice",carModelPrice);
		//车辆数量;
		intent.putExtra("carnum",carnum);
		intent.putExtra("moveFromDetail", moveFromDetail);
		intent.putExtra("moveToDetail", moveToDetail);
		intent.putExtra("distence", distence+"");
		intent.putExtra("kiloprice", kiloprice);
		intent.putExtra("moveOutFloor", moveOutFloor);
		intent.putExtra("moveOutHasLift", moveOutHasLift);
		intent.putExtra("moveIntoFloor", moveIntoFloor);
		intent.putExtra("moveIntoHasLift", moveIntoHasLift);
		intent.putExtra("discountPrice", discountPrice);
		// A floor fee applies only without a lift. The floor, cut to an int, is the map key, so
		// "3" and "3.0" both look up "3"; a floor with no key costs 0.
		double floorinfo2=0.0;double floorinfo=0.0;
		double moveI=Double.parseDouble(moveIntoFloor);
		double moveOut=Double.parseDouble(moveOutFloor);
		if(!"1".equals(moveIntoHasLift)){
			String floor=(String)floorFeeMap.get((int)moveI+"");
			if(null!=floor)
				floorinfo=Double.parseDouble(floor);
		}
		if(!"1".equals(moveOutHasLift)){
			String floor=(String)floorFeeMap.get((int)moveOut+"");
			if(null!=floor)
				floorinfo2=Double.parseDouble(floor);
		}
		intent.putExtra("floorpriceInto", floorinfo+"");
		intent.putExtra("floorpriceOut", floorinfo2+"");
		intent.putExtra("fujiafree", fujiafree+"");
		// Passes the total text exactly as shown, unit suffix included.
		intent.putExtra("allprice_zfy", allprice_text.getText().toString()+"");
		Bundle bundle=new Bundle();
		// zhanlgifile stays null until a surcharge result arrives, and a null is passed on as is.
		bundle.putSerializable("otherfree", (Serializable)zhanlgifile);
		bundle.putSerializable("submitmap", myMap);
		intent.putExtras(bundle);
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}
	
	/**
	 * Total = carnum × (floor fees + distance fee) + carnum × car price + surcharges − discount,
	 * shown with a 元 suffix and never below 0. Example: car price 300, 2 cars, 15 km at 5 per km,
	 * no lifts at floors 3 and 2 costing 20 and 10, surcharges 50, discount 30 gives 2×30 + 600 +
	 * 2×25 + 50 − 30 = 730.
	 */
	public void getAllPrice(){ 
		//算出接送费；
		String kiloprice="";
		String discountPrice="";
		// Finds the selected model in the server price list by carModelId. If none matches (the
		// list's reply has not come yet, or it lacks the model), nothing is priced; the reply
		// prices again.
		for (int j = 0; j < cartype.size(); j++) {
			if(carModelId.equals(cartype.get(j).getCarModelId())){
				kiloprice=cartype.get(j).getKiloFee();
				discountPrice=cartype.get(j).getDiscountPrice();
				//楼层费
				floorFeeMap=JSONObject.parseObject(cartype.get(j).getFloorFee(),Map.class);
				//获取Map
				carModelPriceMap=JSONObject.parseObject(cartype.get(j).getCarModelPrice(),Map.class);
				
				break;
			}
		}
		if(kiloprice.equals("")){
			return;
		}
		//获取车型价格
		if(moveDay!=null&&!moveDay.equals("")){
			Object carprice=carModelPriceMap.get(moveDay);
			if(null!=carprice){
				carModelPrice=carprice.toString();
			}
		}
		
		//车费
		double allCarPrice=0;
		//车辆数量
		double alldou=Double.parseDouble(carnum);
		//车辆价格
		double doublePrice=Double.parseDouble(carModelPrice);
		allCarPrice=doublePrice*alldou;
		double jiansongfree=0.0;
		//距离
		double juli=distence;
	    double klioDou=Double.parseDouble(kiloprice);
		// The first 10 km are free: 8 km costs 0, while 15 km at 5 per km costs 25 per car.
		if(juli>10){
			jiansongfree=(juli-10)*klioDou;//每公里的价格
		}
		//楼层费
		double dangbanfree=0.0;double floorinfo2=0.0;double floorinfo=0.0;
		double moveI=Double.parseDouble(moveIntoFloor);
		double moveOut=Double.parseDouble(moveOutFloor);
		// A negative floor is charged as floor 1, while floor 0 gets no fee because of the floor >
		// 0 checks below.
		if(moveI<0){
			moveI=1;
		}
		if(moveOut<0){
			moveOut=1;
		}
		// A floor with no key in floorFeeMap costs 0.
		if(!"1".equals(moveIntoHasLift)){
			String floor=(String)floorFeeMap.get((int)moveI+"");
			if(null!=floor)
				floorinfo=Double.parseDouble(floor);
		}
		if(!"1".equals(moveOutHasLift)){
			String floor=(String)floorFeeMap.get((int)moveOut+"");
			if(null!=floor)
				floorinfo2=Double.parseDouble(floor);
		}
		if(!"1".equals(moveIntoHasLift)&&moveI>0){
			dangbanfree=floorinfo;
		}
		if(!"1".equals(moveOutHasLift)&&moveOut>0){
			dangbanfree=dangbanfree+floorinfo2;
		}
		//总共=车费+路程费+搬家费+其它费用-减免;
		double discountPri=Double.parseDouble(discountPrice);
		double allprice=Double.parseDouble(carnum)*dangbanfree+allCarPrice+Double.parseDouble(carnum)*jiansongfree+fujiafree-discountPri;
		// A discount larger than the fees shows 0元, never a negative total.
		if(allprice>0){
			allprice_text.setText(allprice+"元");
		}else{
			allprice_text.setText(0+"元");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void showSuggestMsg() {
		// Builds the loading dialog and posts its display to handler, so it is shown from that
		// handler's thread.
		showProgress = ShowProgress.getInstance(this, getResources().getString(
				R.string.loading));
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(MyBanJiaActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}
	
	public void getCarType(){
		// POSTs an empty parameter map; the reply is handled in showResult under id
		// Static.getPrice.
		Map<String, String> params = new HashMap<String, String>();
		LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
		llAsyTask.execute(new HttpQry[] { new HttpQry("POST",
				Static.getPrice, Static.urlgetPrice, params) });
	}

	public void getHomeImage(){
	}
	
	
	
	// 计算两点之间的距离
	public double distence=0.0;
	/**
	 * i == 1 opens SubmitOrderActivity with the parameters; any other value opens the preview
	 * through queryOrderDetail.
	 */
	public void submitOrder(int i){
		// Without a distance this tap only starts the route search, and the user has to tap again
		// after the result arrives.
		if(distence>0){
			Map<String, String> params=new HashMap<String, String>();
			params.put("carModelId", carModelId); // 型号ID
			params.put("moveDay", moveDay);	//搬家日期
			params.put("orderTimePeriod", orderTimePeriod);//搬家时间段
			params.put("useCarCount", carnum);//用车数量
			params.put("moveFromDetail", moveFromDetail); // 搬出分店名称
			params.put("moveOutDetail", moveOutDetail); // 搬出分店地址
			params.put("moveOutFloor", moveOutFloor);// 搬出楼层数
			params.put("moveOutHasLift", moveOutHasLift);// 搬出门店是否有电梯(0 没有 1 有
			params.put("moveToDetail", moveToDetail);// 搬入分店名称
			params.put("moveIntoDetail", moveIntoDetail); // 搬入分店地址
			params.put("moveIntoFloor", moveIntoFloor); // 搬入门楼层数
			params.put("moveIntoHasLift", moveIntoHasLift); // 搬入门店是否有电梯
			params.put("aboutKilo", distence+"");	//搬家距离
			// Phone and contact name come from stored preferences, not from this form.
			params.put("tel", preferencesUtil.getPhone());	//电话
			params.put("linkMan", preferencesUtil.getname());	//联系人
			params.put("otherProjectId", otherProjectId);	//其它 项目ID
			params.put("mRemark", byxx_info_text.getText().toString()); // 备注信息
			if(i==1){
				// The two branches differ only in login_sub, "1" when Static.isLog is set and "0"
				// otherwise.
				if (Static.isLog) {
					Intent intent=new Intent(this, SubmitOrderActivity.class);
					intent.putExtra("login_sub", "1");
					SerializableMap myMap=new SerializableMap();
					myMap.setMap(params);
					Bundle bundle=new Bundle();
					bundle.putSerializable("submitmap", myMap);
					intent.putExtras(bundle);
					ScreenManager.getScreenManager().StartPage(this, intent, true);
				} else {
					Intent intent =new Intent(this, SubmitOrderActivity.class);
					intent.putExtra("login_sub", "0");
					SerializableMap myMap=new SerializableMap();
					myMap.setMap(params);
					Bundle bundle=new Bundle();
					bundle.putSerializable("submitmap", myMap);
					intent.putExtras(bundle);
					ScreenManager.getScreenManager().StartPage(this, intent, true);
				}
			}else{
				SerializableMap myMap=new SerializableMap();
				myMap.setMap(params);
				queryOrderDetail(myMap);
			}
		}else{
			//还没有距离，先计算两地之间的路线距离
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					message.what=1;
					mHandlerbaidu.sendMessage(message);
				}
			});
			thread.start();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode, and ignores a result that has no data
		// intent.
		super.onActivityResult (requestCode, resultCode, data);
		if(data!=null){
			switch (resultCode) {
			case 1: //点击两端地址,所返回的数据
				String FromDetail = data.getExtras().getString("FromDetail");
				String Detail = data.getExtras().getString("Detail");
				String Floor = data.getExtras().getString("Floor");
				String HasLift = data.getExtras().getString("HasLift");
				// type "in" fills the move-in fields, label and latitude/lontitude; any other
				// value fills the move-out fields, label and latitude1/lontitude1.
				String type = data.getExtras().getString("type");
				addre = data.getExtras().getString("addre");
				double latitudeinfo = data.getExtras().getDouble("latitude");
				double lontitudeinfo = data.getExtras().getDouble("lontitude");
				//赋值
				if (type.equals("in")) {
					moveToDetail = FromDetail;
					moveIntoDetail = Detail;
					moveIntoFloor = Floor;
					moveIntoHasLift = HasLift;
					banruaddres_info_text.setText(FromDetail);
					latitude=latitudeinfo;
					lontitude=lontitudeinfo;
				}else {
					moveFromDetail = FromDetail;
					moveOutDetail = Detail;
					moveOutFloor = Floor;
					moveOutHasLift = HasLift;
					banchusddres_info_text.setText(FromDetail);
					latitude1=latitudeinfo;
					lontitude1=lontitudeinfo;
				}
				//如果四个，都不为空，就算出距离是多少公里
				if(latitude!=0&&lontitude!=0&&latitude1!=0&&lontitude1!=0){
					// A zero coordinate counts as unset, so the search starts only when both ends
					// are chosen, and again after every later address change.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what=1;
							mHandlerbaidu.sendMessage(message);
						}
					});
					thread.start();
				}
				// Reprices at once only when an earlier route is known; the new route's result
				// reprices again when it arrives.
				if(distence>0){
					getAllPrice();
				}
				break;
			case 2: //附加费
				// fjinfo becomes otherProjectId, which goes out with the order; otherfreeall has
				// to parse as a number.
				String fjinfo = data.getExtras().getString("fjinfo");
				String otherfre = data.getExtras().getString("otherfreeall");
				otherProjectId = fjinfo;
				fujiafree=Double.parseDouble(otherfre);
				fjsfx_info_text.setText("附加费用 "+fujiafree+"元");
				zhanlgifile=(List<Otherchilds>)data.getSerializableExtra("otherfree");
				System.out.println("zhanlgifile="+zhanlgifile.size());
				getAllPrice();
				break;
			// Clears the day and its car price, period, both addresses and their coordinates,
			// distance, surcharges and remark. The chosen car model and car count are kept. This
			// case falls through into default, which only breaks.
			case 1011:
				addre = "";
				latitude1=0;
				lontitude1=0;
				latitude=0;
				lontitude=0;
				// Cleared in place, and an empty list counts as no surcharges at the surcharge
				// button.
				if(zhanlgifile!=null){
					zhanlgifile.clear();
				}
				moveDay = "";
				carModelPrice = "0";
				orderTimePeriod = "";
				//分别是两地地址
				moveFromDetail = ""; // 搬出分店名称
				moveOutDetail ="" ; // 搬出分店地址
				moveOutFloor = "0";// 搬出楼层数
				moveOutHasLift = ""; //搬出门店是否有电梯(0 没有 1 有
				moveToDetail = ""; //搬入分店名称
				moveIntoDetail = ""; //搬入分店地址
				moveIntoFloor = "0"; // 搬入门楼层数
				moveIntoHasLift = "" ; //搬入门店是否有电梯
				distence=0;
				otherProjectId = ""; // 其它项目ID
				fujiafree = 0;
				bjtime_info_text.setText("");
				fjsfx_info_text.setText("");
				banchusddres_info_text.setText("");
				banruaddres_info_text.setText("");
				banchusddres_info_text.setHint("填写搬出地址");
				banruaddres_info_text.setHint("填写搬入地址");
				byxx_info_text.setText("");
				byxx_info_text.setHint("输入备注信息");
				allprice_text.setText("0.0元");
			default:
				break;
			}
		}
	}
	
	/**
	 * Surcharge items picked on the surcharge screen, null until result code 2 arrives; sent back
	 * to that screen and to the preview.
	 */
	public List<Otherchilds> zhanlgifile;	//附加费的任务
	
	//获取日期
	public void getDate(){
		// GETs the day list with no parameters; showResult under Static.getDayList opens the
		// popup.
		Map<String, String> params = new HashMap<String, String>();
		LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
		llAsyTask.execute(new HttpQry[] { new HttpQry("GET",
				Static.getDayList, Static.urlgetDayList, params) });
	}
	
	//根据日期获取时间段
	public void getTime(String time){
		// dayTime is a day string from list; the reply fills list2 for the period column.
		Map<String, String> params = new HashMap<String, String>();
		params.put("dayTime", time);
		LLAsyTask llAsyTask = new LLAsyTask(this, this, true, true);
		llAsyTask.execute(new HttpQry[] { new HttpQry("POST",
				Static.getByDay, Static.urlgetByDay, params) });
	}
	
	/**
	 * Dispatches by request id. Each branch acts only on a non-null reply with code "1", except
	 * getPrice, which reprices on any non-null reply.
	 */
	@Override
	public void showResult(int id, Object object) {
		if(id==Static.getDayList){
			Commonality commonality=(Commonality)object;
			if (commonality != null && "1".equals(commonality.getCode())) {
				list.clear();
				if (commonality.getDateInfoList().size() != 0) {
					int size = commonality.getDateInfoList().size();
					for (int i = 0; i < size; i++) {
						list.add(commonality.getDateInfoList().get(i));
					}
					// The popup is built before getTime is sent, because the getByDay reply sets
					// its adapter on time2_list, which popWindow creates.
					popWindow(submit_order_liner);
					// Each day-list reply resets the selection to the first day and loads that
					// day's periods.
					position1=0;
					getTime(list.get(0).getDateinfo());
					moveDay = list.get(0).getDateinfo();
				}
			}
		}
		if(id==Static.getByDay){
			Commonality commonality=(Commonality)object;
			if (commonality != null && "1".equals(commonality.getCode())) {
				list2.clear();
				if (commonality.getDateInfoList().size() != 0) {
					int size = commonality.getDateInfoList().size();
					for (int i = 0; i < size; i++) {
						list2.add(commonality.getDateInfoList().get(i));
					}
				   // A new adapter for each reply starts with no period highlighted.
				   ListAdapter2 listadapter2=new ListAdapter2();
				   time2_list.setAdapter(listadapter2);
				}
			}
		}
		if(id==Static.getPrice){
			Commonality commonality = (Commonality) object;
			if (commonality != null) {
				if ("1".equals(commonality.getCode())) {
					// cartype is emptied and refilled only on code "1"; any other reply keeps the
					// old list.
					cartype.clear();
					if (commonality.getfJFreeBean().size() != 0) {
						int size = commonality.getfJFreeBean().size();
						for (int i = 0; i < size; i++) {
							//车型信息
							cartype.add(commonality.getfJFreeBean().get(i));
						}
					}
					
				}
				getAllPrice();
			}
		}
		if(id==Static.saveOrder){
			Commonality commonality = (Commonality) object;
			if (commonality != null && "1".equals(commonality.getCode())) {
				customizeToast.SetToastShow("订单提交成功！");
			}
		}
	}
	
	//底部弹出框选择日期时间段
	private void popWindow(View viewinfo) {
		 // Shows the day and period popup at the bottom of viewinfo's window, square at the screen
		 // width, and sets the activity window to alpha 0 until dismissal restores 1.
		 iflong=true;
		   view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
		    R.layout.pop_window, null);
		   Display display  = getWindowManager().getDefaultDisplay();
		   Point size = new Point();
		   display.getSize(size);
		   int width = size.x;
		   int y = size.y;
		   
		   //设置viewpopupwindow高度;
		   popupWindow1 = new PopupWindow(view, width, width);
		   // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		   popupWindow1.setFocusable(true);
		   popupWindow1.setOutsideTouchable(true);
		   popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		   WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		   int xPos = windowManager.getDefaultDisplay().getWidth() / 2 ;
		   Log.i("coder", "xPos:" + xPos);
		   WindowManager.LayoutParams params = getWindow().getAttributes();
		   params.alpha = 0.0f;
		   getWindow().setAttributes(params);
		   popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
		    // 在dismiss中恢复透明度
		    public void onDismiss() {
		     WindowManager.LayoutParams params = getWindow()
		       .getAttributes();
		     params.alpha = 1f;
		     getWindow().setAttributes(params);
		     iflong=false;
		    }
		   });
		     popupWindow1.showAtLocation(viewinfo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		     
		  // These views are looked up after the popup is shown, and are kept in fields so the
		  // getByDay reply can fill time2_list.
		  time1_list=(ListView) view.findViewById(R.id.time1_list);
		  time2_list=(ListView) view.findViewById(R.id.time2_list);
		  makesure_time_text=(TextView) view.findViewById(R.id.makesure_time_text);		 
		  makesure_time_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming needs both a day and a period. Picking a day clears
				// orderTimePeriod.
				if(moveDay.equals("")||orderTimePeriod.equals("")){
					customizeToast.SetToastShow("请选择时间段！");
				}else{
					popupWindow1.dismiss();  
					bjtime_info_text.setText(moveDay+" "+orderTimePeriod);
					getAllPrice();
				}
			}
		});
		     
		  // The day list keeps the position1 highlight; showResult sets position1 to 0 just after
		  // this call.
		  ListAdapter listadapter=new ListAdapter();
		  time1_list.setAdapter(listadapter);
		  moveDay = list.get(0).getDateinfo();
	}
	
	/**
	 * Day rows: the row at position1 gets the pressed background, all others white.
	 */
	class ListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(MyBanJiaActivity.this).inflate(
						R.layout.adapter_dateinfo_item, null);
				holder.date_info_text=(TextView) view.findViewById(R.id.date_info_text);
				holder.bg_info_liner=(LinearLayout) view.findViewById(R.id.bg_info_liner);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.date_info_text.setText(list.get(position).getDateinfo());
			//默认选中第一个
			if(position1==position){
				holder.bg_info_liner.setBackgroundResource(R.color.pressed_color);
			}else{
				holder.bg_info_liner.setBackgroundResource(R.color.white);
			}
				// A new listener is set on every bind, so a recycled row always reports its
				// current position.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping a day selects it, clears the period chosen for the last day and
						// requests that day's periods.
						position1=position;
						notifyDataSetChanged();
						moveDay = list.get(position).getDateinfo();
						orderTimePeriod = "";
						getTime(list.get(position).getDateinfo());
						
					}
				});
			return view;
		}
	}
	
	public class ViewHolder {
		private TextView date_info_text;
		public LinearLayout bg_info_liner;
	}
	
	// 时间段对应的ListView里面的Item
			class ListAdapter2 extends BaseAdapter {
				/**
				 * Index of the last tapped period row, -1 for none. It is highlighted even when
				 * the period is full, but only a row with count above 0 sets orderTimePeriod.
				 */
				public int pisotion2=-1;

				@Override
				public int getCount() {
					return list2.size();
				}

				@Override
				public Object getItem(int position) {
					return list2.get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(final int position, View view, ViewGroup arg2) {
					ViewHolder2 holder;
					if (view == null) {
						holder = new ViewHolder2();
						view = LayoutInflater.from(MyBanJiaActivity.this).inflate(
								R.layout.adapter_dateinfo_item, null);
						holder.date_info_text = (TextView) view.findViewById(R.id.date_info_text);
						holder.date_info2_text = (TextView) view.findViewById(R.id.date_info2_text);
						holder.bg_info_liner=(LinearLayout) view.findViewById(R.id.bg_info_liner);
						view.setTag(holder);
					} else {
						holder = (ViewHolder2) view.getTag();

					}
						holder.date_info_text.setText(list2.get(position).getTime());
						holder.date_info2_text.setVisibility(View.VISIBLE);
						if(pisotion2==position){
							holder.bg_info_liner.setBackgroundResource(R.color.pressed_color);
						}else{
							holder.bg_info_liner.setBackgroundResource(R.color.white);
						}
					
					// The count has to parse as an int; above 0 shows the bookable label in black,
					// otherwise the full label in gray.
					if (Integer.parseInt(list2.get(position).getCount()) > 0) {
						// 设置是否可以点击Item
						holder.date_info2_text.setText("可预约");
						holder.date_info2_text.setTextColor(getResources().getColor(R.color.black));
					} else {
						holder.date_info2_text.setText("已约满");
						holder.date_info2_text.setTextColor(getResources().getColor(R.color.gray));
					}
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								pisotion2=position;
								notifyDataSetChanged();
								// Tapping a full period leaves any earlier choice in
								// orderTimePeriod.
								if (Integer.parseInt(list2.get(position).getCount()) > 0) {
								// 设置是否可以点击Item
									orderTimePeriod = list2.get(position).getTime();
								}
								
							}
						});
						
					return view;
				}
			}
			
			public class ViewHolder2 {
				private TextView date_info_text;
				private TextView date_info2_text;
				public LinearLayout bg_info_liner;
			}
			
	

	// 路线计算
	public void searchRoute(double bp1latitude, double bp1longitude,
			double bp2latitude, double bp2longitude) {
		// The driving search is asynchronous; its result arrives in onGetDrivingRouteResult
		// through the listener set in initView.
		PlanNode startPlanNode = PlanNode.withLocation(new LatLng(bp1latitude,
				bp1longitude));
		PlanNode endPlanNode = PlanNode.withLocation(new LatLng(bp2latitude,
				bp2longitude));
		drivingRoutePlanOption.from(startPlanNode);
		drivingRoutePlanOption.to(endPlanNode);
		search.drivingSearch(drivingRoutePlanOption);
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		System.out.println("");
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// When the result is null or carries an error, distence keeps its old value, so
		// submitOrder will start a new search on the next tap.
		if (drivingRouteResult == null
				|| SearchResult.ERRORNO.NO_ERROR != drivingRouteResult.error) {
			customizeToast.SetToastShow("无搬家距离");
			return;
		} else {
			// Only the first route line is used.
			List<DrivingRouteLine> linelist = drivingRouteResult.getRouteLines();
			int metres = linelist.get(0).getDistance();
			// Dividing by 1000.0 keeps the fraction for rounding, where integer division would
			// drop it.
			double kilometres = metres / 1000.0;
			BigDecimal bigDecimal = new BigDecimal(kilometres);
			// Rounds kilometres to whole numbers with
			// BigDecimal.ROUND_HALF_UP. For example, 12,499 m gives 12.499 and becomes 12, while
			// 12,500 m becomes 13. Routes under 500 m therefore end up as 0.
			distence = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
			// Reprices before the zero check, so a route under 500 m still updates the total with
			// a distence of 0.
			getAllPrice();
			if(distence<=0){
			   	customizeToast.SetToastShow("无搬家距离");
			}
		}
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
		System.out.println("");
	}

	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult massTransitRouteResult) {
		System.out.println("");
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		System.out.println("");
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		if (walkingRouteResult.getRouteLines() != null) {
			int duration = walkingRouteResult.getRouteLines().get(0)
					.getDuration();
			Toast.makeText(context, duration + "米", Toast.LENGTH_SHORT).show();

		}
	}
}
