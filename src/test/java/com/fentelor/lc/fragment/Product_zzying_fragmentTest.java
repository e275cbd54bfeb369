/*
 * Tests the product list tab of the main screen: the first page of rows, the intro header, paging
 * with the sold-out separator and end footer, failed and refused loads, recreation, and the
 * adapter's progress bar. productTab opens the tab and waits for its first page. rows unwraps the
 * list's adapter. pull fires the pull-to-refresh listener directly and waits for the spinner to
 * stop, so a test can page without scroll gestures. The state a test changes on the stub server
 * decides what each load answers.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentelor.bean.ProductsBean;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.activity.Ylb_Product_Detail_Activity;
import com.fentelor.lc.home.MainActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.ResponseInfo;
import com.velratro.AppHarness;
import com.velratro.R;
import com.velvidex.ProductAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Product_zzying_fragmentTest {

	/** The product tab of the main screen, once its first page is shown. */
	static PullToRefreshListView productTab(MainActivity main) {
		main.findViewById(R.id.tab_product).performClick();
		// The one-element array lets the lambda store the view it found, since a lambda may only
		// capture effectively final locals. The wait needs both the view and at least one row,
		// because the list exists before its first page arrives.
		PullToRefreshListView[] list = new PullToRefreshListView[1];
		AppHarness.await(() -> (list[0] = main.findViewById(R.id.id_product_listview)) != null
				&& rows(list[0]).getCount() > 0);
		return list[0];
	}

	/** Pulls the list down (or up) as letting go of a pull does, and waits for the answer. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView list, boolean up) throws Exception {
		// setRefreshing puts the list in the refreshing state that a released pull leaves, so the
		// final wait shows that the tab itself ended it.
		list.setRefreshing(false);
		// The listener is private in PullToRefreshBase, so it is read by reflection and called
		// directly. If the field name does not match, getDeclaredField throws
		// NoSuchFieldException.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list);
		if (up) {
			l.onPullUpToRefresh(list);
		} else {
			l.onPullDownToRefresh(list);
		}
		AppHarness.await(() -> !list.isRefreshing());
	}

	/** The product rows (and separator) the adapter holds. */
	static ListAdapter rows(PullToRefreshListView list) {
		// ListView wraps its adapter in a HeaderViewListAdapter while it has header or footer
		// views, so this cast depends on those views being present. The wrapped adapter is the one
		// holding the product rows.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	@Test
	public void firstPageRowsOpenTheDetailAndTheHeaderTheIntro() {
		AppHarness.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter rows = rows(productTab(main));
		// The first page holds ten rows.
		assertEquals(10, rows.getCount());
		View row = rows.getView(0, null, null);
		assertEquals("周周盈 第1期", text(row, R.id.id_finance_item_name));
		assertEquals("7.00~9.00", text(row, R.id.id_finance_item_rate_tv));
		row.findViewById(R.id.id_finance_item_layout).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(Ylb_Product_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("zzyType"));
		assertEquals("Z001", detail.getStringExtra("productId"));
		// Row 0 is opened with is_new_player set, unlike the plain detail extras.
		assertTrue(detail.getBooleanExtra("is_new_player", false));
		assertEquals(8, detail.getIntExtra("productType", 0));

		// The header layout, not a row, opens the intro page in the share web view.
		main.findViewById(R.id.id_display_layout).performClick();
		Intent intro = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareWebviewActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("https://app.example/pageslc/product/itemZzyIntroduce.html?fromMode=a&mode=8",
				intro.getStringExtra("webview_share_url"));
	}

	@Test
	public void pagingSeparatorEndFooterAndSellingStates() throws Exception {
		AppHarness.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView list = productTab(main);
		ListAdapter rows = rows(list);
		View selling = rows.getView(1, null, null);
		assertEquals("0.50", text(selling, R.id.id_id_finance_item_sub_rate_tv));
		assertEquals("40", text(selling, R.id.id_finance_item_progress_tv));
		assertEquals(View.VISIBLE, selling.findViewById(R.id.id_finance_item_progress_status_layout).getVisibility());
		// Row 0 has no added rate, so its sub-rate layout is hidden with INVISIBLE and keeps its
		// space.
		assertEquals(View.INVISIBLE, rows.getView(0, null, null).findViewById(R.id.id_finance_item_sub_rate_layout).getVisibility());
		// Row 8 is a pre-sale product: its title gets the pre-sale tag, and the status text is set
		// while the progress status layout is gone.
		View presale = rows.getView(8, null, null);
		assertEquals("周周盈 第6期 (预售)", text(presale, R.id.id_finance_item_name));
		assertEquals("即将开售", text(presale, R.id.id_finance_item_progress_status));
		assertEquals(View.GONE, presale.findViewById(R.id.id_finance_item_progress_status_layout).getVisibility());

		// The pull-up brings 10 + 1 + 1 + 1 = 13 entries. Index 11 is the separator above sold-out
		// products and index 12 a sold-out row; the mode stays BOTH because more may follow.
		pull(list, true);
		assertEquals(10 + 1 + 1 + 1, rows.getCount());
		assertEquals("以下为已售罄产品", text(rows.getView(11, null, null), R.id.id_seperator));
		assertEquals("已售罄", text(rows.getView(12, null, null), R.id.id_finance_item_progress_status));
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		// The footer count is taken here so later steps can check the end footer is added once and
		// removed again.
		int footers = list.getRefreshableView().getFooterViewsCount();

		// A pull-up past the last page adds no rows, adds one end footer and leaves only
		// pull-down.
		pull(list, true);
		assertEquals(13, rows.getCount());
		assertEquals(footers + 1, list.getRefreshableView().getFooterViewsCount());
		assertEquals(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, list.getMode());

		// Pull-down restarts from the first page: ten rows, the end footer removed and pulling up
		// allowed again.
		pull(list, false);
		assertEquals(10, rows.getCount());
		assertEquals(footers, list.getRefreshableView().getFooterViewsCount());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		AppHarness.setOnline(false);
		// Offline, the pull-up shows the network toast and keeps the ten rows already shown.
		pull(list, true);
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows.getCount());
		// the failed pull-up is asked again, and coming back to the tab starts again from page 1
		AppHarness.setOnline(true);
		pull(list, true);
		assertEquals(13, rows.getCount());
		pull(list, true);
		main.findViewById(R.id.tab_home).performClick();
		main.findViewById(R.id.tab_product).performClick();
		// The adapter read before the switch still backs the list, so its count falling back to 10
		// shows the reset.
		AppHarness.await(() -> rows.getCount() == 10);
		assertEquals(footers, list.getRefreshableView().getFooterViewsCount());
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		pull(list, true);
		assertEquals(13, rows.getCount());
	}

	@Test
	public void theTabComesBackWhenTheSystemRecreatesTheScreen() {
		AppHarness.server();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		productTab(screen.get());
		// recreate returns the controller, and the list is looked up on the new activity. Ten rows
		// there show the restored tab loaded its first page again.
		PullToRefreshListView list = screen.recreate().get().findViewById(R.id.id_product_listview);
		AppHarness.await(() -> rows(list).getCount() == 10);
	}

	@Test
	public void failedAndRefusedPullsEndTheirSpinner() throws Exception {
		StubServer server = AppHarness.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView list = productTab(main);
		// This pull-down fails while a spinner is up, and the pull-up after it must leave the ten
		// rows untouched.
		server.state.product("Z002").restAmount = null; // the server fails on the list (HTTP 500)
		pull(list, false);
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		pull(list, true);
		assertEquals(10, rows(list).getCount());

		// a refused pull-down, as the server answers one
		list.setRefreshing(false);
		Product_zzying_fragment tab = (Product_zzying_fragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
		// UpdateProductCallback is an inner class, so it is created on the tab instance found in
		// main_container. An answer with code E0001 and null data must still stop the spinner and
		// show the code as a toast.
		tab.new UpdateProductCallback().onSuccess(new ResponseInfo<String>("{\"code\":\"E0001\",\"message\":\"\",\"data\":null}"), 1);
		AppHarness.await(() -> !list.isRefreshing());
		assertEquals("E0001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDecimalProgressFillsTheBarToItsWholePercentAndAnEmptyOneShowsNone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Two rows are built straight from JSON: one with progress "45.5" and one with an empty
		// progress.
		ProductsBean products = new Gson().fromJson("{\"data\":[{\"title\":\"A\",\"ptdiv\":\"8\",\"sellingFlag\":\"1\",\"progress\":\"45.5\"},"
				+ "{\"title\":\"B\",\"ptdiv\":\"8\",\"sellingFlag\":\"1\",\"progress\":\"\"}]}", ProductsBean.class);
		ListView list = new ListView(activity);
		// The adapter is built directly, with no server and an empty second list, so only its own
		// drawing of the rows is tested.
		ProductAdapter rows = new ProductAdapter(activity, new ArrayList<Object>(products.getData()), new ArrayList<String>(), 8);
		View first = rows.getView(0, null, list);
		// mProgress is read by reflection from the progress bar. The value 45.5 fills the bar to
		// 45, the whole percent.
		assertEquals(45, (int) ReflectionHelpers.getField(first.findViewById(R.id.id_finance_item_progressbar), "mProgress"));
		assertEquals("", text(rows.getView(1, null, list), R.id.id_finance_item_progress_tv));
	}
}
