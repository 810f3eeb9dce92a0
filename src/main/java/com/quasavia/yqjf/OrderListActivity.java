/*
 * Shows orders fetched from the server as a paged list that grows through pull-to-refresh and
 * load-more, and lets each row open other order screens or cancel its order. doQuery sends a page
 * request through LLAsyTask, and showResult branches on the request id, merging order pages into
 * totalArrayList, which ListAdapter renders. The fields start, isRefresh, isSucceed and isLoadMore
 * carry state between the pull callbacks and showResult. The static enterinfo decides in onResume
 * whether the list is reloaded on return from another screen. A content observer on the system
 * downloads provider reports the progress of a file queued by download through handler2.
 */
package com.quasavia.yqjf;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.OrderInfoList;
import ll.formwork.mvc.model.OrderListModel;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.SdcardUtil;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeDialog;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;
import ll.formwork.wight.XListView;
import ll.formwork.wight.XListView.IXListViewListener;

/**
 * Each request passes this activity to LLAsyTask as its Qry, and showResult and isSucceed handle
 * the outcomes under the same ids the requests use; IXListViewListener receives the list's pull
 * gestures.
 */
public class OrderListActivity extends BaseActivity implements Qry,OnClickListener,IXListViewListener {

	/**
	 * Created at the end of initView; onRefresh and onLoadMore post their work through it, so it
	 * must exist before the list can call them.
	 */
	private Handler mHandler = null;
	
	private XListView mListView;
	private ListAdapter listAdapter;
	/**
	 * Zero-based page number sent as the number query parameter. It is 0 for a fresh load, goes up
	 * by one per load-more, and goes back down when that page comes back empty, refused or failed.
	 */
	private int start = 0;
	/**
	 * Page size sent as size; nothing here changes it, so each page asks for 20 orders.
	 */
	private int end = 20;
	/**
	 * When true, the next order list reply replaces totalArrayList and gets a fresh adapter; when
	 * false, it is appended. showResult sets it to false after a non-empty page, so later pages
	 * append.
	 */
	private boolean isRefresh = true;
	/**
	 * Pulls start a request only while this is true and set it to false when they do; showResult
	 * and isSucceed set it back to true.
	 */
	private boolean isSucceed = false;
	/**
	 * Marks that the pending request was a load-more, so an empty, refused or failed reply can
	 * undo its start++; it is cleared after each outcome.
	 */
	private boolean isLoadMore = false;

	private ShowProgress showProgress;
	private CustomizeToast customizeToast;
	private CustomizeDialog customizeDialog;
	
	/**
	 * Every order loaded since the last refresh, in the order the pages arrived; the adapter reads
	 * it directly by position.
	 */
	private ArrayList<OrderInfoList> totalArrayList = new ArrayList<OrderInfoList>();
	private DisplayImageOptions options;
	
	private ProgressBar progressBar;
	private TextView restartTextView;
	private RelativeLayout initLayout;
	private Intent intents;
	public String typeinfo = "1";
	public String AffixId = "1";
	
