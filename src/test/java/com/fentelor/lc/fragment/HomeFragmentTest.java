package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentelor.lc.activity.Rrj_Product_Detail_Activity;
import com.fentelor.lc.home.MainActivity;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void homeTabListsTheJrcProductsAndARowOpensItsDetail() {
		AppHarness.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.id_home_product_listview);
		ListAdapter rows = list.getAdapter();
		AppHarness.await(() -> rows.getCount() > 0);
		assertEquals(3, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("日日金 第1期", ((TextView) first.findViewById(R.id.id_finance_item_name)).getText().toString());
		assertEquals("4.50", ((TextView) first.findViewById(R.id.id_finance_item_rate_tv)).getText().toString());
		assertEquals("1", ((TextView) first.findViewById(R.id.id_finance_item_days_tv)).getText().toString());
		assertEquals("36", ((TextView) first.findViewById(R.id.id_finance_item_progress_tv)).getText().toString());
		assertEquals("即将开售", ((TextView) rows.getView(1, null, list).findViewById(R.id.id_finance_item_progress_status)).getText().toString());
		assertEquals("已售罄", ((TextView) rows.getView(2, null, list).findViewById(R.id.id_finance_item_progress_status)).getText().toString());

		first.findViewById(R.id.id_finance_item_layout).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(Rrj_Product_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("J001", detail.getStringExtra("productId"));
	}
}
