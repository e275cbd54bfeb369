package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentelor.lc.activity.ShopItemDetailActivity;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The goods detail as a fragment of the detail screen, the host its onAttach takes. */
@RunWith(RobolectricTestRunner.class)
public class ShopItemDetailFragmentTest {

	@Test
	public void exchangeOpensTheConfirmScreenAlsoWhenItsReplyComesAfterTheUserLeft() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopItemDetailActivity.class).putExtra("Goods_Id", "G001");
		ActivityController<ShopItemDetailActivity> controller = Robolectric.buildActivity(ShopItemDetailActivity.class, intent).setup();
		ShopItemDetailActivity host = controller.get();
		ShopItemDetailFragment detail = new ShopItemDetailFragment();
		Bundle args = new Bundle();
		args.putString("Goods_Id", "G001");
		args.putBoolean("is_real_goods", true);
		detail.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commit();
		AppHarness.await(() -> detail.getView() != null && AppHarness.text(detail.getView(), R.id.id_shop_details_name).length() > 0);
		View page = detail.getView();
		page.findViewById(R.id.id_plus_button).performClick();
		page.findViewById(R.id.id_shop_details_exchange_btn).performClick();
		controller.pause().stop().saveInstanceState(new Bundle());

		AppHarness.await(() -> host.getSupportFragmentManager().findFragmentById(R.id.id_container) != null);
		controller.restart().resume();
		Fragment confirm = host.getSupportFragmentManager().findFragmentById(R.id.id_container);
		assertTrue(confirm instanceof ConfirmExchangeFragment);
		assertEquals(2, confirm.getArguments().getInt("count"));
		assertEquals(600, confirm.getArguments().getInt("sum_beans"));
	}
}
