/*
 * Startup screen that decides where the app goes next. onCreate records the first-launch flag and
 * requests account info through callback2. Success schedules mHandler message 0 after 3 s, which
 * opens gesture unlock or MainActivity. Failure either logs in silently with stored credentials
 * (when the "loginSelf" preference is "1") or schedules message 2, which opens the agreement web
 * page. onResume sizes and fetches the start-page ad, which handler shows. Tapping the ad opens
 * ShareWebviewActivity and removes the pending message 0, and onRestart sends 0 again on return.
 */
package com.fentelor.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velratro.R;
import com.fentelor.lc.fragment.HomeFragment;
import com.fentelor.lc.gesture.GestureSettings;
import com.fentelor.lc.gesture.UnlockGesturePasswordActivity;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	/**
	 * Pixel height for adImage, computed in onResume and applied in handler.
	 */
	private int eachHeight = 0;
	private static final String BASE_INFO_URL = "/self/myinfo.lahtml";
	private static final String TO_JPGJ_REQUEST = "/jumpOut.lahtml";
	/**
	 * Set to true when the ad is tapped.
	 */
	public boolean isSplash = false;

	/** 广告图片URL */
	String imgUrl;
	/** 广告跳转链接 */
	String linkUrl;
	/**
	 * Used as both the page title and the share title when the ad link is opened.
	 */
	String pageName;
	/** 广告页面 */
	public ImageView adImage;
	/** 获取广告图片Bitmap */
	BitmapUtils bitmapUtils;
	/** 判断是否初次启动 */
	public boolean isFirst;

	/**
	 * Runs after the start-page callback has stored imgUrl, linkUrl and pageName, and applies them
	 * to adImage.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (imgUrl != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage
						.getLayoutParams();
				params.height = eachHeight;
				adImage.setLayoutParams(params);
				bitmapUtils = new BitmapUtils(SplashActivity.this);

				// The URL passes through HomeFragment.encodeUrl before BitmapUtils loads it into
				// the view.
				bitmapUtils.display(adImage, HomeFragment.encodeUrl(imgUrl));
			}
			// Only a non-empty link makes the ad clickable.
			if (linkUrl != null && !linkUrl.equals("")) {
				adImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isSplash = true;
						Intent intent = new Intent(SplashActivity.this,
								ShareWebviewActivity.class);
						intent.putExtra("webview_title", pageName);
						intent.putExtra("webview_share_title", pageName); // 分享时分享的title
						intent.putExtra("webview_share_url", linkUrl);
						startActivity(intent);
						// Only what 0 messages are removed, so the timed jump to the main flow
						// does not fire while the ad page is open.
						mHandler.removeMessages(0);
					}
				});
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// On coming back from the ad page, the pending navigation is replaced by an immediate one.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onBackPressed() {
		// 为空，splash界面点击返回键屏蔽
		return;
	}

	public ObserverCallBack2 callback = new ObserverCallBack2() {
		@Override
		public void back(String data, int url) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> respons, int status) {
			try {
				Log.i("==" + respons.result);
				// A null body leaves the ad unset. Missing keys throw JSONException and are
				// caught, so no ad is shown.
				if (respons.result != null) {
					JSONObject json = new JSONObject(respons.result);
					JSONObject datas = json.getJSONObject("data");
					imgUrl = datas.getString("imageName");
					linkUrl = datas.getString("url");
					pageName = datas.getString("pageName");
					handler.sendEmptyMessage(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A failed ad request shows no ad but does not affect navigation.
		@Override
		public void onFailure(HttpException error, String arg1, int status) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Tall screens get a fixed 1700 px. Otherwise width minus 2×10 dp is scaled by 900/640.
		// For example, width 1080 at density 3 gives 1080 − 60 = 1020, and 1020 × 900 / 640 = 1434
		// after integer division.
		if (MyConfig.getScreenHeight(this) > 1920.0F) {// 分辨率大于1920
			eachHeight = 1700;
		} else {
			int eachWidth = 0;
			eachWidth = (int) (MyConfig.getScreenWith(this) - 10.0F * MyConfig.getScreenDensity(this) * 2.0F);// 减去横向外边距，密度值转换为像素值float
			eachHeight = (eachWidth * 900 / 640);
			// 宽for高 640*900
		}

		String url = "/home/startpage.lahtml";
		// Requested on every resume, so the ad is fetched again after returning from another
		// screen.
		AnsynHttpUtilsRequest.requestByGet(this, url, callback, -254, null, false, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		adImage = (ImageView) findViewById(R.id.ad_page);
		// isFirstEnter consumes the stored flag, so only the very first launch gets true.
		isFirst = isFirstEnter(this, this.getClass().getName());
		// Navigation starts from this reply, not from the ad request.
		AnsynHttpUtilsRequest.requestByGet(this, BASE_INFO_URL, callback2, -254, null, false, true);
	}

	/**
	 * 静默登陆后台
	 */
	private void loginSelf() {
		Log.e("login...");
		Map<String, String> params = new HashMap<String, String>();
		// Credentials are read from the "common" preferences under "loginName" and "loginPsw".
		params.put("username", MyConfig.getSharePreStr(this, "common", "loginName"));
		params.put("password", MyConfig.getSharePreStr(this, "common", "loginPsw"));
		// The map returned by MapData().addData replaces params and is what gets sent.
		params = new MapData().addData(params, this);
		AnsynHttpUtilsRequest.requestByPost(this, "/login.lahtml", loginCallBack, -256, params, false, true);
	}

	/**
	 * 查询账号信息接口回调
	 */
	private ObserverCallBack2 callback2 = new ObserverCallBack2() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int arg1) {
			// 调接口检测账户状态是否正常
			Log.e("acount status is normal");
			// The body is never inspected. Any success reply counts and leads to message 0 after 3
			// s.
			mHandler.sendEmptyMessageDelayed(0, 3000L);//获取账户信息成功，3s后跳转至主页
		}

		@Override
		public void onFailure(HttpException error, String message, int arg1) {
			// 获取账户信息失败：已登录过则重新登陆，否则跳转至web界面
			if (MyConfig.getSharePreStr(SplashActivity.this, "common", "loginSelf").equals("1")) {
				Log.e("get account failed，check the login flag = " + MyConfig.getSharePreStr(SplashActivity.this, "common", "loginSelf"));
				// 调登录
				loginSelf();
			} else {
				mHandler.sendEmptyMessageDelayed(2, 3000L);//跳转至web界面。
			}
		}

		@Override
		public void back(String data, int url) {

		}
	};

	/**
	 * 登陆接口回调
	 */
	private ObserverCallBack2 loginCallBack = new ObserverCallBack2() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int arg1) {
			// login success
			Log.e("login success");
			// A successful login uses a 2 s delay, since the account request already spent time.
			mHandler.sendEmptyMessageDelayed(0, 2000L);
		}

		@Override
		public void onFailure(HttpException error, String message, int arg1) {
			// 登录失败跳转至webview
			Log.e("login failed...");
			// A failed silent login falls back to the agreement page.
			mHandler.sendEmptyMessageDelayed(2, 2000L);
		}

		@Override
		public void back(String data, int url) {

		}
	};

	/**
	 * Message 0 goes to gesture unlock or main, 1 to the guide, and 2 to the agreement page. Each
	 * branch finishes the splash so it leaves the back stack.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {

				Log.e("handler case ...and need confirmGesture is" + GestureSettings.isNeedConfirmGesturePassword());
				// GestureSettings decides whether the unlock screen must come before the main
				// screen.
				if (GestureSettings.isNeedConfirmGesturePassword()) {
					Intent intent = new Intent(SplashActivity.this, UnlockGesturePasswordActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.homepage_anim_out, R.anim.homepage_anim_in);
					finish();
				} else {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.homepage_anim_out, R.anim.homepage_anim_in);
					finish();
				}
			}
				break;
			case 1:

				Intent intents = new Intent(SplashActivity.this, GuideActivity.class);
				startActivity(intents);
				overridePendingTransition(R.anim.homepage_anim_out, R.anim.homepage_anim_in);
				finish();
				break;
			case 2: {// 跳转至协议网页
				Intent webViewIntent = new Intent(SplashActivity.this, HomePageWebViewActivity.class);
				// The page opens titled "协议" with hasTitle false.
				webViewIntent.putExtra("title", "协议");
				webViewIntent.putExtra("hasTitle", false);
				webViewIntent.putExtra("url", "https://mobile.example/pages/home/index.html?fromMode=a");
				SplashActivity.this.startActivity(webViewIntent);
				overridePendingTransition(R.anim.homepage_anim_out, R.anim.homepage_anim_in);
				finish();
			}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 判断是不是第一次开启应用
	 */
	private SharedPreferences preferences;
	/**
	 * Only used inside isFirstEnter to write the flag.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Uses the "phone" preferences with key "firststart", which defaults to true. The first call
	 * returns true and writes false with a synchronous commit, and later calls return false. A
	 * null context or a null or empty className returns false without touching the flag.
	 */
	private boolean isFirstEnter(Context context, String className) {
		preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
		if (context == null || className == null || "".equalsIgnoreCase(className))
			return false;
		boolean b = false;
		if (preferences.getBoolean("firststart", true)) {// 第一次
			b = true;
			// 将首次启动标记改为false
			editor = preferences.edit();
			editor.putBoolean("firststart", false);
			editor.commit();
		}
		return b;
	}
}
