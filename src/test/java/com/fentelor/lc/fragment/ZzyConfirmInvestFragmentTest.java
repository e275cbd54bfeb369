/*
 * Drives ConfirmInvestActivity, which hosts ZzyConfirmInvestFragment, against the stub server with
 * the seeded user logged in before each test. open builds the activity from the extras a detail
 * screen sends, and awaitLoaded waits for the amount information and the balance. The helpers
 * type, click, done, confirm and toast then act on the fields and read back toasts. The static buy
 * runs the same steps on a fresh instance so other tests can reach the pay screen. settle waits
 * after each test until no progress dialog shows, so a request in flight does not answer into the
 * next test.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.RechargeActivity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.widget.CustomProgressDialog;
import com.velratro.AppHarness;
import com.velratro.R;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.AccountRoutes;
import stub.server.InvestRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZzyConfirmInvestFragmentTest {

	/**
	 * Kept so tests can edit seeded products, accounts and coupons between opens.
	 */
	private StubServer server;
	/**
	 * Lets a test drive lifecycle steps such as pause, save, stop and restart on the open screen.
	 */
	private ActivityController<ConfirmInvestActivity> controller;
	private ConfirmInvestActivity activity;

	@Before
	public void logIn() {
		server = AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
	}

	/** Lets the requests still running (each shows a progress dialog) answer before the next test. */
	@After
	public void settle() {
		AppHarness.await(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
	}

	/** Opens the confirm screen as a detail screen does and waits for the amount and the balance. */
	private void open(int key, String proId, Integer productType, Object pt) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmInvestActivity.class);
		intent.putExtra("FragmentKey", key);
		intent.putExtra("proId", proId);
		// productType is added only when given, so a regular product's intent lacks the extra
		// entirely rather than carrying null.
		if (productType != null) {
			intent.putExtra("productType", productType);
		}
		// pt goes in as a String or as an int depending on the argument; the regular-product test
		// sends the int 8 and reads the fragment's pt back as "8".
		if (pt instanceof String) {
			intent.putExtra("pt", (String) pt);
		} else {
			// Any non-String pt is cast to Integer, so passing another type throws
			// ClassCastException here.
			intent.putExtra("pt", (Integer) pt);
		}
		controller = Robolectric.buildActivity(ConfirmInvestActivity.class, intent).setup();
		activity = controller.get();
		awaitLoaded();
	}

	/** Waits for the amount information and the balance, which shows 1000 ms after its answer. */
	private void awaitLoaded() {
		AppHarness.await(() -> {
			// Idling inside the condition runs pending looper tasks on each poll, including the
			// delayed balance display.
			AppHarness.idleFor(100);
			// The null check covers polls before the fragment's views exist, and the title check
			// makes sure the confirm page is showing.
			return activity.findViewById(R.id.id_account_value) != null && text(R.id.title_text).equals("投资")
					&& text(R.id.id_account_value).length() > 0;
		});
	}

	/** Buys the amount of the product on the confirm screen, opened as its detail screen opens it, up to the pay screen. */
	public static ConfirmInvestActivity buy(String proId, String amount) {
		return buy(1, proId, amount);
	}

	/** The same from a regular (key 1) or a transfer (key 4, product type 8) product's detail screen. */
	public static ConfirmInvestActivity buy(int key, String proId, String amount) {
		ZzyConfirmInvestFragmentTest screen = new ZzyConfirmInvestFragmentTest();
		// Key 4 adds product type 8 and key 1 leaves it out; pt is always the int 8.
		screen.open(key, proId, key == 4 ? 8 : null, 8);
		// The agreement is ticked first, since confirm stays disabled without it.
		screen.click(R.id.id_check_protocol_layout);
		screen.confirm(amount);
		// Waiting for the order number makes sure the pay fragment has its answer before the
		// activity is handed back.
		AppHarness.await(() -> screen.activity.findViewById(R.id.id_pay_order_value) != null
				&& screen.text(R.id.id_pay_order_value).length() > 0);
		return screen.activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void open(String proId) {
		open(1, proId, null, 8);
	}

	private void type(String amount) {
		((EditText) activity.findViewById(R.id.id_avaluable_amount)).setText(amount);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// idleFor lets the work the click posted run before the next read.
		AppHarness.idleFor(10);
	}

	/** Types the amount, presses the IME's done key and answers the toast and the amount left in the field. */
	private String done(String amount) {
		type(amount);
		((EditText) activity.findViewById(R.id.id_avaluable_amount)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Toast and field are joined with | so one assertEquals checks both; if no toast was shown
		// the left part reads null.
		return toast() + "|" + text(R.id.id_avaluable_amount);
	}

	private String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		// After the reset, the next call returns null unless a new toast appears, so a toast from
		// an earlier step is never read twice.
		ShadowToast.reset();
		return t;
	}

	private String string(int id) {
		return activity.getString(id);
	}

	private void confirm(String amount) {
		type(amount);
		click(R.id.id_confirm_invest_btn);
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensARegularProductFromItsDetailScreen() {
		open(1, "Z002", null, 8);
		ZzyConfirmInvestFragment f = (ZzyConfirmInvestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals("Z002", f.getArguments().getString("proId"));
		// The fragment's pt field is a String even though the int 8 was sent.
		assertEquals("8", f.pt);
		assertEquals("120,000元", text(R.id.id_remains_money));
		assertEquals("起投金额1000元，递增金额100元", text(R.id.id_buy_amount_notice));
		assertEquals("剩余可投120,000元", ((TextView) activity.findViewById(R.id.id_avaluable_amount)).getHint().toString());
		assertEquals("25000.00元", text(R.id.id_account_value));
		// The count 2 matches the two coupons pickAllCoupons later selects.
		assertEquals("2", text(R.id.id_coupond_count));
		assertTrue(shown(R.id.id_has_couponds_layout));
		assertTrue(!shown(R.id.id_freeze_remains_btn) && !shown(R.id.id_tailmark_layout));
		assertEquals("我已阅读并同意《周周盈投资协议》", text(R.id.id_invest_protocol));
	}

	@Test
	public void opensATransferProductWithBothAgreements() {
		open(4, "Z003", 8, "8");
		assertEquals("8,000元", text(R.id.id_remains_money));
		assertEquals("我已阅读并同意《周周盈投资协议》及《债权转让协议》", text(R.id.id_debt_invest_protocol));
		// A transfer product shows the two-agreement text and hides the single-agreement one.
		assertFalse(shown(R.id.id_invest_protocol));
	}

	@Test
	public void typingAnAmountShowsTheInvestmentAndItsProfit() {
		open("Z002");
		type("5000");
		// With no coupon picked, the coupon profit stays 0.00.
		assertEquals("￥5,000.00", text(R.id.id_confirm_investment));
		// 5000 * 7.2% * 120 / 360
		assertEquals("120.00元", text(R.id.id_future_money));
		assertEquals("0.00元", text(R.id.id_coupon_profit_value));
	}

	@Test
	public void plusAndMinusStepByTheUnitWithinStartAndRemainder() {
		// A remainder of 1500 lets the test reach the upper bound with a start of 1000 and a unit
		// of 100.
		server.state.product("Z002").restAmount = new BigDecimal(1500);
		open("Z002");
		// From an empty field, plus jumps to the starting amount 1000, not to one unit of 100.
		click(R.id.id_plus_button);
		assertEquals("1000", text(R.id.id_avaluable_amount));
		click(R.id.id_plus_button);
		assertEquals("1100", text(R.id.id_avaluable_amount));
		click(R.id.id_minus_button);
		click(R.id.id_minus_button);
		assertEquals("1000", text(R.id.id_avaluable_amount));
		// Minus is disabled once the amount is back at the start of 1000.
		assertFalse(activity.findViewById(R.id.id_minus_button).isEnabled());
		type("1400");
		click(R.id.id_plus_button);
		// From 1400, one unit reaches the remainder of 1500 exactly, after which plus is disabled.
		assertEquals("1500", text(R.id.id_avaluable_amount));
		assertFalse(activity.findViewById(R.id.id_plus_button).isEnabled());
	}

	@Test
	public void allInTakesWholeUnitsOfAShortBalance() {
		AccountRoutes.Account account = AccountRoutes.account(server.state, server.state.user("13800000001"));
		// 25000 - 23765.44 leaves 1234.56, and all-in fills whole hundreds from it: 1200.
		account.move(new BigDecimal("-23765.44"), "提现");
		open("Z002");
		click(R.id.id_all_invest_btn);
		assertEquals("1200", text(R.id.id_avaluable_amount));
		// A further 234.57 leaves 999.99, below the 1000 start, so all-in refuses with the
		// low-balance toast and leaves the field empty.
		account.move(new BigDecimal("-234.57"), "提现");
		open("Z002");
		click(R.id.id_all_invest_btn);
		assertEquals("账户余额不足，请先充值", toast());
		assertEquals("", text(R.id.id_avaluable_amount));
	}

	@Test
	public void doneKeyChecksTheAmountInOrder() {
		open("Z002");
		// Each bad amount gets its warning and a corrected field: 500 rises to the start of 1000
		// and 200000 falls to the remainder of 120000. 1050 is off the 100 unit but keeps its
		// text.
		assertEquals(string(R.string.low_investment) + "|1000", done("500"));
		assertEquals(string(R.string.large_investment) + "|120000", done("200000"));
		assertEquals(string(R.string.wrong_investment) + "|1050", done("1050"));
		// A remainder of 500, below the 1000 start, makes the tail row show, and only the whole
		// 500 may be bought, so both 600 and 300 end as 500.
		server.state.product("Z002").restAmount = new BigDecimal(500);
		open("Z002");
		assertTrue(shown(R.id.id_tailmark_layout));
		assertEquals(string(R.string.over_limit_investment) + "|500", done("600"));
		assertEquals(string(R.string.need_limit_investment) + "|500", done("300"));
	}

	@Test
	public void confirmChecksStartRemainderUnitAndBalanceInOrder() {
		open("Z002");
		click(R.id.id_check_protocol_layout);
		// The checks run in the order start, remainder, unit, balance: 30000 passes the first
		// three but exceeds the 25000 balance.
		confirm("500");
		assertEquals(string(R.string.low_investment), toast());
		confirm("200000");
		assertEquals(string(R.string.large_investment), toast());
		confirm("1050");
		assertEquals(string(R.string.wrong_investment), toast());
		confirm("30000");
		assertEquals("账户余额不足，请先充值", toast());
		// isPayFragmentShow is a static flag on ConfirmInvestActivity, so it is read without an
		// instance and holds across activity instances.
		assertFalse(ConfirmInvestActivity.isPayFragmentShow);
	}

	@Test
	public void confirmCreatesTheOrderAndHandsItToPayment() {
		open(4, "Z003", 8, "8");
		click(R.id.id_check_protocol_layout);
		confirm("5000");
		AppHarness.await(() -> ConfirmInvestActivity.isPayFragmentShow);
		assertEquals("ZO00000001", text(R.id.id_pay_order_value));
		// Creating the order takes 5000 off Z003's 8000 remainder, leaving 3000.
		assertEquals(new BigDecimal(3000), server.state.product("Z003").restAmount);
		// The unpaid order freezes its amount: 25000 - 5000 leaves less than 21000.
		server.state.product("Z003").restAmount = new BigDecimal(30000);
		open(4, "Z003", 8, "8");
		// Reopening shows the freeze button, since part of the balance is now held by the unpaid
		// order.
		assertTrue(shown(R.id.id_freeze_remains_btn));
		click(R.id.id_check_protocol_layout);
		confirm("21000");
		assertEquals("账户余额不足，请先充值", toast());
	}

	@Test
	public void anOrderAnsweredAfterTheAppWasLeftShowsPaymentOnReturn() {
		open(4, "Z003", 8, "8");
		click(R.id.id_check_protocol_layout);
		type("5000");
		// the app is left before the looper runs, so the order's answer comes after the state is saved
		activity.findViewById(R.id.id_confirm_invest_btn).performClick();
		controller.pause().saveInstanceState(new Bundle()).stop();
		AppHarness.await(() -> ConfirmInvestActivity.isPayFragmentShow);
		// Restart and resume must then show the pay page with the order number, so the late answer
		// was kept across the saved state.
		controller.restart().resume();
		assertEquals("ZO00000001", text(R.id.id_pay_order_value));
	}

	@Test
	public void payCheckedThenTakesTheOrderFromTheBalanceAndCloses() {
		activity = buy("Z002", "5000");
		AccountRoutes.Account account = AccountRoutes.account(server.state, server.state.user("13800000001"));
		AccountRoutes.Order order = account.order(text(R.id.id_pay_order_value));
		click(R.id.id_pay_btn);
		AppHarness.await(activity::isFinishing);
		assertEquals("支付成功", toast());
		assertTrue(order.paid);
		// 25000 less the 5000 order gives 20000.00, compared with its two-place scale through
		// BigDecimal.equals.
		assertEquals(new BigDecimal("20000.00"), account.balance());
	}

	@Test
	public void aPaidOrderIsRefusedASecondPay() {
		activity = buy(4, "Z003", "5000");
		click(R.id.id_pay_btn);
		AppHarness.await(activity::isFinishing);
		// A second press on the finished activity is refused with a toast, and the balance stays
		// at 20000.00, so the order was taken only once.
		click(R.id.id_pay_btn);
		AppHarness.await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new BigDecimal("20000.00"), AccountRoutes.account(server.state, server.state.user("13800000001")).balance());
	}

	/** Picks every coupon the picker lists for the amount typed, and comes back. */
	private void pickAllCoupons() {
		click(R.id.id_view_couponds);
		ListView list = activity.findViewById(R.id.id_coupond_listview);
		AppHarness.await(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			// Clicks each row of the picker in turn, selecting every coupon it offers for the
			// typed amount.
			shadowOf(list).performItemClick(i);
		}
		click(R.id.back);
		// After back, awaitLoaded waits for the confirm page's title and balance to show again.
		awaitLoaded();
	}

	@Test
	public void pickedCouponsAddTheirProfitAndGoWithTheOrder() {
		open("Z002");
		type("5000");
		pickAllCoupons();
		assertEquals("已选2张", text(R.id.id_selected_coupond_count));
		// 50 cash + 5000 * 1% * 120 / 360
		assertEquals("66.67元", text(R.id.id_coupon_profit_value));
		// The expected profit of 120.00 plus the coupon profit of 66.67 gives 186.67.
		assertEquals("186.67元", text(R.id.id_future_money));
		click(R.id.id_check_protocol_layout);
		click(R.id.id_confirm_invest_btn);
		AppHarness.await(() -> ConfirmInvestActivity.isPayFragmentShow);
		// Confirming marks every one of this user's coupons as used on the server.
		assertTrue(server.state.area("invest", InvestRoutes.InvestState.class).coupons.get("13800000001").stream().allMatch(c -> c.used));
	}

	@Test
	public void couponsNoLongerValidAreDroppedAndTheAmountReloaded() {
		open("Z002");
		type("5000");
		pickAllCoupons();
		InvestRoutes.Coupon used = server.state.area("invest", InvestRoutes.InvestState.class)
				.coupons.get("13800000001").get(0);
		// Marking a picked coupon used on the server makes the create request fail on that stale
		// pick.
		used.used = true;
		click(R.id.id_check_protocol_layout);
		click(R.id.id_confirm_invest_btn);
		// The count drops to the one coupon still usable once the screen reloads.
		AppHarness.await(() -> "1".equals(text(R.id.id_coupond_count)));
		assertEquals("所选优惠券已不可用，请重新选择", toast());
		assertTrue(activity.getLastCoupondList().isEmpty());
		assertEquals("0.00元", text(R.id.id_coupon_profit_value));
		assertFalse(ConfirmInvestActivity.isPayFragmentShow);
	}

	@Test
	public void otherAnswersAndFailuresOfCreateShowAMessage() {
		open("Z002");
		click(R.id.id_check_protocol_layout);
		// The remainder drops to 3000 after the page has loaded, so the client's checks pass 5000
		// and only the server refuses it, with its own message.
		server.state.product("Z002").restAmount = new BigDecimal(3000);
		confirm("5000");
		AppHarness.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("产品剩余可投金额不足", toast());
		// Clearing every session's phone makes the next create fail, which shows the generic
		// server error string.
		server.sessions().forEach(s -> s.phone = null);
		confirm("3000");
		AppHarness.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(string(R.string.server_error), toast());
		assertFalse(ConfirmInvestActivity.isPayFragmentShow);
	}

	@Test
	public void agreementGatesConfirmAndLinksRechargeAndAgreementPages() {
		open("Z002");
		type("5000");
		// Confirm is enabled only while the agreement is ticked, and each click on the row flips
		// it.
		assertFalse(activity.findViewById(R.id.id_confirm_invest_btn).isEnabled());
		click(R.id.id_check_protocol_layout);
		assertTrue(activity.findViewById(R.id.id_confirm_invest_btn).isEnabled());
		click(R.id.id_check_protocol_layout);
		assertFalse(activity.findViewById(R.id.id_confirm_invest_btn).isEnabled());

		click(R.id.id_recharge_btn);
		Intent recharge = shadowOf(activity).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// The recharge link passes key 5, the current balance as remains, and fromPay true.
		assertEquals(5, recharge.getIntExtra("FragmentKey", 0));
		assertEquals("25000.00", recharge.getStringExtra("remains"));
		assertTrue(recharge.getBooleanExtra("fromPay", false));

		TextView protocol = activity.findViewById(R.id.id_invest_protocol);
		((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
		Intent agreement = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("协议", agreement.getStringExtra("title"));
		// The agreement page's url carries the product id Z002 and the typed amount 5000.
		assertEquals("https://invest-portal.example/self/agreement-zzytransfer.ljhtml?productId=Z002&amount=5000&fromMode=a",
				agreement.getStringExtra("url"));
	}
}
