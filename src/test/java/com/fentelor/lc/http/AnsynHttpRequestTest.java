/*
 * Robolectric tests of AnsynHttpRequest against the stub server, using a resumed BaseActivity as
 * context and a callback that records each answer as "code:data". The network is switched by
 * replacing the shadow's active NetworkInfo. Cache rows are backdated straight in the url_cache
 * table, which is how the tests drive the expiry rules by age and network type. Online answers
 * arrive asynchronously and are awaited on the main looper. Cached and offline answers are checked
 * at once, because they are delivered before the request call returns.
 */
package com.fentelor.lc.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.util.DBHelper;
import com.fentelor.lc.util.TimeCompare;
import com.fentelor.lc.widget.CustomProgressDialog;
import com.velratro.AppHarness;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnsynHttpRequestTest {

	/**
	 * Cache key of the list, with page=1 before start. Tests append the start value, e.g. LIST +
	 * "0".
	 */
	private static final String LIST = Constant.SERVICE_URL + "/product/zzy.lahtml?page=1&start=";

	private BaseActivity activity;
	/** What back() was handed, as "url:data". */
	private final List<String> answers = new ArrayList<String>();
	private final ObserverCallBack callBack = new ObserverCallBack() {
		@Override
		public void back(String data, int url) {
			answers.add(url + ":" + data);
		}
	};

	/**
	 * Each test starts from the server's seed state.
	 */
	@Before
	public void setUp() {
		AppHarness.server();
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** A connected network of the given type, or none for -1. */
	private void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A type of -1 clears the active network, which the request code treats as offline.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Every list call uses callback code 7, so answers read "7:...". The map puts start before
	 * page, unlike the key order in LIST.
	 */
	private void getList(String start, boolean isCache) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("start", start);
		map.put("page", "1");
		AnsynHttpRequest.requestByGet(activity, "/product/zzy.lahtml", callBack, 7, map, isCache, true);
	}

	/** Makes every cached answer this many hours old and marks its body. */
	private void ageCache(int hours) {
		// The time is written in TimeCompare.FORMAT, the same format the cache ages are read in.
		// For example, hours = 5 stamps 18,000,000 ms before now.
		String time = new SimpleDateFormat(TimeCompare.FORMAT, Locale.CHINA)
				.format(new Date(System.currentTimeMillis() - hours * 3600000L));
		// There is no WHERE clause, so every cached page is aged, and the body is replaced so a
		// cached answer can be told from a fresh one.
		DBHelper.getInstance(activity).getWritableDatabase()
				.execSQL("UPDATE url_cache SET time = ?, body = 'cached'", new Object[] { time });
	}

	@Test
	public void getRunsBehindTheDialogCachesAndIsServedFromTheCacheOffline() {
		network(ConnectivityManager.TYPE_MOBILE);
		getList("0", true);
		// The answer is not delivered synchronously while online; the progress dialog shows first.
		assertTrue(answers.isEmpty());
		CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AppHarness.await(() -> !answers.isEmpty());
		assertTrue(answers.get(0), answers.get(0).startsWith("7:{") && answers.get(0).contains("SUCCESS"));
		assertFalse(dialog.isShowing());
		assertNotNull(DBHelper.getInstance(activity).getURLData(LIST + "0"));

		// Offline the cache is used whatever its age; without it the caller gets null and a notice.
		network(-1);
		ageCache(100);
		getList("0", true);
		// The cached body comes back at once, with no await, even at 100 hours old.
		assertEquals("7:cached", answers.get(1));
		getList("0", false);
		// Without the cache, null is delivered at once. The toast only appears after the looper
		// idles.
		assertEquals("7:null", answers.get(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFirstPageRefetchesWhenItsCacheIsTooOldForTheNetwork() {
		network(ConnectivityManager.TYPE_WIFI);
		// A start of 10 is not the first page, so its 100-hour-old row is still served.
		getList("10", true);
		AppHarness.await(() -> answers.size() == 1);
		ageCache(100);
		getList("10", true);
		assertEquals("loading more never expires the cache", "7:cached", answers.get(1));

		getList("0", true);
		AppHarness.await(() -> answers.size() == 3);
		// Five hours is past the 3-hour wifi limit but within the 48-hour mobile limit.
		ageCache(5);
		network(ConnectivityManager.TYPE_MOBILE);
		getList("0", true);
		assertEquals("mobile data keeps a first page 48 hours", "7:cached", answers.get(3));
		network(ConnectivityManager.TYPE_WIFI);
		getList("0", true);
		// Still four answers after the wifi call: the stale row was dropped and the refetch
		// answers asynchronously.
		assertEquals("wifi keeps it 3 hours", 4, answers.size());
		AppHarness.await(() -> answers.size() == 5);
		assertTrue(answers.get(4).contains("SUCCESS"));
		// Expiring the first page also removed the start=10 row.
		assertNull("expiry drops every page of the list", DBHelper.getInstance(activity).getURLData(LIST + "10"));
	}

	@Test
	public void postWithAPathSendsTheFormAndGivesNullOffline() {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("username", "13800000001");
		form.put("password", "abc12345");
		AnsynHttpRequest.requestByPost(activity, "/login.lahtml", callBack, 3, form, false, false);
		AppHarness.await(() -> !answers.isEmpty());
		assertTrue(answers.get(0), answers.get(0).contains("SUCCESS"));

		network(-1);
		AnsynHttpRequest.requestByPost(activity, "/login.lahtml", callBack, 3, form, false, false);
		// Offline, a POST answers null at once.
		assertEquals("3:null", answers.get(1));
	}
}
