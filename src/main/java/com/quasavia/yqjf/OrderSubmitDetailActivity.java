/*
 * Shows a moving-cost breakdown before an order is submitted. It reads the move time, car model
 * and count, addresses, floors, lift flags, distance, per-km price, floor fees, extra items,
 * discount and total from the launching Intent, and init formats them into text views. The
 * "submitmap" parameter map is carried unchanged to SubmitOrderActivity when submit is tapped. A
 * Static.getMyOrder reply with code "1" lets setOrderDetail recompute the breakdown from the first
 * order bean and replace otherfree, which the inner ListAdapter renders. A child result of 1011 is
 * passed up and closes this screen.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.OrderDetailBean;
import ll.formwork.mvc.model.Otherchilds;
import ll.formwork.mvc.model.SerializableMap;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ScrollListView;
import ll.formwork.wight.ShowProgress;

/**
 * 提交费用详情
 */
public class OrderSubmitDetailActivity extends BaseActivity implements Qry, View.OnClickListener{

	public  Button return_login;
	@SuppressWarnings("unused")
	private LinearLayout back_image_left,menu_image_right,liner_goodstype;
	private Button item4,submit_orderinfo_detail;
	public Intent  intent;
	public TextView chexing_text,banchudi_text,banrudi_text,banchulouceng_text,banrulouceng_text,feiyongzogji_text;
	public ScrollListView xListView_cld;
	private ShowProgress showProgress;
	public  TextView fychexing_text,juli_text,loucengfei_text,order_orderfree_text,youhui_text,banjistime_text,chezuxinxi_text;
	
	private LinearLayout peoinfo_name_liner,peoinfo_phone_liner,peoinfo_email_liner;
	private PopupWindow mPopupWindow;
	/**
	 * Holds the beans from the latest successful showResult; it is cleared before each refill so
	 * old orders never mix in.
	 */
	private ArrayList<OrderDetailBean> totalArrayList=new ArrayList<OrderDetailBean>();
	/**
	 * Each field keeps its default when its extra is missing; distence and kiloprice start at "0"
	 * so the distance math can still parse them.
	 */
	public String carModel="",bjtime="",carprice="",moveFromDetail="",moveToDetail="",
			distence = "0", kiloprice = "0", moveOutFloor = "", moveIntoFloor = "", 
			floorpriceInto = "", floorpriceOut = "", 	moveOutHasLift = "", moveIntoHasLift = "",
			fujiafree="", discountPrice = "", allprice_zfy="",carnum="";
	/**
	 * Extra-charge items shown by ListAdapter; null until the Intent or setOrderDetail supplies a
	 * list, and init attaches the adapter only when it is non-null and non-empty.
	 */
	public List<Otherchilds> otherfree=null;
	/**
	 * Request parameters that this screen only forwards; the "submitmap" extra replaces this empty
	 * default map.
	 */
	public Map<String, String> params = new HashMap<String, String>();
	
	
	private CustomizeToast customizeToast;
	private DisplayImageOptions options;

