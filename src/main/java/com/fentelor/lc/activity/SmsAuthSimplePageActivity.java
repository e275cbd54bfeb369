/*
 * Generic SMS-verification screen for changing a phone number. The intent extras give the title,
 * the confirm endpoint, the current phone and the SMS type. The send button posts to
 * "/jx-sms-apply.lahtml". On success msCallback stores lastSrvAuthCode and tells mHandler to start
 * a 60-second countdown. Confirm posts the current phone, new phone, lastSrvAuthCode and typed
 * code to the "url" extra. callBack then routes the result through mHandler, which either shows
 * "修改成功" and finishes, or shows the server message. Two text watchers keep confirm usable only
 * while both fields are non-empty.
 */
package com.fentelor.lc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.TimeCountUtil;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信认证，修改手机号和修改银行预留手机号 通用界面
 */
@ContentView(R.layout.activity_sms_auth_simple_page)
public class SmsAuthSimplePageActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 手机号
	 */
	@ViewInject(R.id.username)
	private EditText phoneNo;

	/**
	 * 认证码
	 */
	@ViewInject(R.id.auth_code)
	private EditText authCode;


	/**
	 * 发送验证按钮
	 */
	@ViewInject(R.id.smsauth_Btn)
	private Button smsauth_Btn;

	/**
	 * 确认按钮
	 */
	@ViewInject(R.id.confirm)
	private Button confirmBtn;

	// 计时器
	private TimeCountUtil timeCountUtil;

	/**
	 * Shown in the title bar of the login_title layout.
	 */
	String title;

	// 短信类型
	String smsType;

	// 旧手机号
	String curPhone;

	// 账户服务器返回的lastSrvAuthCode
	String lastSrvAuthCode;

	// 短信流水号smsSeq
	String smsSeq;

	/**
	 * Endpoint for the confirm request, taken from the "url" extra, so one screen serves different
	 * change operations.
	 */
	String urlInterface;

	/**
	 * The three what codes used with mHandler, one per callback outcome.
	 */
	private static final int SMS_SEND_SUCCESS = 1;
	private static final int PHONE_CHANGED_SUCCESS = 2;
	private static final int PHONE_CHANGED_ERROR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen before initView, which reads smsauth_Btn, confirmBtn and the edit
		// texts.
		ViewUtils.inject(this);
		this.title = getIntent().getStringExtra("title");
		this.urlInterface = getIntent().getStringExtra("url");
		this.curPhone = getIntent().getStringExtra("phone");
		this.smsType = getIntent().getStringExtra("smsType");
		initView();
	}

	public void initView() {
		// Countdown of 60000 ms in 1000 ms steps, which is 60 ticks, bound to the send button. It
		// is only started from mHandler after a successful send.
		timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, smsauth_Btn);
		TextView title_text = (TextView) findViewById(R.id.login_title)
				.findViewById(R.id.title_text);
		title_text.setText(title);

		((ImageView) findViewById(R.id.login_title).findViewById(R.id.back))
				.setOnClickListener(this);

		// Confirm starts disabled, and only the watchers below can turn it on.
		confirmBtn.setEnabled(false);
		confirmBtn.setClickable(false);
		// 验证码输入监听
		authCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// An empty code always disables confirm. A non-empty code enables it only if the
				// phone field also has text.
				if (s.toString().length() <= 0) {
					confirmBtn.setEnabled(false);
					confirmBtn.setClickable(false);
				} else {
					if (phoneNo.getText().length() > 0) {
						confirmBtn.setEnabled(true);
						confirmBtn.setClickable(true);
					} else {
						confirmBtn.setEnabled(false);
						confirmBtn.setClickable(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 手机框输入监听
		phoneNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty phone restyles the send button as active. Confirm still also needs a
				// non-empty code.
				if (s.toString().length() > 0) {
					checkSendSmsBtn(true);
					if (authCode.getText().length() > 0) {
						confirmBtn.setEnabled(true);
						confirmBtn.setClickable(true);
					} else {
						confirmBtn.setEnabled(false);
						confirmBtn.setClickable(false);
					}
				} else {
					checkSendSmsBtn(false);
					confirmBtn.setEnabled(false);
					confirmBtn.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/**
	 * Only toggles clickability plus background and text colour. It never calls setEnabled, so the
	 * button stays enabled in the View sense.
	 */
	private void checkSendSmsBtn(boolean enabled) {
		if (enabled) {
			smsauth_Btn.setClickable(true);
			smsauth_Btn
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_send_sms_en));
			smsauth_Btn.setTextColor(getResources().getColor(
					R.color.debt_match_select));
		} else {
			smsauth_Btn.setClickable(false);
			smsauth_Btn
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.background_black));
			smsauth_Btn.setTextColor(getResources().getColor(
					R.color.moreblack_color));
		}
	}

	/**
	 * 点击事件
	 *
	 * @param v
	 */
	@Override
	@OnClick({ R.id.smsauth_Btn,R.id.confirm, R.id.back })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.smsauth_Btn:
				// The reply goes to msCallback. The "type" value is the smsType extra and may be
				// null if the extra was absent.
				Map<String, String> lhParams=new HashMap<String, String>();
				lhParams.put("type", smsType);
				lhParams.put("reqType", "1");
				lhParams.put("phone", phoneNo.getText().toString());
				AnsynHttpUtilsRequest.requestByPost(this, "/jx-sms-apply.lahtml", msCallback, -254, lhParams, false,
						true);
				break;
			case R.id.confirm:
				Map<String, String> eParams=new HashMap<String, String>();
				// lastSrvAuthCode is still null here if no send succeeded or the send response
				// lacked that key.
				eParams.put("curPhone", curPhone);
				eParams.put("newPhoneNo", phoneNo.getText().toString());
				eParams.put("lastSrvAuthCode", lastSrvAuthCode);
				eParams.put("authCode", authCode.getText().toString());
				// The result is handled by callBack below.
				AnsynHttpUtilsRequest.requestByPost(this, urlInterface, callBack, -254, eParams, false,
						true);
				break;
			default:
				break;
		}

	}

	/**
	 * 发送验证码回调
	 */
	public ObserverCallBack2 msCallback = new ObserverCallBack2() {
		@Override
		public void back(String data, int url) {

		}

		@Override
		public void onSuccess(ResponseInfo<String> respons, int status) {
			if (respons.result != null) {
				Log.e("respons == " + respons.result);
				JSONObject json;
				try {
					json = new JSONObject(respons.result);
					String code = json.getString("code");
					if (code.equals("SUCCESS")) {
						JSONObject data = json.getJSONObject("data");
						// The key is optional. When it is absent, any earlier lastSrvAuthCode is
						// kept.
						if (data.has("lastSrvAuthCode"))
							lastSrvAuthCode = data.getString("lastSrvAuthCode");
						// The countdown is started from mHandler rather than here.
						mHandler.sendEmptyMessage(SMS_SEND_SUCCESS);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// A failed send shows nothing and starts no countdown, so the send button stays as it was.
		@Override
		public void onFailure(HttpException error, String arg1, int status) {

		}
	};

	/**
	 * 确认修改回调
	 */
	public ObserverCallBack2 callBack = new ObserverCallBack2() {
		@Override
		public void back(String data, int url) {
		}
		@Override
		public void onSuccess(ResponseInfo<String> respons, int status) {
			if (respons.result != null) {
				Log.e("respons == " + respons.result);
				JSONObject json;
				try {
					json = new JSONObject(respons.result);
					String code = json.getString("code");
					if (code.equals("SUCCESS")) {
						mHandler.sendEmptyMessage(PHONE_CHANGED_SUCCESS);
					} else {
						// The server message travels in msg.obj, and PHONE_CHANGED_ERROR handling
						// casts it back to String.
						Message msg = new Message();
						msg.obj = json.getString("message");
						msg.what = PHONE_CHANGED_ERROR;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int status) {
			// Transport errors are shown directly, without going through mHandler.
			MyConfig.showMsg(SmsAuthSimplePageActivity.this, msg);
		}
	};

	/**
	 * 消息队列
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SMS_SEND_SUCCESS:
				MyConfig.showMsg(SmsAuthSimplePageActivity.this, "已发送");
				timeCountUtil.start();
				break;
			case PHONE_CHANGED_SUCCESS:
				MyConfig.showMsg(SmsAuthSimplePageActivity.this, "修改成功");
				// Closing the screen is the only sign of success besides the message.
				SmsAuthSimplePageActivity.this.finish();
				break;

			case PHONE_CHANGED_ERROR:
				final String message = (String) msg.obj;
				MyConfig.showMsg(SmsAuthSimplePageActivity.this, message);
				break;
			default:
				break;
			}
		}

	};

}
