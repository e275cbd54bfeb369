/*
 * Checks where SplashActivity sends the user. Without a saved login it starts
 * HomePageWebViewActivity with the home page url. With a login name and password saved in the
 * "common" preferences it logs in silently and starts MainActivity. The second test then launches
 * that intent and waits for the product tab's list to fill, which shows that the silent login left
 * a session the later requests can use.
 */
package com.fentelor.lc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.util.MyConfig;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void newUserLandsOnTheHomePageWeb() {
		AppHarness.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The ad image is awaited first; only then is the next screen awaited.
		AppHarness.await(() -> splash.adImage.getDrawable() != null);
		Intent next = AppHarness.awaitStarted(splash);
		assertEquals(HomePageWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://mobile.example/pages/home/index.html?fromMode=a", next.getStringExtra("url"));
	}

	@Test
	public void savedLoginLogsInSilentlyAndShowsTheProductTab() {
		AppHarness.server();
		// The preferences are written before the splash is built, so it sees the saved login
		// during setup; "1" in loginSelf marks the login as saved.
		MyConfig.putSharePre(RuntimeEnvironment.getApplication(), "common", "loginSelf", "1");
		MyConfig.putSharePre(RuntimeEnvironment.getApplication(), "common", "loginName", "13800000001");
		MyConfig.putSharePre(RuntimeEnvironment.getApplication(), "common", "loginPsw", "abc12345");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = AppHarness.awaitStarted(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = AppHarness.launch(next);
		main.findViewById(R.id.tab_product).performClick();
		AppHarness.await(() -> {
			PullToRefreshListView list = main.findViewById(R.id.id_product_listview);
			// The list can be null until the product tab's view is created, so both conditions are
			// checked; more than 10 rows means the product list has arrived.
			return list != null && list.getRefreshableView().getCount() > 10;
		});
	}
}
