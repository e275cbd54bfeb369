/*
 * Opens UserInfo_Detail_Activity with FragmentKey 14 for the seeded user and walks the bills list
 * adapter. In that adapter, String items are disabled month headers and MyBillsBean.Data items are
 * money-flow rows. Each row must sit under the header built from its own formatted time, so the
 * walk keeps the last header seen and counts the rows.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentelor.bean.MyBillsBean;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfo_UserBills_FragmentTest {

	@Test
	public void moneyFlowIsGroupedUnderMonthHeaders() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class);
		intent.putExtra("FragmentKey", 14);
		UserInfo_Detail_Activity activity = Robolectric.buildActivity(UserInfo_Detail_Activity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.id_bills_listview);
		AppHarness.await(() -> list.getAdapter().getCount() > 0);

		ListAdapter adapter = list.getAdapter();
		int rows = 0;
		String month = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// A String item is a header and must be disabled; any other item is taken as a bill
			// row and cast to MyBillsBean.Data.
			if (item instanceof String) {
				assertFalse(adapter.isEnabled(i));
				month = (String) item;
			} else {
				rows++;
				String time = ((MyBillsBean.Data) item).getFormattedInTime();
				// Characters 0-3 and 5-6 of the formatted time, the year and month of a yyyy-MM
				// prefix, build the expected header. A row met before any header fails, since
				// month is still null.
				assertEquals(time.substring(0, 4) + "年" + time.substring(5, 7) + "月", month);
			}
		}
		assertEquals(5, rows);
		// The seed's rows span more than one month, each month headed once.
		assertEquals(true, adapter.getCount() - rows >= 2);
	}
}
