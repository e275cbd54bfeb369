/*
 * Shows a web page named in the intent and lets the user share it. onCreate reads the title, share
 * fields and URL from extras and loads the page only when the network is up; otherwise it shows a
 * layout with a reload button. After each page finishes, a background thread fetches mLongShareUrl
 * again with Jsoup and overwrites the share title, content and short link from the elements with
 * ids title, introduce and linkUrl. The share button asks the server for a short link; UrlCallback
 * stores it and signals mHandler, which opens the share panel with that link or an empty one. Some
 * link patterns leave for native screens instead of loading.
 */
package com.fentelor.lc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Encoder;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.Network;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@ContentView(R.layout.activity_share_webview_layout)
public class ShareWebviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by the JavaScriptObject constructor.
     */
    private Context mContext;
    @ViewInject(R.id.id_share_webview)
    private WebView mShareWebView;

    /**
     * what codes for mHandler, sent by UrlCallback after the short-link request.
     */
    public static final int FAIL_GET_SHORT_SHARE_URL = 0;
    public static final int SUCS_GET_SHORT_SHARE_URL = 1;

    @ViewInject(R.id.no_net_View)
    private RelativeLayout noNetLayout;
    @ViewInject(R.id.id_reload_btn)
    private Button mWebviewReloadBtn;
    @ViewInject(R.id.back)
    private ImageButton mBackBtn;
    @ViewInject(R.id.title_text)
    private TextView mWebviewTv;
    private String mWebviewTitle;
    @ViewInject(R.id.share_bt)
    private Button mWebviewShareBtn;
    /**
     * These share fields start from the extras and may be replaced by parseHtml on a worker
     * thread; mShortShareUrl is also written by UrlCallback.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareLogo;
    private String mLongShareUrl;
    private String mShortShareUrl;
    /**
     * 页面加载是否出错
     */
    private boolean bIsNetError = false;
    /**
     * From the "need_back" extra, false when absent.
     */
    public boolean needBackBasePage = false;
    private UrlCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // Created once, so every share tap reuses the same callback.
        mCallback = new UrlCallback();

        if (getIntent() != null) {
            mWebviewTitle = getIntent().getStringExtra("webview_title");
            mShareTitle = getIntent().getStringExtra("webview_share_title");
            mShareContent = getIntent().getStringExtra("webview_share_content");
            mShareLogo = getIntent().getStringExtra("webview_share_logo");
            mLongShareUrl = getIntent().getStringExtra("webview_share_url");
            needBackBasePage = getIntent().getBooleanExtra("need_back", false);
        }

        Log.i("url == " + mLongShareUrl);
        initView();
        // Offline at start, nothing is loaded until the reload button succeeds.
        if (!Network.checkNetWork(this)) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            loadUrl(mLongShareUrl);
        }
    }

    private void initView() {
        mWebviewTv.setText(mWebviewTitle);
        mWebviewShareBtn.setVisibility(View.VISIBLE);

        try {
            // Copies the bundled share_img.png to external storage only when checkFileExists finds
            // no file; an IOException is logged and setup continues.
            if (!checkFileExists()) {
                InputStream in = getAssets().open("share_img.png");
                try {
                    saveImageToGallery(this, BitmapFactory.decodeStream(in));
                } finally {
                    // The inner finally closes the asset stream even if saving throws.
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        WebSettings websettings = mShareWebView.getSettings();
        if (websettings != null) {
            websettings.setJavaScriptEnabled(true);
            // Pages can call window.myObj.shareClickBtn, which opens the share panel with
            // arguments chosen by the page.
            mShareWebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
            // With no cache, every load and reload is fetched from the network.
            websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            websettings.setAllowFileAccess(true);
            websettings.setAppCacheEnabled(true);
            websettings.setDomStorageEnabled(true);
            websettings.setDatabaseEnabled(true);
        }

        mShareWebView.setWebViewClient(new InnerWebviewClient());
    }

    private void loadUrl(String url) {
        // Cookies are synced only when logged in, and before loadUrl so the first request carries
        // them.
        if (Constant.isLogin) {
            MyConfig.synCookies(this, url);
        }
        mShareWebView.loadUrl(url);
    }

    class InnerWebviewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // bIsNetError is set by onReceivedError and reset only by the reload button, so after
            // one error every later finished page stays hidden.
            if (bIsNetError) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // A new thread per finished page; it parses mLongShareUrl, not the url that just
            // finished.
            new Thread(new ParseHtmlRunnale()).start();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            /**
             * 证书错误时取消加载
             */
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            bIsNetError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /**
             * 判断是否是产品页，回到app主页面
             */
            if (url.contains("product/product.html")) {
                Intent mainIntent = new Intent(ShareWebviewActivity.this, MainActivity.class);
                MyConfig.putSharePre(ShareWebviewActivity.this, "common", "mpage", 1);
                startActivity(mainIntent);
                finish();
                /**
                 * 判断是否是个人中心
                 */
            } else if (url.contains("myAccountIndex.html")) {
                Intent mainIntent = new Intent(ShareWebviewActivity.this, MainActivity.class);
                MyConfig.putSharePre(ShareWebviewActivity.this, "common", "mpage", 2);
                startActivity(mainIntent);
                finish();
                /**
                 * 体验金详情页
                 */
            } else if (url.contains("product/experienceDetail.html")) {
                Intent expIntent = new Intent(ShareWebviewActivity.this, ExperienceMoneyActivity.class);
                startActivity(expIntent);
                finish();
                /**
                 * 跳回注册界面
                 */
            } else if (url.contains("security/regist.html")) {
                Intent registIntent = new Intent(ShareWebviewActivity.this, RegistActivity.class);
                startActivity(registIntent);
                finish();
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    @OnClick({ R.id.back, R.id.id_reload_btn,R.id.share_bt })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.id_reload_btn:
            // Cleared before retrying so a successful reload shows the page again; if still
            // offline, nothing else changes.
            bIsNetError = false;
            if (Network.checkNetWork(this)) {
                noNetLayout.setVisibility(View.GONE);
                loadUrl(mLongShareUrl);
            }
            break;
        case R.id.share_bt:
        	 // Sharing always starts with the short-link request; the panel opens only from
        	 // mHandler.
        	 getShortShareUrl(mLongShareUrl);
        	break;
        }
    }

    class ParseHtmlRunnale implements Runnable {
        @Override
        public void run() {
            try {
                // Timeouts or parse errors are only logged, and the share fields keep their
                // earlier values.
                parseHtml(mLongShareUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析页面获取分享标题、内容和短链接
     * 
     * @param url
     * @throws Exception
     */
    private void parseHtml(String url) throws Exception {
        // A separate fetch from the WebView's, with a 10000 ms timeout.
        Document document = Jsoup.parse(new URL(url), 10000);
        Element eleTitle = document.getElementById("title");
        Element eleShareUrl = document.getElementById("linkUrl");
        Element eleShareContent = document.getElementById("introduce");

        // Only non-empty text replaces a field; a page with an empty #introduce keeps the content
        // from the extra.
        if (eleTitle != null && !eleTitle.text().equals("")) {
            mShareTitle = eleTitle.text();
        }

        if (eleShareContent != null && !eleShareContent.text().equals("")) {
            mShareContent = eleShareContent.text();
        }

        if (eleShareUrl != null && !eleShareUrl.text().equals("")) {
            mShortShareUrl = eleShareUrl.text();
        }
    }

    /**
     * 本地分享图片是否已存在
     */
    private boolean checkFileExists() {
        // Fixed path under external storage; its result alone decides whether initView writes the
        // image.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/sample_local_file/local_share.png");
        return file.exists();
    }

    public class JavaScriptObject {
        public JavaScriptObject(Context context) {
            // Ties the outer mContext to the activity passed from initView.
            mContext = context;
        }

        @JavascriptInterface
        public void shareClickBtn(String shareLongUrl, String shareTitle, String shareContent) {
            // The page's long URL is passed in both URL positions, with no logo.
            MyConfig.OnkeyShare(ShareWebviewActivity.this, null, false, shareTitle, shareContent, shareLongUrl, shareLongUrl, null, true);
        }
    }

    /**
     * 保存图片到本地
     * 
     * @param context
     * @param bmp
     */
    private void saveImageToGallery(Context context, Bitmap bmp) {
        // Directory name comes from a string resource; mkdir creates a single level and its result
        // is not checked.
        File appDir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_local_file_directory));
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = "local_share.png";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect.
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

        try {
            // Also adds the file to the MediaStore; it throws FileNotFoundException when the write
            // above failed.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the written file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    private class UrlCallback implements ObserverCallBack2 {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int type) {           
            // A null result or a JSONException sends nothing, so no share panel opens; onFailure
            // does not reach mHandler either.
            if (responseInfo.result != null) {
                try {
                    JSONObject dataObject = new JSONObject(responseInfo.result);
                    if (dataObject.getString("code").equals("SUCCESS")) {
                        // A SUCCESS reply with null "data" is treated like a failure.
                        if (!dataObject.isNull("data")) {
                            mShortShareUrl = dataObject.getString("data");
                            mHandler.sendEmptyMessage(SUCS_GET_SHORT_SHARE_URL);
                        } else {
                            mHandler.sendEmptyMessage(FAIL_GET_SHORT_SHARE_URL);
                        }
                    } else {
                        mHandler.sendEmptyMessage(FAIL_GET_SHORT_SHARE_URL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(HttpException error, String msg, int type) {

        }

        @Override
        public void back(String t, int url) {

        }
    }

    /**
     * Created with the activity on the main thread, so OnkeyShare runs there even though
     * UrlCallback signals it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case SUCS_GET_SHORT_SHARE_URL:
                // Success passes the short link; failure passes an empty string in its place, with
                // everything else the same.
                MyConfig.OnkeyShare(ShareWebviewActivity.this, null, false, mShareTitle, mShareContent, mLongShareUrl, mShortShareUrl,
                        mShareLogo, true);
                break;
            case FAIL_GET_SHORT_SHARE_URL:
                MyConfig.OnkeyShare(ShareWebviewActivity.this, null, false, mShareTitle, mShareContent, mLongShareUrl, "", mShareLogo, true);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 获取短链接
     * 
     * @param shareUrl
     */
    private void getShortShareUrl(String shareUrl) {
        Map<String, String> param = new HashMap<String, String>();
        // the long URL is one parameter value: its own ?, & and = are escaped
        param.put("orgUrl", Encoder.encode(shareUrl));
        // Type 0 is not read by UrlCallback, which handles every reply the same way.
        AnsynHttpUtilsRequest.requestByGet(this, "/share-url-apply.lahtml", mCallback, 0, param, false, true);
    }
}
