/*
 * Shows a page in a WebView, either a URL supplied by the caller or one of several fixed portal
 * pages picked by the integer "page" extra, with buttons to go back, reload after an error and
 * share. onCreate reads all Intent extras into fields first, initView then sets up the WebView,
 * the title bar and the click handlers, and loadPage picks the URL and syncs cookies when the user
 * is logged in. The inner WebViewClient takes over every navigation: success or account pages
 * close the screen, login or regist URLs open those screens, and any other URL loads in place. The
 * isError flag is shared by onReceivedError, onPageFinished and the reload button so that the
 * WebView is hidden after a failed load. parseHtml fills the share title, summary and link from
 * elements with known ids in the target page.
 */
package com.fentelor.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 显示网页的界面，page参数对应WebViewActivity.GET_CASH_RULE
 * 等页面
 */
@ContentView(value = R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int ACHEIVE_DATA = 10;

	@ViewInject(R.id.webView1)
	private WebView mWebView;
	// 点击分享按钮所需参数
	private String mMemo, mShortShareUrl, mLogo;

	@ViewInject(R.id.id_reload_btn)
	Button id_reload_btn;

	/** 在webview上面有个title */
	@ViewInject(R.id.webtitle)
	private RelativeLayout titleLayout;
	/**
	 * Overwritten from the "hasTitle" extra, which defaults to true; when false, initView hides
	 * the title bar and never attaches the back-button listener.
	 */
	public boolean hasTitle = true;
	public boolean isSplash = false;

	/** 记录页面上的几个宏变量 */
	public static int GET_CASH_RULE = 1;// 提现规则
	public static int COUPON_USER = 2;// 优惠券用途
	public static int REGIST_PROTOCAL = 3;// 注册协议
	/**
	 * These values must match the case labels in loadPage, which switches on literals, not on
	 * these fields; there is no case 10, so page 10 takes the default branch and loads an empty
	 * URL.
	 */
	public static int SINA_PAY_PROTOCAL = 4;
	public static int HUI_SERVER_PROTOCAL = 5;
	public static int MONEY_BOX_SERVER_PROTOCAL = 6;// 存钱罐服务协议
	/** 账户升级协议 */
	public static int USER_COUNT_UPDATE_CONSIDERBOOK = 7;
	/** 签到规则 */
	public static int SIGN_RULE = 8;
	/** 只要地址不使用程序提供的地址 */
	public static int OUT_LINE = 9;
	/** 银行卡介绍的页面 **/
	public static int BUND_BANKCARD = 11;
	
	public String TAG = "WebViewActivity";
	
	/**
	 * title is shown in the title bar and also passed as the share title, and parseHtml may
	 * overwrite it; outUrl is both the page loaded for page 0 or 9 and the default share link.
	 */
	public String title, outUrl;

	/**
	 * Taken from the "page" extra; the default 0 means "load outUrl as given".
	 */
	public int pageAdd;
	private String transferId;

	/** 是否出错 */
	boolean isError = false;
	/** 是否需要回到基础页面 */
	public boolean needBackBasePage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		ShareSDK.initSDK(this);
		// Every extra is read before initView and loadPage run, because both methods read these
		// fields.
		pageAdd = getIntent().getIntExtra("page", 0);
		outUrl = getIntent().getStringExtra("url");
		Log.e("url == " + outUrl);
		hasTitle = getIntent().getBooleanExtra("hasTitle", true);
		title = getIntent().getStringExtra("title");
		isSplash = getIntent().getBooleanExtra("splash", false);
		bParseHtml = getIntent().getBooleanExtra("parseHtml", false);
		transferId = getIntent().getStringExtra("transferId");
		needBackBasePage = getIntent().getBooleanExtra("need_back", false);
		// initView installs the WebViewClient before loadPage's first loadUrl, so errors and link
		// interception apply from the first page on.
		initView();
		loadPage();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initView() {
		// 设置支持JavaScript和缩放
		WebSettings websettings = mWebView.getSettings();
		if (websettings != null) {
			websettings.setJavaScriptEnabled(true);
			websettings.setBuiltInZoomControls(true);
			// LOAD_NO_CACHE makes every load go to the network even though app cache, DOM storage
			// and database are turned on; those only let page scripts keep their own state.
			websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			websettings.setAllowFileAccess(true);
			websettings.setAppCacheEnabled(true);
			websettings.setDomStorageEnabled(true);
			websettings.setDatabaseEnabled(true);
		}
		mWebView.setWebViewClient(new InnerWebviewClient());
		if (hasTitle) {
			// A null or empty title falls back to the fixed default text; otherwise the title
			// passes through MyConfig.replaceChar before it is shown.
			if (title != null && !title.equals("")) {
				((TextView) titleLayout.findViewById(R.id.title_text))
						.setText(MyConfig.replaceChar(title));
			} else {
				((TextView) titleLayout.findViewById(R.id.title_text))
						.setText("云帆助手-您手边的理财专家");
			}
			((ImageButton) titleLayout.findViewById(R.id.back))
					.setOnClickListener(this);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		id_reload_btn.setOnClickListener(this);
		findViewById(R.id.share_bt).setOnClickListener(this);
		// 复制本地标志图片
		try {
			// The share logo is copied from assets only when checkFileExists finds no file at its
			// fixed path, so later launches skip the decode and write.
			if (!checkFileExists()) {
				InputStream in = getAssets().open("share_img.png");
				try {
					saveImageToGallery(this, BitmapFactory.decodeStream(in));
				} finally {
					// The asset stream is closed even if decoding or saving throws.
					in.close();
				}
			}
		} catch (IOException e) {
			// I/O failures are only logged; the page still loads without the local logo.
			e.printStackTrace();
		}
	}

	/**
	 * webview 加载页面
	 */
	public void loadPage() {
		String host = "https://portal.example";
		String url = "";
		// The URL comes from pageAdd: for example page 3 gives host plus the registerAgreement
		// path, page 0 uses outUrl as is (which may be null), page 9 uses outUrl only when it is
		// non-empty, and any unmatched page leaves url as "".
		switch (pageAdd) {
		case 0:// 外部url
			url = outUrl;
			break;
		case 1:// 提现文档
			url = host + "/pageslc/self/withdrawRule.html?fromMode=a";
			break;
		case 2:// 优惠券用途文档
			url = host + "/pageslc/self/couponUseRule.html?fromMode=a";
			break;
		case 3:// 注册协议
			url = host + "/pageslc/security/registerAgreement.html?fromMode=a";
			break;
		case 4:
			url = host + "/pageslc/agreement/sinaQuickAgreement.html?fromMode=a";
			break;
		case 5:
			url = host + "/pageslc/agreement/sinaFundAgreement.html?fromMode=a";
			break;
		case 6:// 存钱罐服务协议
			url = host + "/pageslc/agreement/savingPotAgreement.html?fromMode=a";
			break;
		case 7:// 账户升级协议
			url = host + "/pageslc/agreement/accountUpgradeAgreement.html?fromMode=a";
			break;
		case 8:// 签到规则
			url = host + "/pageslc/self/signRule.html?fromMode=a";
			break;
		case 11:// 银行卡介绍
			url = host + "/pageslc/self/bankIntroduce.html?fromMode=a";
			break;
		case 9:// 外部链接
			if (outUrl != null && !outUrl.equals("")) {
				url = outUrl;
			}
			break;
		default:
			break;
		}
		Log.e("login == " + Constant.isLogin);
		// The cookie sync runs before loadUrl so that whatever it sets for this URL is in place
		// for the first request.
		if(Constant.isLogin) {
			MyConfig.synCookies2(this, url);
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.id_reload_btn:
			// isError is cleared before reload, so onPageFinished shows the WebView again unless
			// the reload fails too.
			isError = false;
			mWebView.reload();
			break;
		case R.id.share_bt:
			// The summary, short link and logo passed here stay null unless parseHtml has filled
			// them; outUrl is passed as the link.
			MyConfig.OnkeyShare(this, null, true, title, mMemo, outUrl,
					mShortShareUrl, mLogo, bParseHtml);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void startLoginIntent() {
		Intent it = new Intent(this, LoginActivity.class);
		startActivity(it);
	}

	private void startRegistIntent() {
		Intent it = new Intent(this, RegistActivity.class);
		it.putExtra("FragmentKey", 1);
		startActivity(it);
	}

	public void clearWebViewCache() {
		try {
			// Both WebView database files are removed first, then the webviewCache folder under
			// the cache directory is deleted recursively.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File dataDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		if (dataDir.exists()) {
			deleteFile(dataDir);
		}
	}

	/**
	 * Deletes depth-first, children before their folder, because deleting a folder fails while it
	 * still has entries; for a plain file the final delete just repeats on an already removed
	 * path.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/** 解析html */
	private boolean bParseHtml;

	/*
	 * html中含有id为title、linkUrl、introduce的元素，
	 * 分别为分享的标题、链接和介绍摘要
	 */
	private void parseHtml(String strhtml) throws Exception {
		// Fetches and parses the page over the network with a 5000 ms timeout; this blocks, so it
		// is called from ParseHtmlThread rather than the main thread.
		Document doc = Jsoup.parse(new URL(strhtml), 5 * 1000);
		Element elemetShareTitle = doc.getElementById("title");
		Element elemetShareUrl = doc.getElementById("linkUrl");
		Element elemetShareMemo = doc.getElementById("introduce");
		// Each share field falls back when its element is missing or its text is blank: the title
		// and summary fall back to fixed strings, the link falls back to outUrl.
		if (elemetShareTitle != null && !elemetShareTitle.text().equals("")) {
			title = elemetShareTitle.text();
		} else {
			title = "星桥宝-您手边的理财专家";
		}
		if (elemetShareMemo != null && !elemetShareMemo.text().equals("")) {
			mMemo = elemetShareMemo.text();
		} else {
			mMemo = "专业的国资票据平台，银行承兑汇票！年化收益率最高达15%！立刻加入！";
		}
		if (elemetShareUrl != null && !elemetShareUrl.text().equals("")) {
			mShortShareUrl = elemetShareUrl.text();
		} else {
			mShortShareUrl = outUrl;
		}
	}

	/**
	 * Runs parseHtml off the main thread; any failure, including a network timeout, is only
	 * logged, and the share fields keep their earlier values.
	 */
	class ParseHtmlThread extends Thread {
		@Override
		public void run() {
			try {
				parseHtml(outUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class InnerWebviewClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished also fires after a failed load, so visibility follows the isError
			// flag that onReceivedError set earlier.
			if (isError) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		};

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			isError = true;
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 若包含成功页面或我的账户，则关闭页面
			if (url.contains("recharge-success.html")
					|| url.contains("withdraw-success.html")
					|| (url.contains("/self/myAccount.html"))) {
				finish();
			} else if (url.contains("login")) {// 跳转到登录
				startLoginIntent();
			} else if (url.contains("regist")) {// 跳转到注册
				startRegistIntent();
			} else {
				if (url.contains("prdAgreementDyr")) {
					((TextView) titleLayout.findViewById(R.id.title_text))
							.setText("协议");
				}
				// Cookies are synced for each in-app navigation before loading, the same way
				// loadPage does for the first page.
				if(Constant.isLogin) {
					MyConfig.synCookies(WebViewActivity.this, url);
				}
				view.loadUrl(url);
			}
			// Always returns true, so the WebView never follows a link by itself; the loadUrl in
			// the last branch is the only way the page changes.
			return true;
		}

		/** 打印保存的cookie */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.getCookie(url);
			Log.e("save cookie is == " + MyConfig.getCookie(WebViewActivity.this));
		}
	}

	/**
	 * Looks only at the fixed path under external storage; saveImageToGallery builds its folder
	 * from a string resource.
	 */
	public boolean checkFileExists() {
		File file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/jplicai_local_file/local_share.png");
		return file.exists();
	}

	private void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				context.getResources().getString(
						R.string.app_local_file_directory));
		// mkdir creates only the last folder level, so this relies on the external storage root
		// already existing.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = "local_share.png";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// For PNG the quality value 100 is ignored, because the format is lossless.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 其次把文件插入到系统图库
		try {
			// Adds the saved file to the system image store; if the file is missing, the error is
			// only logged and the media-scan broadcast is still sent.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file.getAbsolutePath())));
	}
}
