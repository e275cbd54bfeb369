/*
 * With a saved login and a stored gesture_password, SplashActivity starts
 * UnlockGesturePasswordActivity instead of the main screen, so the gesture must be drawn before
 * the app opens. All four preferences go into the "common" store before the splash is built,
 * because the splash reads them while it starts up.
 */
package com.fentelor.lc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.fentelor.lc.gesture.UnlockGesturePasswordActivity;
import com.fentelor.lc.util.MyConfig;
import com.velratro.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashGestureGateTest {

	@Test
	public void savedGesturePasswordMustBeUnlockedBeforeTheMainScreen() {
		AppHarness.server();
		Context app = RuntimeEnvironment.getApplication();
		MyConfig.putSharePre(app, "common", "loginSelf", "1");
		MyConfig.putSharePre(app, "common", "loginName", "13800000001");
		MyConfig.putSharePre(app, "common", "loginPsw", "abc12345");
		MyConfig.putSharePre(app, "common", "gesture_password", "01258");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = AppHarness.awaitStarted(splash);
		assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
	}
}
