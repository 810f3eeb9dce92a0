/*
 * Activity that shows and submits the invoice request form for one order. initView reads the order
 * id, number and type from the launching Intent, then init binds the views, sets the default
 * choices (content "1", header type "0", kind "1") and requests the order's saved invoice data.
 * onClick changes three state strings (fapiaocontent, fapiaoleixing, fapiaoinfo) and the visible
 * rows as the user taps each option pair, and on submit checks the required fields for that
 * combination before posting them. showResult handles the replies by task ID: it fills the order
 * labels and the saved-entry lists, or closes the page after a successful submission. The popup
 * list shows the saved entries, and tapping one copies it into the form and records its id for the
 * submission.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.DateInfoList;
import ll.formwork.mvc.model.FaPiaoInfoBean;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

/**
 * Both requests pass this activity to LLAsyTask as its first two arguments, and their replies
 * reach showResult tagged with the task ID given to HttpQry; one onClick serves every clickable
 * view registered in init.
 */
public class FaPiaoActivity extends BaseActivity implements Qry,View.OnClickListener{

	/**
	 * Obtained from ShowProgress.getInstance each time showSuggestMsg runs.
	 */
	private ShowProgress showProgress;
	public Button return_login;
	public Intent intent;
	private Button item4;
	private LinearLayout liner_goodstype;
	private LinearLayout menu_image_right;
    private LinearLayout back_image_left;
	public TextView order_code_text,other_info_text;
	public EditText phone_input,email_input,fapiaotaitou_input;
	public Button pingjiaorder_but;
    private CustomizeToast customizeToast;
    public TextView qiyeaddres_input,qiyeshuihao_input,fapiao_money_text;
    /**
     * These default to empty strings when the Intent lacks the extra; with no ordernum the label
     * reads "订单号： " until showResult replaces it with the server's order number.
     */
    public String orderid="";
    public String pingjiatype="";
    public String ordernum="";

	/**
	 * Three pairs of selectable rows, each pair acting as a two-way choice: the chosen row's image
	 * is set to chexingsele_image and the other's to chexing_normal_image. The unsuffixed pair
	 * sets fapiaocontent, the dzfp/zzfp pair sets fapiaoleixing and the pair ending in 2 sets
	 * fapiaoinfo.
	 */
	public ImageView car_one_image,car_two_image,car_onedzfp_image,car_twozzfp_image,car_one_image2,car_two_image2;
    private LinearLayout car_oneliang_liner,car_twoliang_liner,car_oneliangdzfp_liner,car_twoliangzzfp_liner,car_oneliang_liner2,car_twoliang_liner2;


    private LinearLayout user_info_liner,fapiaotaitou_liner;
    private LinearLayout email_info_liner,phone_info_liner;

    public EditText user_input;
	 private PopupWindow mPopupWindow;

    /**
     * totalArrayList backs the popup adapter. totalArrayList11 keeps the entries from the
     * toInvoice reply so the adapter list can be rebuilt from it each time the popup opens.
     */
    private ArrayList<FaPiaoInfoBean> totalArrayList = new ArrayList<FaPiaoInfoBean>();
    private ArrayList<FaPiaoInfoBean> totalArrayList11 = new ArrayList<FaPiaoInfoBean>();


    private PopupWindow popupWindowcheck;
	 private View view;
    private ListView xListView;
	/**
	 * Filled from the getpingjia reply in showResult.
	 */
	private ArrayList<DateInfoList> totalArrayList2 = new ArrayList<DateInfoList>();

	public ListView  time1_list;


    /**
     * fapiaoleixing starts as "1", so the first layout pass in init shows the email row and hides
     * the mailing-address row (phone_info_liner) and the contact row.
     */
    public String fapiaocontent="",fapiaoleixing="1";

    /**
     * fapiaoinfo is "0" or "1" and is sent as invoiceType, and it also picks the validation branch
     * on submit. invoiceInfoId is set only when the user taps a popup entry, and it is sent only
     * when it is not empty.
     */
    public String fapiaoinfo = "",invoiceInfoId="";//抬头类型  0.无税号  1.填写税号

