/*
 * Robolectric tests of the bind and change e-mail screen. Each test starts logged in against the
 * stub server. The open helper launches the screen, waits for the captcha image, reads the
 * matching captcha from the server session found by the saved cookie, and types the address and
 * captcha. One test binds an address and checks the confirmation dialog, the server's record and
 * that closing the dialog finishes the screen. The other changes to a malformed address and checks
 * that it is refused and nothing is recorded.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static com.fentelor.lc.fragment.LoginFragmentTest.logIn;
import static com.fentelor.lc.fragment.LoginFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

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
public class SetEMailActivityTest {

	private StubServer server;

	@Before
	public void logInFirst() {
		// The server is kept in a field so tests can inspect its state afterwards.
		server = AppHarness.server();
		logIn("13800000001", "abc12345");
	}

	/** Opens the screen, waits for its captcha and fills in the address and that captcha. */
	private SetEMailActivity open(String oldAddress, String address) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetEMailActivity.class);
		// Without this extra the screen opens in bind mode. With it, the screen opens in change
		// mode and shows the old address.
		if (oldAddress != null) {
			intent.putExtra("adrr", oldAddress);
		}
		SetEMailActivity page = AppHarness.launch(intent);
		ImageView code = page.findViewById(R.id.code_img);
		// The image arriving shows that the captcha request has finished, so the session now holds
		// its value.
		AppHarness.await(() -> code.getDrawable() != null);
		// The session is looked up by the cookie string the app saved, so the test reads the
		// captcha issued to this login.
		Session session = server.session(MyConfig.getSharePreStr(page, "common", "cookie"));
		type(page, R.id.username, address);
		type(page, R.id.request_code, session.captcha);
		return page;
	}

	@Test
	public void boundAddressIsConfirmedInADialogThatCloses() {
		SetEMailActivity page = open(null, "zhang@mail.example");
		assertEquals("绑定邮箱", text(page.getWindow().getDecorView(), R.id.title_text));
		assertEquals(View.GONE, page.findViewById(R.id.mail_add).getVisibility());
		page.findViewById(R.id.button1).performClick();
		// The dialog_message check passes over any latest dialog that lacks that view, so the wait
		// ends only on the confirmation.
		AppHarness.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message joins a fixed prefix, a newline, the address and a fixed suffix.
		assertEquals("认证邮件已成功发送至\nzhang@mail.example,请激活!", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
		// The server record shows that the request reached the server, not only the screen.
		assertEquals("zhang@mail.example", LoginRoutes.book(server.state).mails.get("13800000001"));
		dialog.findViewById(R.id.dialog_positive_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void changingToAMalformedAddressIsRefused() {
		SetEMailActivity page = open("zhang@mail.example", "zhang.mail.example");
		assertEquals("修改邮箱", text(page.getWindow().getDecorView(), R.id.title_text));
		assertEquals("原绑定邮箱：zhang@mail.example", text(page.getWindow().getDecorView(), R.id.mail_add));
		page.findViewById(R.id.button1).performClick();
		// The refusal appears as a toast, and the screen must stay open.
		AppHarness.await(() -> "邮箱格式错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		// An empty record shows that the malformed address was never saved.
		assertTrue(LoginRoutes.book(server.state).mails.isEmpty());
	}
}
