/*
 * Opens UserInfo_Detail_Activity with FragmentKey 12 and waits until the goods list adapter holds
 * the four seeded goods. It then builds rows 1 and 0 straight from the adapter to check title,
 * bean price and stock text, including the sold-out wording on row 1. Clicking the first row must
 * start ShopItemDetailActivity carrying that row's goods id and the real-goods flag. No login is
 * done first.
 */
package com.fentelor.lc.fragment;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fentelor.lc.activity.ShopItemDetailActivity;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfo_GoldenBean_FragmentTest {

	@Test
	public void listsTheRealGoodsAndARowOpensItsDetail() {
		AppHarness.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfo_Detail_Activity.class);
		intent.putExtra("FragmentKey", 12);
		UserInfo_Detail_Activity beans = AppHarness.launch(intent);
		ListView list = beans.findViewById(R.id.id_shop_listview);
		// getView is only called after this wait, since before the answer the adapter does not yet
		// hold the four rows and position 1 may not exist.
		AppHarness.await(() -> list.getAdapter().getCount() == 4);

		// Passing null as convertView makes the adapter build a fresh row view, so each position
		// is checked on its own view.
		View soldOut = list.getAdapter().getView(1, null, list);
		assertEquals("蓝牙耳机", text(soldOut, R.id.id_shop_item_title));
		assertEquals("已兑完", text(soldOut, R.id.id_shop_item_counts));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("保温杯", text(first, R.id.id_shop_item_title));
		assertEquals("300金豆", text(first, R.id.id_shop_item_goldbean));
		assertEquals("剩余20件", text(first, R.id.id_shop_item_counts));

		first.performClick();
		Intent next = AppHarness.awaitStarted(beans);
		assertEquals(ShopItemDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("G001", next.getStringExtra("Goods_Id"));
		assertTrue(next.getBooleanExtra("is_real_goods", false));
	}
}
