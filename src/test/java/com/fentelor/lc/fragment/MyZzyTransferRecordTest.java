/*
 * Tests the zzy transfer records fragment inside ZzyTransferRecord_Activity against the stub
 * server, and holds helpers the dyr test shares. setUp logs in, launches the screen and waits for
 * the fragment from MyZzyTransferRecord.getInstance to set its adapter, which marks the first page
 * as loaded. The helpers build rows with the list's adapter, drive refreshes by calling the list's
 * refresh listener directly, open a screen whose first load fails, and read a detail screen's
 * rows. The tests cover row texts and links, paging to an end footer, the fragment's public reload
 * calls, recovery, and the ways a pull can end.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.activity.ZzyApplicationForTransferActivityTest;
import com.fentelor.lc.activity.ZzyTransferRecord_Activity;
import com.fentelor.lc.activity.ZzyTransferRecord_Detail_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.ResponseInfo;
import com.velratro.AppHarness;
import com.velratro.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import stub.server.TransferRoutes;

@RunWith(RobolectricTestRunner.class)
public class MyZzyTransferRecordTest {

	private StubServer server;
	private ZzyTransferRecord_Activity screen;
	private MyZzyTransferRecord records;

	@Before
	public void openRecords() {
		server = ZzyApplicationForTransferActivityTest.loggedIn();
		screen = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), ZzyTransferRecord_Activity.class));
		records = MyZzyTransferRecord.getInstance();
		AppHarness.await(() -> records.mDebtTransferAbleBenAdapter != null);
	}

	/** Row views as the list's own adapter makes them. */
	static View row(android.widget.BaseAdapter adapter, int position, View list) {
		// The list view is the pull-to-refresh wrapper, so rows are made with its inner ListView
		// as their parent.
		return adapter.getView(position, null, (ListView) ((PullToRefreshBase<?>) list).getRefreshableView());
	}

	/** Pulls the list down (or up) as its refresh listener hears it. */
	@SuppressWarnings("unchecked")
	static void pull(View list, boolean up) throws Exception {
		// The listener is private, so it is read by reflection and called the way the list would
		// call it after a gesture. A listener that is not an OnRefreshListener2 fails the cast.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase<ListView> view = (PullToRefreshBase<ListView>) list;
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/** Pulls the list down with its spinner showing and waits until the pull has ended (spinner gone too). */
	static void pullDownEnds(View list, BooleanSupplier loading) throws Exception {
		((PullToRefreshBase<?>) list).setRefreshing(false);
		// The spinner was put up without firing the listener, so only this direct pull runs. The
		// wait ends when the loading flag clears, and the spinner must be gone by then.
		pull(list, false);
		AppHarness.await(() -> !loading.getAsBoolean());
		assertFalse(((PullToRefreshBase<?>) list).isRefreshing());
	}

	/** Opens the records screen offline, so that its first load fails, and comes back online. */
	static <T extends Activity> T openOffline(Class<T> screen, String type) {
		// Only the launch runs offline, so the screen's first request fails and later requests
		// reach the server.
		AppHarness.setOnline(false);
		T opened = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type));
		AppHarness.setOnline(true);
		return opened;
	}

	/** The detail screen the intent opens, once its rows show: their texts, a line each. */
	static String detailRows(Intent detail) {
		ViewGroup container = AppHarness.<Activity>launch(detail).findViewById(R.id.container);
		// The rows sit in the first child of the container's first child, and each row is a
		// TextView.
		ViewGroup rows = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		AppHarness.await(() -> rows.getChildCount() > 0);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Each text is followed by a newline, so a check for a label and value ending in a
			// newline matches a whole row.
			texts.append(((TextView) rows.getChildAt(i)).getText()).append('\n');
		}
		return texts.toString();
	}

	private View row(int position) {
		return row(records.mDebtTransferAbleBenAdapter, position, screen.findViewById(R.id.listView1));
	}

	@Test
	public void listsTheNewestRecordsWithTheirLinks() {
		// The first page holds ten records, with the newest first.
		assertEquals(10, records.recordList.size());
		View newest = row(0);
		assertEquals("周周盈 第1期", text(newest, R.id.item_title));
		assertEquals("转让中", text(newest, R.id.item_type));
		assertEquals("ZO20240301001", text(newest, R.id.invest_no_value));
		assertEquals("￥1,000.00", text(newest, R.id.bill_award_percent_value));
		assertEquals("7.00%", text(newest, R.id.bill_award_succ_value));

		// The question icon opens a dialog showing the ques_tips2 text.
		newest.findViewById(R.id.ques_icon).performClick();
		assertEquals(screen.getString(R.string.ques_tips2),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

		newest.findViewById(R.id.check_assets).performClick();
		// The assets link opens a web page whose url carries the record's order number, amount,
		// redeem id and fromMode.
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://app.example/self/agreement-transferApply-zzy.ljhtml?orderNo=ZO20240301001&amount=1000.00&redeemId=R1011&fromMode=a",
				web.getStringExtra("url"));
	}

	@Test
	public void detailButtonShowsOnlyForAPartlyTransferredRecordStillOnAndOpensIt() {
		// The newest record (in transfer) and the third (ended) show no detail button; only the
		// second, partly transferred and still on, shows one.
		assertEquals(View.GONE, row(0).findViewById(R.id.check_detail).getVisibility());
		View partly = row(1);
		assertEquals(View.VISIBLE, partly.findViewById(R.id.check_detail).getVisibility());
		assertEquals("已结束", text(row(2), R.id.item_type));
		assertEquals(View.GONE, row(2).findViewById(R.id.check_detail).getVisibility());

		partly.findViewById(R.id.check_detail).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZzyTransferRecord_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("R1010", detail.getStringExtra("orderNo"));
		// The detail opens with flag 0 and shows the amount already transferred and the state.
		assertEquals(0, detail.getIntExtra("flag", -1));
		String shown = detailRows(detail);
		assertTrue(shown, shown.contains("已转让金额：￥400.00\n"));
		assertTrue(shown, shown.contains("状态：转让中\n"));
	}

	@Test
	public void pullUpPagesToTheEndFooterAndPullDownStartsOver() throws Exception {
		View list = screen.findViewById(R.id.listView1);
		// Footers already on the list are counted first, so the end footer can be told apart from
		// them.
		int footers = records.lv.getFooterViewsCount();
		// The first pull up fetches the next page, which adds one record to make 11.
		pull(list, true);
		AppHarness.await(() -> records.recordList.size() == 11);
		pull(list, true);
		// The second pull up finds no more records and adds the end footer.
		AppHarness.await(() -> records.lv.getFooterViewsCount() == footers + 1);
		((PullToRefreshBase<?>) list).setRefreshing(false);
		// A third pull up with the spinner showing only ends the refresh; the footer count shows
		// the end footer is not added twice.
		pull(list, true);
		AppHarness.await(() -> !((PullToRefreshBase<?>) list).isRefreshing());
		assertEquals(footers + 1, records.lv.getFooterViewsCount());

		// Pulling down starts over from the first page: ten records again, led by R1011.
		pull(list, false);
		AppHarness.await(() -> !records.isLoading);
		assertEquals(10, records.recordList.size());
		assertEquals("R1011", records.recordList.get(0).getId());
	}

	@Test
	public void publicCallsReloadFilterAndFetchTransferables() {
		// flushData(1) keeps the range "1"; with no records in that range, the empty layout shows.
		records.flushData(1);
		AppHarness.await(() -> screen.findViewById(R.id.novalue_layout).getVisibility() == View.VISIBLE);
		assertEquals("1", records.timeRange);

		// RefreshData(0) reloads the records and shows the list again.
		records.RefreshData(0);
		AppHarness.await(() -> !records.isLoading);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.listView1).getVisibility());
		assertEquals(10, records.recordList.size());

		// flushData(0) loads the first page, and page reads 2 once it has.
		records.flushData(0);
		AppHarness.await(() -> records.page == 2);
		assertEquals("周周盈 第1期", records.recordList.get(0).getProductName());

		assertNull(records.recordList2);
		// flushPositionData(0) fills the separate transferables list from its own first page: two
		// items with formatted amounts.
		records.flushPositionData(0);
		AppHarness.await(() -> records.recordList2 != null);
		assertEquals(1, records.flushPage);
		assertEquals(2, records.recordList2.size());
		assertEquals("10,000.00", records.recordList2.get(0).getHaveMoneyStr());
	}

	@Test
	public void aPullAfterAFailedFirstLoadShowsTheRows() throws Exception {
		// Opened with a null type, the first load fails offline, and the pull then brings the ten
		// records.
		screen = openOffline(ZzyTransferRecord_Activity.class, null);
		MyZzyTransferRecord offline = MyZzyTransferRecord.getInstance();
		pull(screen.findViewById(R.id.listView1), false);
		AppHarness.await(() -> offline.mDebtTransferAbleBenAdapter != null);
		assertEquals(10, offline.recordList.size());
		assertFalse(offline.isLoading);
	}

	@Test
	public void theRecordsComeBackWhenTheSystemRecreatesTheScreen() {
		ZzyTransferRecord_Activity recreated = Robolectric.buildActivity(ZzyTransferRecord_Activity.class).setup().recreate().get();
		// After recreation the container keeps a single child, and the fragment found then reloads
		// the ten records.
		assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.container)).getChildCount());
		MyZzyTransferRecord again = MyZzyTransferRecord.getInstance();
		AppHarness.await(() -> again.mDebtTransferAbleBenAdapter != null);
		assertEquals(10, again.recordList.size());
	}

	@Test
	public void aPullThatIsRefusedComesBackEmptyOrFailsEnds() throws Exception {
		View list = screen.findViewById(R.id.listView1);
		// a refused pull, as the server answers one: the pull marks itself loading and shows its spinner
		records.isLoading = true;
		((PullToRefreshBase<?>) list).setRefreshing(false);
		// The callback receives the refusal directly. Loading was set and the spinner shown just
		// above, so the test can see both cleared.
		records.callback.onSuccess(new ResponseInfo<String>("{\"code\":\"E0001\",\"message\":\"\",\"data\":null}"), -254);
		AppHarness.await(() -> !records.isLoading);
		assertFalse(((PullToRefreshBase<?>) list).isRefreshing());

		// With every session logged out, the pull's request fails, and the pull must end the same
		// way.
		server.sessions().forEach(s -> s.phone = null);
		pullDownEnds(list, () -> records.isLoading);

		AppHarness.login("13800000001", "abc12345");
		// Logged in again with the stub's transfer records cleared, the pull comes back empty and
		// shows the empty layout.
		server.state.area("transfer", TransferRoutes.Transfers.class).records.clear();
		pullDownEnds(list, () -> records.isLoading);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.novalue_layout).getVisibility());
	}
}
