/*
 * Tests the debt transfer application screen for one holding. The screen loads the holding and the
 * quotas from the server and lets the user pick an amount in steps of 100, up to the amount held.
 * On confirm it checks the amount, asks in a dialog, posts the application, then opens
 * ZzyTransferRecord_Activity and finishes. Before each test, openForFirstHolding logs in and
 * launches the screen for the order, then waits for the held value. Helpers read texts, type
 * amounts and reach the server's transfer area, so tests can lower quotas or count records.
 */
package com.fentelor.lc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.velratro.AppHarness;
import com.velratro.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountRoutes;
import stub.server.StubServer;
import stub.server.TransferRoutes;

@RunWith(RobolectricTestRunner.class)
public class ZzyApplicationForTransferActivityTest {

	/**
	 * Both fields are set again before every test by openForFirstHolding.
	 */
	private StubServer server;
	private ZzyApplicationForTransferActivity screen;

	/** Logs in as the seed user with holdings, through the app's own request client (it keeps the cookie). */
	public static StubServer loggedIn() {
		StubServer server = AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		return server;
	}

	@Before
	public void openForFirstHolding() {
		server = loggedIn();
		screen = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), ZzyApplicationForTransferActivity.class)
				.putExtra("order_no", "ZO20240301001"));
		// The held value shows only once the holding reply has arrived; reading the fields earlier
		// would give empty text.
		AppHarness.await(() -> text(R.id.id_has_debt_value).length() > 0);
	}

	private String text(int id) {
		// It works for EditText as well, since EditText is a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void enter(String amount) {
		((EditText) screen.findViewById(R.id.id_avaluable_amount)).setText(amount);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private TransferRoutes.Transfers transfers() {
		return server.state.area("transfer", TransferRoutes.Transfers.class);
	}

	@Test
	public void showsTheHoldingAndAppliesToTheRecords() {
		assertEquals("10,000.00元", text(R.id.id_has_debt_value));
		// The expected income grows with the amount: 10,000.00 gives 175.00, so 1,000 gives a
		// tenth of it, 17.50.
		assertEquals("（预期债权收益175.00元，不包含优惠券收益）", text(R.id.id_has_debt_value_tips));
		assertEquals("最多可转让10,000.00元", ((EditText) screen.findViewById(R.id.id_avaluable_amount)).getHint().toString());
		assertEquals("（转让起始金额：100.00；100.00的倍数递增）", text(R.id.rule_tips));
		assertEquals("90天", text(R.id.id_has_debt_day_value));
		assertEquals("7.00%", text(R.id.id_has_debt_rate_value));
		assertEquals("5万元", text(R.id.id_days_limit_tv));
		assertEquals("5万元", text(R.id.id_remains_limit_tv));
		assertFalse(screen.findViewById(R.id.id_confirm_transfer_debt_btn).isEnabled());

		enter("1000");
		assertEquals("（预期转让债权收益：17.50元）", text(R.id.debt_awart));
		// The sum is amount plus income: 1000 + 17.50 = 1,017.50.
		assertEquals("1,017.50元", text(R.id.id_has_debt_sum_value));
		click(R.id.id_confirm_transfer_debt_btn);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否确定申请债权转让?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		// The button with id dialog_negative_btn carries the confirm label, so clicking it accepts
		// the application.
		assertEquals("确定", ((TextView) ask.findViewById(R.id.dialog_negative_btn)).getText().toString());
		ask.findViewById(R.id.dialog_negative_btn).performClick();

		Intent next = AppHarness.awaitStarted(screen);
		assertEquals(ZzyTransferRecord_Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		AccountRoutes.Order holding = AccountRoutes.account(server.state, server.state.user("13800000001")).order("ZO20240301001");
		// After transferring 1000, the server counts 10000 − 1000 = 9000 as still held, and the
		// 50,000 quota drops to 49000.
		assertEquals(0, new BigDecimal("9000").compareTo(TransferRoutes.held(server.state, holding)));
		assertEquals(49000, transfers().surplusQuota("13800000001"));
	}

	@Test
	public void plusAndMinusSnapToTheStep() {
		// From an empty field, plus gives the minimum 100.
		click(R.id.id_plus_button);
		assertEquals("100", text(R.id.id_avaluable_amount));
		enter("250");
		// Plus from 250 snaps up to the next step, 300; minus from 250 snaps down to 200.
		click(R.id.id_plus_button);
		assertEquals("300", text(R.id.id_avaluable_amount));
		enter("250");
		click(R.id.id_minus_button);
		assertEquals("200", text(R.id.id_avaluable_amount));
		click(R.id.id_minus_button);
		assertEquals("100", text(R.id.id_avaluable_amount));
		// At the minimum of 100, minus is disabled.
		assertFalse(screen.findViewById(R.id.id_minus_button).isEnabled());
		enter("10000");
		// At the full 10000 held, plus is disabled.
		assertFalse(screen.findViewById(R.id.id_plus_button).isEnabled());
	}

	@Test
	public void confirmChecksQuotaMinimumHoldingAndStepInThatOrder() {
		// The checks run in this order: 60000 exceeds the 50,000 quota, 50 is below the 100
		// minimum, 20000 exceeds the 10000 held, and 150 is not a multiple of 100. Each refusal
		// clears the field.
		String[][] cases = { { "60000", "超出申请转让额度" }, { "50", "低于起始转让金额" }, { "20000", "超出持有债权" },
				{ "150", "申请转让债权有误" } };
		for (String[] c : cases) {
			enter(c[0]);
			click(R.id.id_confirm_transfer_debt_btn);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
			assertEquals("", text(R.id.id_avaluable_amount));
		}
		// No dialog with a confirm button was shown, so no refused amount ever reached the
		// question.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertNull(shown.findViewById(R.id.dialog_negative_btn));
		}
	}

	@Test
	public void aRefusedApplicationShowsTheServersMessage() {
		// Only the server's daily quota is lowered, so the screen's own checks pass and the server
		// refuses with its message; the dialog closes and the screen stays open.
		transfers().dayTransferQuota = 500;
		enter("1000");
		click(R.id.id_confirm_transfer_debt_btn);
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialog_negative_btn).performClick();
		AppHarness.await(() -> "超出当日剩余转让额度".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ask.isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void agreementAndRuleLinksOpenTheWebView() {
		enter("300");
		TextView agreement = screen.findViewById(R.id.id_debt_agreement_tv);
		// The agreement text carries a ClickableSpan from the title of the document to the end;
		// clicking it starts WebViewActivity with the order number and the amount, formatted as
		// 300.0.
		ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
		assertEquals("《转让申请书》", agreement.getText().subSequence(((Spanned) agreement.getText()).getSpanStart(spans[0]),
				agreement.length()).toString());
		spans[0].onClick(agreement);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://finance.example/self/agreement-transferApply-zzy.ljhtml?orderNo=ZO20240301001&amount=300.0&fromMode=a",
				web.getStringExtra("url"));

		// The right-hand title button opens the transfer rules.
		click(R.id.title_text_right);
		web = shadowOf(screen).getNextStartedActivity();
		assertEquals("转让规则", web.getStringExtra("title"));
		assertEquals("https://finance.example/pageslc/self/transferZzyRules.html?fromMode=a", web.getStringExtra("url"));
	}

	@Test
	public void confirmClosesTheDialogSoASecondTapSendsNoSecondApplication() {
		// The records are counted first, so that the check below measures what this test added.
		int records = transfers().records.size();
		enter("1000");
		click(R.id.id_confirm_transfer_debt_btn);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The confirm button is tapped at most twice, and only while the dialog still shows; a
		// dialog that closes on the first tap gets no second one.
		for (int tap = 0; tap < 2 && ask.isShowing(); tap++) {
			ask.findViewById(R.id.dialog_negative_btn).performClick();
		}
		// every reply is in once no progress dialog shows
		AppHarness.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != ask && d.isShowing()));
		assertEquals(records + 1, transfers().records.size());
	}
}
