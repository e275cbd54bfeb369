/*
 * UserInfo_Detail_Activity picks what to show from its integer "FragmentKey" extra. Most keys put
 * a fragment into R.id.container, while 8 and 11 start another screen, and 8 also finishes itself.
 * open() builds a new activity per key and always adds an "invest" amount, which the fragment for
 * key 7 receives in its arguments. The second test recreates the activity to check that the
 * fragment restored from saved state is not added twice, and that the new instance can still be
 * finished by MyConfig.finishAcitities.
 */
package com.fentelor.lc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.fentelor.lc.fragment.UserInfo_AllEarn_Fragment;
import com.fentelor.lc.fragment.UserInfo_Certification_Fragment;
import com.fentelor.lc.fragment.UserInfo_GetCash_Fragment;
import com.fentelor.lc.fragment.UserInfo_GoldenBean_Fragment;
import com.fentelor.lc.fragment.UserInfo_IncomingMoney_Fragment;
import com.fentelor.lc.fragment.UserInfo_Invest_Fragment;
import com.fentelor.lc.fragment.UserInfo_Invite_Friends_Fragment;
import com.fentelor.lc.fragment.UserInfo_RewardRecord_Fragment;
import com.fentelor.lc.fragment.UserInfo_Sign_Fragment;
import com.fentelor.lc.fragment.UserInfo_UserAccount_Fragment;
import com.fentelor.lc.fragment.UserInfo_UserBills_Fragment;
import com.fentelor.lc.fragment.UserInfo_YdayEarn_Fragment;
import com.fentelor.lc.util.MyConfig;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserInfo_Detail_ActivityTest {

	private static UserInfo_Detail_Activity open(int key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class);
		intent.putExtra("FragmentKey", key);
		intent.putExtra("invest", "30000.00");
		return Robolectric.buildActivity(UserInfo_Detail_Activity.class, intent).setup().get();
	}

	@Test
	public void eachKeyShowsItsFragmentOrOpensItsScreen() {
		AppHarness.server();
		// Each row pairs a key with the fragment class expected for it; keys 8 and 11 are left out
		// because they open screens instead.
		Object[][] fragments = { { 1, UserInfo_AllEarn_Fragment.class }, { 2, UserInfo_IncomingMoney_Fragment.class },
				{ 3, UserInfo_Invest_Fragment.class }, { 4, UserInfo_YdayEarn_Fragment.class }, { 6, UserInfo_GetCash_Fragment.class },
				{ 7, UserInfo_UserAccount_Fragment.class }, { 9, UserInfo_RewardRecord_Fragment.class },
				{ 10, UserInfo_Invite_Friends_Fragment.class }, { 12, UserInfo_GoldenBean_Fragment.class },
				{ 13, UserInfo_Sign_Fragment.class }, { 14, UserInfo_UserBills_Fragment.class },
				{ 16, UserInfo_Certification_Fragment.class } };
		for (Object[] f : fragments) {
			// A key that added no fragment leaves shown null, and getClass then throws instead of
			// failing with the "key" message.
			Fragment shown = open((Integer) f[0]).getSupportFragmentManager().findFragmentById(R.id.container);
			assertEquals("key " + f[0], f[1], shown.getClass());
		}
		// The invest amount is passed on unchanged, as the same string.
		assertEquals("30000.00", open(7).getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("invest"));

		UserInfo_Detail_Activity coupons = open(8);
		// Key 8 starts MyCouponsActivity and finishes the detail screen.
		assertEquals(MyCouponsActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, coupons.isFinishing());
		UserInfo_Detail_Activity award = open(11);
		assertEquals(UserInfo_AwardDetail_Activity.class.getName(), shadowOf(award).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRecreatedScreenShowsItsFragmentOnceAndStaysRegistered() {
		AppHarness.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class)
				.putExtra("FragmentKey", 7).putExtra("invest", "30000.00");
		ActivityController<UserInfo_Detail_Activity> screen = Robolectric.buildActivity(UserInfo_Detail_Activity.class, intent).setup();
		// recreate() destroys the activity and builds it again from saved state; the fragment
		// manager restores the fragment, so a single child shows it was not added a second time.
		screen.recreate();
		ViewGroup container = screen.get().findViewById(R.id.container);
		assertEquals(1, container.getChildCount());
		assertEquals("30000.00", screen.get().getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("invest"));
		// finishAcitities only reaches screens that are registered, so the recreated instance must
		// have registered itself again.
		MyConfig.finishAcitities();
		assertTrue(screen.get().isFinishing());
	}
}
