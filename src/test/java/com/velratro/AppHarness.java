/*
 * Static helpers shared by the app's Robolectric tests. Server requests answer on background
 * threads and are read through the main looper: await idles that looper until a condition holds,
 * and awaitStarted also advances its clock so delayed starts fire. Other helpers log in through
 * AnsynHttpUtilsRequest, take the network away and back, read TextView text, and launch the
 * activity an intent names. Server state is reset through server() before tests rely on it.
 */
package com.velratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Test helper: the stand-in server, waiting on the app's off-main-thread requests, and following started screens. */
public final class AppHarness {
	/**
	 * Only static helpers, so it is never instantiated.
	 */
	private AppHarness() {
	}

	/** Starts the stand-in server once and puts its seed state back. */
	public static StubServer server() {
		StubServer server = StubServer.start();
		server.reset();
		return server;
	}

	/**
	 * The network saved by setOnline(false). It is shared across calls and starts null, so
	 * setOnline(true) with no earlier false leaves the device offline.
	 */
	private static NetworkInfo network;

	/** Takes the device's active network away (false), or gives back the one taken (true). */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	/** The text shown by the TextView with this id below root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Logs in through the app's own request client, which keeps the session cookie in prefs. */
	public static void login(String phone, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", password);
		// Array holder so the callback can set a flag the lambda passed to await can read.
		boolean[] done = new boolean[1];
		AnsynHttpUtilsRequest.requestByPost(RuntimeEnvironment.getApplication(), "/login.lahtml", new ObserverCallBack2() {
			public void back(String data, int url) {
			}

			public void onSuccess(ResponseInfo<String> info, int type) {
				done[0] = info.result.contains("SUCCESS");
			}

			public void onFailure(HttpException error, String msg, int type) {
				// A failed login fails the test, raised while await idles the looper.
				throw new AssertionError(msg);
			}
		}, -256, params, false, false);
		await(() -> done[0]);
	}

	/** Runs the main looper until the condition holds (requests answer on the main thread). */
	public static void await(BooleanSupplier condition) {
		// Gives up after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each round runs queued main-thread work, then sleeps 10 ms so background request
			// threads can progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs work that the satisfying callback queued on its way out.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on, for postDelayed work. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the activity to start another screen, letting delayed work run, and returns the intent. */
	public static Intent awaitStarted(Activity activity) {
		Intent[] next = new Intent[1];
		await(() -> {
			// Each poll advances the looper clock by 100 ms, so postDelayed starts also fire.
			idleFor(100);
			return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	/** Builds, creates, starts and resumes the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			// The class comes from the intent's component name, so the intent must name one. The
			// cast is unchecked, and an unknown class fails the test.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
