/*
 * Checks SinaPay_Result_Activity in its two modes, chosen by its extras. With a "date" it shows a
 * fixed message that the withdrawal was submitted, plus a notice holding that date, and needs no
 * server. With only a trade number "no" it asks the server for that trade and maps the status to a
 * text and an icon. The trade number comes from driving RechargeActivity, and
 * RechargeRoutes.confirm changes the trade on the server between two openings. A last test shows
 * that the result button finishes both this screen and an open UserInfo_Detail_Activity.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AccountRoutes;
import stub.server.RechargeRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SinaPay_Result_ActivityTest {

	private static SinaPay_Result_Activity open(String date, String no) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinaPay_Result_Activity.class)
				.putExtra("title", "充值结果").putExtra("date", date).putExtra("no", no);
		// setup() runs create, start and resume synchronously; a null date or number is put into
		// the intent as a null extra.
		return Robolectric.buildActivity(SinaPay_Result_Activity.class, intent).setup().get();
	}

	private static int icon(SinaPay_Result_Activity activity) {
		// Reads the resource id the drawable was created from through its Robolectric shadow, so
		// it can be compared with R.drawable constants.
		return shadowOf(((ImageView) activity.findViewById(R.id.result_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void withADateShowsTheSubmittedWithdrawalAndItsNotice() {
		// No server is started here, which shows that the date mode makes no request.
		SinaPay_Result_Activity activity = open("2026-12-18", null);
		assertEquals("充值结果", text(activity, R.id.title_text));
		assertEquals("提现申请已提交，等待银行处理", text(activity, R.id.result_text));
		assertEquals("预计2026-12-18到账，实际以银行到账为准", text(activity, R.id.result_notic));
		assertEquals(R.drawable.result_success, icon(activity));
	}

	@Test
	public void withoutADateShowsTheTradeStatusUntilAndAfterThePayment() {
		StubServer server = AppHarness.server();
		RechargeRoutes.Ledger ledger = server.state.area("recharge", RechargeRoutes.Ledger.class);
		AppHarness.login("13800000001", "abc12345");
		// The recharge screen with an amount of 300 and its next button creates one trade on the
		// server; the test waits until the ledger holds it.
		RechargeActivity recharge = RechargeActivityTest.open(new Intent());
		((TextView) recharge.findViewById(R.id.money_amount)).setText("300");
		recharge.findViewById(R.id.next_setmonty).performClick();
		AppHarness.await(() -> ledger.trades.size() == 1);
		// The trade number is generated by the server, so it is read back from the ledger.
		String no = ledger.trades.get(0).outTradeNo;

		SinaPay_Result_Activity pending = open(null, no);
		AppHarness.await(() -> text(pending, R.id.result_text).length() > 0);
		assertEquals("处理中", text(pending, R.id.result_text));
		assertEquals(R.drawable.icon_chuli, icon(pending));
		// While a trade is pending, the notice view is GONE.
		assertEquals(View.GONE, pending.findViewById(R.id.result_notic).getVisibility());

		// After the server marks the trade as paid, a fresh screen is opened so that the status is
		// fetched again.
		RechargeRoutes.confirm(server.state, no);
		SinaPay_Result_Activity paid = open(null, no);
		AppHarness.await(() -> text(paid, R.id.result_text).length() > 0);
		assertEquals("充值成功", text(paid, R.id.result_text));
		assertEquals(R.drawable.result_success, icon(paid));
		// The balance includes the 300 recharged, so it must have been 25000.00 before;
		// setScale(2) gives a stable two-decimal string for the comparison.
		assertEquals("25300.00", AccountRoutes.account(server.state, server.state.user("13800000001")).balance().setScale(2).toPlainString());
	}

	@Test
	public void theButtonClosesItAndTheDetailScreen() {
		Intent step2 = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class)
				.putExtra("FragmentKey", 16).putExtra("result", "R00000001");
		// The detail screen with FragmentKey 16 is built first, so the result button has an
		// earlier screen to close.
		UserInfo_Detail_Activity detail = Robolectric.buildActivity(UserInfo_Detail_Activity.class, step2).setup().get();
		SinaPay_Result_Activity activity = open("2026-12-18", null);
		activity.findViewById(R.id.result_bt).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anUnknownTradeShowsTheFailureWithTheServersMessage() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		// The server knows no trade named "R0", so the screen shows the failure icon and the
		// server's own message.
		SinaPay_Result_Activity activity = open(null, "R0");
		AppHarness.await(() -> text(activity, R.id.result_text).length() > 0);
		assertEquals("充值记录不存在", text(activity, R.id.result_text));
		assertEquals(R.drawable.result_false, icon(activity));
	}
}
