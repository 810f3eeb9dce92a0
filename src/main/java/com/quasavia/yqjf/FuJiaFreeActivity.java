/*
 * Lets the user choose quantities of extra fee items fetched from the server, shows per-item
 * subtotals and a running total, and hands the selection back to the calling screen. initView
 * reads the launch extras and calls setTitle, which finds the header and list views and then sends
 * the request; showResult builds one collapsible group view per returned parent item and one row
 * per child item. Each group and row is tagged with its position in allView or allView2, and the
 * plus, minus and expand listeners use that tag to find their view again. The plus and minus
 * listeners call getAllFree, which rebuilds childs through getFuJiaInfo and sums it, and the save
 * button packs the same data into the result intent.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.FJFreeBean;
import ll.formwork.mvc.model.Otherchilds;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * 录入页面点击附加项
 * 附加项目，开关门费用
 * @ClassName: FuJiaFreeActivity 
 *
 */
public class FuJiaFreeActivity extends BaseActivity implements Qry, OnClickListener{
	/**标题头的返回按钮*/
	private LinearLayout back_image_left;
	/**主页*/
	private LinearLayout menu_image_right;
	/**主页*/
	private LinearLayout liner_goodstype;
	/**Button item4;取消button*/
	private Button item4;
	/**EditText*/
	private EditText editText_name;
	/**手机号码*/
	private String mobile="";
	/**
	 * Holds the launching intent; the save branch of onClick declares its own local intent for the
	 * result, so this field is never the returned one.
	 */
	public Intent intent;
	/**标题*/
	public String title="";
	/**上门与否*/
	public String ifdoor="1";
	/**上门与否*/
	public boolean flagdoor=false;
	/**完成按钮*/
	private Button save_fujia_info;
	/**自定义的提示框*/
	private CustomizeToast customizeToast;
	/**提交项字符串*/
	public StringBuffer str;
	/**附加项列表*/
	public List<FJFreeBean> list=new ArrayList<FJFreeBean>();
	
	/**加载数据*/
	private ShowProgress showProgress;
	/**附加项*/
	private LinearLayout add_layout,add_layout2,otherfree_zhu_liner;
	/**计算出来的费用总和*/
	public TextView hejimoney_text;
	/**项目编号*/
	public TextView sf_id_text;
	/**项目名称*/
	public TextView sf_name_text;
	/**项目单价*/
	public TextView sf_free_text;
	/**项目名称*/
	public TextView top_title_text;
	/**增加按钮*/
	public TextView text_add_cld;
	/**项目数量*/
	public TextView text_number_cld;
	/**附加项的父项的展开关闭图标*/
	public ImageView text_image_arrwe;
	/**减少按钮*/
	public TextView text_subtract_cld;
	/**项目小计*/
	public TextView free_all_text;
	/**传回来的附加项*/
	public List<Otherchilds> otherfreeinfo;
	/**选中的附加项*/
	List<Otherchilds> childs=new ArrayList<Otherchilds>();
	/**附加项父项*/
	ArrayList<View> allView=new ArrayList<View>();
	/**附加项child*/
	ArrayList<View> allView2=new ArrayList<View>();
	/**图片宽度设置，压缩比*/
	private DisplayImageOptions options; 
	/**附加项的索引值*/
	private int num=0;
	/**附加项的索引值*/
	private int num2=0;
	/**来源类型*/
	public String typeopt="";
	/**计算附加项总费用*/
	public double otherfree=0;
	
