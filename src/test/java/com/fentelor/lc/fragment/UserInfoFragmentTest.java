/*
 * Tests the account tab of the main screen against the stub server. It covers logged-in figures
 * and their masking, the screens rows and money buttons open by account state, the logged-out
 * defaults, and lucky-bag dialogs across recreation. openMine builds the main screen, opens the
 * tab and takes the fragment's static instance once that instance belongs to this screen and has a
 * view. view, text and click all read from that instance, so openMine must run before them. Bags
 * are checked through bagMessages, which gathers the one-button dialogs shown so far.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.MyExpAmontActivity;
import com.fentelor.lc.activity.PaymentPlanActivity;
import com.fentelor.lc.activity.RechargeActivity;
import com.fentelor.lc.activity.RegistActivity;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.UserInfo_InvestRecord_Activity;
import com.fentelor.lc.activity.UserInfo_Message_Activity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.UserPrivilegeActivity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.fentelor.lc.widget.CustomProgressDialog;
import com.velratro.AppHarness;
import com.velratro.R;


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
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

	private StubServer server;
	private MainActivity main;
	private UserInfoFragment mine;

	@Before
	public void reset() {
		server = AppHarness.server();
		// The login flag is static and outlives a single test, so each test starts logged out.
		Constant.isLogin = false;
	}
	/** A saved login, so the tab's first request answers Unauthorized and the tab logs in again. */
	private void savedLogin(String phone, String password) {
		Context ctx = RuntimeEnvironment.getApplication();
		// A loginSelf of "1" plus name and password under the common preferences is what the tab
		// reads as a saved login.
		MyConfig.putSharePre(ctx, "common", "loginSelf", "1");
		MyConfig.putSharePre(ctx, "common", "loginName", phone);
		MyConfig.putSharePre(ctx, "common", "loginPsw", password);
	}

	private void openMine() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_mine).performClick();
		// A recreated or earlier screen can leave an instance behind, so the wait also requires
		// that it belongs to this main screen.
		AppHarness.await(() -> UserInfoFragment.getInstance() != null && UserInfoFragment.getInstance().getActivity() == main
				&& UserInfoFragment.getInstance().getView() != null);
		mine = UserInfoFragment.getInstance();
	}

	private View view(int id) {
		return mine.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private Intent click(int id) {
		view(id).performClick();
		// Each call takes its own intent off the started queue, so consecutive clicks do not see
		// each other's intents.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void loggedInAfterUnauthorizedShowsTheAccountMaskedUntilShownAndPopsTheBags() {
		savedLogin("13800000001", "abc12345");
		openMine();
		// The wait runs until mRemains leaves "0.00", which shows the account answer has been
		// applied, not only that the layout switched.
		AppHarness.await(() -> view(R.id.id_has_logined_layout).getVisibility() == View.VISIBLE && !mine.mRemains.equals("0.00"));
		assertEquals(View.GONE, view(R.id.id_not_logined_layout).getVisibility());
		assertEquals("已开户", text(R.id.id_user_account_value));
		assertEquals("5笔待回款", text(R.id.id_payment_plan_value).replace(" ", ""));
		assertEquals("查看账单明细", text(R.id.id_user_bill_value));
		// Phone and account state are saved to the common preferences only after the login again,
		// so the test waits for them.
		AppHarness.await(() -> MyConfig.getSharePreStr(main, "common", "phone").equals("13800000001"));
		assertEquals("已开户", MyConfig.getSharePreStr(main, "common", "auth"));
		// Nothing saved for this user yet: the amounts stay masked.
		assertEquals("****", text(R.id.self_money));
		assertEquals("****", text(R.id.id_account_reminder_value));

		// The display button toggles masking. Showing the amounts writes display_status "0" under
		// the C10001 preferences and masking writes "1", so the choice is kept per user.
		view(R.id.id_display_btn).performClick();
		assertEquals("1016.50", text(R.id.self_money));
		assertEquals("2790.06", text(R.id.id_futrue_money_value));
		assertEquals("76600.00", text(R.id.id_invest_money_value));
		assertEquals("25000.00", text(R.id.id_account_reminder_value));
		assertEquals("0", MyConfig.getSharePreStr(main, "C10001", "display_status"));
		view(R.id.id_display_btn).performClick();
		assertEquals("****", text(R.id.id_invest_money_value));
		assertEquals("1", MyConfig.getSharePreStr(main, "C10001", "display_status"));

		// The expected bag text is the formatted resource string with level V2 plus the newline
		// bagMessages adds. Waiting until the text outgrows it gives the second bag time to show.
		String luckyBag = main.getString(R.string.lucky_bag_message, "V2") + "\n";
		AppHarness.await(() -> bagMessages().length() > luckyBag.length());
		assertTrue(bagMessages().contains(luckyBag));
		assertTrue(bagMessages().contains("新年福袋：恭喜您获得88个金豆！\n"));
	}

	@Test
	public void anOrderMadeCountsInTheInvestmentFigure() {
		AppHarness.login("13800000001", "abc12345");
		// Buying 5000 before the tab opens raises the invested figure from 76600.00 to 76600 +
		// 5000 = 81600.00.
		ZzyConfirmInvestFragmentTest.buy("Z002", "5000");
		openMine();
		AppHarness.await(() -> view(R.id.id_has_logined_layout).getVisibility() == View.VISIBLE && !mine.mRemains.equals("0.00"));
		view(R.id.id_display_btn).performClick();
		assertEquals("81600.00", text(R.id.id_invest_money_value));
	}

	@Test
	public void loggedInRowsOpenTheirScreensAndMoneyButtonsFollowTheAccount() {
		AppHarness.login("13800000002", "pass5678");
		openMine();
		AppHarness.await(() -> view(R.id.id_has_logined_layout).getVisibility() == View.VISIBLE);
		// User 13800000002 has no opened account, so both money buttons lead to the account
		// screen: recharge with streamEndPoint 2, withdraw with 5 and key 4.
		assertEquals("未开户", text(R.id.id_user_account_value));

		Intent recharge = click(R.id.recharge);
		assertEquals(UserInfo_UserCount_Detail_Activity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(2, recharge.getIntExtra("streamEndPoint", 0));
		Intent withdraw = click(R.id.with_cash);
		assertEquals(5, withdraw.getIntExtra("streamEndPoint", 0));
		assertEquals(4, withdraw.getIntExtra("key", 0));

		Intent invest = click(R.id.id_invest_money_layout);
		assertEquals(UserInfo_Detail_Activity.class.getName(), invest.getComponent().getClassName());
		assertEquals(3, invest.getIntExtra("FragmentKey", 0));
		assertEquals("未开户", invest.getStringExtra("hasAuth"));
		assertEquals(14, click(R.id.item3).getIntExtra("FragmentKey", 0));
		// targets and ids are paired by index: each row id must open the class at the same
		// position.
		Class<?>[] targets = { PaymentPlanActivity.class, UserPrivilegeActivity.class, MyExpAmontActivity.class,
				UserInfo_InvestRecord_Activity.class, UserInfo_Message_Activity.class };
		int[] ids = { R.id.item8, R.id.item5, R.id.item10, R.id.id_web_invest_layout, R.id.message };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(targets[i].getName(), click(ids[i]).getComponent().getClassName());
		}

		AppHarness.setOnline(false);
		// Offline, withdraw shows the server error toast and starts no screen.
		view(R.id.with_cash).performClick();
		assertEquals(main.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void accountWithCardWithdrawsAndRechargesInTheApp() {
		AppHarness.login("13800000001", "abc12345");
		openMine();
		AppHarness.await(() -> view(R.id.id_has_logined_layout).getVisibility() == View.VISIBLE);
		Intent withdraw = click(R.id.with_cash);
		// An opened account with a bound card withdraws inside the app with FragmentKey 6 and
		// recharges on RechargeActivity.
		assertEquals(6, withdraw.getIntExtra("FragmentKey", 0));
		assertTrue(withdraw.getBooleanExtra("isBoundCard", false));
		assertEquals(RechargeActivity.class.getName(), click(R.id.recharge).getComponent().getClassName());
	}

	@Test
	public void loggedOutShowsDefaultsAndRowsOpenLoginOrReservation() {
		openMine();
		// Logged out, the tab shows "- -" for the reminder and the not-opened state, which it sets
		// without a server answer.
		AppHarness.await(() -> view(R.id.id_not_logined_layout).getVisibility() == View.VISIBLE
				&& "- -".equals(text(R.id.id_account_reminder_value)) && "未开户".equals(text(R.id.id_user_account_value)));
		assertEquals(View.GONE, view(R.id.id_has_logined_layout).getVisibility());
		assertEquals("暂无账单记录", text(R.id.id_user_bill_value));
		assertEquals(LoginActivity.class.getName(), click(R.id.item3).getComponent().getClassName());
		assertEquals(RegistActivity.class.getName(), click(R.id.regin_text).getComponent().getClassName());
		// No bag dialog is shown when logged out.
		assertEquals("", bagMessages());
	}

	@Test
	public void recreatedMainScreenKeepsTheTabAndLeavesTheBagToTheTabItOpens() {
		AppHarness.login("13800000001", "abc12345");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.tab_mine).performClick();
		// After the first bag shows, the server's bag level changes to V3, so a bag from the
		// recreated screen can be told apart.
		AppHarness.await(() -> bagMessages().contains("新年福袋"));
		AccountRoutes.Account account = AccountRoutes.account(server.state, server.state.user("13800000001"));
		account.luckyBag = new AccountRoutes.LuckyBag();
		account.luckyBag.custLevel = "V3";

		controller.recreate();
		main = controller.get();
		// After recreate, the static instance must belong to the new main screen before the test
		// reads it.
		AppHarness.await(() -> UserInfoFragment.getInstance().getActivity() == main && UserInfoFragment.getInstance().getView() != null);
		mine = UserInfoFragment.getInstance();
		AppHarness.await(() -> view(R.id.id_has_logined_layout).getVisibility() == View.VISIBLE && !mine.mRemains.equals("0.00"));
		// The restored tab has no listener to show a bag: the tab the main screen opens gets it.
		main.findViewById(R.id.tab_mine).performClick();
		AppHarness.await(() -> bagMessages().contains(main.getString(R.string.lucky_bag_message, "V3")));
		// Opening the tab again makes a new instance, and that instance shows the V3 bag.
		assertTrue(UserInfoFragment.getInstance() != mine);
		// Both tabs' requests end within this test.
		AppHarness.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
	}

	/** Messages of the one-button dialogs shown so far, one a line. */
	private static String bagMessages() {
		// Dialogs are read in the order they were shown.
		StringBuilder messages = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only AlertDialogWithOnekey dialogs are read, so progress and other dialogs add
			// nothing.
			if (d instanceof AlertDialogWithOnekey) {
				messages.append(((TextView) d.findViewById(R.id.dialog_message)).getText()).append('\n');
			}
		}
		return messages.toString();
	}
}
