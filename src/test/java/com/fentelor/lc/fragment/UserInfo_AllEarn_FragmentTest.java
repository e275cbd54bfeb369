/*
 * Drives UserInfo_Detail_Activity in Robolectric against the stub server, opening it with
 * FragmentKey 1 and then with key 2 for the seeded user. Each time it checks the title, the total,
 * the net figure and one per-product row. The helper open builds and sets up the activity, then
 * blocks until the sum field is filled, because the figures arrive after setup returns. server and
 * login must run before open so that the request is answered for that user.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfo_AllEarn_FragmentTest {

	private static UserInfo_Detail_Activity open(int key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class);
		intent.putExtra("FragmentKey", key);
		UserInfo_Detail_Activity activity = Robolectric.buildActivity(UserInfo_Detail_Activity.class, intent).setup().get();
		// Without this wait the assertions would read an empty sum field before the stub server's
		// answer is drawn.
		AppHarness.await(() -> text(activity, R.id.id_earn_sum).length() > 0);
		return activity;
	}

	@Test
	public void earnedAndIncomingInterestShowPerProduct() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		UserInfo_Detail_Activity earned = open(1);
		assertEquals("累计收益", text(earned, R.id.title_text));
		assertEquals("1,070.00", text(earned, R.id.id_earn_sum));
		assertEquals("净收益 1,016.50 元", text(earned, R.id.id_earn_net_sum));
		assertEquals("900.00", text(earned, R.id.id_earn_hy));
		assertEquals(View.GONE, earned.findViewById(R.id.id_earn_ylb_layout).getVisibility());

		UserInfo_Detail_Activity incoming = open(2);
		assertEquals("待收利息", text(incoming, R.id.title_text));
		assertEquals("2,936.90", text(incoming, R.id.id_earn_sum));
		assertEquals("净收益 2,790.06 元", text(incoming, R.id.id_earn_net_sum));
		assertEquals("686.90", text(incoming, R.id.id_earn_zzy));
	}
}
