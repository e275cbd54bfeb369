/*
 * Drives the goods-exchange flow end to end against the stub server: a detail screen opened
 * through ShopItemDetailActivityTest.open, the confirm fragment swapped into R.id.id_container,
 * the address picker for real goods, and the result fragment. Loading is asynchronous, so the
 * helpers shown and confirm wait for each fragment and its loaded text before any test clicks.
 * Each test then checks the screen texts, the server's bean balance and stock, the last exchange
 * record, and where the result screen's buttons lead.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.fentelor.lc.activity.ExchangeRecordsActivity;
import com.fentelor.lc.activity.SelectDeliveryAddrActivity;
import com.fentelor.lc.activity.ShopItemDetailActivity;
import com.fentelor.lc.activity.ShopItemDetailActivityTest;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfirmExchangeFragmentTest {

	/**
	 * Waits until the container holds a fragment of the wanted type, then looks it up again so the
	 * caller gets the fragment that passed the check.
	 */
	private static Fragment shown(ShopItemDetailActivity detail, Class<?> type) {
		AppHarness.await(() -> type.isInstance(detail.getSupportFragmentManager().findFragmentById(R.id.id_container)));
		return detail.getSupportFragmentManager().findFragmentById(R.id.id_container);
	}

	/** Opens the goods' detail logged in, asks to exchange count pieces and waits for the confirm screen. */
	private static Fragment confirm(ShopItemDetailActivity detail, int count) {
		// The quantity starts at one, so count 2 takes a single plus click and count 1 takes none;
		// the count row then shows the asked number.
		for (int i = 1; i < count; i++) {
			detail.findViewById(R.id.id_plus_button).performClick();
		}
		detail.findViewById(R.id.id_shop_details_exchange_btn).performClick();
		Fragment confirm = shown(detail, ConfirmExchangeFragment.class);
		// The confirm fragment fills its rows after it is shown, and reading them earlier would
		// give blank text, so this waits for a non-empty goods name.
		AppHarness.await(() -> text(confirm.getView(), R.id.id_confirm_goods_name).length() > 0);
		return confirm;
	}

	@Test
	public void realGoodsGoToThePickedAddressAndTheResultLeadsToTheRecords() {
		StubServer server = AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		ShopItemDetailActivity detail = ShopItemDetailActivityTest.open("G001", true);
		Fragment confirm = confirm(detail, 2);
		assertEquals("保温杯", text(confirm.getView(), R.id.id_confirm_goods_name));
		assertEquals("兑换数量：2", text(confirm.getView(), R.id.id_confirm_count));
		assertEquals("消耗金豆：600", text(confirm.getView(), R.id.id_confirm_sum_beans));
		// No address has been picked yet, so the exchange is refused with a toast and the confirm
		// screen stays.
		confirm.getView().findViewById(R.id.id_confirm_exchange_btn).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		confirm.getView().findViewById(R.id.id_confirm_addr_tv).performClick();
		// The address row starts the picker for a result on the detail activity. Robolectric
		// records that intent but does not launch it, so the test launches the recorded intent
		// itself.
		ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(SelectDeliveryAddrActivity.class.getName(), pick.intent.getComponent().getClassName());
		SelectDeliveryAddrActivity select = AppHarness.launch(pick.intent);
		ListView list = select.findViewById(R.id.id_addr_listview);
		// The picker loads its two stub addresses asynchronously; the second one is the default
		// and is shown with its prefix.
		AppHarness.await(() -> list.getAdapter().getCount() == 2);
		View plain = list.getAdapter().getView(0, null, list);
		assertEquals("北京市北京市朝阳区建国路1号(100020)",
				text(plain, R.id.id_select_delivery_address_tv));
		View byDefault = list.getAdapter().getView(1, null, list);
		assertEquals("[默认地址]上海市上海市浦东新区世纪大道2号(200120)",
				text(byDefault, R.id.id_select_delivery_address_tv));
		// Tapping a row finishes the picker with that address as its result.
		byDefault.findViewById(R.id.id_select_basic_info_layout).performClick();
		assertTrue(select.isFinishing());
		// Hands the picker's result intent back to the detail activity under the original request,
		// so the confirm fragment shows the chosen address.
		shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertTrue(text(confirm.getView(), R.id.id_confirm_addr_tv).contains("世纪大道2号"));

		confirm.getView().findViewById(R.id.id_confirm_exchange_btn).performClick();
		Fragment result = shown(detail, ShopExchangeResultFragment.class);
		assertEquals("恭喜您，成功兑换保温杯", text(result.getView(), R.id.id_shop_exchange_hint));
		// Two pieces costing 600 beans in all leave the account at 600 and the stock at 18. The
		// last exchange is recorded for G001 with count 2 and the picked address A002.
		ShopRoutes.Shop shop = server.state.area("shop", ShopRoutes.Shop.class);
		assertEquals(600, server.state.user("13800000001").beans);
		assertEquals(18, shop.goods("G001").stock);
		ShopRoutes.Record record = shop.exchanges.get(shop.exchanges.size() - 1);
		assertEquals("G001", record.goodsId);
		assertEquals(2, record.count);
		assertEquals("A002", record.addressId);

		result.getView().findViewById(R.id.id_shop_exchange_result_gocheck_btn).performClick();
		// The records button starts the records list for goods_type 1 and finishes the detail
		// screen.
		Intent records = AppHarness.awaitStarted(detail);
		assertEquals(ExchangeRecordsActivity.class.getName(), records.getComponent().getClassName());
		assertEquals(1, records.getIntExtra("goods_type", 0));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void virtualGoodsNeedNoAddressAndBackFromTheResultOpensAFreshDetail() {
		StubServer server = AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		ShopItemDetailActivity detail = ShopItemDetailActivityTest.open("G005", false);
		Fragment confirm = confirm(detail, 1);
		// Virtual goods hide the address row, so the exchange goes through without a pick and its
		// record carries no address id.
		assertEquals(View.GONE, confirm.getView().findViewById(R.id.id_confirm_addr_tv).getVisibility());
		confirm.getView().findViewById(R.id.id_confirm_exchange_btn).performClick();
		Fragment result = shown(detail, ShopExchangeResultFragment.class);
		assertEquals("恭喜您，成功兑换10元话费", text(result.getView(), R.id.id_shop_exchange_hint));
		ShopRoutes.Shop shop = server.state.area("shop", ShopRoutes.Shop.class);
		// One piece leaves the account at 1100 beans and the stock at 99.
		assertEquals(1100, server.state.user("13800000001").beans);
		assertEquals(99, shop.goods("G005").stock);
		assertNull(shop.exchanges.get(shop.exchanges.size() - 1).addressId);

		// Back on the result screen finishes this detail and starts a new one for the same goods.
		// Because getBooleanExtra defaults to true, a missing is_real_goods extra fails the check.
		result.getView().findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
		Intent fresh = AppHarness.awaitStarted(detail);
		assertEquals(ShopItemDetailActivity.class.getName(), fresh.getComponent().getClassName());
		assertEquals("G005", fresh.getStringExtra("Goods_Id"));
		assertFalse(fresh.getBooleanExtra("is_real_goods", true));
	}
}
