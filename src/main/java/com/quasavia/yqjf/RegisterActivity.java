/*
 * A registration screen that takes a name, a phone number and a verification code. A tap on
 * daojishi_text requests a code, and a successful reply starts a 90-second countdown that disables
 * that text. The login button posts phone, name and code. Both requests run through LLAsyTask with
 * this activity as the Qry callback. Each reply comes back to showResult with the flag given to
 * its HttpQry, and that flag picks the branch. A successful registration stores the returned user
 * in preferencesUtil, sets Static.isLog and opens MainActivity.
 */
package com.quasavia.yqjf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RegisterActivity extends BaseActivity implements Qry, View.OnClickListener {
    private Button user_login;
    private LinearLayout back_image_left;
    private EditText editText_name;
    /**
     * username_input's text is sent as phoneNum and shoujihao_input's as randomCode.
     * shuruname_input supplies name.
     */
    private EditText shoujihao_input, username_input;
    private EditText shuruname_input;

    //标题
    private Button item4;
    /**
     * daojishi_text requests a code and shows the countdown. daojishi_text2 has the same click
     * handling but starts hidden (GONE).
     */
    public TextView daojishi_text, daojishi_text2;

    public Intent intent;
    private LinearLayout liner_goodstype;
    private LinearLayout menu_image_right;
    private String mobile = "";
    public String timeinfo = "";
    private DisplayImageOptions options;//图片缓存

    private ShowProgress showProgress;//加载
    /**
     * Created on the first successful code send and reused after that. onDestroy cancels it.
     */
    private MyCount mc;
    private CustomizeToast customizeToast;

    private Button register_xieyi_but;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        intent = getIntent();
        if (intent.hasExtra("mobile")) {
            mobile = intent.getStringExtra("mobile");
        }

        // setTitle creates customizeToast and binds the input fields that onClick, userLogin and
        // showResult read.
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

    @Override
    protected void onDestroy() {
        // A countdown still running would keep updating this finished screen.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    private void setTitle() {
        customizeToast = new CustomizeToast(this);
        TextView item2 = (TextView) findViewById(R.id.item2);
        item2.setText("注册");
        item2.setVisibility(View.VISIBLE);

        ImageView item1 = (ImageView) findViewById(R.id.item1);
        item1.setVisibility(View.VISIBLE);
        item1.setOnClickListener(this);

        item4 = (Button) findViewById(R.id.item4);
        item4.setVisibility(View.INVISIBLE);
        // onClick has no case for item4, so a tap on it reaches no branch and does nothing.
        item4.setOnClickListener(this);

        back_image_left = (LinearLayout) findViewById(R.id.back_image_left);
        back_image_left.setOnClickListener(this);

        liner_goodstype = (LinearLayout) findViewById(R.id.liner_goodstype);
        menu_image_right = (LinearLayout) findViewById(R.id.menu_image_right);

        liner_goodstype.setVisibility(View.VISIBLE);
        back_image_left.setVisibility(View.VISIBLE);

        daojishi_text = (TextView) findViewById(R.id.daojishi_text);
        daojishi_text2 = (TextView) findViewById(R.id.daojishi_text2);
        daojishi_text.setOnClickListener(this);
        daojishi_text2.setOnClickListener(this);

        username_input = (EditText) findViewById(R.id.username_input);
        shoujihao_input = (EditText) findViewById(R.id.shoujihao_input);
        shuruname_input = (EditText) findViewById(R.id.shuruname_input);
        register_xieyi_but = (Button) findViewById(R.id.register_xieyi_but);
        register_xieyi_but.setOnClickListener(this);
        daojishi_text.setVisibility(View.VISIBLE);
        // Only daojishi_text is shown at the start, so it is the view that requests codes and
        // counts down.
        daojishi_text2.setVisibility(View.GONE);
    }


    private void setContent() {
        user_login = (Button) findViewById(R.id.user_login);
        user_login.setOnClickListener(this);

        // R.id.username_input is the same id used for username_input, so both fields point to one
        // view.
        editText_name = (EditText) findViewById(R.id.username_input);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login:
                userLogin();
                break;
            case R.id.daojishi_text:
                // Only an empty field is rejected. Any other text, such as a few spaces, is sent
                // as the phone number.
                if (username_input.getText().toString().equals("")) {
                    customizeToast.SetToastShow("请输入手机号!");
                } else {
                    getRegisteryzm();
                }
                break;
            case R.id.daojishi_text2:
                if (username_input.getText().toString().equals("")) {
                    customizeToast.SetToastShow("请输入手机号!");
                } else {
                    getRegisteryzm();
                }
                break;
            case R.id.register_xieyi_but:
                Intent intent = new Intent(RegisterActivity.this, AboutMyActivity.class);
                intent.putExtra("titlename", "服务及注册协议");
                // Opens the agreement page, passing its title and the URL built by
                // Static.getURLRegis.
                intent.putExtra("alink", Static.getURLRegis(Static.urlregservice));
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
            case R.id.back_image_left:
                // goBlackPage is called before finish, so the screen manager and the activity
                // stack both drop this page.
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                break;
            case R.id.item1:
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                break;
        }
    }

    @SuppressWarnings("static-access")
    private void getyzmimage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ssid", timeinfo);
    }

    private void getRegisteryzm() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", username_input.getText().toString());
        // Type "0" is sent here, while SubmitOrderActivity sends "1" to the same endpoint.
        params.put("type", "0");
        // Static.sendCheckCode comes back as the flag in showResult, which then starts the
        // countdown.
        new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.sendCheckCode, Static.urlsendCheckCode, params));
    }

    private void userLogin() {
        // Fields are checked in the order name, phone, code. Only the first empty one gets a
        // prompt, and nothing is sent until all three have text.
        if (shuruname_input.getText().toString().equals("")) {
            customizeToast.SetToastShow("请输入名称!");
        } else if (username_input.getText().toString().equals("")) {
            customizeToast.SetToastShow("请输入手机号!");
        } else if (shoujihao_input.getText().toString().equals("")) {
            customizeToast.SetToastShow("请输入验证码!");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phoneNum", username_input.getText().toString());
            params.put("name", shuruname_input.getText().toString());
            params.put("randomCode", shoujihao_input.getText().toString());
            new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.verifyVcode, Static.urlverifyVcode, params));
        }

    }

    @Override
    public void showResult(int flag, Object object) {
        Commonality commonality = null;
        // Two separate ifs compare the flag. Each request carries its own Static constant, so its
        // reply is handled by the branch that matches that constant.
        if (flag == Static.verifyVcode) {

            commonality = (Commonality) object;

            // Comparing with the "1" literal first means a null code does not throw. It goes to
            // the else branch, which shows getDesc.
            if ("1".equals(commonality.getCode())) {
                customizeToast.SetToastShow("注册成功！");
                preferencesUtil.setIsLog(true);
                Static.isLog = true;
                // The first entry of getLoginReturns() supplies id, phone, name and email, so the
                // reply must hold at least one entry.
                preferencesUtil.setUid(commonality.getLoginReturns().get(0).getId());
                preferencesUtil.setPhone(commonality.getLoginReturns().get(0).getPhoneNum());
                preferencesUtil.setname(commonality.getLoginReturns().get(0).getName());
                preferencesUtil.setemail(commonality.getLoginReturns().get(0).getEmail());
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                ScreenManager.getScreenManager().StartPage(this, intent, true);
            } else {
                customizeToast.SetToastShow(commonality.getDesc());
            }
        }
        if (flag == Static.sendCheckCode) {
            commonality = (Commonality) object;

            if ("1".equals(commonality.getCode())) {
                customizeToast.SetToastShow("验证码已发送,请注意查收!");
                if (mc == null) {
                    // 90 * 1000 = 90000 ms, with a tick every 1000 ms, gives about 90 countdown
                    // updates.
                    mc = new MyCount(90 * 1000, 1000);
                }
                // A later successful send calls start again on the same timer, so the countdown
                // starts over from 90 seconds.
                mc.start();
            } else {
                customizeToast.SetToastShow(commonality.getDesc());
            }
        }
    }

    @Override
    public void doQuery() {

    }

    @Override
    public void showSuggestMsg() {
        showProgress = ShowProgress.getInstance(this, this.getResources().getString(
                R.string.loading));
        // The dialog is shown through handler, so it runs on the handler's thread whatever thread
        // calls this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress.showProgress(RegisterActivity.this);
            }
        });
    }

    @Override
    public void isSucceed(boolean isSucceed) {

    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the text clickable again with the label "重新获取", so another code can be
            // requested.
            daojishi_text.setEnabled(true);
            daojishi_text.setVisibility(View.VISIBLE);
            daojishi_text.setText("重新获取");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            daojishi_text.setEnabled(false);
            // Integer division drops the fraction. For example, 45600 ms left gives 45, shown as
            // "45秒后重发".
            daojishi_text.setText(millisUntilFinished / 1000 + "秒后重发");
            daojishi_text.setTextColor(getResources().getColor(R.color.red_yanse));
        }

    }
}
