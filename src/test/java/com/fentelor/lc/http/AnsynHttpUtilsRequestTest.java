/*
 * Robolectric tests of AnsynHttpUtilsRequest, whose ObserverCallBack2 gets back for cached data,
 * onSuccess for server answers and onFailure for errors. Recorder turns each call into a string
 * such as "back 7 cached" for exact comparison. Cache rows are inserted and then backdated through
 * DBHelper. The network type is set on the ConnectivityManager shadow, and the stub server is
 * started only by tests that must reach it. Login through requestByPost stores the session cookie
 * in prefs, which later GETs depend on.
 */
package com.fentelor.lc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentelor.lc.util.DBHelper;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velratro.AppHarness;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The request path every screen uses: URL building, the GET cache rules, offline answers, and the client behind it. */
@RunWith(RobolectricTestRunner.class)
public class AnsynHttpUtilsRequestTest {

	private static final String LIST = "/product/zzy.lahtml";
	/**
	 * The map from firstPage puts start first, but the cache is looked up under this URL with
	 * start last.
	 */
	private static final String LIST_URL = Constant.SERVICE_URL + LIST + "?page=1&start=0";

	private Application app;
	/**
	 * Calls are appended without a separator, so tests expecting a single call reset calls to ""
	 * between requests.
	 */
	private Recorder recorder = new Recorder();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void cachedFirstPageIsServedUnderTheUrlBuiltWithStartLast() {
		network(ConnectivityManager.TYPE_WIFI);
		// One hour old on wifi is within the limit, so the row is served through back without any
		// server running.
		cache(LIST_URL, "cached", 1);
		AnsynHttpUtilsRequest.requestByGet(app, LIST, recorder, 7, firstPage(), true, false);
		assertEquals("back 7 cached", recorder.calls);
	}

	@Test
	public void staleFirstPageIsDroppedOnWifiAfterThreeHoursAndKeptOnMobileUntilFortyEight() {
		AppHarness.server();
		// At 5 hours the row is stale on wifi (3 hours) but fresh on mobile (48 hours).
		cache(LIST_URL, "cached", 5);
		network(ConnectivityManager.TYPE_MOBILE);
		AnsynHttpUtilsRequest.requestByGet(app, LIST, recorder, 7, firstPage(), true, false);
		assertEquals("back 7 cached", recorder.calls);

		recorder.calls = "";
		network(ConnectivityManager.TYPE_WIFI);
		AnsynHttpUtilsRequest.requestByGet(app, LIST, recorder, 7, firstPage(), true, false);
		// The stale row is deleted during the request call, before the fresh answer arrives.
		assertNull(DBHelper.getInstance(app).getURLData(LIST_URL));
		AppHarness.await(() -> recorder.calls.startsWith("success 7"));
		assertTrue(recorder.calls.contains("\"code\":\"SUCCESS\""));
	}

	@Test
	public void offlineServesAnyCacheAndWithoutOneFailsWith1001() {
		network(-1);
		// Even a 100-hour-old row is served while offline.
		cache(LIST_URL, "old", 100);
		AnsynHttpUtilsRequest.requestByGet(app, LIST, recorder, 7, firstPage(), true, false);
		assertEquals("back 7 old", recorder.calls);

		recorder.calls = "";
		// This path has nothing cached and null params, so offline it fails with code 1001 and a
		// showmgs broadcast is sent.
		AnsynHttpUtilsRequest.requestByGet(app, "/self/myinfo.lahtml", recorder, 3, null, true, false);
		assertEquals("failure 3 1001 网络不给力", recorder.calls);
		assertEquals("com.fc.apps.vjmenu.app.showmgs", shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void clientAnswers401AsUnauthorizedAndKeepsTheSessionCookie() {
		AppHarness.server();
		network(ConnectivityManager.TYPE_WIFI);
		// Without a session cookie, the stub server answers 401, which arrives as onFailure.
		AnsynHttpUtilsRequest.requestByGet(app, "/self/myinfo.lahtml", recorder, 1, null, false, false);
		AppHarness.await(() -> recorder.calls.length() > 0);
		assertEquals("failure 1 401 Unauthorized", recorder.calls);

		recorder.calls = "";
		Map<String, String> login = new LinkedHashMap<String, String>();
		login.put("username", "13800000001");
		login.put("password", "abc12345");
		AnsynHttpUtilsRequest.requestByPost(app, "/login.lahtml", recorder, 2, login, false, false);
		AppHarness.await(() -> recorder.calls.length() > 0);
		assertTrue(recorder.calls, recorder.calls.startsWith("success 2"));
		// Login stores the cookie under the common prefs file as "cookie", and the next GET uses
		// it.
		assertTrue(MyConfig.getSharePreStr(app, "common", "cookie").startsWith("SESSION="));

		recorder.calls = "";
		AnsynHttpUtilsRequest.requestByGet(app, "/self/myinfo.lahtml", recorder, 1, null, false, false);
		AppHarness.await(() -> recorder.calls.length() > 0);
		assertTrue(recorder.calls, recorder.calls.startsWith("success 1") && recorder.calls.contains("C10001"));
	}

	private static Map<String, String> firstPage() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("start", "0");
		map.put("page", "1");
		return map;
	}

	/**
	 * insertURLData stamps the row with the current time, so it is then rewritten to be hoursAgo
	 * old. For example, 5 gives now minus 18,000,000 ms.
	 */
	private void cache(String url, String body, int hoursAgo) {
		DBHelper db = DBHelper.getInstance(app);
		db.insertURLData(url, body);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
		db.getWritableDatabase().execSQL("UPDATE url_cache SET time = ? WHERE url = ?", new Object[] { time, url });
	}

	/** The active network: a ConnectivityManager type, or -1 for none. */
	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static class Recorder implements ObserverCallBack2 {
		String calls = "";

		@Override
		public void back(String data, int type) {
			calls += "back " + type + " " + data;
		}

		@Override
		public void onSuccess(ResponseInfo<String> info, int type) {
			calls += "success " + type + " " + info.result;
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			// The failure line carries the HttpException code and the message, e.g. "failure 1 401
			// Unauthorized".
			calls += "failure " + type + " " + error.getExceptionCode() + " " + msg;
		}
	}
}
