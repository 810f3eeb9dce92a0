/*
 * Drives a home screen that shows a banner of news images and a grid of service entries, both
 * loaded from the network. initView sets up shared image options and starts two GET requests, each
 * through LLAsyUrlTask with this activity as its Qry. showResult branches on the same ids used in
 * those requests. The news response is kept in the commonality field and builds the banner in
 * initFocus, whose handler advances it on a timer. The service response is copied into servertype,
 * which backs the grid adapter. A tap on a banner image or a grid cell opens AboutMyActivity with
 * that item's title and link as extras.
 */
package com.quasavia.yqjf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.DateInfoList;
import ll.formwork.mvc.model.HomeImageList;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyUrlTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.FlowIndicator;
import ll.formwork.wight.GuideGallery;
import ll.formwork.wight.ScrollListView;

public class HomeActivity extends BaseActivity implements Qry,OnClickListener,OnItemClickListener {
 
	private CustomizeToast customizeToast;
	public String iftongguo="";
	/** 轮播图的指示点*/
	private FlowIndicator mMyView;
	/** 首页轮播图*/
	private GuideGallery mGallery;
	/** 自动切换图片的消息*/
	private static final int MSG_CHANGE_PHOTO = 1;
    private static final int PHOTO_CHANGE_TIME = 5000;
	private Handler mHandler =null;
	/** 输入的车牌号*/
	public String carnum="";
	public EditText skje_edit;
	public Button user_login;
	public LinearLayout tixian_liner;
	private Commonality commonality;
	private ScrollListView mListView;
	public GridView main_grid;
	public TextView setinfo_text;
	public List<DateInfoList> list=new ArrayList<DateInfoList>();
	public  List<DateInfoList> list2=new ArrayList<DateInfoList>();
	public List<HomeImageList> servertype=new ArrayList<HomeImageList>();
	public int position1=0;
	/** 获取车型ID*/
	public String carModelId="";