	private RegisterActivity.MyCount mc;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_fujiafree);
		// Image options with memory and disc caching, integer subsampling and RGB_565 decoding.
		options = new DisplayImageOptions.Builder()  
		.cacheInMemory(true).cacheOnDisc(true)  
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
		.bitmapConfig(Bitmap.Config.RGB_565).build();  	
		
		intent=getIntent();
		//得到页面标题信息
		if(intent.hasExtra("title")){
			title=intent.getStringExtra("title");
		}
		//得到修改附加项信息，区分是修改还是添加
		if(intent.hasExtra("typeopt")){
			typeopt=intent.getStringExtra("typeopt");
		}
		//得到已选的附加项信息
		if(intent.hasExtra("otherfreeinfo")){
			// When typeopt is "1", showResult loops over this list for every child row, so callers
			// in edit mode must pass it.
			otherfreeinfo=(List<Otherchilds>) intent.getSerializableExtra("otherfreeinfo");
		}
		// setTitle must come first: it finds add_layout and hejimoney_text and then starts the
		// request whose response writes into them.
		setTitle();
		setContent();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 标题栏设置
	 */
	private void setTitle(){
		customizeToast=new CustomizeToast(this);
		TextView textView=(TextView) findViewById(R.id.item2);
		textView.setVisibility(View.VISIBLE);
		textView.setText(title);
		ImageView button=(ImageView) findViewById(R.id.item1);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		item4=(Button) findViewById(R.id.item4);
		item4.setVisibility(View.INVISIBLE);
		item4.setOnClickListener(this);
		back_image_left=(LinearLayout) findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype=(LinearLayout) findViewById(R.id.liner_goodstype);
		menu_image_right=(LinearLayout) findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		add_layout=(LinearLayout) findViewById(R.id.add_layout);
		save_fujia_info=(Button) findViewById(R.id.save_fujia_info);
		save_fujia_info.setOnClickListener(this);
		hejimoney_text=(TextView) findViewById(R.id.hejimoney_text);
		// The request is sent only after the container and total views are found, because
		// showResult adds rows to add_layout and writes the total.
		getFJFree();
	}
	/**
	 * 界面填充
	 */
	private void setContent(){
		editText_name=(EditText) findViewById(R.id.username_input);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_fujia_info://确定按钮
			// getFuJiaInfo appends to childs without clearing it, so clearing here keeps items
			// from being counted twice.
			childs.clear();
			String fjinfo =getFuJiaInfo();
			// getFuJiaInfo returns null when every row has quantity "0"; the empty-string branch
			// shows the same prompt.
			if(fjinfo==null){
				customizeToast.SetToastShow("请先选择附加项");
			}else if(fjinfo.equals("")){
				customizeToast.SetToastShow("请先选择附加项");
			}else{
				Intent intent=new Intent();
				intent.putExtra("fjinfo", fjinfo);
				double zje=0;
				// Total is the sum of quantity times price, e.g. 2 × 15 plus 1 × 8 gives 38.0,
				// sent as the string "38.0".
				for(int i=0;i<childs.size();i++){
					double num=Double.parseDouble(childs.get(i).getNumber());
					double price=Double.parseDouble(childs.get(i).getPrice());
					double money=num*price;
					zje=zje+num*price;
				}
				intent.putExtra("otherfreeall", String.valueOf(zje));
				Bundle bundle = new Bundle();  
				bundle.putSerializable("otherfree", (Serializable) childs);  
				intent.putExtras(bundle);  
				//设置返回数据
				FuJiaFreeActivity.this.setResult(2, intent);
				//关闭Activity
				finish();
			}
			
			
			
			break;
		case R.id.back_image_left://左上角的返回按钮
			// Both back controls do the same thing: notify the screen manager, then finish without
			// setting a result.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		case R.id.item1://顶部返回
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			break;
		}
	}
	/**
	 * 得到本页面的提交项
	 * @return
	 * 编号,数量,单价;编号,数量,单价
	 */
	public String getFuJiaInfo(){
		// str is rebuilt on each call, but childs is not cleared here, so every caller clears
		// childs first.
		str=new StringBuffer();
		for(int i=0;i<allView2.size();i++){
			/**附加项*/
			LinearLayout view = (LinearLayout)allView2.get(i);
			/**附加项数量*/
			TextView text_number_cld=(TextView)view.findViewById(R.id.text_number_cld);
			/**附加项单价*/
			TextView sf_free_text=(TextView)view.findViewById(R.id.sf_free_text);
			/**附加项ID*/
			TextView sf_id_text=(TextView)view.findViewById(R.id.sf_id_text);
			/**附加项名称*/
			TextView sf_name_text=(TextView)view.findViewById(R.id.sf_name_text);
			
			/**数量*/
			String number=text_number_cld.getText().toString();
			/**单价*/
			String free=sf_free_text.getText().toString().replace("元", "");
			/**id*/
			String id=sf_id_text.getText().toString();
			/**名称*/
			String name=sf_name_text.getText().toString();
			// Rows left at quantity "0" are skipped, so only chosen items reach the string and
			// childs.
			if(!number.equals("0")){
				/**保存的字符串*/
				String info=id+","+number+","+free+";";
				// Each row adds "id,quantity,price;", e.g. id 7, quantity 2, price 15 gives
				// "7,2,15;"; the price comes from the row text with the 元 suffix removed.
				str.append(info);
				/**保存的附加项对象*/
				Otherchilds fj=new Otherchilds();
				fj.setId(id);
				fj.setName(name);
				fj.setNumber(number);
				fj.setPrice(free);
				childs.add(fj);
			}
		}
		String strlxr = str.toString(); 
		// The trailing semicolon is cut off; with no selected rows the method returns null, not
		// "".
		if(!strlxr.equals("")){
			strlxr=strlxr.substring(0, strlxr.length()-1);
		}else{
			strlxr=null;
		}
		return strlxr;
	}
	/**
	 * 访问后台，得到附加项
	 */
	private void getFJFree() {
		Map<String, String> map = new HashMap<String, String>();
		// POST with no parameters; the result comes back through showResult under the transID
		// Static.otherProjectList.
		new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.otherProjectList, Static.urlotherProjectList, map));
	}
	@Override
	public void showResult(int transID, Object result) {
		// Only this transaction is handled, and only when the response code is "1".
		if (transID == Static.otherProjectList) {//得到附加项信息
			Commonality commonality = (Commonality)result;
			if(commonality!=null){
				if("1".equals(commonality.getCode())){//返回结果正确
					list.clear();//清空
					if(commonality.getfJFreeBean().size()!=0){
						int length=commonality.getfJFreeBean().size();
						for (int i=0;i<length;i++) {
							list.add(commonality.getfJFreeBean().get(i));
						}
						for(int n=0;n<list.size();n++){
							LayoutInflater mLayoutInflater = LayoutInflater.from(this);
							View newChildView = mLayoutInflater.inflate(R.layout.view_childlayout, null);
							top_title_text=(TextView)newChildView.findViewById(R.id.top_title_text);
							//设置顶部商品类型父项
							top_title_text.setTag(num);
							text_image_arrwe=(ImageView)newChildView.findViewById(R.id.text_image_arrwe);
							//设置顶部商品类型父项的展开关闭图标
							text_image_arrwe.setTag(num);
							otherfree_zhu_liner=(LinearLayout)newChildView.findViewById(R.id.otherfree_zhu_liner);
							//设置顶部商品类型父项的展开关闭图标
							otherfree_zhu_liner.setTag(num);
							otherfree_zhu_liner.setOnClickListener(ycshow);
							add_layout2=(LinearLayout)newChildView.findViewById(R.id.add_layout2);
							//设置顶部商品类型父项的展开关闭图标
							add_layout2.setTag(num);
							add_layout.addView(newChildView);
							//allView保存父项，用于显示或者不显示
							allView.add(newChildView);
							num++;
							
							
							
							top_title_text.setText(list.get(n).getName());
							text_image_arrwe.setBackgroundResource(R.drawable.other_free_image_pressed);
							// Groups start collapsed with the pressed arrow drawable; ycshow swaps
							// both on each tap.
							add_layout2.setVisibility(View.GONE);
							//更具母项的数据生成对应的子项数据
							for(int m=0;m<list.get(n).getChilds().size();m++){
								LayoutInflater mLayoutInflater2 = LayoutInflater.from(this);
								View newChildView2 = mLayoutInflater2.inflate(R.layout.view_childlayout2, null);
								sf_name_text=(TextView)newChildView2.findViewById(R.id.sf_name_text);
								// num2 runs across all groups, so it is a global row index into
								// allView2: if group 0 has three children (0 to 2), the first
								// child of group 1 gets 3.
								sf_name_text.setTag(num2);
								sf_free_text=(TextView)newChildView2.findViewById(R.id.sf_free_text);
								sf_free_text.setTag(num2);
								sf_id_text=(TextView)newChildView2.findViewById(R.id.sf_id_text);
								sf_id_text.setTag(num2);
								//给项目减少费用的按钮设置
								text_subtract_cld=(TextView)newChildView2.findViewById(R.id.text_subtract_cld);
								text_subtract_cld.setTag(num2);
								text_subtract_cld.setOnClickListener(jianshaonum);
								//给项目增加费用的按钮设置
								text_add_cld=(TextView)newChildView2.findViewById(R.id.text_add_cld);
								text_add_cld.setTag(num2);
								text_add_cld.setOnClickListener(addnum);
								//设置项目数量
								text_number_cld=(TextView)newChildView2.findViewById(R.id.text_number_cld);
								text_number_cld.setTag(num2);
								free_all_text=(TextView)newChildView2.findViewById(R.id.free_all_text);
								free_all_text.setTag(num2);
								
								add_layout2.addView(newChildView2);
								allView2.add(newChildView2);
								
								num2=num2+1;
								
								//说明来源是修改按钮，
								String number="0";
								double xjmoney=0.00;
								// In edit mode the first saved item with a matching id sets the
								// quantity, and the subtotal is quantity × saved price, e.g. 3 ×
								// 10.0 = 30.0; unmatched rows get "0" and 0.0.
								if(typeopt.equals("1")){
									for(int k=0;k<otherfreeinfo.size();k++){
										
										if(list.get(n).getChilds().get(m).getId().equals(otherfreeinfo.get(k).getId())){
											//数量
											number=otherfreeinfo.get(k).getNumber();
											//计算数量*单价
											double num=Double.parseDouble(otherfreeinfo.get(k).getNumber());
											double price=Double.parseDouble(otherfreeinfo.get(k).getPrice());
											double priceinfo=num*price;
											xjmoney=priceinfo;
											break;
										}
									}
									//设置数量
									text_number_cld.setText(number);
									//设置费用
									free_all_text.setText(String.valueOf(xjmoney));
								}
								
								
								
								
								sf_name_text.setText(list.get(n).getChilds().get(m).getName());
								//单价
								sf_free_text.setText(list.get(n).getChilds().get(m).getPrice()+"元");
								//ID
								sf_id_text.setText(list.get(n).getChilds().get(m).getId());
								
								
							}
						}
						// After all rows exist, edit mode computes the starting total the same way
						// getAllFree does, so the total matches the prefilled quantities.
						if(typeopt.equals("1")){
							childs.clear();//清空
							getFuJiaInfo();
							double zje=0;
							for(int l=0;l<childs.size();l++){
								double num=Double.parseDouble(childs.get(l).getNumber());
								double price=Double.parseDouble(childs.get(l).getPrice());
								double money=num*price;
								zje=zje+num*price;
							}
							hejimoney_text.setText(String.valueOf(zje)+"元");
						}
					}
				}
			}
		}
	}
	/**
	 * No query work is done here; the request is started from getFJFree.
	 */
	public void doQuery() {}
	/**点击加号增加费用*/
	private OnClickListener addnum=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the global row index set in showResult, so it matches the row's position
			// in allView2.
			int row=(Integer)v.getTag();
			LinearLayout view = (LinearLayout)allView2.get(row);
			TextView text_number_cld=(TextView)view.findViewById(R.id.text_number_cld);
			TextView sf_free_text=(TextView) view.findViewById(R.id.sf_free_text);
			TextView free_all_text=(TextView)view.findViewById(R.id.free_all_text);
			String number=text_number_cld.getText().toString();
			String freeinfo=sf_free_text.getText().toString();
			int count=Integer.parseInt(number);
			int newCount=0;
			// Any count of zero or more goes up by one, e.g. 2 at 15元 becomes 3 with subtotal
			// 45.0; a negative count stays as it is and its subtotal shows 0.0.
			if(count>=0){
				newCount=count+1;
				text_number_cld.setText(String.valueOf(newCount));
			}
			double freejine=Double.parseDouble(freeinfo.replace("元", ""));
			double jine=freejine*newCount;
			free_all_text.setText(String.valueOf(jine));
			getAllFree();
		}
	};
	/**总费用*/
	public void getAllFree(){
		// Rebuilds childs from every row's current text, so the total always follows the
		// quantities on screen, not a running sum.
		childs.clear();//清空
		getFuJiaInfo();
		double zje=0;
		for(int l=0;l<childs.size();l++){
			double num=Double.parseDouble(childs.get(l).getNumber());
			double price=Double.parseDouble(childs.get(l).getPrice());
			double money=num*price;
			zje=zje+num*price;
		}
		hejimoney_text.setText(String.valueOf(zje)+"元");
	}
	/**点击减号减少费用*/
	private OnClickListener jianshaonum=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same lookup as the plus listener, through the row's global index in allView2.
			int row=(Integer)v.getTag();
			LinearLayout view = (LinearLayout)allView2.get(row);
			
			TextView text_number_cld=(TextView)view.findViewById(R.id.text_number_cld);
			TextView sf_free_text=(TextView) view.findViewById(R.id.sf_free_text);
			TextView free_all_text=(TextView)view.findViewById(R.id.free_all_text);
			
			
			String number=text_number_cld.getText().toString();
			String freeinfo=sf_free_text.getText().toString();
			
			int count=Integer.parseInt(number);
			int newCount=0;
			// Quantity never goes below zero: at 0 the text stays "0" and the subtotal is set to
			// 0.0.
			if(count>0){
				newCount=count-1;
				text_number_cld.setText(String.valueOf(newCount));
			}
			double freejine=Double.parseDouble(freeinfo.replace("元", ""));
			double jine=freejine*newCount;
			free_all_text.setText(String.valueOf(jine));
			getAllFree();
			
		}
	};
	/**显示或者不显示*/
	private OnClickListener ycshow=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the group index set in showResult, matching its position in allView.
			int group=(Integer)v.getTag();
			LinearLayout view = (LinearLayout)allView.get(group);
			LinearLayout add_layout2=(LinearLayout) view.findViewById(R.id.add_layout2);
			ImageView text_image_arrwe=(ImageView) view.findViewById(R.id.text_image_arrwe);
			// isShown also checks the parent views, so a row whose parents are hidden counts as
			// hidden and is switched to visible.
			boolean shown=add_layout2.isShown();
			if(shown){
				add_layout2.setVisibility(View.GONE);
				text_image_arrwe.setBackgroundResource(R.drawable.other_free_image_pressed);
			}else{
				add_layout2.setVisibility(View.VISIBLE);
				text_image_arrwe.setBackgroundResource(R.drawable.other_free_image);
			}
			
		}
	};
	@Override
	public void isSucceed(boolean isSucceed) {}
	@Override
	public void showSuggestMsg() {
		// Builds the loading dialog with the shared loading text and posts its display to handler,
		// so it is shown from that handler's queue.
		showProgress = ShowProgress.getInstance(this,getResources().getString(R.string.loading));
		handler.post(new Runnable() {			
			@Override
			public void run() {
				showProgress.showProgress(FuJiaFreeActivity.this);	
			}
		});
	}
}