    private DisplayImageOptions options;
    
	@Override
	public void initView() {
        setContentView(R.layout.activity_orderfapiao);
        customizeToast = new CustomizeToast(this);
        // Image loader options that cache in memory and on disc, decode as RGB_565 with
        // IN_SAMPLE_INT scaling, and use profile_s while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()

                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.profile_s)
                .showImageForEmptyUri(R.drawable.profile_s)
                .showImageOnFail(R.drawable.profile_s)
                .build();
        // The extras must be read before init, because init writes ordernum into order_code_text
        // and getFaPiaoInfo sends orderid.
        intent = getIntent();
        if(intent.hasExtra("orderid")){
            orderid = intent.getStringExtra("orderid");
        }
        if(intent.hasExtra("ordernum")){
            ordernum = intent.getStringExtra("ordernum");
        }
        if(intent.hasExtra("pingjiatype")){
            pingjiatype = intent.getStringExtra("pingjiatype");
        }

		init();
	}


	private void init(){
        customizeToast = new CustomizeToast(this);

        TextView textView = (TextView)findViewById(R.id.item2);
        textView.setText("开发票");
        textView.setVisibility(View.VISIBLE);
        //用来返回上一层效果的
        ImageView button = (ImageView)findViewById(R.id.item1);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        item4 = (Button) findViewById(R.id.item4);
        item4.setVisibility(View.INVISIBLE);
        item4.setOnClickListener(this);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
        menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
        liner_goodstype.setVisibility(View.VISIBLE);
        back_image_left.setVisibility(View.VISIBLE);

        other_info_text = (TextView) findViewById(R.id.other_info_text);
        other_info_text.setOnClickListener(this);

        order_code_text = (TextView) findViewById(R.id.order_code_text);

        pingjiaorder_but  = (Button) findViewById(R.id.pingjiaorder_but);
        pingjiaorder_but.setOnClickListener(this);


        fapiao_money_text = (TextView) findViewById(R.id.fapiao_money_text);
        fapiaotaitou_input = (EditText) findViewById(R.id.fapiaotaitou_input);
        email_input = (EditText) findViewById(R.id.email_input);
        phone_input = (EditText) findViewById(R.id.phone_input);
        qiyeaddres_input = (EditText) findViewById(R.id.qiyeaddres_input);
        qiyeshuihao_input = (EditText) findViewById(R.id.qiyeshuihao_input);
        user_input=(EditText)findViewById(R.id.user_input);
        email_info_liner = (LinearLayout) findViewById(R.id.email_info_liner);
        fapiaotaitou_liner = (LinearLayout) findViewById(R.id.fapiaotaitou_liner);

        car_oneliang_liner = (LinearLayout) findViewById(R.id.car_oneliang_liner);
        car_oneliang_liner.setOnClickListener(this);
        car_one_image  = (ImageView) findViewById(R.id.car_one_image);

        car_twoliang_liner = (LinearLayout) findViewById(R.id.car_twoliang_liner);
        car_twoliang_liner.setOnClickListener(this);
        car_two_image  = (ImageView) findViewById(R.id.car_two_image);

        car_oneliangdzfp_liner = (LinearLayout) findViewById(R.id.car_oneliangdzfp_liner);
        car_oneliangdzfp_liner.setOnClickListener(this);
        car_onedzfp_image  = (ImageView) findViewById(R.id.car_onedzfp_image);

        car_twoliangzzfp_liner = (LinearLayout) findViewById(R.id.car_twoliangzzfp_liner);
        car_twoliangzzfp_liner.setOnClickListener(this);
        car_twozzfp_image  = (ImageView) findViewById(R.id.car_twozzfp_image);



        car_oneliang_liner2 = (LinearLayout) findViewById(R.id.car_oneliang_liner2);
        car_oneliang_liner2.setOnClickListener(this);
        car_one_image2  = (ImageView) findViewById(R.id.car_one_image2);

        car_twoliang_liner2 = (LinearLayout) findViewById(R.id.car_twoliang_liner2);
        car_twoliang_liner2.setOnClickListener(this);
        car_two_image2  = (ImageView) findViewById(R.id.car_two_image2);

        phone_info_liner = (LinearLayout) findViewById(R.id.phone_info_liner);
        user_info_liner = (LinearLayout) findViewById(R.id.user_info_liner);
		//信息发票

            car_one_image2.setImageResource(R.drawable.chexingsele_image);
            car_two_image2.setImageResource(R.drawable.chexing_normal_image);

            // Default header type "0": the title, email and phone are prefilled from
            // preferencesUtil, and the tax code field cannot take focus or clicks. This mirrors
            // the car_oneliang_liner2 click case, except that the address and tax code are not
            // cleared.
            fapiaoinfo= "0";
            email_info_liner.setVisibility(View.VISIBLE);
            email_input.setText(preferencesUtil.getemail());
            phone_input.setText(preferencesUtil.getPhone());
            fapiaotaitou_input.setText(preferencesUtil.getname());

            qiyeshuihao_input.setFocusableInTouchMode(false);
            qiyeshuihao_input.setClickable(false);


            qiyeaddres_input.setFocusableInTouchMode(true);
            qiyeaddres_input.setClickable(true);

            // Default kind and content selections match fapiaoleixing "1" and fapiaocontent "1",
            // so a user who taps nothing submits with goodsName "搬运服务费" and invoiceKind "151".
            car_onedzfp_image.setImageResource(R.drawable.chexingsele_image);
            car_twozzfp_image.setImageResource(R.drawable.chexing_normal_image);

            car_one_image.setImageResource(R.drawable.chexingsele_image);
            car_two_image.setImageResource(R.drawable.chexing_normal_image);

            fapiaocontent ="1";
        order_code_text.setText("订单号： "+ordernum);

            // The else branch shows the same rows as the car_twoliangzzfp_liner click case.
            if (fapiaoleixing.equals("1")){
                phone_info_liner.setVisibility(View.GONE);
                email_info_liner.setVisibility(View.VISIBLE);
                user_info_liner.setVisibility(View.GONE);
            }else{
                phone_info_liner.setVisibility(View.VISIBLE);
                email_info_liner.setVisibility(View.GONE);
                user_info_liner.setVisibility(View.VISIBLE);
            }

        // The request runs last, after every view is bound, because its result writes
        // order_code_text and fapiao_money_text.
        getFaPiaoInfo();
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	/**
	 * 获取订单评价信息
	 */
	public void getQueryPingJia(){
		// Posts orderId under task ID Static.getpingjia, and showResult copies that reply's date
		// list into totalArrayList2.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderid);
		new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.getpingjia, Static.urlgetpingjia, params));
	}

    /**
     * 获取订单发票信息
     */
    public void getFaPiaoInfo(){
        // Posts orderId under task ID Static.toInvoice. The reply supplies the saved invoice
        // entries, the order number and the price.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderid);
        new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.toInvoice, Static.urltoInvoice, params));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

            // The content pair only changes fapiaocontent, which later chooses between the two
            // goodsName strings.
            case R.id.car_oneliang_liner:
                car_one_image.setImageResource(R.drawable.chexingsele_image);
                car_two_image.setImageResource(R.drawable.chexing_normal_image);
                fapiaocontent = "1";

                break;
            case R.id.car_twoliang_liner:
                car_one_image.setImageResource(R.drawable.chexing_normal_image);
                car_two_image.setImageResource(R.drawable.chexingsele_image);
                fapiaocontent = "2";
                break;


            // Kind "1" shows the email row and hides the phone_info_liner and user_info_liner
            // rows, so on submit the email becomes required and the address and contact are not
            // checked.
            case R.id.car_oneliangdzfp_liner:
                car_onedzfp_image.setImageResource(R.drawable.chexingsele_image);
                car_twozzfp_image.setImageResource(R.drawable.chexing_normal_image);
                fapiaoleixing = "1";

                qiyeaddres_input.setFocusableInTouchMode(false);
                qiyeaddres_input.setClickable(false);

                phone_info_liner.setVisibility(View.GONE);
                email_info_liner.setVisibility(View.VISIBLE);
                user_info_liner.setVisibility(View.GONE);
                break;


            // Kind "2" shows the phone_info_liner and user_info_liner rows and hides the email
            // row; submit then requires the address and contact person and also sends invoiceUser.
            case R.id.car_twoliangzzfp_liner:
                car_onedzfp_image.setImageResource(R.drawable.chexing_normal_image);
                car_twozzfp_image.setImageResource(R.drawable.chexingsele_image);
                fapiaoleixing = "2";

                qiyeaddres_input.setFocusableInTouchMode(true);
                qiyeaddres_input.setClickable(true);
                phone_info_liner.setVisibility(View.VISIBLE);
                email_info_liner.setVisibility(View.GONE);
                user_info_liner.setVisibility(View.VISIBLE);
                break;


            // Switching to header type "0" refills title, email and phone from preferencesUtil and
            // clears the address and tax code, so values copied from a popup entry are
            // overwritten. invoiceInfoId keeps any earlier popup choice.
            case R.id.car_oneliang_liner2:

                qiyeshuihao_input.setFocusableInTouchMode(false);
                qiyeshuihao_input.setClickable(false);

                car_one_image2.setImageResource(R.drawable.chexingsele_image);
                car_two_image2.setImageResource(R.drawable.chexing_normal_image);

                fapiaoinfo= "0";
                email_input.setText(preferencesUtil.getemail());
                phone_input.setText(preferencesUtil.getPhone());
                fapiaotaitou_input.setText(preferencesUtil.getname());
                qiyeaddres_input.setText("");
                qiyeshuihao_input.setText("");

                break;

            // Switching to header type "1" empties title, email and phone and makes the tax code
            // editable, but leaves the address text as it was.
            case R.id.car_twoliang_liner2:
                qiyeshuihao_input.setFocusableInTouchMode(true);
                qiyeshuihao_input.setClickable(true);
                car_one_image2.setImageResource(R.drawable.chexing_normal_image);
                car_two_image2.setImageResource(R.drawable.chexingsele_image);

                fapiaoinfo= "1";
                email_input.setText("");
                phone_input.setText("");
                fapiaotaitou_input.setText("");

                break;

            // Rebuilds the adapter list from the saved copy so that the popup shows exactly the
            // entries from the last toInvoice reply.
            case R.id.other_info_text:
                totalArrayList.clear();
                for(int i = 0 ;i<totalArrayList11.size();i++){
                    totalArrayList.add(totalArrayList11.get(i));
                }
                showPopupWindow(fapiaotaitou_liner);
                break;


            // Validation stops at the first empty field, shows its toast and returns before any
            // request is built. The title is always checked, the tax code only for header "1",
            // then the address and contact for kind "2" or the email for kind "1", and the phone
            // last. Example: header "1", kind "2", title filled and tax code empty shows
            // "请填写纳税人识别号". The check compares against "" only, so text of spaces passes.
            case R.id.pingjiaorder_but:
                if (fapiaoinfo.equals("0")){
                    if (fapiaotaitou_input.getText().toString().equals("")){
                        customizeToast.SetToastShow("请填写发票抬头");
                        return;
                    }
                    if (!fapiaoleixing.equals("1")){
                        if (qiyeaddres_input.getText().toString().equals("")){
                            customizeToast.SetToastShow("请填写发票邮寄地址");
                            return;

                        }
                        if (user_input.getText().toString().equals("")){
                            customizeToast.SetToastShow("请填写联系人");
                            return;

                        }
                    }else{

                        if (email_input.getText().toString().equals("")){
                            customizeToast.SetToastShow("请填写邮箱地址");
                            return;

                        }
                    }
                    if (phone_input.getText().toString().equals("")){
                        customizeToast.SetToastShow("请填写联系手机号");
                        return;

                    }

                }else{
                    if (fapiaotaitou_input.getText().toString().equals("")){
                        customizeToast.SetToastShow("请填写发票抬头");
                        return;

                    }
                    if (qiyeshuihao_input.getText().toString().equals("")){
                        customizeToast.SetToastShow("请填写纳税人识别号");
                        return;

                    }
                    if (!fapiaoleixing.equals("1")){
                        if (qiyeaddres_input.getText().toString().equals("")){
                            customizeToast.SetToastShow("请填写发票邮寄地址");
                            return;

                        }
                        if (user_input.getText().toString().equals("")){
                            customizeToast.SetToastShow("请填写联系人");
                            return;

                        }
                    }else{

                        if (email_input.getText().toString().equals("")){
                            customizeToast.SetToastShow("请填写邮箱地址");
                            return;

                        }
                    }

                    if (phone_input.getText().toString().equals("")){
                        customizeToast.SetToastShow("请填写联系手机号");
                        return;

                    }
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderId", orderid);
                // A previously picked saved entry stays attached even after the user edits the
                // fields or switches header type.
                if (!invoiceInfoId.equals("")){
                    params.put("invoiceInfoId", invoiceInfoId);
                }

                // Any fapiaocontent other than "1" falls to the second goodsName.
                if (fapiaocontent.equals("1")){
                    params.put("goodsName", "搬运服务费");
                }else{
                    params.put("goodsName", "仓储服务费");
                }

                // invoiceKind follows the kind choice, and only kind "2" adds invoiceUser from the
                // contact field.
                if (fapiaoleixing.equals("1")){
                    params.put("invoiceKind", "151");
                }else{
                    params.put("invoiceKind", "102");
                    params.put("invoiceUser", user_input.getText().toString());

                }

                // Both branches send title, email and phoneNum, and invoiceAddr only for kind "2";
                // the single difference is that header "1" also sends taxCode. For kind "2" the
                // email is sent even though its row is hidden and it was not checked.
                params.put("invoiceType", fapiaoinfo);
                if (fapiaoinfo.equals("0")){
                    params.put("invoiceTitle", fapiaotaitou_input.getText().toString());
                    params.put("email", email_input.getText().toString());
                    if (!fapiaoleixing.equals("1")){
                        params.put("invoiceAddr", qiyeaddres_input.getText().toString());
                    }
                    params.put("phoneNum", phone_input.getText().toString());
                }else{
                    params.put("invoiceTitle", fapiaotaitou_input.getText().toString());
                    params.put("taxCode", qiyeshuihao_input.getText().toString());
                    params.put("email", email_input.getText().toString());
                    if (!fapiaoleixing.equals("1")){
                        params.put("invoiceAddr", qiyeaddres_input.getText().toString());
                    }
                    params.put("phoneNum", phone_input.getText().toString());
                }
                // Submission uses task ID Static.orderInvoice; showResult closes the page when
                // that reply's code is "1", and otherwise the form stays open.
                new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.orderInvoice, Static.urlorderInvoice, params));


                break;

            // Both back controls share this path, which calls ScreenManager.goBlackPage before
            // finish.
            case R.id.back_image_left:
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
		// The progress dialog instance is fetched here, and showing it is posted through the
		// inherited handler instead of being done inline.
		showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
		handler.post(new Runnable() {			
			@Override
			public void run() {
				showProgress.showProgress(FaPiaoActivity.this);
			}
		});
	}

	@Override
	public void isSucceed(boolean isSucceed) {

	}

	@Override
	public void doQuery() {

	}

	@Override
	public void showResult(int taskID, Object object) {
		// Each branch acts only when the reply's code equals "1", written as "1".equals so that a
		// null code is simply skipped; replies with any other code change nothing on screen.
		Commonality commonality = null;
        if(taskID == Static.toInvoice){            //发票信息
            commonality = (Commonality) object;
            if ("1".equals(commonality.getCode() )) {
                totalArrayList.clear();
                totalArrayList11.clear();

                // Only the first order in the reply is used. Its invoice entries go into both
                // lists, and its number and price replace the labels, the price getting the suffix
                // "元".
                if(commonality.getOrderInfoList().size()>0){
                    if(commonality.getOrderInfoList().get(0).getInvoiceInfos().size()!=0){
					      int listsize=commonality.getOrderInfoList().get(0).getInvoiceInfos().size();
                            	for(int i =0 ;i<listsize;i++) {
                                    totalArrayList.add(commonality.getOrderInfoList().get(0).getInvoiceInfos().get(i));
                                    totalArrayList11.add(commonality.getOrderInfoList().get(0).getInvoiceInfos().get(i));
						    }
                    }
                    order_code_text.setText("订单号： "+commonality.getOrderInfoList().get(0).getOrderNum());
                    fapiao_money_text.setText(commonality.getOrderInfoList().get(0).getPrice()+"元");
                }
            }
        }

        // Clears and refills totalArrayList2 from the reply's date list.
        if(taskID == Static.getpingjia){            //评价信息
            commonality = (Commonality) object;
            if ("1".equals(commonality.getCode() )) {
                totalArrayList2.clear();
                if(commonality.getDateInfoList().size()!=0){
					int listsize=commonality.getDateInfoList().size();
					for(int i =0 ;i<listsize;i++) {

						totalArrayList2.add(commonality.getDateInfoList().get(i));
					}
                }
            }
        }

        // A successful submission leaves the page the same way the back buttons do.
        if(taskID == Static.orderInvoice){            //提交发票
            commonality = (Commonality) object;
            if ("1".equals(commonality.getCode() )) {
                ScreenManager.getScreenManager().goBlackPage();
                finish();
            }
        }

	}


    /**
     * 发票信息弹出框
     */
    private void showPopupWindow(View parent) {
        // A new popup view and window are built on every call, so the list always gets a fresh
        // adapter over the current totalArrayList.
        view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_fapiaolist, null);

        time1_list = (ListView) view.findViewById(R.id.time1_list);


        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The popup spans the full display width and wraps its content height.
        popupWindowcheck = new PopupWindow(view,
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集

        popupWindowcheck.setFocusable(true);
        // 设置允许在外点击消失
        popupWindowcheck.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindowcheck.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // xPos is half the display width and becomes the horizontal offset for showAsDropDown; on
        // a 1080-pixel-wide display the popup is anchored 540 pixels right of fapiaotaitou_liner.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);

        // Window alpha is set to 1 both when the popup opens and when it is dismissed, so the
        // activity is never dimmed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha=1f;
        getWindow().setAttributes(params);

        popupWindowcheck.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha=1f;
                getWindow().setAttributes(params);
            }
        });


        popupWindowcheck.showAsDropDown(parent, xPos, 0);


        // The adapter is attached after the popup is shown and reads totalArrayList directly, with
        // no copy of its own.
        ListAdapter listadapter = new ListAdapter();
        time1_list.setAdapter(listadapter);

    }



    /**
     * Adapter over totalArrayList for the popup; each row shows one saved entry's title and fills
     * the form when tapped.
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
            // Every row reports id 0, so callers cannot tell rows apart by item id.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewholder;
            if (view == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(FaPiaoActivity.this).inflate(R.layout.adapter_fpinfo_item, null);
                viewholder.date_info_text = (TextView) view.findViewById(R.id.date_info_text);
                viewholder.bg_info_liner = (LinearLayout) view.findViewById(R.id.bg_info_liner);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            viewholder.date_info_text.setText("发票抬头: "+totalArrayList.get(position).getInvoiceTitle());
            // The click listener is reattached on every bind so that the captured position matches
            // the row now shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the saved entry into all five fields and records its id, without
                    // changing fapiaoinfo or fapiaoleixing, so the tax code and address are filled
                    // even if their fields are disabled or hidden.
                    invoiceInfoId = totalArrayList.get(position).getId();
                    fapiaotaitou_input.setText(totalArrayList.get(position).getInvoiceTitle());
                    qiyeshuihao_input.setText(totalArrayList.get(position).getTaxCode());
                    email_input.setText(totalArrayList.get(position).getEmail());
                    qiyeaddres_input.setText(totalArrayList.get(position).getInvoiceAddr());
                    phone_input.setText(totalArrayList.get(position).getPhoneNum());


                    popupWindowcheck.dismiss();
                }
            });

            return view;
        }
    }
    /**
     * Holds the row views found once at inflation; only date_info_text is written in getView.
     */
    public class ViewHolder {
        public LinearLayout bg_info_liner;
        private TextView date_info_text;
    }
}
