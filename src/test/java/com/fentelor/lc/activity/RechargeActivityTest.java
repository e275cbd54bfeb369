/*
 * Robolectric test of the recharge screen's two tabs. The shared open helper builds the activity,
 * waits until no dialog is showing and idles for a further 1.5 seconds. The test then checks that
 * tapping a tab or changing the page keeps the pager, tag colours and underlines in step, and that
 * back finishes the activity.
 */
package com.fentelor.lc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velratro.AppHarness;
import com.velratro.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
	/** RechargeActivity opened as the account tab opens it, after its requests have answered (their progress dialogs closed). */
	public static RechargeActivity open(Intent intent) {
		// setClass replaces any component the intent carries, so callers may pass a bare Intent
		// holding only extras.
		RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup().get();
		// It checks every shown dialog rather than just the latest, because several requests may
		// each have opened one.
		AppHarness.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		AppHarness.idleFor(1500); // the balance is shown a second after its answer
		return activity;
	}

	@Test
	public void tabTapsAndSwipesStayInStepAndBackFinishes() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		RechargeActivity activity = open(new Intent());
		ViewPager pager = activity.findViewById(R.id.id_jpt_intros_pager);
		TextView quick = activity.findViewById(R.id.id_intros_tag);
		TextView transfer = activity.findViewById(R.id.id_honor_tag);
		// Colours are read from resources, so the expected values follow the resource definitions.
		int on = activity.getResources().getColor(R.color.web_text_color);
		int off = activity.getResources().getColor(R.color.home_message_text_color);

		transfer.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(on, transfer.getCurrentTextColor());
		assertEquals(off, quick.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_honor_line).getVisibility());

		// Changing the page in code fires the same page-change callback as a swipe, which must
		// recolour the tags and move the underline.
		pager.setCurrentItem(0); // where a swipe to the left page ends
		assertEquals(on, quick.getCurrentTextColor());
		assertEquals(off, transfer.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.id_intros_line).getVisibility());
		// The inactive underline is expected to be INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_honor_line).getVisibility());

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
