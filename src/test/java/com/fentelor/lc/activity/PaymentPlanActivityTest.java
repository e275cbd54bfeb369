/*
 * Robolectric test of the payment plan screen. After starting the stub server and logging in, it
 * waits for twelve month cells and checks that the current month carries a tag. It then taps
 * another month and then the current one, and expects the fragment for that month to list its
 * repayments with the first row marked as arrived. Tapping that row must show a one-button dialog.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fentelor.lc.fragment.MonthPaymentPlanFragment;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.velratro.AppHarness;
import com.velratro.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentPlanActivityTest {

	@Test
	public void monthsWithRepaymentsHaveDotsAndEachTapShowsThatMonth() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		PaymentPlanActivity activity = Robolectric.buildActivity(PaymentPlanActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.id_year_gridview);
		// The grid fills asynchronously, so the test polls until all twelve cells exist.
		AppHarness.await(() -> grid.getChildCount() == 12);
		// The seed holds a repayment due today, so this month has a dot.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// Cells are in month order, so month m is child m-1, for example March is child 2.
		View cell = grid.getChildAt(month - 1);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.id_month_tag).getVisibility());

		// December wraps to January, so the other month is always a different cell.
		int other = month == 12 ? 1 : month + 1;
		// Showing another month first means the later tap must replace the fragment, which proves
		// the tap itself selects the month.
		grid.getChildAt(other - 1).findViewById(R.id.id_month_layout).performClick();
		AppHarness.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
		cell.findViewById(R.id.id_month_layout).performClick();
		// The wait needs the right fragment, the matching month argument and a non-empty list,
		// because each arrives at a different time.
		AppHarness.await(() -> {
			Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
			return shown instanceof MonthPaymentPlanFragment && shown.getArguments().getInt("Current_Month") == month
					&& shown.getView() != null && ((ListView) shown.getView().findViewById(R.id.id_month_listview)).getCount() > 0;
		});
		View plan = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		ListView list = plan.findViewById(R.id.id_month_listview);
		// getView builds the first row straight from the adapter, so the check needs no layout
		// pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已到账", text(row, R.id.id_payment_plan_status_tv));

		row.findViewById(R.id.id_first_layout).performClick();
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof AlertDialogWithOnekey);
		assertTrue(hint.isShowing());
	}
}
