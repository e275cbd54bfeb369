/*
 * Lets the user bind an email address for the first time or replace one already bound, depending
 * on whether the "adrr" extra is present. initView picks the endpoint, starts a captcha image
 * download and wires one text watcher that enables the submit button only while both fields hold
 * text. registAction posts the address and captcha with request type -256, and callbackData reads
 * the JSON reply. A success opens a confirmation dialog, two known codes show a local message, and
 * any other error goes through mHandler as what 999. clickingBtnFlg blocks a second post until a
 * reply or failure clears it.
 */
package com.fentelor.lc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.HttpRequestUtil;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.Network;
import com.fentelor.lc.util.StringUtil;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 *  修改邮箱页面
 */
@ContentView(R.layout.set_e_mail_activity)
public class SetEMailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Submit button; its enabled state is recomputed by checkBtnEnabled after every edit of either
     * field.
     */
    @ViewInject(R.id.button1)
    Button registstep1Buttom;
    @ViewInject(R.id.username)
    EditText username;
    @ViewInject(R.id.mail_add)
    TextView mail_add;
    @ViewInject(R.id.codeline)
    View line;
    /**
     * Rebuilt on every submit; the map returned by MapData.addData replaces it and is the one
     * actually posted.
     */
    private Map<String, String> advregistParams;// 注册需要的参数
    @ViewInject(R.id.code_img)
    ImageView code_img;
    @ViewInject(R.id.request_code)
    EditText request_code;
    /**
     * Captcha source, fetched once in initView and again on every tap on code_img.
     */
    private String imageauth_url = "https://app.sample.example/captcha.ahtml";
    /**
     * Set when a post starts and cleared in both onSuccess and onFailure; while it is true,
     * further taps on submit do nothing.
     */
    private boolean clickingBtnFlg = false;
    /**
     * Part of the enable condition in checkBtnEnabled; no shown code changes it from true.
     */
    private boolean xieyicheckFlg = true;
    /**
     * Currently bound address from the "adrr" extra; null selects the first-bind path in initView.
     */
    private String addr = null;
    /**
     * Relative path chosen in initView and passed to requestByPost in registAction.
     */
    private String requestUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Must be read before initView, which branches on addr for the title, label, hint and
        // endpoint.
        addr = getIntent().getStringExtra("adrr");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {

        ImageButton btn = (ImageButton) findViewById(R.id.regist_title).findViewById(R.id.back);
        btn.setOnClickListener(this);
        code_img.setOnClickListener(this);
        registstep1Buttom.setOnClickListener(this);

        // With an old address, the label shows it and the change endpoint is used; without one,
        // the label is hidden and the set endpoint is used.
        if (addr != null) {
            mail_add.setText("原绑定邮箱：" + addr);
            mail_add.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.regist_title).findViewById(R.id.title_text)).setText(R.string.title_mail_);
            requestUrl = "/self/mailUdp.lahtml" ;
            username.setHint("请输入新的邮箱地址");
        } else {
            ((TextView) findViewById(R.id.regist_title).findViewById(R.id.title_text)).setText(R.string.title_mail);
            mail_add.setVisibility(View.GONE);
            requestUrl = "/self/setmail.lahtml" ;
        }

        // The image stays empty until this task's onPostExecute runs on the main thread.
        new DownAuthImg(code_img, imageauth_url).execute();

        // 邮箱和验证码输入变化时检查按钮状态
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkBtnEnabled();
            }
        };
        username.addTextChangedListener(textWatcher);
        request_code.addTextChangedListener(textWatcher);
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            registAction();
            break;
        case R.id.back:
            finish();
            break;
        case R.id.code_img:
            // A fresh task each tap, because an AsyncTask instance can be executed only once.
            new DownAuthImg(code_img, imageauth_url).execute();
            break;
        case R.id.textView1:
            Drawable drawable = getResources().getDrawable(R.drawable.blue_arrowup);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            line.setVisibility(View.VISIBLE);
            break;
        case R.id.regist_rule:
            Intent intent = new Intent(this, ShareWebviewActivity.class);
            intent.putExtra("webview_title", "协议");
            intent.putExtra("webview_share_title", "协议");
            intent.putExtra("webview_share_url", "https://app.sample.example/pageslc/security/registerAgreement.html?fromMode=a");
            startActivity(intent);
            break;
        }
    }

    /**
     * 显示弹出框
     * 
     */
    public void showDialog(String message) {
        final AlertDialogWithOnekey mAlertDialogWithOnekey = new AlertDialogWithOnekey(this);
        mAlertDialogWithOnekey.setMessage("认证邮件已成功发送至\n" + message + ",请激活!");
        mAlertDialogWithOnekey.setPositiveButton("我知道了", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAlertDialogWithOnekey.dismiss();
                finish();
            }
        });
    }

    /**
     * 检查按钮是否可用
     */
    private void checkBtnEnabled() {
        String userName = username.getText().toString();
        String requestcode = request_code.getText().toString();
        if (!StringUtil.isNotEmpty(userName) || !StringUtil.isNotEmpty(requestcode) || !xieyicheckFlg) {
            registstep1Buttom.setEnabled(false);
        } else {
            registstep1Buttom.setEnabled(true);
        }

    }

    /**
     * 完成功能
     */
    private void registAction() {
        String userName = username.getText().toString();
        String requestcode = request_code.getText().toString();
        // The address is checked before the captcha, so with both empty only the address message
        // appears.
        if (!StringUtil.isEmpty(userName)) {
            if (StringUtil.isEmpty(requestcode)) {
                MyConfig.showMsg(SetEMailActivity.this, "验证码不能为空");
                return;
            } else {
                // Ignores the tap while an earlier post is still waiting for its callback.
                if (!clickingBtnFlg) {
                    clickingBtnFlg = true;
                    advregistParams = new HashMap<String, String>();
                    advregistParams.put("address", userName);
                    advregistParams.put("authCode", requestcode);
                    advregistParams = new MapData().addData(advregistParams, this);
                    // -256 is the type handed back to callbackData.onSuccess and selects its only
                    // real branch.
                    AnsynHttpUtilsRequest.requestByPost(SetEMailActivity.this, requestUrl, callbackData, -256, advregistParams, false, true);
                }
            }
        }else{
        	  MyConfig.showMsg(SetEMailActivity.this, "邮箱地址不能为空");
        }

    }

    private ObserverCallBack2 callbackData = new ObserverCallBack2() {
        @Override
        public void onSuccess(ResponseInfo<String> t, int type) {
            switch (type) {
            case -256:
                // Cleared before parsing, so the user can submit again whatever the reply holds.
                clickingBtnFlg = false;
                if (t != null) {
                    try {
                        String result = t.result;
                        Log.i("result == " + result);
                        Message mMessage = new Message();
                        JSONObject mJson = new JSONObject(t.result);
                        // The "code" field decides the outcome. SUCCESS shows "data" in the
                        // dialog, E0181 and E0182 show fixed messages, and anything else forwards
                        // the server's "message".
                        if (mJson.getString("code").equals("SUCCESS")) {
                            String message = mJson.getString("data");
                            showDialog(message);
                        } else if (mJson.getString("code").equals("E0181")) {
                            MyConfig.showMsg(SetEMailActivity.this, "邮箱格式错误");
                        } else if (mJson.getString("code").equals("E0182")) {
                            MyConfig.showMsg(SetEMailActivity.this, "请输入图像验证码");
                        } else {
                            mMessage.what = 999;
                            mMessage.obj = mJson.getString("message");
                        }
                        // Sent in every branch; after the first three, what is still 0, which
                        // mHandler does not handle.
                        mHandler.sendMessage(mMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message mMessage = new Message();
                        mMessage.what = 999;
                        mMessage.obj = "服务器连接不上，请稍后再试";
                        mHandler.sendMessage(mMessage);
                    }
                }
                break;
            default:
                // Replies of any other type send an empty message, which mHandler ignores.
                Message mMessage = new Message();
                mHandler.sendMessage(mMessage);
                break;
            }
        }

        @Override
        public void onFailure(HttpException error, String msg, int type) {
            // A failed request also releases the guard, and the library's msg is shown through
            // mHandler.
            clickingBtnFlg = false;
            Message mMessage = new Message();
            mMessage.what = 999;
            mMessage.obj = msg;
            mHandler.sendMessage(mMessage);
        }

        @Override
        public void back(String t, int url) {

        }

    };

    /**
     * Runs on the main thread, so the network callbacks and the background task can hand UI work
     * to it; 999 shows msg.obj through MyConfig.showMsg.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:

                // what 1 clears both inputs, which also disables the button through the shared
                // watcher.
                username.setText("");
                request_code.setText("");

                break;
            case 999:
                MyConfig.showMsg(SetEMailActivity.this, msg.obj.toString());
                break;
 
            }
        };
    };

    /**
     * Downloads the captcha bitmap off the main thread and sets it on the given view, including a
     * null result.
     */
    public class DownAuthImg extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;

        private String url;

        /**
         * Kept as a field so the finally block can close it whatever path doInBackground takes.
         */
        private InputStream is;

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }

        @Override
        protected void onPreExecute() {
        }

        public DownAuthImg(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {

                // With no network, a message is queued and null is returned, so onPostExecute
                // clears the image.
                if (Network.checkNetWorkType(SetEMailActivity.this) == Network.NONE) {
                    Message mMessage = new Message();
                    mMessage.what = 999;
                    mMessage.obj = "网络不给力";
                    mHandler.sendMessage(mMessage);
                    return null;
                } else {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    // Sends the cookie stored under "common"/"cookie", then gives the client to
                    // HttpRequestUtil.setCookie after the response arrives.
                    get.setHeader("cookie", MyConfig.getSharePreStr(SetEMailActivity.this, "common", "cookie"));
                    get.setHeader("clienttype", "app-android");
                    HttpResponse response = httpClient.execute(get);
                    HttpRequestUtil.setCookie(httpClient, SetEMailActivity.this);
                    is = response.getEntity().getContent();
                    // decodeStream returns null when the body is not a decodable image, which also
                    // blanks the view.
                    bitmap = BitmapFactory.decodeStream(is);
                }

            } catch (Exception e) {
                // Any failure in the request or decoding shows a generic message, and bitmap stays
                // null.
                Message mMessage = new Message();
                mMessage.what = 999;
                mMessage.obj = "服务器连接不上，请稍后再试";
                mHandler.sendMessage(mMessage);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
    }

}
