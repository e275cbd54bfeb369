/*
 * Tests the quick recharge page of RechargeActivity, opened through RechargeActivityTest.open
 * after logging in through AppHarness. Each test seeds the stub server and sometimes edits its
 * recharge ledger before opening. It then reads the page's views by id through find and text.
 * Covered are the bound-card and unbound cases, a paused bank, the amount watcher and the Next
 * button, the two-step recharge ending on its result screen, the transfer tab, the links, and
 * reload after a network failure.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.fentelor.lc.activity.BoundCardActivity;
import com.fentelor.lc.activity.RechargeActivity;
import com.fentelor.lc.activity.RechargeActivityTest;
import com.fentelor.lc.activity.SinaPay_Result_Activity;
import com.fentelor.lc.activity.TransferAccountActivity;
import com.fentelor.lc.activity.TransferAccountFragment;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.velratro.AppHarness;
import com.velratro.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.AccountRoutes;
import stub.server.RechargeRoutes;
import stub.server.StubServer;

/** The quick recharge tab as RechargeActivity shows it (page 0). */
@RunWith(RobolectricTestRunner.class)
public class UserInfo_SetCash_FragmentTest {

	/**
	 * Assigned in openAs or directly; find and text read from it, so they fail if called before it
	 * is set.
	 */
	private RechargeActivity activity;

