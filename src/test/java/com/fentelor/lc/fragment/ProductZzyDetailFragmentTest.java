/*
 * Drives the product detail screen under Robolectric against the stub server. The screen is
 * reached either from a row of the product tab or by launching it with the same extras a row puts
 * in. Other tests reuse the static helpers: shown waits until the rate range is drawn, click
 * returns the screen a tap starts, profit reads the calculator, and buy follows the buy button to
 * whichever screen it leads to. Each test covers one path: the shown fields and links, the
 * calculator, the buy chain by login and account state, the pre-sale countdown, offline reload,
 * recreation and the second layout.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.ProductDetail_InvestRecordActivity;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.activity.Ylb_Product_Detail_Activity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.Constant;
import com.velratro.AppHarness;
import com.velratro.R;

import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.Product;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductZzyDetailFragmentTest {

	private StubServer server;

	/**
	 * The login flags are static and outlive a single test, so each test resets them and starts
	 * logged out whatever an earlier test left.
	 */
	@Before
	public void setUp() {
		server = AppHarness.server();
		Constant.isLogin = false;
		LoginActivity.NEW_INVESTER = false;
	}

	/** The detail screen as a product row opens it, once the detail is shown. */
	public static Ylb_Product_Detail_Activity open(String zzyType, String id) {
		// The same id goes in as both productId and transferId, so the screen finds it under
		// either key.
		return shown(new Intent(RuntimeEnvironment.getApplication(), Ylb_Product_Detail_Activity.class).putExtra("zzyType", zzyType)
				.putExtra("productId", id).putExtra("transferId", id).putExtra("productType", 8));
	}

	static Ylb_Product_Detail_Activity shown(Intent intent) {
		Ylb_Product_Detail_Activity detail = AppHarness.launch(intent);
		// The annualized field shows a range such as 7.20~9.20 only once the detail answer has
		// been applied, so the tilde marks a loaded screen.
		AppHarness.await(() -> text(detail, R.id.annualized).contains("~"));
		return detail;
	}

	public static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling 10 ms lets work the click posted run before the intent is read.
		// getNextStartedActivity takes that intent off the queue, so each call returns the intent
		// of its own tap, or null when nothing started.
		AppHarness.idleFor(10);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the calculator, types the amount and reads the profit. */
	static String profit(Activity a, String amount) {
		a.findViewById(R.id.calc_icon).performClick();
		// The calculator is a popup window, so its fields are looked up in the latest popup's
		// content view rather than in the activity.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.input_value)).setText(amount);
		// The result is read right after setText with no idling, which relies on the popup
		// recomputing the value as the text changes.
		return ((TextView) pop.findViewById(R.id.value)).getText().toString();
	}

	@Test
	public void rowOpensTheDetailWithItsFieldsRewardsLinksAndShare() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 1 of the first page is product Z002, the selling row with the added rate and 40
		// percent progress that the list test checks.
		Product_zzying_fragmentTest.rows(Product_zzying_fragmentTest.productTab(main)).getView(1, null, null)
				.findViewById(R.id.id_finance_item_layout).performClick();
		Ylb_Product_Detail_Activity detail = shown(shadowOf(main).getNextStartedActivity());
		assertEquals("7.20~9.20", text(detail, R.id.annualized));
		assertEquals("% +0.50%", text(detail, R.id.add_fee));
		assertEquals("120", text(detail, R.id.product_days));
		assertEquals("200,000元", text(detail, R.id.financing_amount_info));
		assertEquals("120,000元", text(detail, R.id.remainder_amount_info));
		assertEquals("40%", text(detail, R.id.process_text));
		assertEquals("银行存管", text(detail, R.id.product_project1));
		assertTrue(detail.findViewById(R.id.buy).isEnabled());

		// The award line fills after its own request, so the test waits for any text before
		// comparing.
		AppHarness.await(() -> text(detail, R.id.id_award_recoed_value).length() > 0);
		assertEquals("138****0001 推荐好友139****0003 获得奖励50.00元", text(detail, R.id.id_award_recoed_value));
		// Idling 3000 ms moves the award line to its next record, so the second referred number
		// changes from 0003 to 0004.
		AppHarness.idleFor(3000);
		assertEquals("138****0001 推荐好友139****0004 获得奖励50.00元", text(detail, R.id.id_award_recoed_value));
		assertEquals(ShareWebviewActivity.class.getName(), click(detail, R.id.id_award_recoed_value).getComponent().getClassName());

		Intent intro = click(detail, R.id.product_profile_id);
		assertEquals(WebViewActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("https://m.example/pageslc/product/itemHjIntroduce.html?productNo=ZZYZ002&fromMode=a", intro.getStringExtra("url"));
		assertEquals("项目证明", click(detail, R.id.show_assets_id).getStringExtra("title"));
		Intent records = click(detail, R.id.invest_record_id);
		assertEquals(ProductDetail_InvestRecordActivity.class.getName(), records.getComponent().getClassName());
		assertEquals("ZZYZ002", records.getStringExtra("productNo"));
		// The rules link carries the product number, id, transfer cycle and daily quota, so the
		// check only needs that part of the URL.
		assertTrue(click(detail, R.id.product_profile_rule).getStringExtra("url").contains("itemZzyRules.html?fromMode=a&productNo=ZZYZ002&productId=Z002&transferCycleDate=30&dayTransferQuota=50"));
		assertEquals("项目利率", click(detail, R.id.product_lilv).getStringExtra("title"));
		assertTrue(click(detail, R.id.quality_rating_tv).getStringExtra("url").endsWith("qualityGrade=R2"));

		Intent share = click(detail, R.id.share_bt);
		// Share opens a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the product
		// link as its text.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("productDyrDetail.html?type=6&productId=Z002"));
	}

	@Test
	public void calculatorRoundsHalfUpOnTheTotalRate() {
		Ylb_Product_Detail_Activity detail = open("1", "Z002");
		// 15 × (9.20 + 0.50) × 120 / 36000 = 0.485
		assertEquals("0.49", profit(detail, "15"));
		// 10000 × 9.70 × 120 / 36000 = 323.333…, which rounds to 323.33. An empty amount reads as
		// 0.00 instead of failing.
		assertEquals("323.33", profit(detail, "10000"));
		assertEquals("0.00", profit(detail, ""));
	}

	/** Opens the detail and taps buy; returns the screen the buy chain leads to. */
	static Intent buy(String zzyType, String id) {
		Ylb_Product_Detail_Activity detail = open(zzyType, id);
		detail.findViewById(R.id.buy).performClick();
		// The buy chain can wait on a request first, so awaitStarted waits for a started intent
		// instead of reading the queue at once.
		return AppHarness.awaitStarted(detail);
	}

	@Test
	public void buyChainByLoginAndAccount() {
		// Logged out, buy leads to login and hands over the product id as proId, so the flow can
		// return to it.
		Intent login = buy("1", "Z002");
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("Z002", login.getStringExtra("proId"));

		// User 13800000002 has no opened account, so buy sends them to the account detail screen
		// with key 4.
		LoginFragmentTest.logIn("13800000002", "pass5678");
		Intent account = buy("1", "Z002");
		assertEquals(UserInfo_UserCount_Detail_Activity.class.getName(), account.getComponent().getClassName());
		assertEquals(4, account.getIntExtra("key", 0));

		// User 13800000001 has an account, so buy reaches the confirm screen. There pt is 8, the
		// same value open passed as productType.
		LoginFragmentTest.logIn("13800000001", "abc12345");
		Intent confirm = buy("1", "Z002");
		assertEquals(ConfirmInvestActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(1, confirm.getIntExtra("FragmentKey", 0));
		assertEquals("Z002", confirm.getStringExtra("proId"));
		assertEquals(8, confirm.getIntExtra("pt", 0));
	}

	@Test
	public void preSaleCountsDownAndThenOpensBuying() {
		Product presale = server.state.product("Z009");
		// A start time three seconds ahead, formatted with Product.TIME, puts Z009 in pre-sale, so
		// the countdown shows in place of the buy button.
		presale.startTime = LocalDateTime.now().plusSeconds(3).format(Product.TIME);
		Ylb_Product_Detail_Activity detail = open("1", "Z009");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.id_count_time_layout).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.buy).getVisibility());
		assertEquals("00", text(detail, R.id.id_count_hour));
		String seconds = text(detail, R.id.id_count_second);
		// One idled second must take exactly one off the seconds shown.
		AppHarness.idleFor(1000);
		assertEquals(Integer.parseInt(seconds) - 1, Integer.parseInt(text(detail, R.id.id_count_second)));
		// Ten more seconds run well past the three-second start, by which time the countdown has
		// ended and buy is shown and enabled.
		AppHarness.idleFor(10000);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buy).getVisibility());
		assertTrue(detail.findViewById(R.id.buy).isEnabled());
	}

	@Test
	public void offlineShowsTheReloadViewWhichReloadsOnceOnline() {
		AppHarness.setOnline(false);
		// The screen is launched directly, not through shown, because offline the rate range never
		// appears and that wait would not end.
		Ylb_Product_Detail_Activity detail = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(),
				Ylb_Product_Detail_Activity.class).putExtra("zzyType", "1").putExtra("productId", "Z001"));
		AppHarness.idleFor(100);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.no_net_view).getVisibility());
		AppHarness.setOnline(true);
		// Reload is tapped only after going online. The wait for the tilde then shows that the
		// detail loaded and the no-network view was hidden.
		detail.findViewById(R.id.id_reload_btn).performClick();
		AppHarness.await(() -> text(detail, R.id.annualized).contains("~"));
		assertEquals(View.GONE, detail.findViewById(R.id.no_net_view).getVisibility());
		assertFalse(text(detail, R.id.financing_amount_info).isEmpty());
	}

	@Test
	public void aRecreatedDetailScreenShowsOneDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ylb_Product_Detail_Activity.class).putExtra("zzyType", "1")
				.putExtra("productId", "Z001").putExtra("productType", 8);
		ActivityController<Ylb_Product_Detail_Activity> screen = Robolectric.buildActivity(Ylb_Product_Detail_Activity.class, intent).setup();
		// recreate rebuilds the activity from saved state. A single child in container means the
		// restored fragment was not added a second time.
		screen.recreate();
		assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.container)).getChildCount());
		// getInstance is a static reference and must point at the new activity, not the destroyed
		// one.
		assertEquals(screen.get(), Ylb_Product_Detail_Activity.getInstance());
		// Waiting for the load lets its request end within this test.
		AppHarness.await(() -> text(screen.get(), R.id.annualized).contains("~"));
	}

	@Test
	public void typeThreeShowsTheDetailWithItsOwnIntroLink() {
		Ylb_Product_Detail_Activity detail = shown(new Intent(RuntimeEnvironment.getApplication(), Ylb_Product_Detail_Activity.class)
				.putExtra("zzyType", "1").putExtra("productId", "Z002").putExtra("productType", 3));
		// With productType 3 the intro link sits in the function_model_2 layout and points at
		// dyrIntroduce.html instead of itemHjIntroduce.html.
		detail.findViewById(R.id.function_model_2).findViewById(R.id.product_profile_id).performClick();
		assertEquals("https://m.example/pageslc/product/dyrIntroduce.html?productNo=ZZYZ002&fromMode=a",
				shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
	}
}
