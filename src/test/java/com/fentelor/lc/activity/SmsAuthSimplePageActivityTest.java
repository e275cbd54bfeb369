/*
 * Tests SmsAuthSimplePageActivity set up as a change-phone page: send an SMS code to a new number,
 * type it in and confirm. Before each test, openLoggedIn starts the server, logs in through
 * LoginFragmentTest.logIn and launches the page with its title, url, phone and smsType extras.
 * sendCode reads the code back from the server session found through the cookie the app saved, so
 * a test can type either the right code or a wrong one.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static com.fentelor.lc.fragment.LoginFragmentTest.logIn;
import static com.fentelor.lc.fragment.LoginFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.fentelor.lc.util.MyConfig;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.LoginRoutes;
import stub.server.Session;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmsAuthSimplePageActivityTest {

	/**
	 * All three fields are set again before each test by openLoggedIn.
	 */
	private StubServer server;
	private SmsAuthSimplePageActivity page;
	private Button send;

	@Before
	public void openLoggedIn() {
		server = AppHarness.server();
		logIn("13800000001", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsAuthSimplePageActivity.class);
		intent.putExtra("title", "修改手机号");
		intent.putExtra("url", "/self/update-phone.lahtml");
		intent.putExtra("phone", "13800000001");
		intent.putExtra("smsType", "2");
		page = AppHarness.launch(intent);
		send = page.findViewById(R.id.smsauth_Btn);
	}

	/** Sends the code to the phone typed and returns it as the stand-in remembers it. */
	private String sendCode(String phone) {
		type(page, R.id.username, phone);
		send.performClick();
		AppHarness.await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The session is found through the cookie the app keeps in the "common" preferences; its
		// "sms" attribute holds the last code sent.
		Session session = server.session(MyConfig.getSharePreStr(page, "common", "cookie"));
		return ((LoginRoutes.SmsCode) session.attrs.get("sms")).code;
	}

	@Test
	public void codeSentToTheNewPhoneChangesIt() {
		assertEquals("修改手机号", text(page, R.id.title_text));
		type(page, R.id.auth_code, sendCode("13900000009"));
		// Confirm becomes enabled once a code has been typed.
		assertTrue(page.findViewById(R.id.confirm).isEnabled());
		page.findViewById(R.id.confirm).performClick();
		AppHarness.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(page.isFinishing());
		// The first user on the server is the one who logged in; their phone is now the new
		// number.
		assertEquals("13900000009", server.state.users.get(0).phone);
	}

	@Test
	public void wrongCodeShowsTheServersMessage() {
		String code = sendCode("13900000009");
		// The typed code always differs from the real one: if the real code is 000000 it types
		// 111111, and otherwise it types 000000.
		type(page, R.id.auth_code, code.equals("000000") ? "111111" : "000000");
		page.findViewById(R.id.confirm).performClick();
		AppHarness.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertEquals("13800000001", server.state.users.get(0).phone);
	}

	@Test
	public void sendButtonFollowsThePhoneFieldAndCountsDownSixtySeconds() {
		// The send button is clickable only while the phone field is not empty.
		type(page, R.id.username, "1");
		assertTrue(send.isClickable());
		type(page, R.id.username, "");
		assertFalse(send.isClickable());
		sendCode("13900000009");
		assertFalse(send.isClickable());
		// Right after sending, the label counts down from 60 seconds, so it reads 5x seconds; 30
		// seconds later it reads 2x or 3x.
		assertTrue(send.getText().toString(), send.getText().toString().matches("5\\ds后重获"));
		AppHarness.idleFor(30000);
		assertTrue(send.getText().toString(), send.getText().toString().matches("[23]\\ds后重获"));
		assertFalse(send.isClickable());
		// After another 31 seconds, 61 seconds in all, the countdown is over, so the label is
		// reset and the button works again.
		AppHarness.idleFor(31000);
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isClickable());
	}
}
