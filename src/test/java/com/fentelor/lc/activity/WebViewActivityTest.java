/*
 * Exercises the app's web screens by launching them with string extras, checking the url put into
 * the WebView, and checking how the installed WebViewClient handles links. follow() calls the
 * client's shouldOverrideUrlLoading directly and returns the activity started, if any. This lets
 * each test tie a url pattern to its effect: load in place, open login or registration, finish the
 * screen, or switch MainActivity's tab through the "mpage" preference. The share test also checks
 * that sharing asks the server for a short url, which the server stores against the full page.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.util.MyConfig;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ProductRoutes;
import stub.server.StubServer;

/** The web page screens: WebViewActivity, HomePageWebViewActivity and ShareWebviewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras come as alternating key and value, so ("title", "X", "url", "Y") gives two
		// extras; an odd count throws on extras[i + 1], and only string values fit, which is why
		// the boolean hasTitle is set by hand below.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return AppHarness.launch(intent);
	}

	/** Lets the page ask for the url, as a tapped link does; returns the screen started, if any. */
	static Intent follow(Activity screen, int webView, String url) {
		WebView view = screen.findViewById(webView);
		// This is the client the activity installed, read through the Robolectric shadow.
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Every url followed must be intercepted, even one that is then loaded in the same view.
		assertTrue(client.shouldOverrideUrlLoading(view, url));
		// getNextStartedActivity removes the intent it returns, so each follow sees only what its
		// own url started, or null.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void webViewLoadsReloadsSharesAndInterceptsLinks() {
		WebViewActivity web = open(WebViewActivity.class, "title", "项目规则", "url", "https://m.example/pageslc/product/itemZzyRules.html");
		WebView view = web.findViewById(R.id.webView1);
		assertEquals("项目规则", text(web, R.id.title_text));
		assertEquals("https://m.example/pageslc/product/itemZzyRules.html", shadowOf(view).getLastLoadedUrl());
		web.findViewById(R.id.id_reload_btn).performClick();
		assertEquals(1, shadowOf(view).getReloadInvocations());
		web.findViewById(R.id.share_bt).performClick();
		Intent share = shadowOf(web).getNextStartedActivity();
		// Sharing wraps an ACTION_SEND inside a chooser, so the real intent is read from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// An ordinary page starts nothing and is loaded in the same WebView.
		assertNull(follow(web, R.id.webView1, "https://m.example/pageslc/product/other.html"));
		assertEquals("https://m.example/pageslc/product/other.html", shadowOf(view).getLastLoadedUrl());
		assertEquals(LoginActivity.class.getName(), follow(web, R.id.webView1, "https://m.example/login.html").getComponent().getClassName());
		Intent regist = follow(web, R.id.webView1, "https://m.example/security/regist.html");
		assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
		// Registration opens with FragmentKey 1.
		assertEquals(1, regist.getIntExtra("FragmentKey", 0));
		assertFalse(web.isFinishing());
		// The recharge-success page finishes the web screen.
		follow(web, R.id.webView1, "https://m.example/pageslc/self/recharge-success.html");
		assertTrue(web.isFinishing());
	}

	@Test
	public void homePageWebIsAWebViewWithoutTitleBar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageWebViewActivity.class);
		intent.putExtra("title", "协议").putExtra("hasTitle", false).putExtra("url", "https://mobile.example/pages/home/index.html?fromMode=a");
		HomePageWebViewActivity home = AppHarness.launch(intent);
		// getInstance returns the instance just launched.
		assertSame(home, HomePageWebViewActivity.getInstance());
		// With hasTitle false, the title bar is GONE.
		assertEquals(View.GONE, home.findViewById(R.id.webtitle).getVisibility());
		assertEquals("https://mobile.example/pages/home/index.html?fromMode=a",
				shadowOf((WebView) home.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void shareWebSharesTheShortUrlAndSendsProductAndAccountPagesToTheirTabs() {
		StubServer server = AppHarness.server();
		String page = "https://app.example/pageslc/product/itemZzyIntroduce.html?fromMode=a&mode=8";
		ShareWebviewActivity web = open(ShareWebviewActivity.class, "webview_title", "产品介绍", "webview_share_title", "产品介绍",
				"webview_share_url", page);
		assertEquals("产品介绍", text(web, R.id.title_text));
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.id_share_webview)).getLastLoadedUrl());
		web.findViewById(R.id.share_bt).performClick();
		// The share intent is awaited because it is built only after the short-url reply arrives.
		Intent share = AppHarness.awaitStarted(web);
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("https://service.example/s/"));
		// The short code is the path segment after the last '/', and the server's shortUrls map
		// leads from it back to the full page.
		assertEquals(page, server.state.area("product", ProductRoutes.ProductState.class).shortUrls.get(text.substring(text.lastIndexOf('/') + 1)));

		Intent product = follow(web, R.id.id_share_webview, "https://app.example/pageslc/product/product.html");
		assertEquals(MainActivity.class.getName(), product.getComponent().getClassName());
		// The product page opens MainActivity, sets "mpage" to "1" and finishes the web screen.
		assertEquals("1", MyConfig.getSharePreStr(web, "common", "mpage"));
		assertTrue(web.isFinishing());
		// A fresh screen is needed because the last one finished; only the share url is passed.
		ShareWebviewActivity again = open(ShareWebviewActivity.class, "webview_share_url", page);
		follow(again, R.id.id_share_webview, "https://app.example/pageslc/self/myAccountIndex.html");
		// The account page sets "mpage" to "2".
		assertEquals("2", MyConfig.getSharePreStr(again, "common", "mpage"));
		assertEquals(ExperienceMoneyActivity.class.getName(),
				follow(open(ShareWebviewActivity.class, "webview_share_url", page), R.id.id_share_webview,
						"https://app.example/pageslc/product/experienceDetail.html").getComponent().getClassName());
	}
}
