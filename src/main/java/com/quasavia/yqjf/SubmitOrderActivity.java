/*
 * An order submission screen with two modes, chosen by the "login_sub" extra. With "1" the user is
 * treated as logged in: name and phone are filled from preferencesUtil, the code fields are
 * hidden, and the order goes out through LLAsyTask under Static.saveOrder. In any other mode the
 * user types name, phone and a code they request here, and the order goes out through
 * LLAsyPostImageTask under Static.saveOrder1. A success in that mode also stores the returned user
 * and sets a JPush alias. The order's own fields arrive in the "submitmap" extra as params, and
 * userLogin adds the contact fields to that same map. A successful reply sets result code 1011 and
 * finishes the screen. A failed reply or request makes the button clickable again.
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

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import ll.formwork.interfaces.Qry;
import ll.formwork.manager.ScreenManager;
import ll.formwork.mvc.model.Commonality;
import ll.formwork.mvc.model.SerializableMap;
import ll.formwork.tcpip.HttpQry;
import ll.formwork.tcpip.LLAsyPostImageTask;
import ll.formwork.tcpip.LLAsyTask;
import ll.formwork.util.Static;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ShowProgress;

public class SubmitOrderActivity extends BaseActivity implements Qry, View.OnClickListener {
    private Button user_login;
    private LinearLayout back_image_left;
    private EditText shoujihao_input, username_input;
    private EditText shuruname_input;
    //标题
    private Button item4;
    public TextView daojishi_text, daojishi_text2;
    public Intent intent;
    private LinearLayout liner_goodstype;
    private LinearLayout menu_image_right;
    private String mobile = "";
    public String timeinfo = "";
    /**
     * "1" selects logged-in mode. Anything else, including the default "" when the extra is
     * missing, selects the login-and-submit mode.
     */
    public String login_sub = "";
    private DisplayImageOptions options;//图片缓存

    private ShowProgress showProgress;//加载
    private MyCount mc;
    private CustomizeToast customizeToast;

    private Button register_xieyi_but;
    public TextView yzm_text, yzm2_text;

    /**
     * This is the order map sent by both submit paths. userLogin writes into it in place, so a
     * retry overwrites the same keys (linkMan, tel, randomCode) rather than adding new ones.
     */
    public Map<String, String> params = new HashMap<String, String>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_submitorder);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        intent = getIntent();
        if (intent.hasExtra("login_sub")) {
            login_sub = intent.getStringExtra("login_sub");
        }
        if (intent.hasExtra("submitmap")) {
            // When "submitmap" is present, its map replaces the default empty one, and the order
            // fields come from the starting screen. Without the extra, only the fields added in
            // userLogin are sent.
            SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("submitmap");
            params = serializableMap.getMap();
        }


        // setTitle reads login_sub, so login_sub must be set before setTitle runs.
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
        super.onDestroy();
        if (mc != null) {
            // Stops the code countdown so it no longer changes daojishi_text.
            mc.cancel();
        }
    }

    private void setTitle() {
        customizeToast = new CustomizeToast(this);
        TextView item2 = (TextView) findViewById(R.id.item2);
        item2.setVisibility(View.VISIBLE);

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
        yzm_text = (TextView) findViewById(R.id.yzm_text);
        yzm2_text = (TextView) findViewById(R.id.yzm2_text);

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
        daojishi_text2.setVisibility(View.GONE);

        user_login = (Button) findViewById(R.id.user_login);
        user_login.setOnClickListener(this);
        // Both the title and the button text follow the mode: "提交" in logged-in mode and "登录并提交"
        // in the other.
        if (login_sub.equals("1")) {
            item2.setText("提交");
            user_login.setText("提交");
        } else {
            item2.setText("登录并提交");
            user_login.setText("登录并提交");
        }

        if (login_sub.equals("1")) {
            shuruname_input.setFocusable(true);//这样就能获取焦点了
            username_input.setFocusable(false);//这样就能不可获取焦点了

            // The name and phone shown come from the values stored at the last login or
            // registration.
            shuruname_input.setText(preferencesUtil.getname());
            username_input.setText(preferencesUtil.getPhone());

            yzm_text.setVisibility(View.GONE);
            daojishi_text.setVisibility(View.GONE);
            shoujihao_input.setVisibility(View.GONE);
            yzm2_text.setVisibility(View.GONE);
            // The phone field cannot take focus and gets a gray background, so the stored number
            // is sent unchanged.
            username_input.setBackgroundResource(R.color.gray1);
        } else {
            // This mode shows the code label, the request text and the code input, and both text
            // fields can take focus.
            yzm_text.setVisibility(View.VISIBLE);
            daojishi_text.setVisibility(View.VISIBLE);
            shoujihao_input.setVisibility(View.VISIBLE);
            yzm2_text.setVisibility(View.VISIBLE);
            shuruname_input.setFocusable(true);//这样就能获取焦点了
            username_input.setFocusable(true);//这样就能 获取焦点了
            username_input.setBackgroundResource(R.color.white);
        }

    }


    private void setContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login:
                userLogin();
                break;
            case R.id.daojishi_text:
                // Only an empty phone field is rejected before a code is requested.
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
                Intent intent = new Intent(SubmitOrderActivity.this, AboutMyActivity.class);
                intent.putExtra("titlename", "服务及注册协议");
                intent.putExtra("alink", Static.getURLRegis(Static.urlregservice));
                ScreenManager.getScreenManager().StartPage(this, intent, true);
                break;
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

    @SuppressWarnings("static-access")
    private void getyzmimage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ssid", timeinfo);
    }

    private void getRegisteryzm() {
        // This local map hides the params field, so a code request adds nothing to the order map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", username_input.getText().toString());
        // Type "1" is sent here, while RegisterActivity sends "0".
        params.put("type", "1");
        new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.sendCheckCode, Static.urlsendCheckCode, params));
    }

    private void userLogin() {
        if (login_sub.equals("1")) {
            // The button is made unclickable before sending, so a second tap cannot post the order
            // twice while the request runs. Any reply in showResult, or a failed request in
            // isSucceed, makes it clickable again.
            user_login.setFocusable(false);//这样就能不可获取焦点了
            user_login.setClickable(false);//这样就能不可点击了

            // In this mode only linkMan is added. No field is checked for emptiness before
            // sending.
            params.put("linkMan", shuruname_input.getText().toString());
            new LLAsyTask(this, this, true, true).execute(new HttpQry("POST", Static.saveOrder, Static.urlsaveOrder, params));
        } else {
            user_login.setFocusable(false);//这样就能不可获取焦点了
            user_login.setClickable(false);//这样就能不可点击了

            params.put("linkMan", shuruname_input.getText().toString());
            // The typed phone is sent as tel and the code as randomCode. The server reply then
            // decides whether the login and the order both succeed.
            params.put("tel", username_input.getText().toString());
            params.put("randomCode", shoujihao_input.getText().toString());
            // The flag Static.saveOrder1 routes the reply to the branch that also stores the user
            // in preferences.
            new LLAsyPostImageTask("1", false, this, this, true, true).execute(new HttpQry("POST", Static.saveOrder1, Static.urlsaveOrder, params));
        }
    }

    @Override
    public void showResult(int flag, Object object) {
        Commonality commonality = null;

        if (flag == Static.sendCheckCode) {
            commonality = (Commonality) object;

            if ("1".equals(commonality.getCode())) {
                customizeToast.SetToastShow("验证码已发送,请注意查收!");
                if (mc == null) {
                    // 90 * 1000 = 90000 ms with a 1000 ms tick. A later successful send restarts
                    // the same timer.
                    mc = new MyCount(90 * 1000, 1000);
                }
                mc.start();
            } else {
                customizeToast.SetToastShow(commonality.getDesc());
            }

        }
        if (flag == Static.saveOrder) {
            commonality = (Commonality) object;
            // A null reply or a code other than "1" both go to orderFailed, which shows a reason
            // only when there is a reply.
            if (commonality != null && "1".equals(commonality.getCode())) {
                customizeToast.SetToastShow("订单提交成功！");
                user_login.setFocusable(true);//这样就能获取焦点了
                user_login.setClickable(true);//这样就能点击了

                Intent intent = new Intent();
                // Result code 1011 with an empty Intent reports the successful order to the
                // starting activity before finish.
                setResult(1011, intent);
                finish();
            } else {
                orderFailed(commonality);
            }
        }

        if (flag == Static.saveOrder1) {
            commonality = (Commonality) object;
            if (commonality != null && "1".equals(commonality.getCode())) {
                customizeToast.SetToastShow("订单提交成功！");

                // In logged-in mode the stored user stays as it is. Only the other mode replaces
                // it with the user the order reply returns.
                if (!login_sub.equals("1")) {
                    //如果注册
                    preferencesUtil.setIsLog(true);
                    Static.isLog = true;
                    // The first entry of getOrderInfoBean() supplies id, phone, name and email, so
                    // the reply must hold at least one entry.
                    preferencesUtil.setUid(commonality.getOrderInfoBean().get(0).getId());
                    preferencesUtil.setPhone(commonality.getOrderInfoBean().get(0).getPhoneNum());
                    preferencesUtil.setname(commonality.getOrderInfoBean().get(0).getName());
                    preferencesUtil.setemail(commonality.getOrderInfoBean().get(0).getEmail());
                    // 初始化极光
                    JPushInterface.setDebugMode(true);
                    // JPush is initialised with the application context before the alias is set.
                    JPushInterface.init(getApplicationContext());
                    LoginActivity.TagAliasBean tagAliasBean = new LoginActivity.TagAliasBean();

                    /***** 增加极光推送别名 *****/

                    tagAliasBean.setAlias(preferencesUtil.getUid());
                    // The stored user id becomes the push alias, passed with the static sequence
                    // value. The sequence stays 1 because no shown code changes it.
                    JPushInterface.setAlias(context, sequence, preferencesUtil.getUid());
                }
                user_login.setFocusable(true);//这样就能获取焦点了
                user_login.setClickable(true);//这样就能点击了

                Intent intent = new Intent();
                setResult(1011, intent);
                finish();

            } else {
                orderFailed(commonality);
            }
        }
    }

    /**
     * A failed order: shows the reply's reason, when there is a reply, and makes the button
     * clickable again so the order can be sent once more.
     */
    private void orderFailed(Commonality commonality) {
        if (commonality != null) {
            customizeToast.SetToastShow(commonality.getDesc());
        }
        user_login.setFocusable(true);//这样就能获取焦点了
        user_login.setClickable(true);//这样就能点击了
    }

    @Override
    public void doQuery() {

    }

    @Override
    public void showSuggestMsg() {
        showProgress = ShowProgress.getInstance(this, this.getResources().getString(
                R.string.loading));
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress.showProgress(SubmitOrderActivity.this);
            }
        });
    }

    @Override
    public void isSucceed(boolean isSucceed) {
        // A request without a reply gets the task's error alert and no showResult. Without a
        // network this is called off the main thread, hence the handler.
        if (!isSucceed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs for any failed request from this screen, a code request included.
                    // With null it shows no text and only restores the button.
                    orderFailed(null);
                }
            });
        }
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            daojishi_text.setEnabled(true);
            daojishi_text.setVisibility(View.VISIBLE);
            daojishi_text.setText("重新获取");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            daojishi_text.setEnabled(false);
            // For example, 30999 ms left gives 30 after integer division, shown as "30秒后重发". The
            // text stays disabled until onFinish.
            daojishi_text.setText(millisUntilFinished / 1000 + "秒后重发");
            daojishi_text.setTextColor(getResources().getColor(R.color.red_yanse));
        }

    }

    /**
     * A single static value shared by every instance of this activity, used as the sequence
     * argument of JPushInterface.setAlias.
     */
    public static int sequence = 1;

}
