/*
 * Exercises the investment breakdown shown under FragmentKey 3 of UserInfo_Detail_Activity: a pie
 * chart with a centred total, per-product rows and links to record screens. Every test starts the
 * stub server in startServer and logs in, or deliberately does not, before open. It then waits for
 * the chart data, because open returns as soon as setup ends and the figures arrive later. The
 * failure tests show that both an HTTP error and being offline swap the content for the reload
 * layout, and that the reload button fetches again once the cause is gone.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentelor.lc.activity.DyrTransferRecord_Activity;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.UserInfo_InvestRecord_Activity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfo_Invest_FragmentTest {

	/**
	 * Set by open and read by text, so text is only valid after open has run.
	 */
	private UserInfo_Detail_Activity activity;

	@Before
	public void startServer() {
		AppHarness.server();
	}

	/** Detail key 3, as the account tab opens it. */
	private PieChart open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class);
		intent.putExtra("FragmentKey", 3);
		activity = Robolectric.buildActivity(UserInfo_Detail_Activity.class, intent).setup().get();
		return activity.findViewById(R.id.spread_pie_chart);
	}

	/**
	 * Casts to TextView, so an id that names another kind of view throws ClassCastException here.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void investTotalsFillTheRowsAndFiveSlices() {
		AppHarness.login("13800000001", "abc12345");
		PieChart chart = open();
		AppHarness.await(() -> chart.getData() != null);
		assertEquals("76,600.00", text(R.id.chart_center_money));
		PieDataSet slices = chart.getData().getDataSet();
		// Five slices for the seeded user; the no-investment test below shows the other shape, a
		// single placeholder slice.
		assertEquals(5, slices.getYVals().size());
		// zzy and dyr less what was transferred, the seed's transfer records
		assertEquals(31600f, slices.getYVals().get(1).getVal(), 0f);
		// Slice values are compared with zero tolerance, so each float must equal the amount
		// exactly.
		assertEquals(35000f, slices.getYVals().get(4).getVal(), 0f);
		assertEquals("1,000.00  待处理", text(R.id.id_ylb_money));
		assertEquals("5,000.00  待处理", text(R.id.id_dyr_deal));
		// With dyr money still being processed, the plain dyr amount row is GONE while the
		// transfer link stays VISIBLE; without investments that link is INVISIBLE instead.
		assertEquals(View.GONE, activity.findViewById(R.id.id_dyr_money).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dyr_transfer).getVisibility());

		activity.findViewById(R.id.id_invest_huiyin_layout).performClick();
		// getNextStartedActivity takes the queued intent off the shadow, so each click is checked
		// against the one intent it started.
		Intent records = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfo_InvestRecord_Activity.class.getName(), records.getComponent().getClassName());
		// The records screen is told which product through the entertainment extra, 2 for this
		// row, and gets isFrom false.
		assertEquals(2, records.getIntExtra("entertainment", -1));
		assertFalse(records.getBooleanExtra("isFrom", true));
		activity.findViewById(R.id.id_dyr_money).performClick();
		Intent transfers = shadowOf(activity).getNextStartedActivity();
		assertEquals(DyrTransferRecord_Activity.class.getName(), transfers.getComponent().getClassName());
		assertEquals("dyr", transfers.getStringExtra("type"));
	}

	@Test
	public void noInvestmentDrawsOneGreySlice() {
		AppHarness.login("13800000002", "pass5678");
		PieChart chart = open();
		AppHarness.await(() -> chart.getData() != null);
		assertEquals("0.00", text(R.id.chart_center_money));
		assertEquals(1, chart.getData().getDataSet().getYVals().size());
		// The single slice is the #EFEFEF placeholder colour, not product data.
		assertEquals(Color.parseColor("#EFEFEF"), chart.getData().getDataSet().getColor(0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.dyr_transfer).getVisibility());
	}

	@Test
	public void httpErrorShowsTheReloadViewToo() {
		// Not logged in: the server answers 401 Unauthorized.
		PieChart chart = open();
		// The reload layout becomes VISIBLE while the content goes INVISIBLE rather than GONE.
		AppHarness.await(() -> activity.findViewById(R.id.id_reload_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_content_layout).getVisibility());
		AppHarness.login("13800000001", "abc12345");
		// Logging in before pressing reload lets the same activity fetch again and fill the chart
		// without being reopened.
		activity.findViewById(R.id.id_reload_btn).performClick();
		AppHarness.await(() -> chart.getData() != null);
	}

	@Test
	public void offlineShowsTheReloadViewUntilReloaded() {
		AppHarness.login("13800000001", "abc12345");
		AppHarness.setOnline(false);
		PieChart chart = open();
		AppHarness.await(() -> activity.findViewById(R.id.id_reload_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_content_layout).getVisibility());

		AppHarness.setOnline(true);
		activity.findViewById(R.id.id_reload_btn).performClick();
		AppHarness.await(() -> chart.getData() != null);
		// The content layout only shows again after the reload has succeeded.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_content_layout).getVisibility());
	}
}
