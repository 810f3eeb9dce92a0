/*
 * Shows the details of one moving order. It reads an order id from the launching intent, posts it
 * to the order endpoint through LLAsyTask, and fills the screen from the first order in the reply.
 * initView builds the views and then calls doQuery. showSuggestMsg posts a progress dialog, and
 * showResult copies the returned beans into totalArrayList before calling setOrderDetail. That
 * method computes distance, floor, extra-item and discount figures, builds the price-change list,
 * and attaches two adapters that read totalArrayList and list directly. On each resume, getTime
 * compares the stored login time with now and sends the user to login once the session is too old.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.OrderDetailBean;
import ll.formwork.mvc.model.PriceChangeBean;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ScrollListView;
import ll.formwork.wight.ShowProgress;

public class OrderDetailActivity extends BaseActivity implements Qry,
		View.OnClickListener {
	private Button  item4;
	
	private LinearLayout menu_image_right, back_image_left, liner_goodstype;
	private PopupWindow mPopupWindow;
	private CustomizeToast customizeToast;
    private DisplayImageOptions options;
    public ScrollListView xListView_cld,xListView_cldfychange;
    private ShowProgress showProgress;
    public Button return_login;
    public Intent intent;
    public TextView juli_text,fychexing_text,chezuxinxi_text,banjistime_text,
	banchudi_text,banrudi_text,order_orderfree_text,banchulouceng_text,banrulouceng_text,loucengfei_text,
	order_pricechange_text,feiyongzogji_text,chexing_text,beizuxinxi_text,youhui_text;
    /**
     * Defaults to an empty string, so doQuery still sends an "id" parameter when the intent
     * carries no order id.
     */
    public String orderid="";
    private LinearLayout youhuijine_liner,feiyongbiang_liner,orderpricechange_liner;
    /**
     * Holds the beans from the latest successful reply. Both ListAdapter and setOrderDetail read
     * index 0, so this must hold at least one entry before either runs.
     */
    private ArrayList<OrderDetailBean> totalArrayList = new ArrayList<OrderDetailBean>();
    /**
     * Stays null until a reply with a non-zero price change arrives. ListAdapter2 reads it, and
     * that adapter is only attached after this list is built.
     */
    public List<PriceChangeBean> list;
    private LinearLayout peoinfo_name_liner,peoinfo_phone_liner,peoinfo_email_liner;
    @Override
	public void initView() {
		setContentView(R.layout.activity_orderdetail);
		customizeToast=new CustomizeToast(this);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.profile_s)
				.showImageForEmptyUri(R.drawable.profile_s)
				.showImageOnFail(R.drawable.profile_s).build();
		intent = getIntent();
		if(intent.hasExtra("orderid")){
			orderid = intent.getStringExtra("orderid");
		}
		
		// The views must be found before doQuery, because the reply handler writes straight into
		// these fields.
		init();
		doQuery();
	}

	private void init() {
		customizeToast=new CustomizeToast(this);
		TextView main_second_title = (TextView) findViewById(R.id.item2);
		main_second_title.setText("订单详情");
		main_second_title.setVisibility(View.VISIBLE);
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
		youhuijine_liner=(LinearLayout)findViewById(R.id.youhuijine_liner);

		xListView_cld=(ScrollListView)findViewById(R.id.xListView_cld);
		xListView_cldfychange=(ScrollListView)findViewById(R.id.xListView_cldfychange);
		orderpricechange_liner=(LinearLayout)findViewById(R.id.orderpricechange_liner);
		feiyongbiang_liner=(LinearLayout)findViewById(R.id.feiyongbiang_liner);
		banjistime_text=(TextView)findViewById(R.id.banjistime_text);
		chexing_text=(TextView)findViewById(R.id.chexing_text);
		
		banchudi_text=(TextView)findViewById(R.id.banchudi_text);
		banrudi_text=(TextView)findViewById(R.id.banrudi_text);
		banchulouceng_text=(TextView)findViewById(R.id.banchulouceng_text);
		banrulouceng_text=(TextView)findViewById(R.id.banrulouceng_text);
		chezuxinxi_text=(TextView)findViewById(R.id.chezuxinxi_text);

		
		fychexing_text=(TextView)findViewById(R.id.fychexing_text);
		juli_text=(TextView)findViewById(R.id.juli_text);
		loucengfei_text=(TextView)findViewById(R.id.loucengfei_text);
		order_orderfree_text=(TextView)findViewById(R.id.order_orderfree_text);
		feiyongzogji_text=(TextView)findViewById(R.id.feiyongzogji_text);
		beizuxinxi_text=(TextView)findViewById(R.id.beizuxinxi_text);
		youhui_text=(TextView)findViewById(R.id.youhui_text);
		order_pricechange_text=(TextView)findViewById(R.id.order_pricechange_text);
	}

	@Override
	protected void onResume() {
		// Runs before the superclass resume on every return to this screen, so an expired login
		// redirects even when coming back from another page.
		getTime();
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area and item1 do the same thing: pop the ScreenManager page and close this
		// activity.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void showSuggestMsg() {
		showProgress = ShowProgress.getInstance(this,getResources().getString(R.string.loading));
		// The dialog is shown through the handler rather than directly, so showing it waits for
		// that handler's queue.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(OrderDetailActivity.this);
			}		
		});  
	}

	@Override
	public void showResult(final int id, final Object object) {
		// Only the order-query reply with code "1" changes the screen. Any other id or code leaves
		// the views as they were.
		if(id == Static.getMyOrder){
			Commonality commonality = (Commonality) object;
			if("1".equals(commonality.getCode())){
				// Clearing first stops a repeated reply from appending a second copy. If the reply
				// holds no orders, the list stays empty and setOrderDetail is not called.
				totalArrayList.clear();
				if(commonality.getOrderDetailBean().size()!=0){
					 final int size = commonality.getOrderDetailBean().size();
					 for (int i = 0; i < size; i++) {
						 totalArrayList.add(commonality.getOrderDetailBean().get(i));
					 }
					 setOrderDetail(totalArrayList);
				}
			}
		}
	}
	/**
	 * Reads only the first order in the list, so the list must hold at least one entry. Each
	 * numeric field parsed with Double.parseDouble, other than a missing discount, throws on null
	 * or non-numeric text and stops the remaining view updates.
	 */
	public void setOrderDetail(ArrayList<OrderDetailBean> totalArrayList){
		banjistime_text.setText(totalArrayList.get(0).getMoveDay());
		beizuxinxi_text.setText(totalArrayList.get(0).getMemberRemark());
		chexing_text.setText(totalArrayList.get(0).getCarModelName());
		banchudi_text.setText(totalArrayList.get(0).getMoveFromDetail());
		banrudi_text.setText(totalArrayList.get(0).getMoveToDetail());
		banchulouceng_text.setText(totalArrayList.get(0).getMoveOutFloorDesc());
		banrulouceng_text.setText(totalArrayList.get(0).getMoveIntoFloorDesc());
		chezuxinxi_text.setText(totalArrayList.get(0).getPlatenum());
		fychexing_text.setText(totalArrayList.get(0).getCarModelName()+",搬家起价: "+totalArrayList.get(0).getCarModelPrice()+"元");
		//距离费计算
		double juli=0;
		double aboutkilo = Double.parseDouble(totalArrayList.get(0).getAboutKilo());//总距离
		double kilofee = Double.parseDouble(totalArrayList.get(0).getKiloFee());//超出费用
		// The first 10 km are free. For example, 15.5 km at a kilo fee of 3 gives (15.5 - 10) * 3
		// = 16.5, while 10 km or less gives 0.
		if(aboutkilo>10){
			juli = (aboutkilo-10)*(kilofee);
		}
		// BigDecimal(double) keeps the exact binary value, so half-up rounding works on that
		// value. For example, 7.25 is exact and becomes 7.3.
		BigDecimal juliDecimal=new BigDecimal(juli);
		// Rounds to one decimal, half up, for display only. The unrounded juli goes into computedTotal.
		double roundedJuli = juliDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		System.out.println(roundedJuli+"");
		juli_text.setText(aboutkilo+"km,"+roundedJuli+"元");
		//楼层费计算
		double loucengfei=0;
		double inlgou =Double.parseDouble(totalArrayList.get(0).getMoveIntoFloor());
		double outlgou =Double.parseDouble(totalArrayList.get(0).getMoveOutFloor());
		double louceng = Double.parseDouble(totalArrayList.get(0).getFloorFee());
		double loucengfei1=0;
		double loucengfei2=0;
		// A side that does not report "1" (has lift) adds one floor fee. With no lift at either
		// end, the fee is 2 * floorFee, for example 2 * 10 = 20.
		if(!"1".equals(totalArrayList.get(0).getMoveOutHasLift())){
			loucengfei1 = (louceng);
		}
		if(!"1".equals(totalArrayList.get(0).getMoveIntoHasLift())){
			loucengfei2 = (louceng);
		}
		loucengfei = loucengfei1+loucengfei2;
		// The floor-fee text comes from the server's floor price, not from the loucengfei computed
		// above.
		loucengfei_text.setText(totalArrayList.get(0).getFloorPrice()+"元");
		ListAdapter listAdapter = new ListAdapter();
		xListView_cld.setAdapter(listAdapter);
		//获取价格变更配置列表
		if(totalArrayList.get(0).getTotalChangePrice()!=null&&!totalArrayList.get(0).getTotalChangePrice().equals("")){
			if(Double.parseDouble(totalArrayList.get(0).getTotalChangePrice())!=0){
				order_pricechange_text.setText(totalArrayList.get(0).getTotalChangePrice()+"元");
				orderpricechange_liner.setVisibility(View.VISIBLE);
				feiyongbiang_liner.setVisibility(View.VISIBLE);
				if(list!=null){
			    	list.clear();
			    }
			    // A fresh list is built on each call, and the old one is emptied first.
			    list = new ArrayList<PriceChangeBean>();
			    for (int h = 0; h < totalArrayList.get(0).getChangePriceDetail().size(); h++) {
					String type = totalArrayList.get(0).getChangePriceDetail().get(h).getType();
					// Type "0" remarks hold ";"-separated "name,count,price" entries, so
					// "Sofa,2,50" becomes the name "Sofax2" with price "50". An entry with fewer
					// fields throws ArrayIndexOutOfBoundsException, and a null type throws
					// NullPointerException here.
					if(type.equals("0")){
						String remark = totalArrayList.get(0).getChangePriceDetail().get(h).getChangeRemarks();
						if(remark!=null&&!remark.equals("")&&!remark.equals("null")){
							String[] entries=remark.split(";");
							for(int i=0;i<entries.length;i++){
								PriceChangeBean priceChangeBean = new PriceChangeBean();
							    priceChangeBean.setName(""+entries[i].split(",")[0]+"x"+entries[i].split(",")[1]);
							    priceChangeBean.setPrice(entries[i].split(",")[2]);
							    list.add(priceChangeBean);
							}
						}	
					}else if(type.equals("1")){
						// Type "1" remarks hold ";"-separated "name,price" pairs. Detail entries
						// of any other type are skipped.
						String remark = totalArrayList.get(0).getChangePriceDetail().get(h).getRemark();
						if(remark!=null&&!remark.equals("")&&!remark.equals("null")){
							String[] entries=remark.split(";");
							for(int i=0;i<entries.length;i++){
								PriceChangeBean priceChangeBean = new PriceChangeBean();
							    priceChangeBean.setName(""+entries[i].split(",")[0]);
							    priceChangeBean.setPrice(entries[i].split(",")[1]);
							    list.add(priceChangeBean);
							}
						}	
					}
		    }
			    
			    // Attached only after list is filled, because the adapter reads list.size() as
			    // soon as the view lays out.
			    ListAdapter2 listAdapter2 = new ListAdapter2();
				xListView_cldfychange.setAdapter(listAdapter2);
			}else{
				orderpricechange_liner.setVisibility(View.GONE);
				feiyongbiang_liner.setVisibility(View.GONE);
			}
			
		}else{
			orderpricechange_liner.setVisibility(View.GONE);
			feiyongbiang_liner.setVisibility(View.GONE);
		}
		//计算其他费用
		StringBuffer str = new StringBuffer();
		double zje=0.0;
		// Sums count * price for each extra item and builds a "60.0元+20.0元+" style string. For
		// example, 2 x 30 and 1 x 20 give zje = 80.0.
		for (int i = 0; i < totalArrayList.get(0).getOtherProjects().size(); i++) {
			double num = Double.parseDouble(totalArrayList.get(0).getOtherProjects().get(i).getCount());
			double price = Double.parseDouble(totalArrayList.get(0).getOtherProjects().get(i).getPrice());
			double priceinfo = (num)*(price);
			zje = zje+(num*price);
			str.append(priceinfo+"元"+"+");
		}
		String strlxr = str.toString();
		// With at least one item, the trailing "+" is cut to show "60.0元+20.0元=80.0元". With no
		// items the buffer is empty and "0元" is shown.
		if(strlxr.length() > 1){
			String strRes = strlxr.substring(0, strlxr.length() -1);
			order_orderfree_text.setText(strRes+"="+zje+"元");
		}else{
			order_orderfree_text.setText("0元");
		}
		//费用总和
		double carModelPrice =Double.parseDouble(totalArrayList.get(0).getCarModelPrice());
		// An order without a coupon carries null, "" or "null" here, which counts as no discount.
		String discount = totalArrayList.get(0).getDiscountPrice();
		double discountPrice =(discount==null||discount.equals("null")||discount.equals(""))?0:Double.parseDouble(discount);
		// The base price plus distance, floor and extra fees, minus the discount. For example, 200
		// + 16.5 + 20 + 80 - 20 = 296.5. The total on screen is the server's final price.
		double computedTotal = (carModelPrice+juli+loucengfei+zje-discountPrice);
		feiyongzogji_text.setText("费用总计: "+totalArrayList.get(0).getFinalPrice()+"元");
		//优惠券计算
		if(discountPrice>0){
			youhui_text.setText(discountPrice+"元");
			youhuijine_liner.setVisibility(View.VISIBLE);
		}else{
			youhuijine_liner.setVisibility(View.GONE);
		}
	}
	@Override
	public void isSucceed(boolean flag) {

	}

	@Override
	public void doQuery() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id",orderid);
		// The order id is the only parameter posted. The reply returns under Static.getMyOrder,
		// which is the id that showResult checks.
		new LLAsyTask(this, this, true,true).execute(new HttpQry("POST",Static.getMyOrder, Static.urlgetMyOrder, params));
	}
	/**
	 * Caches a row's two TextViews on the recycled view, so getView avoids findViewById on reuse.
	 * ViewHolder2 plays the same role for ListAdapter2.
	 */
	public class ViewHolder {
		private TextView order_detailcode_text,order_detailtime_text;
	}

	public class ViewHolder2 {
		private TextView order_detailcode_text,order_detailtime_text;
	}

