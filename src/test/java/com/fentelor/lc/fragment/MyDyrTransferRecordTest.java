/*
 * Covers the records of transferred dyr products, shown by DyrTransferRecord_Activity through the
 * fragment reached with MyDyrTransferRecord.getInstance. The tests check how the invest page opens
 * the records, the rows and their detail, a pull after a failed first load, reloading after
 * recreation, and a pull that fails. Opening offline, building rows, pulling and reading a detail
 * come from MyZzyTransferRecordTest; the logged-in stub server comes from
 * ZzyApplicationForTransferActivityTest.loggedIn. Each test waits for the fragment's adapter,
 * which is set once rows have loaded.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fentelor.lc.activity.DyrTransferRecord_Activity;
import com.fentelor.lc.activity.DyrTransferRecord_Detail_Activity;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.ZzyApplicationForTransferActivityTest;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyDyrTransferRecordTest {

	@Test
	public void investPageOpensTheDyrRecordsAndTheirDetail() {
		ZzyApplicationForTransferActivityTest.loggedIn();
		UserInfo_Detail_Activity invest = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class)
				.putExtra("FragmentKey", UserInfo_Detail_Activity.USERINFO_INVEST));
		// The dyr money item starts the records screen with type "dyr". The test launches the
		// recorded intent itself.
		invest.findViewById(R.id.id_dyr_money).performClick();
		Intent open = shadowOf(invest).getNextStartedActivity();
		assertEquals(DyrTransferRecord_Activity.class.getName(), open.getComponent().getClassName());
		assertEquals("dyr", open.getStringExtra("type"));

		DyrTransferRecord_Activity screen = AppHarness.launch(open);
		MyDyrTransferRecord records = MyDyrTransferRecord.getInstance();
		AppHarness.await(() -> records.mDebtTransferAbleBenAdapter != null);
		assertEquals(2, records.recordList.size());
		View list = screen.findViewById(R.id.listView1);
		View newest = MyZzyTransferRecordTest.row(records.mDebtTransferAbleBenAdapter, 0, list);
		assertEquals("定易融 第8期", text(newest, R.id.item_title));
		assertEquals("转让中", text(newest, R.id.item_type));
		// A record still in transfer shows no detail button.
		assertEquals(View.GONE, newest.findViewById(R.id.check_detail).getVisibility());

		View done = MyZzyTransferRecordTest.row(records.mDebtTransferAbleBenAdapter, 1, list);
		// The ended record shows its charge and a detail button, which opens the detail for its
		// order number R1012.
		assertEquals("￥40.00", text(done, R.id.service_charge_value));
		done.findViewById(R.id.check_detail).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DyrTransferRecord_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("R1012", detail.getStringExtra("orderNo"));
		String shown = MyZzyTransferRecordTest.detailRows(detail);
		assertTrue(shown, shown.contains("转让金额：￥20,000.00\n"));
		assertTrue(shown, shown.contains("状态：已结束\n"));
	}

	@Test
	public void aPullAfterAFailedFirstLoadShowsTheRows() throws Exception {
		ZzyApplicationForTransferActivityTest.loggedIn();
		DyrTransferRecord_Activity screen = MyZzyTransferRecordTest.openOffline(DyrTransferRecord_Activity.class, "dyr");
		MyDyrTransferRecord records = MyDyrTransferRecord.getInstance();
		// The load at launch failed, so only this pull brings the two rows; it must also leave
		// loading cleared.
		MyZzyTransferRecordTest.pull(screen.findViewById(R.id.listView1), false);
		AppHarness.await(() -> records.mDebtTransferAbleBenAdapter != null);
		assertEquals(2, records.recordList.size());
		assertFalse(records.isLoading);
	}

	@Test
	public void theRecordsComeBackWhenTheSystemRecreatesTheScreen() {
		ZzyApplicationForTransferActivityTest.loggedIn();
		// The screen is torn down and built again, and the fragment then found reloads the same
		// two records.
		Robolectric.buildActivity(DyrTransferRecord_Activity.class).setup().recreate();
		MyDyrTransferRecord again = MyDyrTransferRecord.getInstance();
		AppHarness.await(() -> again.mDebtTransferAbleBenAdapter != null);
		assertEquals(2, again.recordList.size());
	}

	@Test
	public void aPullThatFailsEnds() throws Exception {
		StubServer server = ZzyApplicationForTransferActivityTest.loggedIn();
		DyrTransferRecord_Activity screen = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), DyrTransferRecord_Activity.class));
		MyDyrTransferRecord records = MyDyrTransferRecord.getInstance();
		AppHarness.await(() -> records.mDebtTransferAbleBenAdapter != null);
		// Clearing the phone on every stub session leaves the app's cookie logged out, so the
		// pull's request fails and the refresh must still end.
		server.sessions().forEach(s -> s.phone = null);
		MyZzyTransferRecordTest.pullDownEnds(screen.findViewById(R.id.listView1), () -> records.isLoading);
	}
}