	/** The view with this id on the quick recharge page (its ids are its own in the activity). */
	private <T extends View> T find(int id) {
		// The generic return lets callers assign to EditText, ImageView or View without a cast; a
		// wrong type fails at the assignment with ClassCastException.
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	/**
	 * Login comes before open so the screen's first requests run as that user; the activity field
	 * is set as a side effect.
	 */
	private RechargeActivity openAs(String phone, String password, Intent intent) {
		AppHarness.login(phone, password);
		return activity = RechargeActivityTest.open(intent);
	}

	/** The seed state, with the user who has a bound card on the recharge screen. */
	private StubServer openBound() {
		// The returned server lets tests read the trades and the account the page produced.
		StubServer server = AppHarness.server();
		openAs("13800000001", "abc12345", new Intent());
		return server;
	}

	@Test
	public void boundCardShowsTheCardThenTheBalance() {
		openBound();
		assertEquals("中国工商银行(****3456)", text(R.id.bank_name));
		assertEquals("单笔限额5万元，单日限额20万元", text(R.id.bank_no));
		assertEquals("请确认银行卡已开通网上支付", text(R.id.getcash_info));
		assertEquals(View.GONE, find(R.id.no_bundcard).getVisibility());
		assertTrue(find(R.id.money_amount).isEnabled());
		// Here the balance comes from the seeded account, whereas the unbound test shows one
		// handed in through the remains extra.
		assertEquals("25000.00元", text(R.id.balance));
		// The bank icon is drawn after the text rows, so it is awaited rather than asserted at
		// once.
		AppHarness.await(() -> ((ImageView) find(R.id.icon_bank)).getDrawable() != null);
	}

	@Test
	public void unboundUserGetsTheBindCardRowAndTheBalanceHandedOn() {
		AppHarness.server();
		// remains and fromPay are the same extras the confirm-invest screen's recharge link sends.
		openAs("13800000002", "pass5678", new Intent().putExtra("remains", "88.00").putExtra("fromPay", true));
		assertEquals(View.VISIBLE, find(R.id.no_bundcard).getVisibility());
		assertEquals(View.GONE, find(R.id.alrady_bundcard).getVisibility());
		assertFalse(find(R.id.money_amount).isEnabled());
		assertEquals("88.00元", text(R.id.balance));
		find(R.id.bank_type).performClick();
		assertEquals(BoundCardActivity.class.getName(), AppHarness.awaitStarted(activity).getComponent().getClassName());
	}

	@Test
	public void pausedBankShowsItsMessageAndDisablesEntry() {
		StubServer server = AppHarness.server();
		// Setting pause on the ledger's bank entry before open makes the page show that message
		// and lock the amount field, while the card row is still shown.
		server.state.area("recharge", RechargeRoutes.Ledger.class).banks.get("ICBC").pause = "工商银行系统维护中";
		openAs("13800000001", "abc12345", new Intent());
		assertEquals("工商银行系统维护中", text(R.id.id_bank_notice));
		assertFalse(find(R.id.money_amount).isEnabled());
		assertEquals("中国工商银行(****3456)", text(R.id.bank_name));
	}

	@Test
	public void amountWatcherKeepsAMoneyShapeAndEnablesNext() {
		openBound();
		EditText amount = find(R.id.money_amount);
		View next = find(R.id.next_setmonty);
		// Each pair is the typed text and what the watcher leaves. More than eight integer digits
		// are cut to eight and more than two decimals are cut to two, a lone dot is cleared, and a
		// leading zero before a digit is dropped, so 05 becomes 0.
		String[][] typed = { { "123456789", "12345678" }, { "12.345", "12.34" }, { ".", "" }, { "05", "0" } };
		for (String[] t : typed) {
			amount.setText(t[0]);
			// The typed text is the assertion message, so a failure names its case.
			assertEquals(t[0], t[1], amount.getText().toString());
		}
		amount.setText("1.2");
		// Appending a second dot through the Editable rather than setText checks that the watcher
		// also rejects an edit to existing text; 1.2 stays and enables Next.
		amount.getText().append(".");
		assertEquals("1.2", amount.getText().toString());
		assertTrue(next.isEnabled());
		// A trailing dot, a zero amount and an empty field all leave Next disabled.
		amount.setText("12.");
		assertFalse(next.isEnabled());
		amount.setText("0.00");
		assertFalse(next.isEnabled());
		amount.setText("");
		assertFalse(next.isEnabled());
	}

	@Test
	public void nextRecordsTheRechargeAndStepTwoEndsOnItsPendingResult() {
		StubServer server = openBound();
		((EditText) find(R.id.money_amount)).setText("100.5");
		find(R.id.next_setmonty).performClick();
		Intent step2 = AppHarness.awaitStarted(activity);
		assertEquals(UserInfo_Detail_Activity.class.getName(), step2.getComponent().getClassName());
		// Step two is UserInfo_Detail_Activity with FragmentKey 16, handed the trade's outTradeNo
		// as result.
		assertEquals(16, step2.getIntExtra("FragmentKey", 0));
		RechargeRoutes.Trade trade = server.state.area("recharge", RechargeRoutes.Ledger.class).trades.get(0);
		assertEquals(trade.outTradeNo, step2.getStringExtra("result"));
		// The amount reaches the ledger as BigDecimal 100.5, exactly as typed; BigDecimal.equals
		// compares scale, so 100.50 would fail.
		assertEquals(new BigDecimal("100.5"), trade.amount);
		assertEquals("android_recharge_success", trade.modeInfo);
		assertEquals("25000.00", AccountRoutes.account(server.state, server.state.user("13800000001")).balance().toPlainString()); // unpaid

		// Launching step two starts the result screen on its own, carrying the same trade number
		// under no.
		Intent result = AppHarness.awaitStarted(AppHarness.launch(step2));
		assertEquals(SinaPay_Result_Activity.class.getName(), result.getComponent().getClassName());
		assertEquals(trade.outTradeNo, result.getStringExtra("no"));
		SinaPay_Result_Activity shown = AppHarness.launch(result);
		AppHarness.await(() -> AppHarness.text(shown, R.id.result_text).length() > 0);
		assertEquals("处理中", AppHarness.text(shown, R.id.result_text));
		assertEquals("充值", AppHarness.text(shown, R.id.title_text));
	}

	@Test
	public void transferTabOpensTheTransferDetailsEachTime() {
		openBound();
		TextView quick = find(R.id.recharge_quick);
		View tab = find(R.id.recharge_transfer_layout);
		// Repeated twice so a second open after back still puts a TransferAccountFragment in the
		// container.
		for (int i = 0; i < 2; i++) {
			tab.performClick();
			// idleFor lets the fragment transaction run before the container is checked.
			AppHarness.idleFor(500);
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TransferAccountFragment);
			assertEquals(Color.parseColor("#333333"), quick.getCurrentTextColor());
			assertEquals(View.VISIBLE, find(R.id.cursor2).getVisibility());
			// Back pops the transfer fragment without closing the activity, leaving the container
			// empty as the last assertion checks.
			activity.onBackPressed();
			AppHarness.idleFor(500);
		}
		assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.container));
	}

	@Test
	public void ruleAndNotifyLinksOpenTheirPages() {
		openBound();
		find(R.id.recharge_explain).performClick();
		Intent rule = AppHarness.awaitStarted(activity);
		assertEquals(WebViewActivity.class.getName(), rule.getComponent().getClassName());
		assertEquals("充值说明", rule.getStringExtra("title"));
		find(R.id.id_recharge_notify).performClick();
		assertEquals(TransferAccountActivity.class.getName(), AppHarness.awaitStarted(activity).getComponent().getClassName());
	}

	@Test
	public void reloadAfterANetworkFailure() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		AppHarness.setOnline(false);
		// Opened directly rather than through openAs, because setOnline(false) must come between
		// login and open.
		activity = RechargeActivityTest.open(new Intent());
		assertEquals(View.VISIBLE, find(R.id.id_reload_layout).getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.id_content_layout).getVisibility());

		AppHarness.setOnline(true);
		find(R.id.id_reload_btn).performClick();
		AppHarness.await(() -> text(R.id.bank_name).length() > 0);
		assertEquals(View.VISIBLE, find(R.id.id_content_layout).getVisibility());
	}

	@Test
	public void theTransferDetailsBackClosesTheScreen() {
		openBound();
		find(R.id.recharge_transfer_layout).performClick();
		AppHarness.idleFor(500);
		// The back view inside the transfer fragment finishes the whole activity, unlike
		// onBackPressed above, which only popped the fragment.
		activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
