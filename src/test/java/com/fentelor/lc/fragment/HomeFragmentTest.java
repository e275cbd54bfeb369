/*
 * Tests the home tab's product list in two ways. First, once MainActivity has loaded the stub
 * server's products, it checks the rows' texts, their sale statuses and the detail a row opens.
 * Then, with no server involved, it checks how RrjProductAdapter renders a decimal progress and an
 * empty one.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentelor.bean.RRJBean;
import com.fentelor.lc.activity.Rrj_Product_Detail_Activity;
import com.fentelor.lc.home.MainActivity;
import com.google.gson.Gson;
import com.velratro.AppHarness;
import com.velratro.R;
import com.velvidex.RrjProductAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void homeTabListsTheJrcProductsAndARowOpensItsDetail() {
		AppHarness.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.id_home_product_listview);
		ListAdapter rows = list.getAdapter();
		// The rows arrive asynchronously, so the count is awaited before it is checked.
		AppHarness.await(() -> rows.getCount() > 0);
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("日日金 第1期", text(first, R.id.id_finance_item_name));
		assertEquals("4.50", text(first, R.id.id_finance_item_rate_tv));
		assertEquals("1", text(first, R.id.id_finance_item_days_tv));
		assertEquals("36", text(first, R.id.id_finance_item_progress_tv));
		// The second and third rows are checked only by their sale status text.
		assertEquals("即将开售", text(rows.getView(1, null, list), R.id.id_finance_item_progress_status));
		assertEquals("已售罄", text(rows.getView(2, null, list), R.id.id_finance_item_progress_status));

		first.findViewById(R.id.id_finance_item_layout).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(Rrj_Product_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("J001", detail.getStringExtra("productId"));
	}

	@Test
	public void aDecimalProgressFillsTheBarToItsWholePercentAndAnEmptyOneShowsNone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both items carry sellingFlag 1 and differ only in progress: one is a decimal, the other
		// an empty string.
		RRJBean rrj = new Gson().fromJson("{\"data\":[{\"sellingFlag\":\"1\",\"progress\":\"45.5\"},"
				+ "{\"sellingFlag\":\"1\",\"progress\":\"\"}]}", RRJBean.class);
		ListView list = new ListView(activity);
		// The adapter is built straight from the parsed data, so no request is made.
		RrjProductAdapter rows = new RrjProductAdapter(activity, new ArrayList<Object>(rrj.getData()), new ArrayList<String>());
		View first = rows.getView(0, null, list);
		assertEquals("45.5", text(first, R.id.id_finance_item_progress_tv));
		// ProgressBar keeps its value in the private field mProgress, which is read by reflection.
		// A progress of 45.5 fills the bar to 45, while the text keeps the decimal.
		assertEquals(45, (int) ReflectionHelpers.getField(first.findViewById(R.id.id_finance_item_progressbar), "mProgress"));
		assertEquals("", text(rows.getView(1, null, list), R.id.id_finance_item_progress_tv));
	}
}