class ListAdapter extends BaseAdapter {	
		 @Override
		public int getCount() {
			// Rows come from the first order's extra items, so an empty totalArrayList would throw
			// here.
			return totalArrayList.get(0).getOtherProjects().size();
		}

		@Override
		public Object getItem(int position) {
			return totalArrayList.get(0).getOtherProjects().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports item id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(
						R.layout.adapter_orderdetail, null);
				viewHolder.order_detailcode_text = (TextView) convertView.findViewById(R.id.order_detailcode_text);
				viewHolder.order_detailtime_text = (TextView) convertView.findViewById(R.id.order_detailtime_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.order_detailcode_text.setText(totalArrayList.get(0).getOtherProjects().get(position).getName());
			//计算
			double num = Double.parseDouble(totalArrayList.get(0).getOtherProjects().get(position).getCount());
			double price = Double.parseDouble(totalArrayList.get(0).getOtherProjects().get(position).getPrice());
			double priceinfo =(num)*(price);
			viewHolder.order_detailtime_text.setText(num+"x"+price+"元="+priceinfo+"元");
			return convertView;
		}
		
}

class ListAdapter2 extends BaseAdapter {	
	 @Override
	public int getCount() {
		// Depends on list being non-null, which setOrderDetail ensures before attaching this
		// adapter.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder2();
			convertView = LayoutInflater.from(OrderDetailActivity.this).inflate(
					R.layout.adapter_orderpricechange, null);
			viewHolder.order_detailcode_text = (TextView) convertView.findViewById(R.id.order_detailcode_text);
			viewHolder.order_detailtime_text = (TextView) convertView.findViewById(R.id.order_detailtime_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}
		// The name is already composed in setOrderDetail, for example "Sofax2". Only "元" is
		// appended to the raw price text.
		viewHolder.order_detailcode_text.setText(list.get(position).getName());
		viewHolder.order_detailtime_text.setText(list.get(position).getPrice()+"元");
		return convertView;
	}	
}
public void getTime(){
	try{
		// Formatting the current time and parsing it back drops the milliseconds, so both dates
		// are compared at whole-second precision in the same pattern.
		DateFormat formart= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				String time = sdf.format(new Date());	
		Date date1=formart.parse(time);//系统时间转换成date
		// If the stored login time is missing or in a different format, parsing throws and the
		// empty catch leaves the user logged in.
		Date date2=formart.parse(preferencesUtil.getTime());//登录时间转换成date
		//获取时间差
		long l=date1.getTime()-date2.getTime();
			// Splits the elapsed milliseconds into whole days, leftover hours and leftover
			// minutes. For example, 1 day 2 h 5 min gives day 1, hour 2, min 5.
			long day=l/(24*60*60*1000);
			long hour=(l/(60*60*1000)-day*24);
			long min=((l/(60*1000))-day*24*60-hour*60);
			// Any full day forces logout. Within the first day, logout happens only at 23 h 58 min
			// or 23 h 59 min elapsed.
			if(day>0){
				System.out.println("大于0直接退出登录");
				returnLogin();
			}else if(hour>=23&&min>=58){
				System.out.println("大于等于58秒直接退出登录");
				returnLogin();
			}
		
	}catch (Exception e) {
	}

}
public void returnLogin(){
	// Both the stored flag and the static flag are cleared before LoginActivity opens, so other
	// screens also see the user as logged out.
	preferencesUtil.setIsLog(false);
	Static.isLog = false;
	Intent intent = new Intent(this, LoginActivity.class);
	ScreenManager.getScreenManager().StartPage(this, intent, false);
}
}