	/**
	 * The extras must be read before init() runs, because init formats these fields; the unchecked
	 * cast covers the otherfree list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		setContentView(R.layout.activity_submitorderdetail);
		customizeToast = new CustomizeToast(this);
		// Images decode with in-sample scaling and RGB_565, and profile_s shows while loading, for
		// an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)	
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.profile_s)
		.showImageForEmptyUri(R.drawable.profile_s)
		.showImageOnFail(R.drawable.profile_s).build();

		intent=getIntent();

		if(intent.hasExtra("bjtime")){
			bjtime=intent.getStringExtra("bjtime");
		}

		if(intent.hasExtra("carModel")){
			carModel=intent.getStringExtra("carModel");
		}

		if(intent.hasExtra("carprice")){
			carprice=intent.getStringExtra("carprice");

		}

		if(intent.hasExtra("moveFromDetail")){
			moveFromDetail=intent.getStringExtra("moveFromDetail");
		}

		if(intent.hasExtra("moveOutHasLift")){
			moveOutHasLift=intent.getStringExtra("moveOutHasLift");
		}

		if(intent.hasExtra("moveToDetail")){
			moveToDetail=intent.getStringExtra("moveToDetail");
		}

		if(intent.hasExtra("moveIntoHasLift")){
			moveIntoHasLift=intent.getStringExtra("moveIntoHasLift");
		}

		if(intent.hasExtra("distence")){
			distence=intent.getStringExtra("distence");
		}

		if(intent.hasExtra("kiloprice")){
			kiloprice=intent.getStringExtra("kiloprice");
		}

		if(intent.hasExtra("moveOutFloor")){
			moveOutFloor=intent.getStringExtra("moveOutFloor");
		}

		if(intent.hasExtra("moveIntoFloor")){
			moveIntoFloor=intent.getStringExtra("moveIntoFloor");
		}

		if(intent.hasExtra("floorpriceInto")){
			floorpriceInto=intent.getStringExtra("floorpriceInto");

		}
		if(intent.hasExtra("floorpriceOut")){
			floorpriceOut=intent.getStringExtra("floorpriceOut");
		}
		if(intent.hasExtra("fujiafree")){
			fujiafree=intent.getStringExtra("fujiafree");
		}
		 
		if(intent.hasExtra("discountPrice")){
			discountPrice=intent.getStringExtra("discountPrice");
		}	
		if(intent.hasExtra("allprice_zfy")){
			allprice_zfy=intent.getStringExtra("allprice_zfy");
		}	
		if(intent.hasExtra("carnum")){
			carnum=intent.getStringExtra("carnum");
		}	
		
		if(intent.hasExtra("otherfree")){
			otherfree=(List<Otherchilds>)intent.getSerializableExtra("otherfree");
		}
		
			// The map arrives wrapped in a SerializableMap under "submitmap", and onClick wraps it
			// the same way for the next screen.
			if(intent.hasExtra("submitmap")){
				SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("submitmap");  
				params = serializableMap.getMap(); 
		} 

		init();
		doQuery();
	}
	/**
	 * Binds the views, sets the header title and listeners, then turns the Intent fields into one
	 * display line per fee.
	 */
	private void init() {
		customizeToast = new CustomizeToast(this);
		TextView  item2=(TextView)findViewById(R.id.item2);
		item2.setText("费用详情");
		item2.setVisibility(View.VISIBLE);
		ImageView  item1=(ImageView)findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		item4=(Button)findViewById(R.id.item4);
		item4.setVisibility(View.INVISIBLE);
		item4.setOnClickListener(this);
		back_image_left=(LinearLayout)findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype=(LinearLayout)findViewById(R.id.liner_goodstype);
		menu_image_right=(LinearLayout)findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		submit_orderinfo_detail=(Button)findViewById(R.id.submit_orderinfo_detail);
		submit_orderinfo_detail.setOnClickListener(this);
		xListView_cld = (ScrollListView) findViewById(R.id.xListView_cld);
		banjistime_text=(TextView)findViewById(R.id.banjistime_text);//搬家时间
		
		 chexing_text=(TextView)findViewById(R.id.chexing_text);//车型
		
		
		banchudi_text=(TextView)findViewById(R.id.banchudi_text);//搬出地
		banrudi_text=(TextView)findViewById(R.id.banrudi_text);//搬入地
		
		banchulouceng_text=(TextView)findViewById(R.id.banchulouceng_text);//搬出楼层
		banrulouceng_text=(TextView)findViewById(R.id.banrulouceng_text);//搬入楼层
		
		chezuxinxi_text=(TextView)findViewById(R.id.chezuxinxi_text);//车族信息
		fychexing_text=(TextView)findViewById(R.id.fychexing_text);//车型
		
		juli_text=(TextView)findViewById(R.id.juli_text);//距离
		loucengfei_text=(TextView)findViewById(R.id.loucengfei_text);//楼层费
		order_orderfree_text=(TextView)findViewById(R.id.order_orderfree_text);//附加费
		feiyongzogji_text=(TextView)findViewById(R.id.feiyongzogji_text);//费用总计
		youhui_text=(TextView)findViewById(R.id.youhui_text);
		
		banjistime_text.setText(bjtime);
		// A car count above 1 multiplies the start price, distance fee and floor fee shown. For
		// example, carprice "200" with carnum "2" gives "...x2,搬家起价: 200x2.0=400.0", mixing the
		// raw carnum string with the parsed double.
		double carnumber = Double.parseDouble(carnum);
		if(carnumber > 1){
			double allprice = Double.parseDouble(carprice)*carnumber;
			chexing_text.setText(carModel+"x"+carnum+",搬家起价: "+carprice+"x"+carnumber+"="+allprice );//车型
		} else {
			chexing_text.setText(carModel+",搬家起价: "+carprice );//车型
		}
		
		banchudi_text.setText(moveFromDetail);
		banrudi_text.setText(moveToDetail);
		// The literal string "null" is treated like a missing distance.
		if(distence != null && !distence.equals("null")){
			double aboutkilo=Double.parseDouble(distence);
			double kilofee=Double.parseDouble(kiloprice);
			double juli;
			// The first 10 km are free. For example, distence "12.5" with kiloprice "4" gives
			// (12.5-10)*4 = 10.0.
			if(aboutkilo > 10){
				juli = ((aboutkilo-10)*kilofee);
			}else{
				juli = 0;
			}
			// Rounds to one decimal, half up. For example, 3.25 becomes 3.3.
			BigDecimal b   = new   BigDecimal(juli);
			juli   =   b.setScale(1,   BigDecimal.ROUND_HALF_UP).doubleValue();
			if(carnumber > 1){
				double juliprice = juli * carnumber;
				// With two cars and the numbers above, this shows "12.5km,10.0x2=20.0元".
				juli_text.setText(aboutkilo+"km,"+juli+"x"+carnum+"="+(juliprice)+"元");
			} else {
				juli_text.setText(aboutkilo+"km,"+juli+"元");
			}
		}else{
			// No distance given: shown as 0 km.
			double aboutkilo=0;
			double kilofee=Double.parseDouble(kiloprice);
			double juli;
			// Because aboutkilo is fixed at 0, the fee is always 0 here, and only kiloprice is
			// still parsed.
			if(aboutkilo > 10){
				juli = ((aboutkilo-10)*kilofee);
			}else{
				juli = 0;
			}
			BigDecimal b   = new   BigDecimal(juli);
			juli   =   b.setScale(1,   BigDecimal.ROUND_HALF_UP).doubleValue();
			if(carnumber > 1){
				double juliprice = juli * carnumber;
				juli_text.setText(aboutkilo+"km,"+juli+"x"+carnum+"="+(juliprice)+"元");
			} else {
				juli_text.setText(aboutkilo+"km,"+juli+"元");
			}
		}
		double loucengfei1 = 0;
		double loucengfei2 = 0;
		// A lift flag of "1" means no floor fee. Any other value adds the passed-in fee, while the
		// floor number itself is only displayed.
		if(moveOutHasLift.equals("1")){
			banchulouceng_text.setText("有电梯"+moveOutFloor+"层");
		}else{
			banchulouceng_text.setText("无电梯"+moveOutFloor+"层");
			loucengfei1 = Double.parseDouble(floorpriceOut);
		}
		if(moveIntoHasLift.equals("1")){
			banrulouceng_text.setText("有电梯"+moveIntoFloor+"层");
		}else{
			banrulouceng_text.setText("无电梯"+moveIntoFloor+"层");
			loucengfei2 = Double.parseDouble(floorpriceInto);
		}
		// For example, an out fee of "20" with a lift at the destination gives 20.0, and two cars
		// show "20.0x2=40.0元".
		double loucengfei = loucengfei1+loucengfei2;
		if(carnumber > 1){
			double juliprice = loucengfei * carnumber;
			loucengfei_text.setText(loucengfei+"x"+carnum+"="+(juliprice)+"元");
		} else {
			loucengfei_text.setText(loucengfei+"元");
		}
		// The text joins each item's number*price with "+", and the total after "=" comes from
		// fujiafree as passed in. For example, items 2x30 and 1x50 give "60.0元+50.0元=" followed by
		// fujiafree and "元".
		if(otherfree != null && otherfree.size()>0){
			ListAdapter listAdapter = new ListAdapter();
			xListView_cld.setAdapter(listAdapter);
			StringBuffer str = new StringBuffer();
			double zje = 0;
			for(int i = 0; i < otherfree.size(); i++){
				double num = Double.parseDouble(otherfree.get(i).getNumber());
				double price= Double.parseDouble(otherfree.get(i).getPrice());
				double priceinfo = num*price;
				zje += num*price;
				str.append(priceinfo+"元+");
			}
			String strlxr = str.toString();
			// The loop ran at least once, so the string is non-empty and dropping its last
			// character removes the trailing "+".
			String strRes = strlxr.substring(0,strlxr.length()-1);
			order_orderfree_text.setText(strRes+"="+fujiafree+"元");
		} else {
			order_orderfree_text.setText(0+"元");
		}
	 
		// This avoids showing the unit twice when the passed total already carries "元".
		if(allprice_zfy.contains("元")){
			feiyongzogji_text.setText("费用总计: "+allprice_zfy);
		}else{
			feiyongzogji_text.setText("费用总计: "+allprice_zfy+"元");
		}
	 
    	// The banner shows only for a value above 0. Null, "null", "" and values of 0 or less hide
    	// it, and INVISIBLE keeps its space in the layout.
    	if(discountPrice !=null && !discountPrice.equals("null") && !discountPrice.equals("")){
    		if(Double.parseDouble(discountPrice) > 0){
    			 youhui_text.setText("app下单立即优惠"+discountPrice+"元");
    			 youhui_text.setVisibility(View.VISIBLE);
    		} else {
    			youhui_text.setVisibility(View.INVISIBLE);
    		}
    	} else {
    		youhui_text.setVisibility(View.INVISIBLE);
    	}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	 /**
	  * The two submit branches differ only in login_sub: "1" when Static.isLog is set, otherwise
	  * "0". Both pass params inside a SerializableMap under "submitmap".
	  */
	 @Override
	   public void onClick(View v) {
		   int id = v.getId();
	    	switch (id) {
			case R.id.submit_orderinfo_detail:
				//1.判断登陆没有
				if(Static.isLog){
					Intent intent = new Intent(this,SubmitOrderActivity.class);
					intent.putExtra("login_sub", "1");	
					SerializableMap myMap=new SerializableMap();
					myMap.setMap(params);
					Bundle bundle=new Bundle();
					bundle.putSerializable("submitmap", myMap);
					intent.putExtras(bundle);
					ScreenManager.getScreenManager().StartPage(this,intent,true); 
				}else {
					Intent intent = new Intent(this,SubmitOrderActivity.class);
					intent.putExtra("login_sub", "0");
					SerializableMap myMap=new SerializableMap();
					myMap.setMap(params);
					Bundle bundle=new Bundle();
					bundle.putSerializable("submitmap", myMap);
					intent.putExtras(bundle);
					ScreenManager.getScreenManager().StartPage(this,intent,true); 
				}
				break;
			// The back area and item1 act the same way: they call goBlackPage on the screen
			// manager, then finish this activity.
			case R.id.back_image_left:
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
	/**
	 * Gets the ShowProgress instance with the loading text and posts its display through handler,
	 * so it runs on the handler's thread.
	 */
	@Override
	public void showSuggestMsg() {
		showProgress = ShowProgress.getInstance(this,this.getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			public void run() {      
				showProgress.showProgress(OrderSubmitDetailActivity.this); 
				} 
			}); 
	}

	/**
	 * Acts only on a Static.getMyOrder reply with code "1". An empty bean list returns after
	 * clearing and leaves init's text in place.
	 */
	@Override
	public void showResult(int id, Object data) {
		if (id == Static.getMyOrder) {
			Commonality commonality = (Commonality) data;
			if ("1".equals(commonality.getCode())) {
				totalArrayList.clear();
				if (commonality.getOrderDetailBean().size() == 0) {
					return;
				}else{
					int size = commonality.getOrderDetailBean().size();
					for(int i =0; i<size; i++){
						totalArrayList.add(commonality.getOrderDetailBean().get(i));
					}
					setOrderDetail(totalArrayList);
				}
			}
		}
	}
	
	/**
	 * Only the first bean is used, so callers must pass a non-empty list, which showResult
	 * ensures. It overwrites the Intent-based text.
	 */
	public void setOrderDetail(ArrayList<OrderDetailBean> totalArrayList){
		banjistime_text.setText(totalArrayList.get(0).getMoveDay());
		chexing_text.setText(totalArrayList.get(0).getCarModelName());
		banchudi_text.setText(totalArrayList.get(0).getMoveFromDetail());
		banrudi_text.setText(totalArrayList.get(0).getMoveToDetail());
		banchulouceng_text.setText(totalArrayList.get(0).getMoveOutFloorDesc());
		banrulouceng_text.setText(totalArrayList.get(0).getMoveIntoFloorDesc());
		chezuxinxi_text.setText(totalArrayList.get(0).getPlatenum());
		fychexing_text.setText(totalArrayList.get(0).getCarModelName()+",搬家起价: "+totalArrayList.get(0).getCarModelPrice()+"元");//车型
		
		double aboutkilo=Double.parseDouble(totalArrayList.get(0).getAboutKilo());
		double kilofee=Double.parseDouble(totalArrayList.get(0).getKiloFee());
		// For example, aboutkilo 15 and kilofee 3 give (15-10)*3 = 15.0. At 10 km or less it is 0.
		double juli=0;
		if(aboutkilo > 10){
			juli=(aboutkilo-10)*kilofee;
		}
		// For example, this shows "(15.0-10)*3.0元=15.0元". Unlike init, there is no rounding and no
		// car count.
		juli_text.setText("("+aboutkilo+"-10)*"+kilofee+"元="+juli+"元");
		
		double moveIntoFloor=Double.parseDouble(totalArrayList.get(0).getMoveIntoFloor());
		double moveOutFloor=Double.parseDouble(totalArrayList.get(0).getMoveOutFloor());
		double floorFee=Double.parseDouble(totalArrayList.get(0).getFloorFee());
		double  loucengfei1=0,loucengfei2=0,louceng1=0,louceng2=0;
		// With no lift, the fee is (floor-1)*floorFee*2 and the count is (floor-1)*2. For example,
		// floor 4 and floorFee 5 give 30.0 over 6.0, while a lift gives 0.
		if("1".equals(totalArrayList.get(0).getMoveOutHasLift())){
			loucengfei1=0;
			louceng1=0;
			
		}else{
			loucengfei1=(moveOutFloor-1)*floorFee*2;
			louceng1=(moveOutFloor-1)*2;
			
		}
		if("1".equals(totalArrayList.get(0).getMoveIntoHasLift())){
			loucengfei2=0;
			louceng2=0;
			
		}else{
			loucengfei2=(moveIntoFloor-1)*floorFee*2;
			louceng2=(moveIntoFloor-1)*2;
		}
		double loucengfei=loucengfei1+loucengfei2;
		double louceng=louceng1+louceng2;
		// Covers both ends together. For example, "5.0元*6.0=30.0元" when only one end lacks a lift.
		loucengfei_text.setText(floorFee+"元*"+louceng+"="+loucengfei+"元");
	
		// The adapter lists otherfree, which the loop below fills with the order's otherProjects.
		otherfree = new ArrayList<Otherchilds>();
		// The adapter is attached while otherfree is still empty, and notifyDataSetChanged after
		// the loop makes the list show the filled items.
		ListAdapter listAdapter = new ListAdapter();
		xListView_cld.setAdapter(listAdapter);
	
		StringBuffer str = new StringBuffer();
		double zje = 0;
		for(int i = 0; i < totalArrayList.get(0).getOtherProjects().size(); i++){
			double num = Double.parseDouble(totalArrayList.get(0).getOtherProjects().get(i).getCount());
			double price= Double.parseDouble(totalArrayList.get(0).getOtherProjects().get(i).getPrice());
			double priceinfo = num*price;
			zje += num*price;
			str.append(priceinfo+"元+");
			OrderDetailBean.otherProjects project = totalArrayList.get(0).getOtherProjects().get(i);
			Otherchilds child = new Otherchilds();
			child.setName(project.getName());
			child.setNumber(project.getCount());
			child.setPrice(project.getPrice());
			otherfree.add(child);
		}
		listAdapter.notifyDataSetChanged();
		String strlxr = str.toString();
		// The trailing "+" is cut off. With no other projects "0元" is shown.
		if(strlxr.length() > 0){
			String strRes = strlxr.substring(0,strlxr.length()-1);
			order_orderfree_text.setText(strRes+"="+zje+"元");
		}else{
			order_orderfree_text.setText(0+"元");
		}
		
	 
		// The total is car price + distance fee + floor fee + extras − discount. For example,
		// 200+15+30+60−10 = 295.
		double carModelPrice=Double.parseDouble(totalArrayList.get(0).getCarModelPrice());
		double  discountPrice=Double.parseDouble(totalArrayList.get(0).getDiscountPrice());
		double allPrice=carModelPrice+juli+loucengfei+zje-discountPrice;
	}
	
	@Override
	public void isSucceed(boolean isSucceed) {
	    
	}
	@Override
	public void doQuery() {
	}
	
	/**
	 * Only a non-null data Intent with result code 1011 is handled. It returns 1011 with an empty
	 * Intent and finishes, so the close spreads to whoever started this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			switch (resultCode) {
			case 1011:
				Intent intent = new Intent();
				setResult(1011, intent);
				finish();
				break;
			default:
				break;
			} 
	   }
	}
	 /**
	  * Reads otherfree on every call, so replacing that list and then notifying the adapter
	  * changes the rows shown.
	  */
	 class ListAdapter extends BaseAdapter {	
	  		 @Override
			public int getCount() {
				return otherfree.size();
			}
			@Override
			public Object getItem(int position) {
				return otherfree.get(position);
			}
			@Override
			public long getItemId(int position) {
				// Every row reports id 0.
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycles rows through the ViewHolder kept in the view tag, inflating
				// adapter_orderdetail only when no view is given to reuse.
				ViewHolder viewHolder=null;
				if (convertView==null) {
					viewHolder=new ViewHolder();
					convertView=LayoutInflater.from(OrderSubmitDetailActivity.this).inflate(R.layout.adapter_orderdetail, null);
					viewHolder.order_detailcode_text=(TextView)convertView.findViewById(R.id.order_detailcode_text);
					viewHolder.order_detailtime_text=(TextView)convertView.findViewById(R.id.order_detailtime_text);
					convertView.setTag(viewHolder);
				}else {
					viewHolder=(ViewHolder)convertView.getTag();
				}
				viewHolder.order_detailcode_text.setText(otherfree.get(position).getName());
				double num = Double.parseDouble(otherfree.get(position).getNumber());
				double price= Double.parseDouble(otherfree.get(position).getPrice());
				double priceinfo = num*price;
				// For example, number "2" and price "30" show "2.0x30.0元=60.0元".
				viewHolder.order_detailtime_text.setText(num+"x"+price+"元="+priceinfo+"元");
				return convertView;
			}
	  	}
		/**
		 * Caches a row's two text views so that reused rows skip findViewById.
		 */
		public class ViewHolder {  
			private TextView order_detailcode_text,order_detailtime_text; 
	} 
}
