/*
 * Drives ShopItemDetailActivity under Robolectric against the StubServer's goods to check how a
 * goods record is shown, how the plus and minus buttons cap the quantity, how a refused exchange
 * reloads the screen, and what a logged-out user sees. Each test starts the server before anything
 * talks to it, usually logs in through AppHarness.login, and then opens screens with open().
 * open() waits for the name field to fill, so every assertion runs after the detail reply has been
 * applied. One test may open several screens in turn, and each open() launches a fresh activity.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fentelor.lc.fragment.ConfirmExchangeFragment;
import com.fentelor.lc.home.MainActivity;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.ShopRoutes;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopItemDetailActivityTest {
	/** Opens the detail screen of the goods and waits for it to be loaded. */
	public static ShopItemDetailActivity open(String goodsId, boolean real) {
		// The goods id picks which server record is shown (G001 to G004 behave differently below),
		// and the boolean is carried as the "is_real_goods" extra, which the confirm fragment
		// later reports back.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopItemDetailActivity.class);
		intent.putExtra("Goods_Id", goodsId);
		intent.putExtra("is_real_goods", real);
		ShopItemDetailActivity detail = AppHarness.launch(intent);
		// A non-empty name is the sign that the detail request has returned; asserting before this
		// would see empty views.
		AppHarness.await(() -> text(detail, R.id.id_shop_details_name).length() > 0);
		return detail;
	}

	/**
	 * Clicks run synchronously, one after another; with times equal to zero nothing happens.
	 */
	private static void click(android.app.Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
	}

	@Test
	public void showsTheGoodsWithLimitAndBeansAndExchangeOpensTheConfirmScreen() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		// Per the assertions below, G003 costs 100 beans, has 50 left, allows 2 per user, and the
		// logged-in user has 1200 beans.
		ShopItemDetailActivity detail = open("G003", true);
		assertEquals("折叠雨伞", text(detail, R.id.id_shop_details_name));
		assertEquals("100", text(detail, R.id.id_shop_details_goldenbean));
		assertEquals("剩余50件", text(detail, R.id.id_shop_details_status));
		assertEquals("1200", text(detail, R.id.id_shop_details_useful_goldenbean));
		// The available-beans field is visible only with a login; the logged-out test expects it
		// INVISIBLE.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.id_shop_details_useful_goldenbean).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.id_shop_details_warning_layout).getVisibility());
		assertEquals("每人限兑2件", text(detail, R.id.id_shop_details_warning_counts));
		WebView memo = detail.findViewById(R.id.id_shop_details_webview);
		// The memo HTML reaches the WebView through loadDataWithBaseURL, wrapped in a body
		// element, so the shadow's last data call is checked rather than a loaded URL.
		assertTrue(shadowOf(memo).getLastLoadDataWithBaseURL().data.contains("<body><p>晴雨两用</p></body>"));
		ImageView img = detail.findViewById(R.id.id_shop_details_img);
		// The picture arrives asynchronously, so the test waits for a 320-pixel-wide bitmap
		// instead of asserting at once.
		AppHarness.await(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 320);

		detail = open("G001", true);
		// G001 costs 300 beans: one plus raises the count from 1 to 2, so the confirm screen gets
		// sum_beans 2 × 300 = 600.
		click(detail, R.id.id_plus_button, 1);
		click(detail, R.id.id_shop_details_exchange_btn, 1);
		// detail is reassigned, so the lambda needs this effectively final copy.
		ShopItemDetailActivity d = detail;
		// The confirm fragment appears in id_container only after the exchange click has been
		// handled, so it is awaited before it is read.
		AppHarness.await(() -> d.getSupportFragmentManager().findFragmentById(R.id.id_container) != null);
		Fragment confirm = detail.getSupportFragmentManager().findFragmentById(R.id.id_container);
		assertTrue(confirm instanceof ConfirmExchangeFragment);
		assertEquals("G001", confirm.getArguments().getString("goodsId"));
		assertEquals(2, confirm.getArguments().getInt("count"));
		assertEquals(600, confirm.getArguments().getInt("sum_beans"));
		assertEquals("1", confirm.getArguments().getString("goodType"));
		assertTrue(confirm.getArguments().getBoolean("is_real_goods"));
	}

	@Test
	public void plusRefusesBeyondThePerUserLimitTheBeansAndTheStock() {
		AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		// limit 2, one already exchanged
		ShopItemDetailActivity detail = open("G003", true);
		// The limit is 2 with 1 already exchanged, which leaves room for exactly 1: the first plus
		// is refused with the over-limit toast and the count stays at 1.
		click(detail, R.id.id_plus_button, 1);
		assertEquals("超过单人兑换上限", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(detail, R.id.id_avaluable_amount));

		// 1200 beans, 300 a piece
		detail = open("G001", true);
		// With 1200 beans at 300 each, three clicks take the count from 1 to 4; a fifth piece
		// would need 1500 beans, so the next plus is refused with the not-enough-beans toast.
		click(detail, R.id.id_plus_button, 3);
		assertEquals("4", text(detail, R.id.id_avaluable_amount));
		click(detail, R.id.id_plus_button, 1);
		assertEquals("您的金豆不足", ShadowToast.getTextOfLatestToast());
		assertEquals("4", text(detail, R.id.id_avaluable_amount));
		// Three minus clicks bring the count back to 1, which is the floor, so the minus button
		// turns disabled.
		click(detail, R.id.id_minus_button, 3);
		assertEquals("1", text(detail, R.id.id_avaluable_amount));
		assertFalse(detail.findViewById(R.id.id_minus_button).isEnabled());

		// 2 in stock
		detail = open("G004", true);
		// With 2 in stock, the first plus reaches 2 and the second is refused with the low-stock
		// toast.
		click(detail, R.id.id_plus_button, 2);
		assertEquals("商品数量不足", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(detail, R.id.id_avaluable_amount));
	}

	@Test
	public void exchangeRefusedForStockOrLimitReloadsTheDetailWithTheMessage() {
		StubServer server = AppHarness.server();
		AppHarness.login("13800000001", "abc12345");
		// The server state is shared and mutable, so changing it after the screen has loaded makes
		// the server disagree with what the screen shows.
		ShopRoutes.Shop shop = server.state.area("shop", ShopRoutes.Shop.class);
		ShopItemDetailActivity detail = open("G001", true);
		// Stock is emptied only on the server, so the screen still allows the click; the refusal
		// reloads the detail, which then shows the sold-out status and disables exchange.
		shop.goods("G001").stock = 0;
		click(detail, R.id.id_shop_details_exchange_btn, 1);
		AppHarness.await(() -> text(detail, R.id.id_shop_details_status).equals("已兑完"));
		assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.findViewById(R.id.id_shop_details_exchange_btn).isEnabled());

		ShopItemDetailActivity limited = open("G003", true);
		// One more exchange of 1 by the same user for G003, added to the one already there,
		// reaches the limit of 2 behind the screen's back.
		ShopRoutes.Record other = new ShopRoutes.Record();
		other.phone = "13800000001";
		other.goodsId = "G003";
		other.count = 1;
		shop.exchanges.add(other);
		// Clearing the toasts makes sure the awaited toast comes from this click and not from an
		// earlier one.
		ShadowToast.reset();
		click(limited, R.id.id_shop_details_exchange_btn, 1);
		AppHarness.await(() -> "超过单人兑换上限".equals(ShadowToast.getTextOfLatestToast()));
		// A refused exchange never adds the confirm fragment.
		assertTrue(limited.getSupportFragmentManager().findFragmentById(R.id.id_container) == null);
	}

	@Test
	public void soldOutGoodsAndExchangeWithoutLoginOpensLogin() {
		// There is no login in this test, so the screen is in its logged-out state.
		AppHarness.server();
		// G002 has none left, so it shows the sold-out status with exchange disabled.
		ShopItemDetailActivity detail = open("G002", true);
		assertEquals("已兑完", text(detail, R.id.id_shop_details_status));
		assertFalse(detail.findViewById(R.id.id_shop_details_exchange_btn).isEnabled());

		detail = open("G001", true);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.id_shop_details_useful_goldenbean).getVisibility());
		// Without a login the plus button is disabled, so the quantity cannot change.
		assertFalse(detail.findViewById(R.id.id_plus_button).isEnabled());
		// FLG is a static field, so it is cleared first; after the click, true proves that the
		// click set it.
		MainActivity.FLG = false;
		click(detail, R.id.id_shop_details_exchange_btn, 1);
		assertTrue(MainActivity.FLG);
		// awaitStarted returns the intent the screen started, here the login screen.
		assertEquals(LoginActivity.class.getName(), AppHarness.awaitStarted(detail).getComponent().getClassName());
	}
}
