/*
 * Checks a transfer product's detail screen after a login through the login screen, using the
 * helpers imported from ProductZzyDetailFragmentTest. It covers the shown amounts, the expected
 * profit, the links to the origin product and its rule page, and the intent that buying starts.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fentelor.lc.fragment.ProductZzyDetailFragmentTest.*;

import android.content.Intent;

import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.Ylb_Product_Detail_Activity;
import com.fentelor.lc.http.Constant;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebtTransfer_Zzy_Detail_dingqi_FragmentTest {

	@Test
	public void transferDetailShowsItsFieldsOpensItsOriginProductAndBuys() {
		AppHarness.server();
		// Both flags are static and may still be set by an earlier test, so they are cleared
		// before logging in.
		Constant.isLogin = false;
		LoginActivity.NEW_INVESTER = false;
		LoginFragmentTest.logIn("13800000001", "abc12345");
		Ylb_Product_Detail_Activity detail = open("0", "Z003");
		assertEquals("7.00~9.00", text(detail, R.id.annualized));
		assertEquals("20,000元", text(detail, R.id.financing_amount_info));
		assertEquals("8,000元", text(detail, R.id.remainder_amount_info));
		assertEquals("60%", text(detail, R.id.process_text));
		// The profit is read only after the award value has loaded.
		AppHarness.await(() -> text(detail, R.id.id_award_recoed_value).length() > 0);
		// 10000 × 9.00 × 60 / 36000
		assertEquals("150.00", profit(detail, "10000"));

		// The origin link opens Z001's detail as zzyType "1" with product type 8, and the rule
		// page's url names both the transfer and its origin.
		Intent origin = click(detail, R.id.product_profile_id);
		assertEquals(Ylb_Product_Detail_Activity.class.getName(), origin.getComponent().getClassName());
		assertEquals("1", origin.getStringExtra("zzyType"));
		assertEquals("Z001", origin.getStringExtra("productId"));
		assertEquals(8, origin.getIntExtra("productType", 0));
		assertTrue(click(detail, R.id.product_profile_rule).getStringExtra("url")
				.contains("transferId=Z003&originProductId=Z001"));

		// Buying leads to the confirm screen's fragment 4, with the product type passed as the
		// string "8".
		Intent confirm = buy("0", "Z003");
		assertEquals(ConfirmInvestActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(4, confirm.getIntExtra("FragmentKey", 0));
		assertEquals("Z003", confirm.getStringExtra("proId"));
		assertEquals("8", confirm.getStringExtra("pt"));
	}
}
