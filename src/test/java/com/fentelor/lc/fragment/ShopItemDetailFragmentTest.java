/*
 * Checks that the goods detail fragment still opens the exchange confirm fragment when the
 * exchange reply arrives after its activity was stopped and saved its state. The fragment is added
 * by hand to the detail activity with the goods id and the real-goods flag. The test waits for
 * both names to show, raises the count by one and taps exchange, then stops the host at once. It
 * asserts the confirm fragment's count and bean sum, that the fragment shows after resuming, and
 * that the reload's dialogs close before the test ends.
 */
package com.fentelor.lc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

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
		// The fragment is added into android.R.id.content, over the host's own page, so the host
		// is what its onAttach receives.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commit();
		// Both the fragment's view and the host's own page must show the goods name before
		// tapping, so neither load is still running.
		AppHarness.await(() -> detail.getView() != null && AppHarness.text(detail.getView(), R.id.id_shop_details_name).length() > 0
				&& AppHarness.text(host, R.id.id_shop_details_name).length() > 0);
		View page = detail.getView();
		page.findViewById(R.id.id_plus_button).performClick();
		page.findViewById(R.id.id_shop_details_exchange_btn).performClick();
		// Pausing, stopping and saving state right after the tap makes the exchange reply arrive
		// after the host saved its state, when a plain fragment commit would throw
		// IllegalStateException.
		controller.pause().stop().saveInstanceState(new Bundle());

		Fragment[] confirm = new Fragment[1];
		AppHarness.await(() -> (confirm[0] = host.getSupportFragmentManager().findFragmentById(R.id.id_container)) != null
				&& confirm[0].getView() != null && AppHarness.text(confirm[0].getView(), R.id.id_confirm_goods_name).length() > 0);
		assertTrue(confirm[0] instanceof ConfirmExchangeFragment);
		// The count of 2 comes from the one tap on plus, and the bean sum is 600 for that count.
		assertEquals(2, confirm[0].getArguments().getInt("count"));
		assertEquals(600, confirm[0].getArguments().getInt("sum_beans"));
		controller.restart().resume();
		// After restart and resume, the confirm fragment added while stopped is the one shown.
		assertTrue(confirm[0].isVisible());
		// The detail reloads on resume: let its requests end within this test.
		AppHarness.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
