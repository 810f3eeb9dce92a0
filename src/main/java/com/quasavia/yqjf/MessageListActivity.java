/*
 * Shows a paged list of messages fetched with POST requests, marks a message read when it is
 * tapped, and sends the user to the login screen when the stored login time is too old. Each
 * onResume checks that login age, installs a fresh adapter and asks for page 0. Pull-to-refresh
 * and load-more go through doQuery, and every answer comes back through showResult, whose task id
 * picks either the list branch or the read branch. The fields start, isRefresh, isLoadMore and
 * isSucceed are shared by the pull callbacks and the result callbacks, and decide whether an
 * answer replaces or extends totalArrayList and which page is asked for next.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;
import ll.formwork.wight.XListView;

public class MessageListActivity extends BaseActivity implements Qry, View.OnClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private ListAdapter listAdapter;
	private Handler mHandler = null;
	/**
	 * start is the page number sent as "number"; end is sent as "size", so it stays the page
	 * length of 20 rather than an end index.
	 */
	private int start = 0;
	private int end = 20;
	private boolean isRefresh = true;
	/**
	 * Starts false, so onRefresh and onLoadMore send nothing until the first getList request from
	 * onResume has answered or failed.
	 */
	private boolean isSucceed = false;
	private boolean isLoadMore = false;
	/**
	 * Backs ListAdapter: a refresh answer clears it and a load-more answer appends to it.
	 */
	private ArrayList<OrderInfoList> totalArrayList = new ArrayList<OrderInfoList>();
	private RelativeLayout initLayout;
	private ProgressBar progressBar;
	private TextView restartTextView;
	private CustomizeToast customizeToast;
	private ShowProgress showProgress;
	private DisplayImageOptions options;
	public String str[] = { "201708977656", "201708977656", "201708977656",
			"201708977656" };
	public Intent intent;
	public String typeinfo = "1";
	/**
	 * Index of the last tapped row; a successful read answer with type other than "1" marks this
	 * row read, and it stays -1 until a row is tapped.
	 */
	public int positionRead = -1;
	private LinearLayout back_image_left, menu_image_right,
			search_image_left, liner_goodstype;
	/**
	 * When type is "1", the title shows name and initView sends a read request for id; the three
	 * fields keep "" when the intent lacks the extra.
	 */
	public String type = "";
	public String name = "";
	public String id = "";
	/**
	 * Caches one row's views so that getView looks them up only when a row is inflated.
	 */
	public class ViewHolder{
		private TextView message_title_text,message_time_text,message_content_text;
		public LinearLayout bg_liner;
	}
	

	@Override
	public void initView() {
		setContentView(R.layout.activity_message);
		InitView();
		customizeToast = new CustomizeToast(this);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.andr_blank_banner)
				.showImageForEmptyUri(R.drawable.andr_blank_banner)
				.showImageOnFail(R.drawable.andr_blank_banner).build();
		intent = getIntent();
		if(intent.hasExtra("type")){
			type = intent.getStringExtra("type");
		}
		if(intent.hasExtra("name")){
			name = intent.getStringExtra("name");
		}
		if(intent.hasExtra("id")){
			id = intent.getStringExtra("id");
		}
		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
		search_image_left = (LinearLayout) findViewById(R.id.search_image_left);
		menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
		ImageView button1 = (ImageView) findViewById(R.id.item1);
		button1.setVisibility(View.VISIBLE);
		button1.setOnClickListener(this);
		back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		TextView item2 = (TextView) findViewById(R.id.item2);
		if(type.equals("1")){
			
			item2.setText(name);
			
		}else{
			item2.setText("消息中心");
		}
	
		item2.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		restartTextView = (TextView) findViewById(R.id.restart_textView);
		restartTextView.setOnClickListener(this);
		initLayout = (RelativeLayout) findViewById(R.id.initView_layout);
		mListView = (XListView) findViewById(R.id.xListView_cld);
		// Pull-to-load is enabled, and this activity receives both onRefresh and onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Created during initView, so the runnables posted by the pull callbacks run on the main
		// thread.
		mHandler = new Handler();
		// On a successful answer, the read branch of showResult calls doQuery to reload the list.
		if(type.equals("1")){
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", id);
			new LLAsyTask(this, this, true, true).execute(new HttpQry("POST",
					Static.read, Static.urlread, params));
		}
	}
	
	@Override
	 protected void onResume() {
	  super.onResume();
	  getTime();
	  // Returning to the screen always restarts at page 0; isRefresh true makes that answer clear
	  // the old rows.
	  listAdapter = new ListAdapter();
	  mListView.setAdapter(listAdapter);
	  isRefresh = true;
	  start = 0;
	  doQuery();
	 }

	void InitView() {

	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// A new page is requested only after the previous getList request has ended:
				// isSucceed is set to true by its result in showResult, or by its failure in
				// isSucceed(false).
				if (isSucceed) {
					isRefresh = true;
					start = 0;
					doQuery();
					isSucceed = false;
				}
				// Runs even when no request was sent, so the pull header and footer always
				// collapse.
				onLoad();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isSucceed) {
					isRefresh = false;
					// The page number is advanced before asking. An empty, failed or error answer
					// steps it back, for example from 3 to 2 when start was 2.
					start = start + 1;
					doQuery();
					isSucceed = false;
					// Marks that start was advanced, so only this path has it stepped back.
					isLoadMore = true;
				}
				onLoad();
			}
		});
	}

	/**
	 * A refresh installs a new adapter, which shows the list from the top; a load-more only
	 * redraws the rows that are already bound.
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

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void doQuery() {
		// The body is empty; paging rides in the query string, so start 1 sends
		// "?number=1&size=20".
		Map<String, String> params = new HashMap<String, String>();
		new LLAsyTask(this, this, true, true).execute(new HttpQry("POST",
				Static.getList, Static.urlgetList+ "?number=" + start
				+ "&size=" + end, params));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Back and close act the same: the screen manager steps back, then this activity finishes.
		case R.id.back_image_left://返回
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		case R.id.item1://关闭
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		}
	}

	@Override
	public void showSuggestMsg() {
		// The progress dialog is shown through the inherited handler field, not mHandler.
		showProgress = ShowProgress.getInstance(this, getResources().getString(
				R.string.loading));
		handler.post(new Runnable() {

			@Override
			public void run() {
				showProgress.showProgress(MessageListActivity.this);
			}

		});
	}

	@Override
	public void showResult(int taskid, final Object vo) {
		if (taskid == Static.getList) {
			// Set before the code is checked, so even an empty or error answer lets the next pull
			// send a request.
			isSucceed = true;
			Commonality com = (Commonality) vo;
			if ("1".equals(com.getCode())) {
				// A refresh replaces the list, and a load-more appends to it. Only onLoadMore clears
				// isRefresh, so a second page 0 in flight (the reload after a read) replaces too.
				if (isRefresh) {
					totalArrayList.clear();
				}
				// Only the first OrderInfoList entry is read. On an empty page after a refresh,
				// the list was already cleared, so dataIsEmpty shows no rows.
				if (com.getOrderInfoList().get(0).getContent().size()!=0) {
					int size = com.getOrderInfoList().get(0).getContent().size();
					for (int i = 0; i < size; i++) {
						totalArrayList.add(com.getOrderInfoList().get(0).getContent().get(i));
					}
					setContent();
				}else{
					dataIsEmpty();
					if(isLoadMore){
						start = start - 1;
					}
				}
			} else{
				if(isLoadMore){
					start = start - 1;
				}
				linkDead();
			}
			// Cleared after every getList answer, so a later refresh never steps start back.
			isLoadMore = false;
		}
		if (taskid == Static.read) {
			Commonality com = (Commonality) vo;
			if ("1".equals(com.getCode())) {
				if(type.equals("1")){
					doQuery();
				}else{
					// The row is marked read locally without a reload, so the redraw gives it the
					// gray background.
					totalArrayList.get(positionRead).setStatus("1");
					listAdapter.notifyDataSetChanged();
				}
			}
		
		}

	}

	@Override
	public void isSucceed(boolean isSucceed) {
		if (!isSucceed) {
			// A request that failed ends like an answer does, and a failed load-more gives its page
			// back, so the next pull asks again.
			this.isSucceed = true;
			if (isLoadMore) {
				start = start - 1;
			}
			isLoadMore = false;
		}
		// Runs for either value of the flag, so the "no data" text is shown whenever this is
		// called.
		linkDead();
	}


	/**
	 * Differs from linkDead only in its text: an empty answer and a failure show different
	 * messages in restartTextView. Both create an adapter if none exists yet.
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
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public View getView(final int position, View sconvertView, ViewGroup parent) {
			ViewHolder titleHolder = null;
			View convertView = sconvertView;
			if (convertView == null) {
				titleHolder = new ViewHolder();
				convertView = LayoutInflater.from(MessageListActivity.this).inflate(
						R.layout.adapter_messagelist_item, null);
				titleHolder.message_title_text = (TextView) convertView
						.findViewById(R.id.message_title_text);
				titleHolder.message_time_text = (TextView) convertView
						.findViewById(R.id.message_time_text);
				titleHolder.message_content_text = (TextView) convertView
						.findViewById(R.id.message_content_text);
				titleHolder.bg_liner = (LinearLayout) convertView.findViewById(R.id.bg_liner);
				convertView.setTag(titleHolder);
			}else {
				titleHolder = (ViewHolder) convertView.getTag();
			}
			//0未读 1已读
			if(totalArrayList.get(position).getStatus().equals("0")){
				// Any status other than "0" gets the gray background.
				titleHolder.bg_liner.setBackgroundResource(R.color.white);
			}else{
				titleHolder.bg_liner.setBackgroundResource(R.color.gray);
			}
			titleHolder.message_time_text.setText(totalArrayList.get(position)
					.getCreateDate());
			titleHolder.message_content_text.setText(totalArrayList.get(position)
					.getContent());
			// Set on each bind so that the listener captures the row's current position rather
			// than the one the recycled view first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positionRead = position;
					// positionRead is updated on every tap, but only unread rows send a read
					// request.
					if(totalArrayList.get(position).getStatus().equals("0")){
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", totalArrayList.get(position).getId());
						new LLAsyTask(MessageListActivity.this, MessageListActivity.this, true, true).execute(new HttpQry("POST",
								Static.read, Static.urlread, params));
						
					}
				}
			});
			return convertView;		
		}

	}
	 
		/**
		 * Compares now with the stored login time, both in "yyyy-MM-dd HH:mm:ss" format, and logs
		 * out once at least 23h58m have passed. For example, 23h59m gives days 0, hours 23 and
		 * minutes 59, which logs out, while 23h30m stays. A parse failure is swallowed, so no
		 * logout happens then.
		 */
		public void getTime() {
	        try {
	            // 现在系统时间
	            DateFormat   formart   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            SimpleDateFormat sdf = new SimpleDateFormat(
	                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	            String sysCurTimeStr = null;
	            sysCurTimeStr = sdf.format(new java.util.Date());
	            
				Date   date2   =   formart.parse(sysCurTimeStr);
				 Date   date1   =   formart.parse(preferencesUtil.getTime());
				 long   diff   =   date2.getTime()   -   date1.getTime();
				 // 86,400,000 ms per day; hours and minutes are then taken from the remainder.
				 long   days   =   diff   /   (1000   *   60   *   60   *   24);
				 long   hours   =   (diff-days*(1000   *   60   *   60   *   24))/(1000* 60 * 60);    
				 long   minutes   =   (diff-days*(1000   *   60   *   60   *   24)-hours*(1000* 60 * 60))/(1000* 60);
				 if(days>0){
					 System.out.println("大于0直接退出登录");
					 returnLogin();
				 }else{
					 if(hours>=23&&minutes>=58){
						 System.out.println("大于等于58秒直接退出登录");
						 returnLogin();
					 }
				 }
			} catch (Exception e) {
			}
		}

		/**
		 * The logged-in flag is cleared both in preferences and in Static before the login screen
		 * is started through the screen manager.
		 */
		public void returnLogin(){
			preferencesUtil.setIsLog(false);
			Static.isLog = false;
			Intent intent = new Intent(this,LoginActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, false);
		}
	
}
