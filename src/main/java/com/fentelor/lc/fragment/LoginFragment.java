/*
 * Runs the login screen. It collects a phone number, a password and, once the server asks for one,
 * a captcha; it posts them and then routes the user onward based on how the screen was opened. The
 * shared TextWatcher enables the login button only while both fields hold text. The login reply
 * reaches callbackData, which turns it into message codes for mHandler. When a product purchase is
 * pending (LoginActivity.IS_PRODUCT is nonzero), a successful login calls getBaseInfo, and its
 * callback2 posts code 3 or 4 back to the same handler to open the next screen. DownAuthImg
 * downloads the captcha bitmap off the main thread, and the tag and productId fields carry state
 * between onStart, the handler and clicks.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.HomePageWebViewActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.RegistActivity;
import com.fentelor.lc.activity.UserInfo_Message_Activity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.UserLevelActivity;
import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.http.RequestHttpClient;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.StringUtil;
import com.fentelor.lc.widget.SingleLineView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	@ViewInject(R.id.username)
	EditText username;
	@ViewInject(R.id.password)
	EditText password;
	@ViewInject(R.id.request_code)
	private EditText requestCode;
	@ViewInject(R.id.img_code_layout)
	private LinearLayout codeImageLayout;
	@ViewInject(R.id.code_img)
	ImageView code_img;
	@ViewInject(R.id.login_action)
	Button loginButton;
	@ViewInject(R.id.forget_password)
	TextView forgetPsw;
	private TextView registText;

	@ViewInject(R.id.button1)
	private Button bt;

	@ViewInject(R.id.singleLine)
	private SingleLineView mSingleLineView;

	/**
	 * Read from the "page" argument in onCreateView. It decides where the back button and a
	 * successful login send the user, and it is checked before isFromModify and isFromFinger.
	 */
	public boolean isFromVipPage = false;

	private boolean isFromModify = false;

	private boolean isFromFinger = false;

	private boolean isFromHomepage = false;

	private BitmapUtils mBitmapUtils;

	private String imageauth_url = "https://app.example/captcha.ahtml";

	/**
	 * Becomes 1 when a failed login reply carries data "1". From then on every onStart reloads the
	 * captcha image. Nothing here sets it back to 0.
	 */
	public int tag = 0;

	/**
	 * Filled from the fields at submit time, so handler case 2 saves exactly the credentials that
	 * were sent, even if the fields change while the request runs.
	 */
	private String name_s;
	private String psw_s;

	/**
	 * Read from the arguments in onStart and forwarded as the "proId" extra by handler cases 3 to
	 * 6.
	 */
	private String productId = "";//标的id

	/**
	 * Always "1". It is saved under "loginSelf" after a successful login.
	 */
	private String loginSelf = "1";
	
	private boolean bIsNewInvester;//是否是新手标
	
	private boolean mIsFromHome; //是不是从HomePage过来的
	/**
	 * Used only when mIsFromHome is true, and only the value 1 is acted on. Any other value leaves
	 * the login screen open after success.
	 */
	private int mToWhere; //从哪里过来的，1 跳转消息页
	/**
	 * Attached to both fields, so it checks both lengths on every edit. Typing a username while
	 * the password is still empty keeps the button disabled, and clearing either field disables it
	 * again.
	 */
	public TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (username.getText().length() > 0 && password.getText().length() > 0) {
				loginButton.setClickable(true);
				loginButton.setEnabled(true);
			} else {
				loginButton.setClickable(false);
				loginButton.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login, container, false);
		// Must run after inflation and before initView, because initView uses the injected fields
		// and their values are set here.
		ViewUtils.inject(this, rootView);
		// These four flags are read only once, when the view is created; phone, productId and the
		// home routing values are re-read in every onStart.
		if (getArguments() != null) {
			isFromVipPage = getArguments().getBoolean("page", false);

			isFromModify = getArguments().getBoolean("isFromModify", false);
			isFromFinger = getArguments().getBoolean("isFromFinger", false);
			isFromHomepage = getArguments().getBoolean("isFromHomepage", false);

		}
		mBitmapUtils = new BitmapUtils(getActivity());
		initView();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The inputs are cleared on every start, so a returning user sees empty fields unless a
		// "phone" argument refills the username below.
		password.setText("");
		username.setText("");
		requestCode.setText("");

		// Constant.isLogin is the global flag that handler case 2 sets, so an already logged-in
		// user leaves this screen immediately.
		if (Constant.isLogin)
		{ // 已经登陆的情况下直接finish掉登陆页面
			getActivity().finish();
		}
		username.requestFocus();
		if (getArguments() != null) {
			// A non-empty "phone" argument prefills the username and moves focus to the password
			// field.
			if (StringUtil.isNotEmpty(getArguments().getString("phone", ""))) {
				username.setText(getArguments().getString("phone", ""));
				password.requestFocus();
			}
			productId = getArguments().getString("productId", "");

			mIsFromHome = getArguments().getBoolean("fromHomepage", false);
			mToWhere = getArguments().getInt("toWhere", 0);

		}
		if (tag == 1) {
			// The task needs no real input, so a single null Void is passed to execute.
			Void params = null;
			new DownAuthImg(code_img, imageauth_url).execute(params);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 判断是否登录状态
	 *
	 * @param context
	 * @return
	 */
	public boolean hasCookie(Context context)
	{
		String cookieStr = MyConfig.getSharePreStr(context, "common", "cookie");
		// Treats a null or empty value, the literal "null" and "0" all as no stored cookie.
		return cookieStr != null && !cookieStr.equals("") && !cookieStr.equals("null") && !cookieStr.equals("0");
	}

	/**
	 * Sets up the shared title bar; its right-hand text leads to RegistActivity through onClick.
	 * The button starts disabled until the watcher sees both fields filled.
	 */
	public void initView() {
		((TextView) rootView.findViewById(R.id.login_title).findViewById(R.id.title_text)).setText(R.string.title_login);
		((ImageButton) rootView.findViewById(R.id.login_title).findViewById(R.id.back)).setOnClickListener(this);
		registText = ((TextView) rootView.findViewById(R.id.login_title).findViewById(R.id.title_text_right));
		registText.setText(R.string.title_yuyue);
		registText.setVisibility(View.VISIBLE);
		registText.setTextColor(Color.parseColor("#7f8da4"));
		registText.setTextSize(14);
		username.addTextChangedListener(watcher);
		password.addTextChangedListener(watcher);
		loginButton.setClickable(false);
		loginButton.setEnabled(false);
	}

	/**
	 * A code of "SUCCESS" becomes message 2. Any other code becomes message 1, with the server's
	 * message and data copied into Bundle keys "message" and "error". A null result is ignored,
	 * and a JSON parse error is only printed, so no message reaches the handler.
	 */
	private ObserverCallBack2 callbackData = new ObserverCallBack2() {

		@Override
		public void back(String date, int stateCode) {

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int stateCode) {
			Log.e("登录--->" + responseInfo.result);

			if (responseInfo.result != null) {
				try {
					Message msg = new Message();
					if (new JSONObject(responseInfo.result).getString("code").equals("SUCCESS")) {
						mHandler.sendEmptyMessage(2);
					} else {
						JSONObject json = new JSONObject(responseInfo.result);
						String message = json.getString("message");
						String d = json.getString("data");
						Bundle bundle = new Bundle();
						bundle.putString("message", message);
						bundle.putString("error", d);
						msg.setData(bundle);
						msg.what = 1;
						mHandler.sendMessage(msg);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(HttpException error, String msg, int stateCode) {
			Log.i(msg);
			// The network-error code maps to 1001, which shows a generic toast. Every other
			// failure maps to 7, which shows the failure text as is.
			if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mHandler.sendEmptyMessage(1001);
			} else {
				Message msg1 = new Message();
				msg1.what = 7;
				msg1.obj = msg;
				mHandler.sendMessage(msg1);
			}

			error.printStackTrace();

		}
	};

	public void loginAction() {
		String userName = username.getText().toString();
		String loginPassword = password.getText().toString();
		String requestcode = requestCode.getText().toString();
		// The only check made is the length. A 10-digit entry shows the cellphone error and sends
		// nothing. The password and captcha are sent unchecked, and the captcha is empty while its
		// row is hidden.
		if (userName.length() != 11) {
			MyConfig.showMsg(getActivity(), getText(R.string.cellphone_no_error).toString());
			return;
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", userName);
			params.put("password", loginPassword);
			params.put("captcha", requestcode);
			// The parameters pass through MapData.addData before the POST, so the final map can
			// hold more than the three entries added above.
			params = new MapData().addData(params, getActivity());
			// Saved for handler case 2, which persists them only after the server reports success.
			name_s = userName;
			psw_s = loginPassword;
			AnsynHttpUtilsRequest.requestByPost(getActivity(), "/login.lahtml", callbackData, -256, params, false, true);
		}

	}

	@Override
	@OnClick({R.id.back, R.id.code_img, R.id.login_action, R.id.forget_password, R.id.title_text_right})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.code_img:
			{
				Void params = null;
				new DownAuthImg(code_img, imageauth_url).execute(params);
				break;
			}
			case R.id.login_action:
				loginAction();
				break;
			case R.id.title_text_right: //预约
			{
				Intent intent = new Intent(getActivity(), RegistActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.back:
				// The first true flag wins, in the order vip page, modify, finger, homepage. The
				// last two branches, like the default, just finish the activity.
				if (isFromVipPage) {
					Intent intents = new Intent(getActivity(), UserLevelActivity.class);
					startActivity(intents);
					getActivity().finish();

				} else if (isFromModify) {
					MyConfig.finishAcitities();
				} else if (isFromFinger) {
					Intent mIntent = new Intent(getActivity(), MainActivity.class);
					startActivity(mIntent);
					getActivity().finish();
				} else if (isFromHomepage) {
					getActivity().finish();
				} else {
					getActivity().finish();
				}
				break;
			case R.id.forget_password:
				Intent intentResetPwd = new Intent(getActivity(), UserInfo_UserCount_Detail_Activity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("key", UserInfo_UserCount_Detail_Activity.RESET_PSW_STEP1);
				intentResetPwd.putExtras(bundle);
				startActivity(intentResetPwd);
				break;
			default:
				break;
		}
	}

	/**
	 * Any exception during the download leaves the result null, and setImageBitmap(null) then
	 * clears the captcha image view.
	 */
	public class DownAuthImg extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}

		public DownAuthImg(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bimap = null;
			try {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				// Sends the stored cookie and a client-type header with the image request.
				get.setHeader("cookie", MyConfig.getSharePreStr(getActivity(), "common", "cookie"));
				get.setHeader("clienttype", "app-android");
				HttpResponse response = client.execute(get);
				bimap = BitmapFactory.decodeStream(response.getEntity().getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bimap;
		}
	}

	/**
	 * Sets bIsNewInvester before posting, because handler case 3 reads it. An "isAuth" of "1"
	 * posts 3, and anything else posts 4. On failure, only an "Unauthorized" message continues, to
	 * case 3.
	 */
	public ObserverCallBack2 callback2 = new ObserverCallBack2() {
		@Override
		public void back(String date, int stateCode) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int stateCode) {
			Log.e("账户基本信息-->" + responseInfo.result);
			try {
				JSONObject result = new JSONObject(responseInfo.result);
				JSONObject data = result.getJSONObject("data");
				//是否是新手，1是新手
				if (data.getString("isNewUser").equals("1")) {
					bIsNewInvester = true;
				} else {
					bIsNewInvester = false;
				}
				if (data.getString("isAuth").equals("1")) {
					mHandler.sendEmptyMessage(3);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int stateCode) {
			if (msg.equals("Unauthorized")) {
				mHandler.sendEmptyMessage(3);
			}

		}
	};

	public void getBaseInfo() {
		AnsynHttpUtilsRequest.requestByGet(getActivity(), "/self/baseinfo.lahtml", callback2, -254, null, false, true);
	}

	/**
	 * Handles every result code. Codes 1 and 2 come from the login callback, 3 and 4 from the
	 * base-info callback, and 7 and 1001 from login failures.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Built up front so cases 4 to 6 can add their extras to the same account-detail
			// intent; case 3 replaces it.
			Intent intent = new Intent(getActivity(), UserInfo_UserCount_Detail_Activity.class);
			switch (msg.what) {
				case 1:
					MyConfig.showMsg(getActivity(), msg.getData().getString("message"));
					// A data value of "1" in a failed reply shows the captcha row, marks tag, and
					// loads a fresh image.
					if (msg.getData().getString("error").equals("1")) {
						tag = 1;
						mSingleLineView.setVisibility(View.VISIBLE);
						codeImageLayout.setVisibility(View.VISIBLE);
						Void params = null;
						new DownAuthImg(code_img, imageauth_url).execute(params);
					}
					break;
				case 2:
					MyConfig.putSharePre(getActivity(), "common", "loginName", name_s);
					MyConfig.putSharePre(getActivity(), "common", "loginPsw", psw_s);
					MyConfig.putSharePre(getActivity(), "common", "loginSelf", loginSelf);
					Constant.isLogin = true;
					String phoneNo = username.getText().toString();
					if (phoneNo != null & !phoneNo.equals("")) {
						MyConfig.putSharePre(JptApplication.ctx(), "common", "phone", phoneNo);
					}

					// Success routing is checked in the order home-page target, vip page, modify,
					// then the default flow.
					if(mIsFromHome){
						switch (mToWhere){
							case 1:
								Intent msgIntent = new Intent(getActivity(), UserInfo_Message_Activity.class);
								startActivity(msgIntent);
								getActivity().finish();
								break;
						}


					}else if(isFromVipPage){

						Intent mainIntent = new Intent(getActivity(), UserLevelActivity.class);
						startActivity(mainIntent);
						getActivity().finish();

					}else if(isFromModify){

						MyConfig.finishAcitities();

					}else{
						Log.e("当前的值--->" + LoginActivity.IS_PRODUCT);
						// With a product pending, the screen stays open until callback2 answers;
						// otherwise the result is set to 1 and the app returns to or starts
						// MainActivity.
						if (LoginActivity.IS_PRODUCT != 0) {
							getBaseInfo();
						}
						else
						{
							getActivity().setResult(1);
							// If MainActivity.FLG is true, this activity just finishes. Otherwise
							// MainActivity is started and any live HomePageWebViewActivity is
							// closed too.
							if (MainActivity.FLG) {
								getActivity().finish();
							}
							else {
								Intent mainIntent = new Intent(getActivity(), MainActivity.class);
								startActivity(mainIntent);
								getActivity().finish();
								if (HomePageWebViewActivity.getInstance() != null) {
									HomePageWebViewActivity.getInstance().finish();
								}
							}
						}
					}

					Log.e("登录成功....");
					break;
				case 3:
					// Maps IS_PRODUCT to extras: 2 gives FragmentKey 0; 3 gives FragmentKey 1 and
					// productType 1; 4 gives FragmentKey 1 and productType 2. For 1, a user who is
					// not new sets NEW_INVESTER false and returns after finishing, skipping
					// setResult.
					if (LoginActivity.IS_PRODUCT != 0) {
						intent = new Intent(getActivity(), ConfirmInvestActivity.class);
						if (LoginActivity.IS_PRODUCT == 1) {
							Log.e("是否可以购买新手--->" + bIsNewInvester);
							if (!bIsNewInvester) {
								LoginActivity.NEW_INVESTER = false;
								getActivity().finish();
								return;
							} else {
								LoginActivity.NEW_INVESTER = true;
								intent.putExtra("FragmentKey", 1);
							}

						} else if (LoginActivity.IS_PRODUCT == 2) {
							intent.putExtra("FragmentKey", 0);
						} else if (LoginActivity.IS_PRODUCT == 3) {
							intent.putExtra("FragmentKey", 1);
							intent.putExtra("productType", 1);
						} else if (LoginActivity.IS_PRODUCT == 4) {
							intent.putExtra("FragmentKey", 1);
							intent.putExtra("productType", 2);
						}
						intent.putExtra("proId", productId);
						startActivity(intent);
					}
					getActivity().setResult(1);
					getActivity().finish();
					break;
				case 4:
					// An account that is not authorised goes to the detail screen with key 4 and
					// streamMode 1. IS_PRODUCT 1, 2, 3 and 4 give streamEndPoint 3, 4, 6 and 7;
					// any other value adds no end point.
					intent.putExtra("key", 4);
					intent.putExtra("streamMode", 1);
					if (LoginActivity.IS_PRODUCT == 1) {
						intent.putExtra("streamEndPoint", 3);
					} else if (LoginActivity.IS_PRODUCT == 2) {
						intent.putExtra("streamEndPoint", 4);
					} else if (LoginActivity.IS_PRODUCT == 3) {
						intent.putExtra("streamEndPoint", 6);
					} else if (LoginActivity.IS_PRODUCT == 4) {
						intent.putExtra("streamEndPoint", 7);
					}
					intent.putExtra("proId", productId);
					startActivity(intent);
					getActivity().finish();
					break;
				case 5:
					// Same mapping as case 4, but with streamMode 2.
					intent.putExtra("key", 4);
					intent.putExtra("streamMode", 2);
					if (LoginActivity.IS_PRODUCT == 1) {
						intent.putExtra("streamEndPoint", 3);
					} else if (LoginActivity.IS_PRODUCT == 2) {
						intent.putExtra("streamEndPoint", 4);
					} else if (LoginActivity.IS_PRODUCT == 3) {
						intent.putExtra("streamEndPoint", 6);
					} else if (LoginActivity.IS_PRODUCT == 4) {
						intent.putExtra("streamEndPoint", 7);
					}
					intent.putExtra("proId", productId);
					startActivity(intent);
					getActivity().finish();
					break;
				case 6:
					// Same end-point mapping, but it opens the SET_DEAL_PSW step with streamMode
					// 3.
					intent.putExtra("key", UserInfo_UserCount_Detail_Activity.SET_DEAL_PSW);
					intent.putExtra("streamMode", 3);
					if (LoginActivity.IS_PRODUCT == 1) {
						intent.putExtra("streamEndPoint", 3);
					} else if (LoginActivity.IS_PRODUCT == 2) {
						intent.putExtra("streamEndPoint", 4);
					} else if (LoginActivity.IS_PRODUCT == 3) {
						intent.putExtra("streamEndPoint", 6);
					} else if (LoginActivity.IS_PRODUCT == 4) {
						intent.putExtra("streamEndPoint", 7);
					}
					intent.putExtra("proId", productId);
					startActivity(intent);
					getActivity().finish();
					break;
				case 7:
					// Shows the failure text that onFailure stored in msg.obj.
					MyConfig.showMsg(getActivity(), msg.obj.toString());
					break;
				case 1001:
					MyConfig.showMsg(getActivity(), "网络不给力");
					break;
			}
		}
	};

}
