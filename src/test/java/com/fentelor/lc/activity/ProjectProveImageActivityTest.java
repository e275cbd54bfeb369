/*
 * Robolectric tests of the proof image screen opened from a product detail page. The grid lists
 * three captioned images, and tapping one opens a pager on that item with one dot per image.
 * Paging changes the caption and the selected dot, and a tap on the pager hides it again. A second
 * test checks that a refused product number shows the server's message as a toast.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentelor.lc.fragment.ProductZzyDetailFragmentTest;
import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectProveImageActivityTest {

	@Test
	public void proofGridOpensTheBigImagePagerWhichATapCloses() {
		AppHarness.server();
		Ylb_Product_Detail_Activity detail = ProductZzyDetailFragmentTest.open("1", "Z001");
		ProjectProveImageActivity proofs = AppHarness.launch(ProductZzyDetailFragmentTest.click(detail, R.id.show_assets_id));
		GridView grid = proofs.findViewById(R.id.gridView1);
		// The adapter is set asynchronously, so the test waits for it before counting.
		AppHarness.await(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("票据正面", text(cell, R.id.item_text));
		// Images load asynchronously, so the drawable width is polled until the loaded image is in
		// place.
		AppHarness.await(() -> ((ImageView) cell.findViewById(R.id.item_image)).getDrawable().getIntrinsicWidth() == 480);

		View big = proofs.findViewById(R.id.bigimagediv);
		assertEquals(View.GONE, big.getVisibility());
		// Clicking position 1 must open the pager at index 1, matching that cell's caption.
		grid.performItemClick(cell, 1, 1);
		assertEquals(View.VISIBLE, big.getVisibility());
		ViewPager pager = proofs.findViewById(R.id.viewPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("票据正面", text(proofs, R.id.bigimgtitle));
		LinearLayout dots = proofs.findViewById(R.id.viewGroup);
		assertEquals(3, dots.getChildCount());
		// Moving to page 2 must change the caption and move the selected dot to the third
		// indicator.
		pager.setCurrentItem(2);
		assertEquals("担保函", text(proofs, R.id.bigimgtitle));
		assertEquals(shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId(), R.drawable.xuanzhong_point);

		// A click on the pager closes the big image layer.
		pager.performClick();
		assertEquals(View.GONE, big.getVisibility());
	}

	@Test
	public void aRefusalShowsTheServersMessage() {
		AppHarness.server();
		// The screen is opened directly with a product number the server refuses.
		AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), ProjectProveImageActivity.class).putExtra("productNo", "ZZY0"));
		AppHarness.await(() -> "产品不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
