/*
 * Shows one invoice's details, fetched from the server by the invoiceId passed in the launching
 * intent, and lets the user download its PDF, have it emailed, or request a reissue. Every server
 * call goes through LLAsyTask with an HttpQry carrying a request id, and the reply comes back in
 * showResult, which branches on that id. The PDF download is handed to the system DownloadManager.
 * A ContentObserver on the downloads provider then forwards each change through updateView to
 * handler2, which closes the progress dialog when the download succeeds or fails. The observer is
 * registered in init and unregistered on release of the back key and in onDestroy.
 */
package com.quasavia.yqjf;

import android.app.DownloadManager;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.FaPiaoDetailBean;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.SdcardUtil;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeDialog;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class QueryFaPiaoActivity extends BaseActivity implements Qry, View.OnClickListener {
	private ShowProgress showProgress;
	private CustomizeToast customizeToast;
	private CustomizeDialog customizeDialog;	
	private DownloadManager downloadManager;
	private DownloadChangeObserver downloadObserver;
	private LinearLayout back_image_left,user_info_liner,fapiaotaitou_liner,liner_goodstype,menu_image_right,email_info_liner;
	public Intent intent;
	public TextView order_code_text,user_input,status_detail_input,fapiao_detail_lx_text,fapiao_detail_zl_text,fapiao_money_text,fapiao_detail_content_text,email_input,fapiaotaitou_input,qiyeshuihao_input,qiyeaddres_input,phone_input;
	public Button pingjiaorder_but,return_login;
	public TextView query_loading_text,sendemail_loading_text;
	public String orderid="";
	public String ordernum="";
	public String invoiceId = "";
	public String fapiaocontent="";
	public String fapiaoleixing="";
	public String fapiaoinfo="";
	public String invoiceInfoId="";
	private LinearLayout car_oneliang_liner,car_oneliang_liner2,car_twoliang_liner,car_oneliangdzfp_liner,car_twoliangzzfp_liner,yjaddres_info_liner;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * Holds the beans from the last successful invoice query; only element 0 is read, both for
	 * display and for the click handlers.
	 */
	private ArrayList<FaPiaoDetailBean> totalArrayList = new ArrayList<FaPiaoDetailBean>();
	private PopupWindow mPopupWindow;
	/**
	 * Static, so the value is shared by every instance of this screen; it is set to "1" on each
	 * tap of the download link.
	 */
	public static String enterinfo="0";//0:未进入   1:已进入
	private Button item4;	
	@Override
	public void initView() {
		setContentView(R.layout.activity_queryorderfapiao);
		customizeToast = new CustomizeToast(this);		

		// Image-loader settings that cache in memory and on disk and use profile_s while loading,
		// for an empty URI and on failure; RGB_565 uses 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.profile_s)
		.showImageForEmptyUri(R.drawable.profile_s)
		.showImageOnFail(R.drawable.profile_s).build();

		intent=getIntent();		
		// Each extra is read only when present, so a missing one keeps its "" default; invoiceId
		// is the value sent with every request on this screen.
		if (intent.hasExtra("orderid")) {
			orderid=intent.getStringExtra("orderid");
		}
		if (intent.hasExtra("ordernum")) {
			ordernum=intent.getStringExtra("ordernum");
		}
		if (intent.hasExtra("invoiceId")) {
			invoiceId=intent.getStringExtra("invoiceId");
		}
		init();
	}
	private void init() {
		customizeToast = new CustomizeToast(this);
		TextView tv_title_item2 = (TextView) findViewById(R.id.item2);
		tv_title_item2.setText("查看发票");
		tv_title_item2.setVisibility(View.VISIBLE);
		ImageView tv_title_item1 = (ImageView) findViewById(R.id.item1);
		tv_title_item1.setVisibility(View.VISIBLE);
		tv_title_item1.setOnClickListener(this);
		item4 = (Button)findViewById(R.id.item4);
		item4.setVisibility(View.INVISIBLE);
		item4.setOnClickListener(this);
		back_image_left=(LinearLayout)findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype=(LinearLayout)findViewById(R.id.liner_goodstype);
		menu_image_right=(LinearLayout)findViewById(R.id.menu_image_right);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);		


		order_code_text= (TextView) findViewById(R.id.order_code_text);
		pingjiaorder_but= (Button) findViewById(R.id.pingjiaorder_but);
		pingjiaorder_but.setOnClickListener(this);
		fapiao_money_text= (TextView) findViewById(R.id.fapiao_money_text);
		fapiaotaitou_input= (TextView) findViewById(R.id.fapiaotaitou_input);		
		email_input= (TextView) findViewById(R.id.email_input);
		phone_input= (TextView) findViewById(R.id.phone_input);
		qiyeaddres_input= (TextView) findViewById(R.id.qiyeaddres_input);
		qiyeshuihao_input= (TextView) findViewById(R.id.qiyeshuihao_input);
		fapiao_detail_content_text=(TextView) findViewById(R.id.fapiao_detail_content_text);
		fapiao_detail_zl_text=(TextView) findViewById(R.id.fapiao_detail_zl_text);
		fapiao_detail_lx_text=(TextView) findViewById(R.id.fapiao_detail_lx_text);
		status_detail_input=(TextView) findViewById(R.id.status_detail_input);
		query_loading_text=(TextView) findViewById(R.id.query_loading_text);
		query_loading_text.setOnClickListener(this);
		user_input=(TextView) findViewById(R.id.user_input);
		sendemail_loading_text=(TextView) findViewById(R.id.sendemail_loading_text);
		sendemail_loading_text.setOnClickListener(this);
		email_info_liner=(LinearLayout)findViewById(R.id.email_info_liner);
		fapiaotaitou_liner=(LinearLayout)findViewById(R.id.fapiaotaitou_liner);
		yjaddres_info_liner=(LinearLayout)findViewById(R.id.yjaddres_info_liner);
		user_info_liner=(LinearLayout)findViewById(R.id.user_info_liner);
		
		car_oneliang_liner=(LinearLayout)findViewById(R.id.car_oneliang_liner);
		car_oneliang_liner.setOnClickListener(this);
		car_twoliang_liner=(LinearLayout)findViewById(R.id.car_twoliang_liner);
		car_twoliang_liner.setOnClickListener(this);
		car_oneliangdzfp_liner=(LinearLayout)findViewById(R.id.car_oneliangdzfp_liner);
		car_oneliangdzfp_liner.setOnClickListener(this);
		car_twoliangzzfp_liner=(LinearLayout)findViewById(R.id.car_twoliangzzfp_liner);
		car_twoliangzzfp_liner.setOnClickListener(this);
		car_oneliang_liner2=(LinearLayout)findViewById(R.id.car_oneliang_liner2);
		car_oneliang_liner2.setOnClickListener(this);
		// The invoice query starts before DownloadManager and the observer are set up; its reply
		// arrives later in showResult.
		getFaPiaoInfo();
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadObserver = new DownloadChangeObserver();
		// Creates the cache folder up front so that fileIsExists and the low-space cleanup in
		// download have a directory to work on.
		File file  = new File(SdcardUtil.filecache);
		if(!file.exists()){file.mkdirs();}
		// With notifyForDescendants true, any change to any row of this app's downloads triggers
		// DownloadChangeObserver.onChange, not only the invoice download.
		Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
		context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/***************
	 * 查询发票信息
	 */
	public void getFaPiaoInfo() {
		// The only parameter is invoiceId; the reply is matched in showResult against
		// Static.toViewInvoice.
		Map<String, String> params = new HashMap<String, String>();
		params.put("invoiceId", invoiceId);
		new LLAsyTask(this,this, true, true).execute(new HttpQry("POST", Static.toViewInvoice, Static.urltoViewInvoice,params));
	}
	
	/***************
	 * 发送邮件
	 */
	public void sendEmail() {
		// Asks the server to email the invoice; on code "1" showResult shows the server's desc
		// text as a toast.
		Map<String, String> params = new HashMap<String, String>();
		params.put("invoiceId", invoiceId);
		new LLAsyTask(this,this, true, true).execute(new HttpQry("POST", Static.sendEmail, Static.urlsendEmail, params));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingjiaorder_but:
			showDialog();			
			break;
		case R.id.query_loading_text:
			// fileIsExists builds the name as id + "file." + type, the same form download uses for
			// "file.pdf", so an already saved invoice shows the toast instead of downloading
			// again.
			if (!fileIsExists("pdf",totalArrayList.get(0).getOrderInvoice().getId())) {
				// With an empty URL nothing happens; showResult hides this link in that case
				// anyway.
				if (totalArrayList.get(0).getOrderInvoice().getInvoiceUrl()==null || totalArrayList.get(0).getOrderInvoice().getInvoiceUrl().equals("")) {
					
				}else{
					this.download(totalArrayList.get(0).getOrderInvoice().getInvoiceUrl(),totalArrayList.get(0).getOrderInvoice().getId());
				}
				
			}else{
				customizeToast.SetToastShow("发票已下载到存储空间下的 bj-brother 目录");
			}				
			// Set on every tap, whether the file was downloaded, already present, or had no URL.
			enterinfo="1";
			break;
		case R.id.sendemail_loading_text:
			sendEmail();
			break;
		// The on-screen back button and the title icon (item1) both return to the previous page
		// and finish this activity.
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
	/*******
	 * 重开发票
	 */
	private void showDialog() {
		// Builds a fresh dialog on every tap, so customizeDialog always refers to the dialog
		// currently shown.
		customizeDialog = new CustomizeDialog(this);
		customizeDialog.setMessage("确认申请重开?");
		customizeDialog.setLeftButton(R.string.dilog_ok,new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					customizeDialog.dismiss();
					// The reissue request is sent only when applyStatus is "1", the same condition
					// under which showResult shows this button.
					if (totalArrayList.get(0).getOrderInvoice().getApplyStatus().equals("1")) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("invoiceId", invoiceId);
						// The reply is handled under Static.cancelInvoice in showResult, which
						// closes this screen on success.
						new LLAsyTask(QueryFaPiaoActivity.this,QueryFaPiaoActivity.this, true, true).execute(new HttpQry("POST", Static.cancelInvoice, Static.urlcancelInvoice, params));	
					}else{
						customizeToast.SetToastShow("不能重新开发票");
					}					
				}
		});
		customizeDialog.setRightButton(R.string.common_cancel,
				new View.OnClickListener() {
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
			// The show call is posted through handler instead of being made directly, so it runs
			// on that handler's thread whatever thread calls this method.
			showProgress = ShowProgress.getInstance(this,getResources().getString(R.string.loading));
			handler.post(new Runnable() {
				public void run() {
					showProgress.showProgress(QueryFaPiaoActivity.this);
				}
			});
	}
	public void showResult(final int requestId, final Object object) {
		// The three ifs are independent checks on requestId, so each reply runs only the branch
		// whose id matches.
		if (requestId == Static.toViewInvoice) {
			final Commonality commonality = (Commonality) object;
			if ("1".equals(commonality.getCode())) {				
				// Cleared only after the server returns code "1", so a failed query keeps the
				// previous data and leaves the views as they were.
				totalArrayList.clear();				
				if (commonality.getFaPiaoDetailBean().size() > 0) {						
						 int mCount = commonality.getFaPiaoDetailBean().size();
						  for(int i=0;i<mCount;i++){
							totalArrayList.add(i, commonality.getFaPiaoDetailBean().get(i));	
						    }
						  	order_code_text.setText("订单号： "+ totalArrayList.get(0).getOrderNum());	
							fapiao_money_text.setText(totalArrayList.get(0).getPrice() + "元");
							
							fapiao_detail_content_text.setText(totalArrayList.get(0).getOrderInvoice().getGoodsName());
							// invoiceType "0" shows as a personal invoice; any other value shows
							// as a company one.
							if (totalArrayList.get(0).getOrderInvoice().getInvoiceType().equals("0")) {
								fapiao_detail_lx_text.setText("个人");
							}else{
								fapiao_detail_lx_text.setText("单位");
							}	
								fapiaotaitou_input.setText(totalArrayList.get(0).getOrderInvoice().getInvoiceTitle());
								qiyeshuihao_input.setText(totalArrayList.get(0).getOrderInvoice().getTaxCode());
								email_input.setText(totalArrayList.get(0).getOrderInvoice().getEmail());
								qiyeaddres_input.setText(totalArrayList.get(0).getOrderInvoice().getInvoiceAddr());
								phone_input.setText(totalArrayList.get(0).getOrderInvoice().getPhoneNum());
							// A null user name is shown as empty text rather than passed to
							// setText.
							if (totalArrayList.get(0).getOrderInvoice().getInvoiceUser() != null) {
								user_input.setText(totalArrayList.get(0).getOrderInvoice().getInvoiceUser());
							}else{
								user_input.setText("");
							}
							
							// Status "0" and "1" both show as pending, "2" issued, "3" deleted,
							// "4" void; any other value leaves the previous text.
							if (totalArrayList.get(0).getOrderInvoice().getStatus().equals("0") || totalArrayList.get(0).getOrderInvoice().getStatus().equals("1")) {
								status_detail_input.setText("待开");
							}else if (totalArrayList.get(0).getOrderInvoice().getStatus().equals("2")) {
								status_detail_input.setText("已开");
							}else if (totalArrayList.get(0).getOrderInvoice().getStatus().equals("3")) {
								status_detail_input.setText("删除");
							}else if (totalArrayList.get(0).getOrderInvoice().getStatus().equals("4")) {
								status_detail_input.setText("作废");
							}
							// The download and email links appear only when the invoice has a URL,
							// since both act on the issued PDF.
							if (totalArrayList.get(0).getOrderInvoice().getInvoiceUrl()==null || totalArrayList.get(0).getOrderInvoice().getInvoiceUrl().equals("")) {
								query_loading_text.setVisibility(View.GONE);								
								sendemail_loading_text.setVisibility(View.GONE);								
							}else{
								query_loading_text.setVisibility(View.VISIBLE);								
								sendemail_loading_text.setVisibility(View.VISIBLE);								
							}	
							
							if (totalArrayList.get(0).getOrderInvoice().getApplyStatus().equals("1")) {
								pingjiaorder_but.setVisibility(View.VISIBLE);
							}else{
								pingjiaorder_but.setVisibility(View.GONE);
							}						
							// Kind "151" is shown as an electronic invoice and hides the
							// mailing-address and recipient rows; any other kind is shown as a
							// paper invoice, hides the email row and shows the recipient.
							if (totalArrayList.get(0).getOrderInvoice().getInvoiceKind().equals("151")) {	
								fapiao_detail_zl_text.setText("电子发票");
								yjaddres_info_liner.setVisibility(View.GONE);
								user_info_liner.setVisibility(View.GONE);
								}else{
								fapiao_detail_zl_text.setText("普通发票");
								email_info_liner.setVisibility(View.GONE);
								user_info_liner.setVisibility(View.VISIBLE);
							 }
					}
			 }
		}
		if (requestId == Static.cancelInvoice) {
			final Commonality commonality = (Commonality) object;
			// A successful reissue request closes this screen and returns to the previous page; on
			// other codes nothing is shown.
			if ("1".equals(commonality.getCode())) {
				ScreenManager.getScreenManager().goBlackPage();
				finish();
			}
		}
		if (requestId == Static.sendEmail) {
			final Commonality commonality = (Commonality) object;
			if ("1".equals(commonality.getCode())) {
				customizeToast.SetToastShow(commonality.getDesc());
			}
		}
		
	}
	@Override
	public void doQuery() {
	}

	/**
	 * Checks the cache folder for fileid + "file." + filetype; for example, id "88" and "pdf"
	 * gives SdcardUtil.filecache + "88file.pdf". Any exception is reported as "not found".
	 */
	public boolean fileIsExists(String filetype,String fileid) {
		try {
			File sdCard=Environment.getExternalStorageDirectory();
			String temppath =sdCard.getPath() + File.separator;
			File f=new File(SdcardUtil.filecache + fileid+ "file."+filetype);
			if(f.exists()){
				return true;
			}

		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	 void download(String url,String id){
		 // This progress dialog is dismissed by handler2, when the download succeeds or fails.
		 showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
		 showProgress.showProgress(this);
			// Free space is measured on external storage and on the data partition, but only the
			// external figure controls the cleanup below.
			long sdsize=SdcardUtil.getAvailSpace(Environment
					.getExternalStorageDirectory().getAbsolutePath());
			long romsize=SdcardUtil.getAvailSpace(Environment
					.getDataDirectory().getAbsolutePath());
			System.out.println("SD卡上可用的空间为："+ Formatter.formatFileSize(QueryFaPiaoActivity.this, sdsize) +"手机内存中可用空间为："+ Formatter.formatFileSize(QueryFaPiaoActivity.this, romsize));
			// formatFileSize gives a text such as "250 MB". The unit is stripped, a comma decimal
			// separator is turned into a point, and the number is parsed: 250 ≤ 300, so the cache
			// folder is emptied. Any KB value is always at most 300 MB, and a GB value leaves the
			// folder alone.
			String sdmemory=Formatter.formatFileSize(QueryFaPiaoActivity.this, sdsize);
			// The formatted size may carry decimals, e.g. "45.67 MB"
			double intsizemem;
			if (sdmemory.contains("GB")) {
				
			}else if (sdmemory.contains("MB")) {
					intsizemem= Double.parseDouble(sdmemory.replace("MB", "").replace(',', '.').trim());
				if (intsizemem<=300) {
					SdcardUtil.deleteFilesByDirectory(new File(SdcardUtil.filecache));
				}
			}else if (sdmemory.contains("KB")) {
				intsizemem= Double.parseDouble(sdmemory.replace("KB", "").replace(',', '.').trim());
				if (intsizemem<=300) {
					SdcardUtil.deleteFilesByDirectory(new File(SdcardUtil.filecache));
				}
			}
			System.out.println("下载路径＝＝" + url);
			// 创建下载请求
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			// DownloadManager makes its own HTTP request, so the cookie from preferencesUtil is
			// added to it here.
			request.addRequestHeader("Cookie", preferencesUtil.getCookie());
			request.setMimeType("application/pdf");// 设置下载文件类型
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 下载时通知栏显示途中
			// The file is saved as id + "file.pdf" in a "bj-brother" folder, the folder named in the
			// toasts, inside the public Download folder (SdcardUtil.filecache): since Android 10
			// DownloadManager only writes to the standard public folders.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "bj-brother/"+id+ "file.pdf"); // 存储空间下的 bj-brother 目录
			// Only the latest download is tracked. A second download replaces this id, and the
			// observer and back-key cleanup then act on the new one, until it succeeds.
			downloadId = downloadManager.enqueue(request);
	}
	
	public int[] getBytesAndStatus(long downloadId) {
		// Defaults returned when no row matches (for example while downloadId is -1): -1 bytes, -1
		// total and status 0, which is not one of DownloadManager's status values.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;// 游标
		try {
			c = downloadManager.query(query);
			// A query by a single id yields at most one row, so only the first row is read.
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				// Status uses getColumnIndex while the byte columns use getColumnIndexOrThrow.
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			// The cursor is closed in finally, so it is released even if a column lookup throws.
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}
	
	
	/**********下载监听*********************/
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			// Passing handler2 makes onChange run on handler2's thread. The observer must be built
			// after handler2 is set, which holds because init runs after the field initializers.
			super(handler2);
		}
		@Override
		public void onChange(boolean selfChange) {
			// Every change triggers a fresh query of the tracked download instead of reading the
			// change itself.
			updateView();
		}
	}
	/**
	 * -1 means no download is being tracked: none was enqueued yet, or the last one was reported
	 * saved.
	 */
	private long downloadId = -1;
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			// obj carries the status, boxed in updateView, and is turned back into an int through
			// its string form.
			int state = Integer.parseInt(msg.obj + "");
			String filePath = null;
			// Success requires both the SUCCESSFUL status and bytes so far (arg1) equal to the
			// total (arg2). A change while the download is still running, or with nothing tracked
			// (status 0), does nothing.
			if (state == DownloadManager.STATUS_SUCCESSFUL && msg.arg1 == msg.arg2) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = downloadManager.query(query);
				int columnCount = c.getColumnCount();
				// The loop scans every column of every row until it finds COLUMN_LOCAL_URI; the
				// break leaves only the column loop. The path found is used only for the log line.
				while (c.moveToNext()) {
					for (int j = 0; j < columnCount; j++) {
						String columnName = c.getColumnName(j);
						String columnValue = c.getString(j);
						if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI)) {
							filePath = columnValue;
							break;
						}
					}
				}
				c.close();
				System.out.println("下载文件地址为：" + filePath);
				// showProgress is checked for null before it is dismissed.
				if (showProgress!=null) {
					showProgress.dismissProgress(QueryFaPiaoActivity.this);
				}
				System.out.println(state + "");
				customizeToast.SetToastShow("发票已下载到存储空间下的 bj-brother 目录");
				// The saved file is no longer tracked, so later changes don't report it again.
				downloadId = -1;
			} else if (state == DownloadManager.STATUS_FAILED && showProgress != null) {
				// On failure only the dialog is closed; no message is shown and downloadId stays
				// set, so the back-key cleanup can still remove the failed download.
				showProgress.dismissProgress(QueryFaPiaoActivity.this);
			}
		}
	};	
	
	// 更新View
	public void updateView() {
		// Reads the current byte counts and status of the tracked download and sends them to
		// handler2 as arg1, arg2 and obj.
		int[] bytesAndStatus = getBytesAndStatus(downloadId);
		handler2.sendMessage(handler2.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// An unfinished download is removed only when the hardware back key is released; the
		// on-screen back buttons finish without it, and onDestroy unregisters the observer.
		// DownloadManager.remove cancels the download and deletes its file, so a finished one is
		// kept.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && downloadObserver != null) {
			// Unregistering here stops further updates for this screen once the back key is
			// released.
			this.getContentResolver().unregisterContentObserver(downloadObserver);
			// The status is queried again, so a download that finished but was not yet reported is
			// also kept.
			if(downloadId != -1 && getBytesAndStatus(downloadId)[2] != DownloadManager.STATUS_SUCCESSFUL)
				downloadManager.remove(downloadId);
		}
		// The event is always passed on, so normal back navigation still takes place after the
		// cleanup.
		return super.dispatchKeyEvent(event);

	}
	public void isSucceed(final boolean isSucceed) {
	}

	@Override
	protected void onDestroy() {
		// The observer holds a reference to this activity through handler2, so it is unregistered
		// before the activity is destroyed.
		context.getContentResolver().unregisterContentObserver(downloadObserver);
		super.onDestroy();
	}

}
