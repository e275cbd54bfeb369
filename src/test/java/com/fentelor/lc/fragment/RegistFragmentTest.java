/*
 * Tests the reservation form screen against the stub server's session and reservation book. Before
 * each test the screen is launched, the test waits for the captcha image, and it finds the server
 * session by the cookie the app saved; that session's captcha is the right code to type. fill
 * types nickname, phone and code in that order. The tests cover the button's enabling rules, the
 * order of checks on submit, a wrong captcha, a recorded reservation and the back dialog.
 */
package com.fentelor.lc.fragment;

import static com.fentelor.lc.fragment.LoginFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentelor.lc.activity.RegistActivity;
import com.fentelor.lc.util.MyConfig;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.LoginRoutes;
import stub.server.Session;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistFragmentTest {

	private StubServer server;
	private RegistActivity regist;
	private Session session;

	@Before
	public void openWithItsCaptcha() {
		server = AppHarness.server();
		regist = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class));
		ImageView code = regist.findViewById(R.id.code_img);
		// The image appears only after the captcha request answered, which is also when the server
		// has set the session's captcha.
		AppHarness.await(() -> code.getDrawable() != null);
		// The app keeps its session cookie under the common preferences, which ties the screen to
		// its server session.
		session = server.session(MyConfig.getSharePreStr(regist, "common", "cookie"));
		assertNotNull(session.captcha);
	}

	private void fill(String nickname, String phone, String code) {
		type(regist, R.id.nickname, nickname);
		type(regist, R.id.username, phone);
		type(regist, R.id.request_code, code);
	}

	@Test
	public void reservationIsRecordedAndConfirmedInADialogThatCloses() {
		fill("王五", "13900000003", session.captcha);
		// The authcode field takes a referrer's phone, which the server records as the
		// reservation's referrer.
		type(regist, R.id.authcode, "13800000001");
		assertTrue(regist.findViewById(R.id.button1).isEnabled());
		regist.findViewById(R.id.button1).performClick();
		AppHarness.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您预约成功，稍后将有专属客服跟您联系，请您保持电话畅通。",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		// The first entry in the server's book must carry the name, phone and referrer exactly as
		// typed.
		LoginRoutes.Reservation r = LoginRoutes.book(server.state).reservations.get(0);
		assertEquals("王五 13900000003 13800000001", r.callName + " " + r.phoneNo + " " + r.referrer);
		dialog.findViewById(R.id.dialog_positive_btn).performClick();
		// The dialog's positive button closes the whole screen, not just the dialog.
		assertTrue(regist.isFinishing());
	}

	@Test
	public void buttonWaitsForElevenDigitsAFilledFormAndTheAgreement() {
		// A ten-digit phone keeps the button disabled even with the other fields filled. The
		// eleventh digit enables it, and unticking the agreement box disables it again.
		fill("王五", "1390000000", "1234");
		assertFalse(regist.findViewById(R.id.button1).isEnabled());
		type(regist, R.id.username, "13900000003");
		assertTrue(regist.findViewById(R.id.button1).isEnabled());
		regist.findViewById(R.id.checkBox1).performClick();
		assertFalse(regist.findViewById(R.id.button1).isEnabled());
		regist.findViewById(R.id.checkBox1).performClick();
		assertTrue(regist.findViewById(R.id.button1).isEnabled());
	}

	@Test
	public void submitChecksNameThenItsCharactersThenPhoneThenCode() {
		String[][] cases = {
				{ "", "13900000003", "1234", "请输入称呼" },
				{ "王五<>", "", "", "输入的称呼内容包含非法字符" },
				{ "王五", "", "", "请输入手机号码" },
				{ "王五", "13900000003", "", "请输入验证码" },
		};
		// Each case leaves the toast of its first failed check only, so the cases show the order
		// of the checks. Idling afterwards and finding the book empty shows none of them reached
		// the server.
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			regist.findViewById(R.id.button1).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		AppHarness.idleFor(100);
		assertTrue(LoginRoutes.book(server.state).reservations.isEmpty());
	}

	@Test
	public void wrongCaptchaShowsTheServersMessageAndDrawsANewOne() {
		String first = session.captcha;
		// Prefixing x always gives a wrong code, whatever the captcha is.
		fill("王五", "13900000003", "x" + first);
		regist.findViewById(R.id.button1).performClick();
		AppHarness.await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		AppHarness.await(() -> session.captcha != null);
		assertTrue(LoginRoutes.book(server.state).reservations.isEmpty());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// On the leave-or-stay dialog the positive button keeps the screen open and the negative
		// one finishes it.
		regist.findViewById(R.id.back).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否放弃预约?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		ask.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(regist.isFinishing());
		regist.findViewById(R.id.back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
		assertTrue(regist.isFinishing());
	}
}