	/**
	 * Static, so it outlives this activity instance. "0" makes the next onResume rebuild the list
	 * from page 0, and "1" keeps the current rows; for example, opening order detail sets "1", so
	 * coming back shows the list as it was.
	 */
	public static String enterinfo = "0";
	private DownloadChangeObserver downloadObserver; 
	private DownloadManager downloadManager;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_zhangdan);
		InitView();
		customizeToast = new CustomizeToast(this);

		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.showImageOnLoading(R.drawable.andr_blank_banner)//设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.andr_blank_banner)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.andr_blank_banner)//设置图片加载或解码过程中发生错误显示的图片
		.build();
		intents = getIntent();
		// System download service, used by download, getBytesAndStatus and the back-key cleanup.
		downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadObserver = new DownloadChangeObserver();
		// The cache directory is created here so that fileIsExists and the low-space cleanup in
		// download can find it.
		File file = new File(SdcardUtil.filecache);
		if(!file.exists())
			file.mkdirs();
		
        // Watches the downloads tree with notifyForDescendants true, so a change to any row under
        // it calls DownloadChangeObserver.onChange, which then reads only the row of the tracked
        // downloadId.
        Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");  
        context.getContentResolver().registerContentObserver(CONTENT_URI, true,downloadObserver);
        
		progressBar = (ProgressBar)findViewById(R.id.progress);
		restartTextView = (TextView)findViewById(R.id.restart_textView);
		restartTextView.setOnClickListener(this);
		initLayout = (RelativeLayout)findViewById(R.id.initView_layout);
		mListView = (XListView)findViewById(R.id.xListView_cld);
		// Enables the footer, so pulling up at the end of the list calls onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		
		mHandler = new Handler();
	}
	
	/**
	 * Marks the message whose id is in MainActivity.msgid as read. The reply arrives in showResult
	 * under Static.read, which clears msgid on success so later resumes don't send the request
	 * again.
	 */
	public void getMsg(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", MainActivity.msgid);
		new LLAsyTask(this, this, false, true).execute(new HttpQry("POST",
				Static.read, Static.urlread, params));
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// getTime may open the login screen, but onResume still goes on to the reload below.
		getTime();
		// Binds a new adapter over the same totalArrayList, so the old rows stay visible until the
		// page 0 reply replaces them.
		if(enterinfo.equals("0")){
			listAdapter = new ListAdapter();
			mListView.setAdapter(listAdapter);
			isRefresh = true;
			start = 0;
			doQuery();
		}
		if(!MainActivity.msgid.equals("")){
			getMsg();
		}
	}

	void InitView() {
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// isSucceed is set only when an order list response arrives or a request fails, so
				// a pull made while a request is still pending just collapses the header. Before
				// the first response, a pull does nothing but that.
				if (isSucceed) {
					isRefresh = true;
					start = 0;
					doQuery();
					isSucceed = false;
				}
				onLoad();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Mirrors onRefresh, but keeps the current rows and asks for the next page. For
				// example, with start 0 the request becomes number=1&size=20, and showResult
				// appends its rows.
				if (isSucceed) {
					isRefresh = false;
					start++;
					doQuery();
					isSucceed = false;
					isLoadMore = true;
				}
				onLoad();
			}
		});
	}

	/**
	 * Runs only after a non-empty order page. It hides the loading views, then binds a new adapter
	 * on a refresh, or on a load-more notifies the existing one so the appended rows show without
	 * resetting the list.
	 */
	private void setContent() {
		progressBar.setVisibility(View.GONE);
		initLayout.setVisibility(View.GONE);
		if (isRefresh) {
			listAdapter = new ListAdapter();
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends both the header and footer animations, whichever pull started them, and sets the
	 * refresh-time label to fixed text.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	/**
	 * Adapter over totalArrayList; each row shows one order, with action links chosen from its
	 * orderState.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return totalArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return totalArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each row is inflated once and its child views are cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(OrderListActivity.this).inflate(R.layout.adapter_orderlist_item,
						null);
				viewHolder.order_code_text = (TextView) convertView
						.findViewById(R.id.order_code_text);
				viewHolder.order_time_text = (TextView) convertView
						.findViewById(R.id.order_time_text);

				viewHolder.banchudizhi_text = (TextView) convertView
						.findViewById(R.id.banchudizhi_text);
				viewHolder.banrudizhi_text = (TextView) convertView
						.findViewById(R.id.banrudizhi_text);
				viewHolder.jine_text = (TextView) convertView
						.findViewById(R.id.jine_text);
				viewHolder.ordertype_text = (TextView) convertView
						.findViewById(R.id.ordertype_text);
				viewHolder.quxiaoorder_text = (TextView) convertView
						.findViewById(R.id.quxiaoorder_text);
				viewHolder.pingjia_text = (TextView) convertView
						.findViewById(R.id.pingjia_text);
				viewHolder.querypingjia_text = (TextView) convertView
						.findViewById(R.id.querypingjia_text);
				viewHolder.queryfapiao_text = (TextView) convertView
						.findViewById(R.id.queryfapiao_text);
				viewHolder.kaifapiao_text = (TextView) convertView
						.findViewById(R.id.kaifapiao_text);
				viewHolder.success_type_image = (ImageView) convertView
						.findViewById(R.id.success_type_image);
				viewHolder.liner_text1 = (TextView) convertView
						.findViewById(R.id.liner_text1);
				viewHolder.liner_text2 = (TextView) convertView
						.findViewById(R.id.liner_text2);
				viewHolder.liner_text3 = (TextView) convertView
						.findViewById(R.id.liner_text3);
				viewHolder.liner_text4 = (TextView) convertView
						.findViewById(R.id.liner_text4);
				viewHolder.menu_text = (TextView) convertView
						.findViewById(R.id.menu_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Fields are reread from totalArrayList at each bind, so a recycled row shows the
			// order at its current position.
			viewHolder.order_code_text.setText("订单号： "+ totalArrayList.get(position).getOrderNum());
			viewHolder.order_time_text.setText(totalArrayList.get(position).getCreateTime());
			viewHolder.banchudizhi_text.setText(totalArrayList.get(position).getMoveFromDetail());
			viewHolder.banrudizhi_text.setText(totalArrayList.get(position).getMoveToDetail());
			viewHolder.jine_text.setText(totalArrayList.get(position).getPrice()+"元");
			String orderState = totalArrayList.get(position).getOrderState();
			
			// States "0" and "1" show only the cancel link and the menu text. States "2", "3", "4"
			// and "8" below hide every action link and differ only in their status text.
			if("1".equals(orderState)||"0".equals(orderState)){
				viewHolder.ordertype_text.setText("待审核");
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.quxiaoorder_text.setVisibility(View.VISIBLE);
				viewHolder.pingjia_text.setVisibility(View.GONE);
				viewHolder.querypingjia_text.setVisibility(View.GONE);
				viewHolder.queryfapiao_text.setVisibility(View.GONE);
				viewHolder.kaifapiao_text.setVisibility(View.GONE);
				viewHolder.liner_text1.setVisibility(View.GONE);
				viewHolder.liner_text2.setVisibility(View.GONE);
				viewHolder.liner_text3.setVisibility(View.GONE);
				viewHolder.liner_text4.setVisibility(View.GONE);
				viewHolder.menu_text.setVisibility(View.VISIBLE);
			}
			if("2".equals(orderState)){
				viewHolder.ordertype_text.setText("审核不通过");
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.quxiaoorder_text.setVisibility(View.GONE);
				viewHolder.pingjia_text.setVisibility(View.GONE);
				viewHolder.querypingjia_text.setVisibility(View.GONE);
				viewHolder.queryfapiao_text.setVisibility(View.GONE);
				viewHolder.kaifapiao_text.setVisibility(View.GONE);
				viewHolder.liner_text1.setVisibility(View.GONE);
				viewHolder.liner_text2.setVisibility(View.GONE);
				viewHolder.liner_text3.setVisibility(View.GONE);
				viewHolder.liner_text4.setVisibility(View.GONE);
				viewHolder.menu_text.setVisibility(View.GONE);
			}
			if("3".equals(orderState)){
				viewHolder.ordertype_text.setText("等待派工");
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.quxiaoorder_text.setVisibility(View.GONE);
				viewHolder.pingjia_text.setVisibility(View.GONE);
				viewHolder.querypingjia_text.setVisibility(View.GONE);
				viewHolder.queryfapiao_text.setVisibility(View.GONE);
				viewHolder.kaifapiao_text.setVisibility(View.GONE);
				viewHolder.liner_text1.setVisibility(View.GONE);
				viewHolder.liner_text2.setVisibility(View.GONE);
				viewHolder.liner_text3.setVisibility(View.GONE);
				viewHolder.liner_text4.setVisibility(View.GONE);
				viewHolder.menu_text.setVisibility(View.GONE);
			}
			if("4".equals(orderState)){
				viewHolder.ordertype_text.setText("已派工");
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.quxiaoorder_text.setVisibility(View.GONE);
				viewHolder.pingjia_text.setVisibility(View.GONE);
				viewHolder.querypingjia_text.setVisibility(View.GONE);
				viewHolder.queryfapiao_text.setVisibility(View.GONE);
				viewHolder.kaifapiao_text.setVisibility(View.GONE);
				viewHolder.liner_text1.setVisibility(View.GONE);
				viewHolder.liner_text2.setVisibility(View.GONE);
				viewHolder.liner_text3.setVisibility(View.GONE);
				viewHolder.liner_text4.setVisibility(View.GONE);
				viewHolder.menu_text.setVisibility(View.GONE);
			}
			// In state "5" the done image shows. A commentFlag of "0" shows the link to write a
			// rating, and any other value shows the link to view it. Both invoice links and all
			// four separators stay hidden whatever invoiceId holds, and the menu text shows.
			if("5".equals(orderState)){				
				viewHolder.ordertype_text.setText("已完成");
				viewHolder.success_type_image.setVisibility(View.VISIBLE);
				viewHolder.quxiaoorder_text.setVisibility(View.GONE);
				String commentFlag = totalArrayList.get(position).getCommentFlag();
				if("0".equals(commentFlag)){
					viewHolder.pingjia_text.setVisibility(View.VISIBLE);
					viewHolder.querypingjia_text.setVisibility(View.GONE);
				}else{
					viewHolder.pingjia_text.setVisibility(View.GONE);
					viewHolder.querypingjia_text.setVisibility(View.VISIBLE);
				}
				String invoiceFlag = totalArrayList.get(position).getInvoiceId();	
				if(!"".equals(invoiceFlag)&&invoiceFlag != null){
					if(Integer.parseInt(invoiceFlag)>0){
						viewHolder.queryfapiao_text.setVisibility(View.GONE);
						viewHolder.kaifapiao_text.setVisibility(View.GONE);
					}else{
						viewHolder.queryfapiao_text.setVisibility(View.GONE);
						viewHolder.kaifapiao_text.setVisibility(View.GONE);
					}
				}else{
					viewHolder.queryfapiao_text.setVisibility(View.GONE);
					viewHolder.kaifapiao_text.setVisibility(View.GONE);
				}
				
				if("0".equals(commentFlag)){
					if(!"".equals(invoiceFlag)&&invoiceFlag != null){
						if(Integer.parseInt(invoiceFlag)>0){
							viewHolder.liner_text1.setVisibility(View.GONE);
							viewHolder.liner_text2.setVisibility(View.GONE);
							viewHolder.liner_text3.setVisibility(View.GONE);
							viewHolder.liner_text4.setVisibility(View.GONE);
						}else{
							viewHolder.liner_text1.setVisibility(View.GONE);
							viewHolder.liner_text2.setVisibility(View.GONE);
							viewHolder.liner_text3.setVisibility(View.GONE);
							viewHolder.liner_text4.setVisibility(View.GONE);
						}
					}else{
						viewHolder.liner_text1.setVisibility(View.GONE);
						viewHolder.liner_text2.setVisibility(View.GONE);
						viewHolder.liner_text3.setVisibility(View.GONE);
						viewHolder.liner_text4.setVisibility(View.GONE);
					}
				}else{
					if(!"".equals(invoiceFlag)&&invoiceFlag != null){
						if(Integer.parseInt(invoiceFlag)>0){
							viewHolder.liner_text1.setVisibility(View.GONE);
							viewHolder.liner_text2.setVisibility(View.GONE);
							viewHolder.liner_text3.setVisibility(View.GONE);
							viewHolder.liner_text4.setVisibility(View.GONE);
						}else{
							viewHolder.liner_text1.setVisibility(View.GONE);
							viewHolder.liner_text2.setVisibility(View.GONE);
							viewHolder.liner_text3.setVisibility(View.GONE);
							viewHolder.liner_text4.setVisibility(View.GONE);
						}
					}else{
						viewHolder.liner_text1.setVisibility(View.GONE);
						viewHolder.liner_text2.setVisibility(View.GONE);
						viewHolder.liner_text3.setVisibility(View.GONE);
						viewHolder.liner_text4.setVisibility(View.GONE);
					}
				}
				viewHolder.menu_text.setVisibility(View.VISIBLE);
			}
			if("8".equals(orderState)){
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.ordertype_text.setText("已取消");
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.success_type_image.setVisibility(View.GONE);
				viewHolder.quxiaoorder_text.setVisibility(View.GONE);
				viewHolder.pingjia_text.setVisibility(View.GONE);
				viewHolder.querypingjia_text.setVisibility(View.GONE);
				viewHolder.queryfapiao_text.setVisibility(View.GONE);
				viewHolder.kaifapiao_text.setVisibility(View.GONE);
				viewHolder.liner_text1.setVisibility(View.GONE);
				viewHolder.liner_text2.setVisibility(View.GONE);
				viewHolder.liner_text3.setVisibility(View.GONE);
				viewHolder.liner_text4.setVisibility(View.GONE);
				viewHolder.menu_text.setVisibility(View.GONE);
			}

			// Listeners are set again on each bind so they capture this bind's position; otherwise
			// a recycled row would act on the order it showed before.
			viewHolder.quxiaoorder_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelOrder(totalArrayList.get(position).getId());
				}
			});
			viewHolder.pingjia_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,OrderPingJiaActivity.class);
					intent.putExtra("orderid", totalArrayList.get(position).getId());
					intent.putExtra("ordernum", totalArrayList.get(position).getOrderNum());
					intent.putExtra("pingjiatype", "0");
					ScreenManager.getScreenManager().StartPage(OrderListActivity.this,intent, true);
					// Writing a rating sets "0", so the list reloads from page 0 on return.
					// Viewing a rating below sets "1" and keeps the current rows.
					enterinfo = "0";
				}
			});
			viewHolder.querypingjia_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,OrderPingJiaActivity.class);
					intent.putExtra("orderid", totalArrayList.get(position).getId());
					intent.putExtra("ordernum", totalArrayList.get(position).getOrderNum());
					intent.putExtra("pingjiatype", "1");
					ScreenManager.getScreenManager().StartPage(OrderListActivity.this,intent, true);
					enterinfo = "1";
				}
			});
			viewHolder.kaifapiao_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,FaPiaoActivity.class);
					intent.putExtra("orderid", totalArrayList.get(position).getId());
					intent.putExtra("ordernum", totalArrayList.get(position).getOrderNum());
					ScreenManager.getScreenManager().StartPage(OrderListActivity.this,intent, true);
					enterinfo = "0";
				}
			});
			
			// Tapping the row itself opens order detail and sets "1", so the list is kept on
			// return.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					Intent intent = new Intent(OrderListActivity.this,OrderDetailActivity.class);
					intent.putExtra("orderid", totalArrayList.get(position).getId());
					ScreenManager.getScreenManager().StartPage(OrderListActivity.this,intent, true);
					enterinfo = "1";
				}
			});
			
			viewHolder.queryfapiao_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderListActivity.this,QueryFaPiaoActivity.class);
					intent.putExtra("orderid", totalArrayList.get(position).getId());
					intent.putExtra("ordernum", totalArrayList.get(position).getOrderNum());
					intent.putExtra("invoiceId", totalArrayList.get(position).getInvoiceId());
					ScreenManager.getScreenManager().StartPage(OrderListActivity.this,intent, true);
				}
			});
			
			return convertView;
		}

	}

	/**
	 * Requests page start with page size end, and the reply comes back to showResult as
	 * Static.orderlist. For example, start 2 and end 20 append "?number=2&size=20" to
	 * Static.urlorderlist, with an empty parameter map.
	 */
	@Override
	public void doQuery() {
		Map<String, String> params = new HashMap<String, String>();
		new LLAsyTask(this, this, true, true).execute(new HttpQry("POST",
				Static.orderlist, Static.urlorderlist + "?number=" + start
						+ "&size=" + end, params));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Cancelling first asks for confirmation; nothing is sent unless the left button is pressed.
	 */
	public void cancelOrder(String orderid) {
		showDialog(orderid);
	}

	private void showDialog(final String orderid) {
		customizeDialog = new CustomizeDialog(this);
		customizeDialog.setMessage("确认取消订单?");
		customizeDialog.setLeftButton(R.string.dilog_ok,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						customizeDialog.dismiss();	
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", orderid);
						// On success, showResult reloads from page 0, so the cancelled order's
						// state is read back from the server rather than changed in the local
						// list.
						new LLAsyTask(OrderListActivity.this, OrderListActivity.this, true, true).execute(new HttpQry("POST",
								Static.cancelMyOrder, Static.urlcancelMyOrder, params));
					}
				});

		customizeDialog.setRightButton(R.string.common_cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				customizeDialog.dismiss();
			}
		});
		customizeDialog.FullWithCostomizeShow();

	}
	@Override
	protected void onDestroy() {
		// However the screen was left, the download observer goes with it.
		getContentResolver().unregisterContentObserver(downloadObserver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Child views of one row, found once at inflation and kept as the row's tag.
	 */
	public class ViewHolder {
		private TextView order_code_text;
		private TextView order_time_text;
		private TextView banchudizhi_text;
		private TextView banrudizhi_text;
		private TextView jine_text;
		private TextView ordertype_text;
		private TextView quxiaoorder_text;
		private TextView pingjia_text;
		private TextView querypingjia_text;
		private TextView queryfapiao_text;
		private TextView kaifapiao_text;
		public ImageView success_type_image;
		
		private TextView liner_text1;
		private TextView liner_text2;
		private TextView liner_text3;
		private TextView liner_text4;
		private TextView menu_text;
	}

	/**
	 * Builds the loading dialog now and shows it through a post to handler.
	 */
	@Override
	public void showSuggestMsg() {
		showProgress = ShowProgress.getInstance(this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			@Override
			public void run() {
				showProgress.showProgress(OrderListActivity.this);
			}
		});
	}
	
	/**
	 * Dispatches on the request id. Static.orderlist merges a page, Static.cancelMyOrder reloads
	 * or shows the server's desc as a toast, and Static.read clears the pending message id; in
	 * each case a code of "1" means success.
	 */
	@Override
	public void showResult(int id, Object object) {
		if (id == Static.orderlist) {
			isSucceed = true;
			Commonality commonality = (Commonality) object;
			if ("1".equals(commonality.getCode())) {
				// A refresh clears the old rows only once the new page has arrived, so the list
				// stays filled while the request runs.
				if (isRefresh) {
					totalArrayList.clear();
				}
				// Only the first entry of getOrderInfoList is read, and its content holds the
				// page's orders. An empty page leaves the rows in place, shows the empty text, and
				// undoes a load-more's increment: start 3 goes back to 2, so the next load-more
				// asks for page 3 again.
				if (commonality.getOrderInfoList().get(0).getContent().size() != 0) {
					int size = commonality.getOrderInfoList().get(0).getContent().size();	
					for (int i = 0; i < size; i++) {
						totalArrayList.add(commonality.getOrderInfoList().get(0).getContent().get(i));
					}
					setContent();
					isRefresh = false;
				} else {
					dataIsEmpty();
					if(isLoadMore){
						start--;
					}
				}
			}else{
				// A reply whose code is not "1" is handled like a failure: a load-more is rolled
				// back and the retry text is shown.
				if(isLoadMore){
					start--;
				}
				linkDead();
			}
			// Cleared after every order list reply, so a later empty refresh can't undo an
			// increment it didn't make.
			isLoadMore = false;
		}
		if(id == Static.cancelMyOrder){
			Commonality commonality = (Commonality) object;
			if ("1".equals(commonality.getCode())) {
				isRefresh = true;
				start = 0;
				doQuery();
			}else{
				customizeToast.SetToastShow(commonality.getDesc());
			}
		}
		if(id == Static.read){
			Commonality commonality = (Commonality) object;
			if ("1".equals(commonality.getCode())) {
				MainActivity.msgid = "";
			}
		}
	}

	/**
	 * Reports whether SdcardUtil.filecache + fileid + "file." + filetype exists; for example,
	 * fileid "7" and filetype "pdf" look for "7file.pdf" appended to that path. Any exception
	 * yields false.
	 */
	public boolean fileIsExists(String filetype ,String fileid) {
		boolean filebool = false;
		try {
			File f = null;
			File sd = Environment.getExternalStorageDirectory();
			String path = sd.getPath() + File.separator;
			f = new File(SdcardUtil.filecache + fileid + "file." + filetype);
			if (f.exists()) {
				filebool = true;
			}
		} catch (Exception e) {
		}
		return filebool;
	}

	@Override
	public void isSucceed(boolean isSucceed) {
		// Whatever the flag, the method ends in linkDead, which redraws the list and shows the
		// no-data text.
		if (!isSucceed) {
			// A failed request frees the pulls as an answer does, and a failed load-more is rolled
			// back like one the server refused.
			this.isSucceed = true;
			if(isLoadMore){
				start--;
			}
			isLoadMore = false;
		}
		linkDead();
	}
	
	/**
	 * Used for an empty page. It creates the adapter if no refresh has bound one yet, otherwise
	 * redraws the list, then replaces the spinner with restartTextView's empty-page text.
	 */
	private void dataIsEmpty() {
		if (listAdapter == null) {
			listAdapter = new ListAdapter();
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
		restartTextView.setText("暂无信息！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Same as dataIsEmpty, but with the text used for failed or refused requests.
	 */
	private void linkDead() {
		if (listAdapter == null) {
			listAdapter = new ListAdapter();
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
		restartTextView.setText("暂无数据！");
		restartTextView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
 	/**
 	 * Id returned by DownloadManager.enqueue for the file being tracked; -1 means none is tracked,
 	 * and getBytesAndStatus returns its defaults when no row matches.
 	 */
 	private long downloadId = -1;
	/**
	 * Queues a PDF download of url to holamax/file/<id>file.pdf in external public storage and
	 * tracks its id. Progress comes back through DownloadChangeObserver and handler2, which close
	 * the progress dialog shown here.
	 */
	void download(String url,String id){
		showProgress = ShowProgress.getInstance(this,
				getResources().getString(R.string.loading));
		showProgress.showProgress(this);
		
		long sdsize = SdcardUtil.getAvailSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
		long romsize = SdcardUtil.getAvailSpace(Environment.getDataDirectory().getAbsolutePath());
		System.out.println("SD卡上可用的空间为：" + Formatter.formatFileSize(this, sdsize) + "手机内存中可用空间为：" + Formatter.formatFileSize(this, romsize));
		
		// Free space is judged from the formatted text, not the byte count. "1.5 GB" skips the
		// cleanup, while "250 MB" parses to 250, which is at most 300, so the cache directory is
		// emptied before downloading.
		String sdmemory = Formatter.formatFileSize(this, sdsize);
		
		// 剩余空间不足300MB时清空缓存目录
		if(!sdmemory.contains("GB")){
			if(sdmemory.contains("MB")){
				// Commas become dots, so a value formatted with a decimal comma, such as "250,5
				// MB", still parses as 250.5.
				float intsizemem = Float.parseFloat(sdmemory.replace("MB", "").replace(',', '.').trim());
				if(intsizemem<=300){
					SdcardUtil.deleteFilesByDirectory(new File(SdcardUtil.filecache));
				}
			}else if(sdmemory.contains("KB")){
				float intsizemem = Float.parseFloat(sdmemory.replace("KB", "").replace(',', '.').trim());	
				if(intsizemem<=300){
					SdcardUtil.deleteFilesByDirectory(new File(SdcardUtil.filecache));
				}
			}
		} 
		System.out.println("下载路径＝＝"+url);
		Request request = new Request(Uri.parse(url));
		// DownloadManager makes its own connection, so the cookie from preferencesUtil is added as
		// a header for it to send.
		request.addRequestHeader("Cookie", preferencesUtil.getCookie());
		request.setMimeType("application/pdf");
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
		request.setDestinationInExternalPublicDir("holamax/file/", id+"file.pdf");
		// Only the latest enqueued id is kept; a second call stops tracking the first download.
		downloadId = downloadManager.enqueue(request);   
	}
	
	//通过query查询下载状态，包括已下载数据大小，总大小，下载状态，
	public int[] getBytesAndStatus(long downloadId){  
		// The result holds downloaded bytes, total bytes and status, in that order. The defaults
		// -1, -1 and 0 stay when no row matches, and a status of 0 equals none of the
		// DownloadManager status constants.
		int[] bytesAndStatus = new int[]{-1,-1,0};  
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);  
		Cursor c = null;  
		try{  
			c = downloadManager.query(query);  
			if(c != null&&c.moveToFirst()){  
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));  
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));    
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));    
			}      
		}finally{          
			if(c != null){  
				c.close();  
			}     
		}    
		return bytesAndStatus;  
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it runs on that
	 * looper. It carries both the observer callbacks and the messages that updateView sends.
	 */
	private Handler handler2 = new Handler() {  
		@Override  
		public void handleMessage(Message msg) {   
			// updateView puts the status in obj as an Integer and the byte counts in arg1 and
			// arg2; the status is read back through its string form.
			int state = Integer.parseInt(msg.obj+"");
			// A successful status alone is not enough: equal byte counts are also required before
			// the progress dialog is closed and the toast is shown.
			if(state==DownloadManager.STATUS_SUCCESSFUL&&msg.arg1==msg.arg2){
				// Finds the local URI column of the tracked row and only logs it.
				Query query = new Query();   
			    query.setFilterById(downloadId);   
			    Cursor cursor = downloadManager.query(query);   
			    int colunm_count = cursor.getColumnCount();   
			    String result = null;   
			    while(cursor.moveToNext()){   
			        for(int j=0;j<colunm_count;j++){   
			            String columnName=cursor.getColumnName(j);   
			            String columnValue=cursor.getString(j);   
			            if(columnName.equals(DownloadManager.COLUMN_LOCAL_URI)){   
			                result = columnValue;   
			                break;   
			            }   
			        }     
			    }   
			    cursor.close();  
			    System.out.println("下载文件地址为："+result);   
			    
				if(showProgress!=null){
					showProgress.dismissProgress(OrderListActivity.this);
				}
				System.out.println(state+"");
				customizeToast.SetToastShow("发票已下载到SD卡下的holamax/file目录");
				// The saved file is no longer tracked, so later changes don't report it again.
				downloadId = -1;
			}else if(state==DownloadManager.STATUS_FAILED&&showProgress!=null){
				showProgress.dismissProgress(OrderListActivity.this);
			}  
		} 
	};  
	
	/**
	 * Reads the tracked download's current bytes and status and hands them to handler2 as one
	 * message.
	 */
	public void updateView()
	{
		int[] bytesAndStatus = getBytesAndStatus(downloadId);   
		handler2.sendMessage(handler2.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2])); 
	} 
	
	/**
	 * Bound to handler2 in its constructor, so each onChange runs through handler2's looper; since
	 * it is created in initView, handler2 already exists by then.
	 */
	class DownloadChangeObserver extends ContentObserver {
		  
		public DownloadChangeObserver() {      
			super(handler2);  
		}  
		@Override  
		public void onChange(boolean selfChange){   
		  	updateView();
		}  
	}  
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The observer is unregistered when the back key is released; onDestroy does it for
			// every other way of leaving.
			getContentResolver().unregisterContentObserver(downloadObserver);
			// A tracked download still unfinished is cancelled when leaving with back; -1 means
			// none is tracked.
			if(downloadId!=-1&&getBytesAndStatus(downloadId)[2]!=DownloadManager.STATUS_SUCCESSFUL)
				downloadManager.remove(downloadId);
		} 
		return super.dispatchKeyEvent(event);
	}
	
	// 获取当前时间
	public void getTime() {
		// Logs out when the time since the stored time in preferencesUtil reaches 23 h 58 min. For
		// example, a stored time of 08:00 yesterday and a current time of 07:59 give 23 h 59 min.
		// A stored time that doesn't parse throws, and the exception is swallowed with no logout.
		try {
			DateFormat formart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			// 赋给String型变量time
			String time = sdf.format(new Date());
			Date date1 = formart.parse(time);
			Date date2 = formart.parse(preferencesUtil.getTime());
			long diff = date1.getTime() - date2.getTime();
			// Splits diff into whole days, then the remaining hours, then the remaining minutes;
			// 90,000,000 ms gives 1 day, 1 hour and 0 minutes.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			// With days at 0, hours is at most 23, so the second test passes only at 23 h 58 min
			// or 23 h 59 min; 23 h 57 min does not log out.
			if (days > 0) {
				System.out.println("大于0直接退出登录");
				// 大于0直接退出登录
				returnLogin();
			}else if(hours >= 23 && minutes >= 58){
					System.out.println("大于等于58秒直接退出登录");
					returnLogin();
			}
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Clears the login flag both in preferencesUtil and in Static.isLog before opening
	 * LoginActivity.
	 */
	public void returnLogin() {
		preferencesUtil.setIsLog(false);
		Static.isLog = false;
		Intent intent = new Intent(this, LoginActivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent, false);
	}
}