	private DisplayImageOptions options;
	/**
	 * 相关控件处理初始化
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_home);
		// The window resizes when the keyboard opens, and the keyboard stays hidden when the
		// screen first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		customizeToast=new CustomizeToast(HomeActivity.this);
		// One options object serves both adapters. Images are cached in memory and on disk, and
		// the same placeholder is shown while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片等比例拉伸填充控件
				.bitmapConfig(Bitmap.Config.RGB_565)//使用RGB_565会比使用ARGB_8888少消耗2倍的内存
				.showImageOnLoading(R.drawable.home_touinfo_image)
				.showImageForEmptyUri(R.drawable.home_touinfo_image)
				.showImageOnFail(R.drawable.home_touinfo_image)
				.build();
		main_grid =  (GridView)findViewById(R.id.main_grid);
        // Each request has its own id and its own branch in showResult, so neither depends on the
        // other having finished.
        getHomeImage();
        getFuWuType();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	/**
	 * 查询数据接口回调
	 */
	@Override
	public void doQuery() {

	}
	/**
	 * 数据提示（信息等）
	 */
	@Override
	public void showSuggestMsg() {

	}
	/**
	 * 数据加载完成
	 */
	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	protected void onDestroy() {
		// Stops the slide show, which otherwise queues itself again every 5000 ms.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_CHANGE_PHOTO);
		}
		super.onDestroy();
	}
	/**
	 * 点击事件处理相关
	 */
	@Override
	public void onClick(View v) {

	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


	/**
	 * 获取服务类别
	 */
	public void  getFuWuType(){
		// The params map is left empty, so the request adds no parameters of its own.
		Map<String, String> params = new HashMap<String, String>();
		new LLAsyUrlTask(HomeActivity.this, this, true, true).execute(new HttpQry("GET", Static.appservicedata,
				Static.urlappservicedata, params));
	}
    /**
     * 获取首页图片
     */
    public void  getHomeImage(){
        Map<String, String> params = new HashMap<String, String>();
        // As in getFuWuType, the map stays empty and only the request id and URL differ.
        new LLAsyUrlTask(HomeActivity.this, this, true, true).execute(new HttpQry("GET", Static.appnewsdata,
                Static.urlappnewsdata, params));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
	 * 数据加载成功显示到UI上
	 */
	@Override
	public void showResult(int id, Object object) {
		if (id ==Static.appnewsdata) {//首页图片
			// The banner response goes into the field because initFocus and its listeners read it
			// later.
			commonality=(Commonality) object;
			// This guard keeps initFocus from running on an empty list, so every later "% size"
			// has a nonzero divisor.
			if (commonality!=null && commonality.getHomeImageList()!=null && commonality.getHomeImageList().size()>0) {
			    initFocus();//加载图片
			}
		}
		if (id==Static.appservicedata) {
			// This local shadows the field, so the service response never replaces the banner
			// data.
			Commonality commonality=(Commonality) object;
			if (commonality!=null && commonality.getHomeImageList()!=null && commonality.getHomeImageList().size()>0) {
				int size=commonality.getHomeImageList().size();
				// Items are appended to servertype without clearing it first, so each delivered
				// response adds to what is already there.
				for (int i=0;i<size;i++) {
					servertype.add(commonality.getHomeImageList().get(i));
				}
				// The adapter reads servertype directly and has no list of its own.
				ListAdapter2 grid = new ListAdapter2();
				main_grid.setAdapter(grid);
			}
		}
	}
    /**
     * 首页焦点
     */
	@SuppressWarnings("deprecation")
	private void initFocus() {
		mGallery = (GuideGallery) this.findViewById(R.id.home_gallery);
		mGallery.setVisibility(View.VISIBLE);
		mGallery.setSize(commonality.getHomeImageList().size());
		mMyView = (FlowIndicator) findViewById(R.id.myView);
		// Each MSG_CHANGE_PHOTO moves the gallery one step with a simulated DPAD_RIGHT key and
		// queues the next message 5000 ms later, so the slide show keeps itself going once
		// started, until onDestroy removes it.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					System.out.println("1");
					mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
							PHOTO_CHANGE_TIME);
					break;
				}
			}
		};
		GalleryAdapter mGalleryAdapter = new GalleryAdapter(HomeActivity.this,commonality);
		mMyView.setCount(commonality.getHomeImageList().size());
		// The first switch happens 5000 ms after the banner is built, and after that the handler
		// requeues itself.
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The adapter reports Integer.MAX_VALUE items, so gallery positions are wrapped
				// into the real list. With 3 images, position 7 gives indicator 7 % 3 = 1.
				mMyView.setSeletion(position % commonality.getHomeImageList().size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		mGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(HomeActivity.this,AboutMyActivity.class);
				// The same wrap picks the tapped entry; with 4 images, position 10 opens entry 2.
				intent.putExtra("titlename",commonality.getHomeImageList().get(position % commonality.getHomeImageList().size()).getAtitle());
				intent.putExtra("alink",commonality.getHomeImageList().get(position % commonality.getHomeImageList().size()).getAlink());
				ScreenManager.getScreenManager().StartPage(HomeActivity.this,
						intent, true);
			}
		});
	}

	/**
	 * Caches the ImageView lookup so a recycled gallery cell skips findViewById.
	 */
	private static class ViewHolderFocus {
		ImageView imageView;
	}

	/**
	 * Keeps its own reference to the response passed in at construction, so the data it shows
	 * cannot change on its own.
	 */
	class GalleryAdapter extends BaseAdapter {

		LinearLayout.LayoutParams params;
		private Context mContext;
		private Commonality commonality;

		public GalleryAdapter(Context cnt,Commonality commonality) {
			mContext = cnt;
			this.commonality=commonality;
		}

		@Override
		public int getCount() {
			// The count is huge so the gallery can scroll right almost without end. getItem and
			// getView map each position back with modulo.
			return Integer.MAX_VALUE;
		}
		
		@Override
		public Object getItem(int position) {
			return commonality.getHomeImageList().get(position%commonality.getHomeImageList().size());
		}

		@Override
		public long getItemId(int position) {
			// The id is the raw position, not the wrapped list index.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolderFocus holder;
			if (convertView == null) {
				holder = new ViewHolderFocus();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.focus_gallery_item, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.home_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderFocus) convertView.getTag();
			}
			// The cell is Static.windos_With_ wide and 0.44 of that high, truncated to int. For
			// 1080, the height is (int) 475.2 = 475.
			params = new LinearLayout.LayoutParams(Static.windos_With_,
					(int) (Static.windos_With_ * 0.44));
			mImagerLoader.displayImage(commonality.getHomeImageList().get(position%commonality.getHomeImageList().size()).getImg(), holder.imageView, options);
			holder.imageView.setLayoutParams(params);
			return convertView;
		}
	}

	public class ViewHolder2 {
		public ImageView type_info_image;
		private TextView type_info_text;
	}


	/**
	 * Backs the service grid with servertype, and each cell opens the entry it shows.
	 */
	class ListAdapter2 extends BaseAdapter {

		public int pisotion2 =-1;

		@Override
		public int getCount() {
			return servertype.size();
		}

		@Override
		@SuppressWarnings("deprecation")
		public Object getItem(int position) {
			return servertype.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every item reports id 0, so ids cannot tell items apart.
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {

			final ViewHolder2 viewHolder;
			if (convertView==null ) {
				viewHolder=new ViewHolder2();
				convertView=LayoutInflater.from(HomeActivity.this).inflate(R.layout.adapter_maintype_item, null);
				viewHolder.type_info_text=(TextView) convertView.findViewById(R.id.type_info_text);
				viewHolder.type_info_image=(ImageView) convertView.findViewById(R.id.type_info_image);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder2) convertView.getTag();
			}
			viewHolder.type_info_text.setText(servertype.get(position).getAtitle());
			Display currDisplay = getWindowManager().getDefaultDisplay();  //获取屏幕当前分辨率
			int displayWidth = currDisplay.getWidth();
			int displayHeight = currDisplay.getHeight();
			// Each image is sized from a quarter of the display width, plus 60 px on its width.
			// For a 1080 px display, one = 270, so the image is 330 × 270.
			int one=displayWidth/4;
			// The params are taken from the inflated image, changed, then set back so the new size
			// takes effect.
			ViewGroup.LayoutParams linearParams =viewHolder.type_info_image.getLayoutParams(); //取控件当前的布局参数
			linearParams.width = one + 60;
			linearParams.height = one;
			viewHolder.type_info_image.setLayoutParams(linearParams);
			mImagerLoader.displayImage(servertype.get(position).getImg(), viewHolder.type_info_image, options);

			// The listener is set again on every bind and captures position, so a recycled view opens
			// the entry for the position it now shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(HomeActivity.this,AboutMyActivity.class);
					intent.putExtra("titlename",servertype.get(position).getAtitle());
					intent.putExtra("alink",servertype.get(position).getAlink());
					ScreenManager.getScreenManager().StartPage(HomeActivity.this,
							intent, true);
				}
			});
			return convertView;
		}

	}
}
