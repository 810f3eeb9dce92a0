/*
 * Lets the user rate an order or view a saved rating, depending on the pingjiatype extra: "0"
 * gives an editable form, and any other value, or none, gives a read-only view. initView reads the
 * intent extras, and init wires the views and starts one POST request. Each reply comes back
 * through showResult and is handled by the branch for its request id. In edit mode the toComment
 * reply fills totalArrayList with tag choices, tag taps flip each entry's typebg, and the submit
 * button posts the score, the selected tag ids and the text through the save request. In read-only
 * mode the getpingjia reply fills in the rating, the text and the tag chips.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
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
import ll.formwork.mvc.model.OrderInfoList;
import ll.formwork.tagview.Tag;
import ll.formwork.tagview.TagListView;
import ll.formwork.tagview.TagView;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class OrderPingJiaActivity extends BaseActivity implements Qry,View.OnClickListener{

	
	
	
	private CustomizeToast customizeToast;
	public Intent intent;
	public String orderid="";
	public String pingjiatype="";
	public String ordernum="";
	
	
	private LinearLayout back_image_left;
	private LinearLayout menu_image_right;
	private LinearLayout liner_goodstype;
	private Button item4;
	private ShowProgress showProgress;
	public TextView pjnumber_info_text;
	public TextView order_code_text;
	public RatingBar pingjia_ratingbar;
	public GridView pingjia_grid;
	public EditText detailcontent_text;
	private DisplayImageOptions options;
	private PopupWindow mPopupWindow;
	public Button return_login;
	public Button pingjiaorder_but;
	public StringBuffer str;
	/**
	 * Tag choices from the toComment reply. An entry counts as selected only when its typebg is
	 * "1", and its list position doubles as the Tag id used to find it again when its chip is
	 * tapped.
	 */
	private ArrayList<OrderInfoList> totalArrayList=new ArrayList<OrderInfoList>();
	/**
	 * Saved evaluation records from the getpingjia reply; only the first entry is ever read.
	 */
	private ArrayList<DateInfoList> totalArrayList2=new ArrayList<DateInfoList>();
	/**
	 * Chips shown by mTagListView. setUpData only appends to this list, so the tap handler clears
	 * it before rebuilding.
	 */
	private final List<Tag>         mTags       = new ArrayList<Tag>();
	private TagListView             mTagListView;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_orderpingjia);
		customizeToast = new CustomizeToast(OrderPingJiaActivity.this);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.profile_s).showImageForEmptyUri(R.drawable.profile_s).showImageOnFail(R.drawable.profile_s)
		.build();
		intent=getIntent();
		// Each extra is read only when present, so a missing one keeps its empty-string default; a
		// missing pingjiatype therefore opens the read-only view.
		if(intent.hasExtra("orderid")){
			orderid=intent.getStringExtra("orderid");
		}
		if(intent.hasExtra("ordernum")){
			ordernum=intent.getStringExtra("ordernum");
		}
		if(intent.hasExtra("pingjiatype")){
			pingjiatype=intent.getStringExtra("pingjiatype");
		}
		init();
	}
	
	private void init() {
		customizeToast=new CustomizeToast(OrderPingJiaActivity.this);
		TextView item2=(TextView) findViewById(R.id.item2);
		if(pingjiatype.equals("0")){
			item2.setText("评价");
		}else{
			item2.setText("查看评价");
		}
		item2.setVisibility(View.VISIBLE);
		
		ImageView item1=(ImageView) findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		
		item4=(Button) findViewById(R.id.item4);
		item4.setVisibility(View.INVISIBLE);
		item4.setOnClickListener(this);
		
		
		back_image_left=(LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		
		 
		liner_goodstype=(LinearLayout) findViewById(R.id.liner_goodstype);
		menu_image_right=(LinearLayout) findViewById(R.id.menu_image_right);
		
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		
		pjnumber_info_text=(TextView) findViewById(R.id.pjnumber_info_text);
		order_code_text=(TextView) findViewById(R.id.order_code_text);
		detailcontent_text=(EditText) findViewById(R.id.detailcontent_text);
		pingjia_grid=(GridView) findViewById(R.id.pingjia_grid);
		pingjiaorder_but=(Button) findViewById(R.id.pingjiaorder_but);
		pingjiaorder_but.setOnClickListener(this);
		pingjia_ratingbar=(RatingBar) findViewById(R.id.pingjia_ratingbar);
		pingjia_ratingbar.setOnRatingBarChangeListener(ratingbar);
		mTagListView    = (TagListView) findViewById(R.id.tagview);
		
		order_code_text.setText("订单号： "+ordernum);
		// In edit mode the rating bar and text stay editable and the tag choices are requested.
		// Otherwise the bar is indicator-only, the text cannot take focus, the submit button is
		// removed and the saved evaluation is requested.
		if(pingjiatype.equals("0")){
			pingjia_ratingbar.setIsIndicator(false);
			detailcontent_text.setFocusable(true);
			getOrderInfo();
		}else{
			pingjia_ratingbar.setIsIndicator(true);
			detailcontent_text.setFocusable(false);
			pingjiaorder_but.setVisibility(View.GONE);
			getQueryPingJia();
		}
	
		mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
            	// Taps act only in edit mode. In read-only mode the chip ids are positions in the
            	// split tagNames array, so using them as indexes into totalArrayList would be
            	// meaningless.
            	if(pingjiatype.equals("0")){
            		System.out.println(""+tag);
                    // A null value, or any value other than "1", becomes "1", and "1" becomes "0".
                    // The whole chip list is then rebuilt from totalArrayList so every colour
                    // matches its current flag.
                    if(totalArrayList.get(tag.getId()).getTypebg()!=null){
                    	if(totalArrayList.get(tag.getId()).getTypebg().equals("1")){
                    		totalArrayList.get(tag.getId()).setTypebg("0");
                    	}else{
                    		totalArrayList.get(tag.getId()).setTypebg("1");
                    	}	
                    }else{
                    	totalArrayList.get(tag.getId()).setTypebg("1");
                    }
                    mTags.clear();
                    setUpData();
                    mTagListView.setTags(mTags);
            	}
            }
            
        });
	
		
	}
	
	/**
	 * Builds one chip per totalArrayList entry, with its index as the chip id. In edit mode
	 * entries flagged "1" get tag_bg2 with white, and the others get tag_bg with black. In any
	 * other mode a chip is highlighted when the first saved record's tag ids contain the entry's
	 * id, which needs totalArrayList2 to hold at least one record.
	 */
	private void setUpData() {
        for ( int i = 0; i < totalArrayList.size(); i++ ) {
            final String typebg = totalArrayList.get(i).getTypebg();
            Tag tag = new Tag();
            tag.setId( i );
            tag.setChecked(false);
            tag.setTitle(totalArrayList.get(i).getName());
            if(pingjiatype.equals("0")){
	            if(typebg!=null){
	                if(typebg.equals("1")){
	                	tag.setBackgroundResId(R.drawable.tag_bg2);//设置背景
	                	tag.setBackgroundColor(R.color.white);
	                }else{
	                	tag.setBackgroundResId(R.drawable.tag_bg);//设置背景
	                	tag.setBackgroundColor(R.color.black);
	                }	
                }else{
                	tag.setBackgroundResId(R.drawable.tag_bg);//设置背景
                	tag.setBackgroundColor(R.color.black);
                }
            }else{
            	if(totalArrayList2.get(0).getTagIds().contains(totalArrayList.get(i).getId())){
            		tag.setBackgroundResId(R.drawable.tag_bg2);//设置背景
                	tag.setBackgroundColor(R.color.white);
            	}else{
            		tag.setBackgroundResId(R.drawable.tag_bg);//设置背景
                	tag.setBackgroundColor(R.color.black);
            	}
            }
            mTags.add( tag );
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Requests the saved evaluation for this order; the getpingjia branch of showResult handles
	 * the reply.
	 */
	public void getQueryPingJia(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderid);
		new LLAsyTask(
				this,
				this,
				true, true).execute(new HttpQry("POST", Static.getpingjia,
				Static.urlgetpingjia, params));
	}
	
	
	/**
	 * Requests the tag choices for this order; the toComment branch of showResult handles the
	 * reply.
	 */
	public void getOrderInfo(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderid);
		new LLAsyTask(
				this,
				this,
				true, true).execute(new HttpQry("POST", Static.toComment,
				Static.urltoComment, params));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image_left:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		case R.id.pingjiaorder_but:
			// The checks run in this order: score, then tags, then text. The first one that fails
			// shows a toast and returns before any request is sent. The score check compares the
			// displayed text, which the rating listener sets to "0" for a zero rating.
			if(pjnumber_info_text.getText().toString().equals("0")){
				customizeToast.SetToastShow("请评价搬运服务");
				return;
			}
			str=new StringBuffer();
			
			// Collects the ids of entries flagged "1", each followed by a comma. For example, ids
			// 3 and 7 give "3,7,", which becomes "3,7" after trimming.
			for (int i = 0; i < totalArrayList.size(); i++) {
				if(totalArrayList.get(i).getTypebg()!=null){
					if(totalArrayList.get(i).getTypebg().equals("1")){
						String id=totalArrayList.get(i).getId()+",";
						str.append(id);
					}
				}
			}
			String strlxr=str.toString();
			// drop the trailing comma; nothing selected leaves an empty string
			String strRes = strlxr.length() > 0 ? strlxr.substring(0, strlxr.length() -1) : "";
			if(strRes.length()<=0){
				customizeToast.SetToastShow("请评价搬运印象");
				return;
			}
			if(detailcontent_text.getText().toString().equals("")){
				customizeToast.SetToastShow("请填写搬运经验");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderid);
			// The score is sent as the displayed text, such as "4" or "3.5", not as the float.
			params.put("score", pjnumber_info_text.getText().toString());
			params.put("tagIds", strRes);
			params.put("content", detailcontent_text.getText().toString());
			new LLAsyTask(
					this,
					this,
					true, true).execute(new HttpQry("POST", Static.save,
					Static.urlsave, params));
			break;
		case R.id.item1:
			// The title-bar icon leaves the screen the same way the back arrow does.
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
		// Creates the loading dialog, then posts the show call through handler instead of making
		// it inline.
		showProgress = ShowProgress.getInstance(OrderPingJiaActivity.this,
				getResources().getString(R.string.loading));
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				showProgress.showProgress(OrderPingJiaActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean t) {
		
	}

	@Override
	public void showResult(int id, Object object) {
		// Each branch acts only when the reply code is "1"; any other code is ignored and no
		// message is shown.
		if(id==Static.toComment){
			Commonality commonality=(Commonality) object;
			if("1".equals(commonality.getCode())){
				totalArrayList.clear();
				// Only the first order info's tags are used, and an empty tag list leaves the
				// chips as they were.
				if(commonality.getOrderInfoList().get(0).getTags().size()!=0){
					for (int i = 0; i < commonality.getOrderInfoList().get(0).getTags().size(); i++) {
						totalArrayList.add(commonality.getOrderInfoList().get(0).getTags().get(i));
					}
				 setUpData();
				 mTagListView.setTags(mTags);
				}
			}
		}
		if(id==Static.getpingjia){
			Commonality commonality=(Commonality) object;
			if("1".equals(commonality.getCode())){
				totalArrayList2.clear();
				// Every record is copied, but only the first one is displayed.
				if(commonality.getDateInfoList().size()!=0){
					for (int i = 0; i < commonality.getDateInfoList().size(); i++) {
						totalArrayList2.add(commonality.getDateInfoList().get(i));
					}
					
					if(totalArrayList2.get(0).getContent()!=null){
						detailcontent_text.setText(totalArrayList2.get(0).getContent());
					}
					if(totalArrayList2.get(0).getScore()!=null){
						// parseFloat throws NumberFormatException on a non-numeric score.
						// setRating also fires the rating listener, which writes the trimmed
						// value, and the next line then replaces it with the raw server string.
						float score = Float.parseFloat(totalArrayList2.get(0).getScore());
						pingjia_ratingbar.setRating(score);
						pjnumber_info_text.setText(totalArrayList2.get(0).getScore());
					}
				
				// In read-only mode the shown tags come from the comma-separated tagNames, all
				// drawn as selected. Their ids are positions in that split array, not server tag
				// ids. An empty reply shows no saved rating and no tags.
				String[] tagNames = totalArrayList2.get(0).getTagNames().split(",");
				
				for ( int i = 0; i < tagNames.length; i++ ) {
		            Tag tag = new Tag();
		            tag.setId( i );
		            tag.setChecked(false);
		            tag.setTitle(tagNames[i]);
		        	tag.setBackgroundResId(R.drawable.tag_bg2);//设置背景
	                tag.setBackgroundColor(R.color.white);
		            mTags.add( tag );
		        }
				mTagListView.setTags(mTags);
				}
			}
		}
		// A successful save leaves the screen the same way the back button does; on failure the
		// form stays open for another try.
		if(id==Static.save){
			Commonality commonality=(Commonality) object;
			if("1".equals(commonality.getCode())){
				ScreenManager.getScreenManager().goBlackPage();
				finish();
			}
		}
	}

	@Override
	public void doQuery() {
		
	}
 
	/**
	 * Copies the rating into pjnumber_info_text with ".0" removed, so 4.0 becomes "4", 0.0 becomes
	 * "0" and 3.5 stays "3.5". fromUser is ignored, so calls to setRating from code update the
	 * text as well.
	 */
	RatingBar.OnRatingBarChangeListener ratingbar=new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            String str = String.valueOf(ratingBar.getRating());
            pjnumber_info_text.setText(str.replace(".0",""));
        }
    };
    /**
     * Grid adapter over totalArrayList that uses the same selection rules as setUpData, drawing
     * selected rows with bg_image and white text and the others with bg_image2 and grey text.
     */
    class ListAdapter2 extends BaseAdapter {
		public int pisotion2=-1;
		@Override
		public int getCount() {
			return totalArrayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return totalArrayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports the id 0.
			return 0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			ViewHolder2 holder;
			// Row views are recycled: a holder is created once for each inflated view and stored
			// on it with setTag.
			if (arg1 == null) {
				holder = new ViewHolder2();
				arg1 = LayoutInflater.from(OrderPingJiaActivity.this).inflate(
						R.layout.adapter_pingjiatags_item, null);
				holder.tags_info_text = (TextView) arg1
						.findViewById(R.id.tags_info_text);
				holder.bg_tags_liner = (LinearLayout) arg1
						.findViewById(R.id.bg_tags_liner);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder2) arg1.getTag();
			}
			holder.tags_info_text.setText(totalArrayList.get(arg0).getName());
			if(pingjiatype.equals("0")){
				if(totalArrayList.get(arg0).getTypebg()!=null){
	                if(totalArrayList.get(arg0).getTypebg().equals("1")){
	                	holder.bg_tags_liner.setBackgroundResource(R.drawable.bg_image);
						holder.tags_info_text.setTextColor(0xFFFFFFFF);
	                }else{
	                	holder.bg_tags_liner.setBackgroundResource(R.drawable.bg_image2);
						holder.tags_info_text.setTextColor(0xFF888888);
	                }	
                }else{
                	holder.bg_tags_liner.setBackgroundResource(R.drawable.bg_image2);
					holder.tags_info_text.setTextColor(0xFF888888);
                }
			}else{
            	if(totalArrayList2.get(0).getTagIds().contains(totalArrayList.get(arg0).getId())){
            		holder.bg_tags_liner.setBackgroundResource(R.drawable.bg_image);
					holder.tags_info_text.setTextColor(0xFFFFFFFF);
            	}else{
            		holder.bg_tags_liner.setBackgroundResource(R.drawable.bg_image2);
					holder.tags_info_text.setTextColor(0xFF888888);
            	}
            }
			
			
			// A row tap only ever sets typebg to "1" and never clears it, then redraws every row.
			arg1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					totalArrayList.get(arg0).setTypebg("1"); //此处点击后产生变化
		             notifyDataSetChanged(); //再次获取新的适配器界面 
				}
			});
			return arg1;
		}
	}
	/**
	 * Holds one row's label and background container, so a recycled row skips findViewById.
	 */
	public class ViewHolder2 {
		private TextView tags_info_text;
		private LinearLayout bg_tags_liner;
	}
	
}
