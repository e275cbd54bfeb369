/*
 * Exercises the login screen against the stub server: what a right login saves and where it goes,
 * the local phone check, and the captcha that three failures bring. It also covers how the
 * caller's extras, the static MainActivity.FLG and the account's state choose the next screen.
 * setUp clears the static login flags each test depends on. The static helpers open, type, submit
 * and logIn are shared with other screens' tests, and logIn is how those tests start logged in.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.RegistActivity;
import com.fentelor.lc.activity.SplashActivity;
import com.fentelor.lc.activity.UserInfo_Message_Activity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.UserLevelActivity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.util.MyConfig;
import com.velratro.AppHarness;
import com.velratro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountRoutes;
import stub.server.Session;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	/**
	 * Set in setUp; used to look at the sessions, users and accounts that the app's requests
	 * touch.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.server();
		// Static flags outlive a test, so every test starts logged out and with FLG off.
		Constant.isLogin = false;
		MainActivity.FLG = false;
	}

	/** Opens the login screen with these extras (pairs of name and value). */
	static LoginActivity open(Object... extras) {
		// Extras come in pairs of name and value. An odd count fails on the missing value, and a
		// value that is not an Integer, Boolean or String fails the String cast.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return AppHarness.launch(intent);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void submit(LoginActivity login, String phone, String password) {
		type(login, R.id.username, phone);
		type(login, R.id.password, password);
		// The button is clicked only after both fields are filled; with empty fields it starts
		// disabled, as the first test checks.
		login.findViewById(R.id.login_action).performClick();
	}

	/** Logs in through the login screen, as a test's first step. */
	public static void logIn(String phone, String password) {
		Constant.isLogin = false;
		// With FLG on and no extras, a right login only finishes the screen with result code 1 and
		// starts nothing, so this helper leaves no other screen behind.
		MainActivity.FLG = true;
		submit(open(), phone, password);
		// The login counts as done once the app sets Constant.isLogin.
		AppHarness.await(() -> Constant.isLogin);
	}

	@Test
	public void rightLoginSavesTheLoginAndOpensTheMainScreen() {
		LoginActivity login = open();
		assertFalse(login.findViewById(R.id.login_action).isEnabled());
		submit(login, "13800000001", "abc12345");
		// A plain login starts MainActivity and finishes itself. Under "common" it stores the
		// name, the password, a self-login mark, the phone and the session cookie, and that cookie
		// names a server session for the same phone.
		Intent next = AppHarness.awaitStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("13800000001", MyConfig.getSharePreStr(c, "common", "loginName"));
		assertEquals("abc12345", MyConfig.getSharePreStr(c, "common", "loginPsw"));
		assertEquals("1", MyConfig.getSharePreStr(c, "common", "loginSelf"));
		assertEquals("13800000001", MyConfig.getSharePreStr(c, "common", "phone"));
		assertEquals("13800000001", server.session(MyConfig.getSharePreStr(c, "common", "cookie")).phone);
	}

	@Test
	public void phoneOfOtherThanElevenDigitsIsRefusedBeforeAnyRequest() {
		LoginActivity login = open();
		submit(login, "1380000000", "abc12345");
		// No response is awaited here, so a short idle gives a request the chance to happen before
		// the test checks that the server holds no session.
		AppHarness.idleFor(100);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.sessions().isEmpty());
	}

	@Test
	public void threeWrongPasswordsBringTheCaptchaWhichMustThenBeRight() {
		LoginActivity login = open();
		View codeRow = login.findViewById(R.id.img_code_layout);
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, codeRow.getVisibility());
			submit(login, "13800000001", "wrong" + i);
			// Copied into an effectively final local so the lambda waits for exactly this
			// attempt's toast.
			int shown = i + 1;
			AppHarness.await(() -> ShadowToast.shownToastCount() == shown);
			assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		}
		// All three failures ran in one session, which now holds the captcha the screen shows.
		Session session = server.sessions().get(0);
		ImageView codeImage = login.findViewById(R.id.code_img);
		assertEquals(View.VISIBLE, codeRow.getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.singleLine).getVisibility());
		AppHarness.await(() -> codeImage.getDrawable() != null);
		assertNotNull(session.captcha);

		// The leading x makes the code surely wrong, so the login is refused with the captcha
		// error even though the password is right.
		type(login, R.id.request_code, "x" + session.captcha);
		submit(login, "13800000001", "abc12345");
		AppHarness.await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Constant.isLogin);
		Drawable first = codeImage.getDrawable();
		// A refused captcha loads a new image. Waiting for a new drawable and a set captcha gives
		// the code the next try must match.
		AppHarness.await(() -> codeImage.getDrawable() != first && session.captcha != null);

		type(login, R.id.request_code, session.captcha);
		submit(login, "13800000001", "abc12345");
		AppHarness.await(() -> Constant.isLogin);
	}

	@Test
	public void loginFromAProductGoesOnByTheAccountState() {
		// authorised and new (no orders): to the confirm screen
		AccountRoutes.Account account = AccountRoutes.account(server.state, server.state.user("13800000001"));
		List<AccountRoutes.Order> orders = account.orders;
		account.orders = new ArrayList<>();
		LoginActivity login = open("product", 1, "proId", "Z001");
		submit(login, "13800000001", "abc12345");
		Intent next = AppHarness.awaitStarted(login);
		assertEquals(ConfirmInvestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("FragmentKey", -1));
		assertEquals("Z001", next.getStringExtra("proId"));
		assertTrue(LoginActivity.NEW_INVESTER);
		assertTrue(login.isFinishing());

		// not authorised: to open an account first
		Constant.isLogin = false;
		login = open("product", 1, "proId", "Z001");
		submit(login, "13800000002", "pass5678");
		next = AppHarness.awaitStarted(login);
		// The second user has no account yet, so the login leads to opening one. The intent
		// carries key 4, stream mode 1, end point 3 and the product id.
		assertEquals(UserInfo_UserCount_Detail_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("key", 0));
		assertEquals(1, next.getIntExtra("streamMode", 0));
		assertEquals(3, next.getIntExtra("streamEndPoint", 0));
		assertEquals("Z001", next.getStringExtra("proId"));

		// authorised but no longer new: back to the product
		account.orders = orders;
		Constant.isLogin = false;
		LoginActivity last = open("product", 1, "proId", "Z001");
		submit(last, "13800000001", "abc12345");
		AppHarness.await(last::isFinishing);
		assertFalse(LoginActivity.NEW_INVESTER);
		assertNull(shadowOf(last).getNextStartedActivity());
	}

	@Test
	public void callersFlagsChooseWhereALoginGoes() {
		// fromHomepage together with toWhere 1 leads to the message screen.
		LoginActivity login = open("fromHomepage", true, "toWhere", 1);
		submit(login, "13800000001", "abc12345");
		assertEquals(UserInfo_Message_Activity.class.getName(), AppHarness.awaitStarted(login).getComponent().getClassName());

		Constant.isLogin = false;
		// page on its own leads to the level screen.
		login = open("page", true);
		submit(login, "13800000001", "abc12345");
		assertEquals(UserLevelActivity.class.getName(), AppHarness.awaitStarted(login).getComponent().getClassName());

		Constant.isLogin = false;
		// isFromModify finishes every activity registered with MyConfig.addActivity; here that is
		// a bare activity.
		Activity modified = Robolectric.buildActivity(Activity.class).setup().get();
		MyConfig.addActivity(modified);
		login = open("isFromModify", true);
		submit(login, "13800000001", "abc12345");
		AppHarness.await(() -> Constant.isLogin);
		assertTrue(modified.isFinishing());

		Constant.isLogin = false;
		MainActivity.FLG = true;
		// The same path logIn takes: the screen finishes with result code 1 and starts nothing.
		LoginActivity fromMain = open();
		submit(fromMain, "13800000001", "abc12345");
		AppHarness.await(fromMain::isFinishing);
		assertEquals(1, shadowOf(fromMain).getResultCode());
		assertNull(shadowOf(fromMain).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordAndReservationOpenTheirScreens() {
		LoginActivity login = open();
		login.findViewById(R.id.forget_password).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(UserInfo_UserCount_Detail_Activity.class.getName(), next.getComponent().getClassName());
		// The reset-password screen opens at its first step.
		assertEquals(UserInfo_UserCount_Detail_Activity.RESET_PSW_STEP1, next.getIntExtra("key", 0));
		login.findViewById(R.id.title_text_right).performClick();
		assertEquals(RegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedLoginLogsInAgainSilentlyOnTheNextStart() {
		logIn("13800000001", "abc12345");
		// The saved login stays in the preferences across server.reset(). The splash screen then
		// logs in with it, so the first session on the server has the saved phone, and
		// MainActivity starts.
		server.reset();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), AppHarness.awaitStarted(splash).getComponent().getClassName());
		assertEquals("13800000001", server.sessions().get(0).phone);
	}
}
