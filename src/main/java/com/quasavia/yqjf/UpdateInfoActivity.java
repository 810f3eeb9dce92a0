/*
 * Screen that edits one profile field, the name or the email, chosen by the "type" extra of the
 * launching intent. initView reads that extra before init, which uses it to set the title and
 * prefill the text box from preferencesUtil. Pressing the confirm button posts the edited text
 * through LLAsyTask, which reports back through the Qry callbacks on this activity. showResult
 * saves the value locally only when the server answers with code "1", shows the server's message
 * otherwise, and closes the screen in both cases.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class UpdateInfoActivity extends BaseActivity implements Qry, View.OnClickListener {

    public EditText updateinfo_text;
    public Button return_login;
    /**
     * Stays empty unless the extra is supplied; any value other than "name" makes every branch
     * below treat the field as the email.
     */
    public String type = "";
    public Intent intent;
    private Button item4;
    private LinearLayout back_image_left;
    private PopupWindow mPopupWindow;
    private LinearLayout liner_goodstype;
    private LinearLayout menu_image_right;
    private ShowProgress showProgress;
    private CustomizeToast customizeToast;
    private DisplayImageOptions options;

    @Override
    public void initView() {
        setContentView(R.layout.activity_updatemyinfo);
        customizeToast = new CustomizeToast(UpdateInfoActivity.this);
        options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片的显示比例
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .showImageOnLoading(R.drawable.profile_s) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.profile_s) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.profile_s) // 设置图片加载或解码过程中发生错误显示的图片
                .build(); // 构建完成
        intent = getIntent();
        // Without the extra, type keeps its empty default and the screen edits the email.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        // Must run after type is read, because init picks the title and the prefilled value from
        // it.
        init();
    }

    /**
     * 界面初始化
     */
    private void init() {
        customizeToast = new CustomizeToast(UpdateInfoActivity.this);
        TextView item2 = (TextView) findViewById(R.id.item2);
        if (type.equals("name")) {
            item2.setText("名称");
        } else {
            item2.setText("邮箱");
        }
        item2.setVisibility(View.VISIBLE);
        ImageView item1 = (ImageView) findViewById(R.id.item1);
        item1.setVisibility(View.VISIBLE);
        item1.setOnClickListener(this);
        item4 = (Button) findViewById(R.id.item4);
        item4.setVisibility(View.VISIBLE);
        item4.setText("确定");
        item4.setOnClickListener(this);
        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);
        liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
        menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);
        liner_goodstype.setVisibility(View.VISIBLE);
        back_image_left.setVisibility(View.VISIBLE);
        updateinfo_text = (EditText) findViewById(R.id.updateinfo_text);
        // Prefills the box with the locally stored value so the user edits the current one.
        if (type.equals("name")) {
            updateinfo_text.setText(preferencesUtil.getname());
        } else {
            updateinfo_text.setText(preferencesUtil.getemail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image_left:
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                break;
            // item1 closes the screen the same way as the back area, without sending anything.
            case R.id.item1:
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                break;
            case R.id.item4:

                // Server field selector: "1" sends the text as name, "2" sends it as email; the
                // text is sent as typed, even when empty.
                Map<String, String> params = new HashMap<String, String>();
                if (type.equals("name")) {
                    params.put("type", "1");
                    params.put("name", updateinfo_text.getText().toString());
                } else {
                    params.put("type", "2");
                    params.put("email", updateinfo_text.getText().toString());
                }
                // Passing this as the Qry makes the task call back showSuggestMsg and showResult
                // here, and Static.updateInfo is the code that showResult checks to recognize this
                // reply.
                new LLAsyTask(this, this, true, true).execute(new HttpQry("POST",
                        Static.updateInfo, Static.urlupdateInfo, params));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty; the request is started from the confirm click instead.
     */
    @Override
    public void doQuery() {
    }

    @Override
    public void showSuggestMsg() {
        // The show call is posted to the handler so it runs on the handler's thread rather than
        // the caller's.
        showProgress = ShowProgress.getInstance(this, this.getResources().getString(R.string.loading));
        handler.post(new Runnable() {

            @Override
            public void run() {
                showProgress.showProgress(UpdateInfoActivity.this);
            }
        });
    }

    @Override
    public void showResult(int code, Object object) {
        // Replies carrying any other request code are ignored and leave the screen open.
        if (code == Static.updateInfo) {
            Commonality data = (Commonality) object;
            // On success the EditText is read again, so the stored value is the box's text at
            // reply time.
            if ("1".equals(data.getCode())) {
                if (type.equals("name")) {
                    preferencesUtil.setname(updateinfo_text.getText().toString());
                } else {
                    preferencesUtil.setemail(updateinfo_text.getText().toString());
                }
            } else {
                customizeToast.SetToastShow(data.getDesc());
            }
            // Runs for both success and failure, so after a failed update the toast appears as the
            // screen closes.
            ScreenManager.getScreenManager().goBlackPage();
            finish();
        }
    }

    /**
     * Left empty; the outcome is handled in showResult.
     */
    @Override
    public void isSucceed(boolean isSucceed) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
