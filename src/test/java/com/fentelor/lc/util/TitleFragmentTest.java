/*
 * Robolectric tests of TitleFragment hosted in a bare FragmentActivity, built from a TitleInfo
 * passed in arguments. They check the title text, view visibility, the indicator dot drawn on the
 * right button, and how taps reach listeners or, without a back listener, finish the host. show
 * adds the fragment and runs pending transactions so its views can be found right away.
 */
package com.fentelor.lc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.velratro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make draw() paint real pixels, which cornerPixel depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleFragmentTest {

	private FragmentActivity host;

	/**
	 * A new host is built on each call. host is kept for view lookups and finish checks.
	 */
	private TitleFragment show(TitleInfo info) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TitleFragment title = new TitleFragment();
		Bundle args = new Bundle();
		args.putSerializable(TitleFragment.INIT_PARAM, info);
		title.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, title).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return title;
	}

	private View view(int id) {
		return host.findViewById(id);
	}

	/** Taps a view; ButterKnife ignores a second tap until the main looper has run on. */
	private void tap(int id) {
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Colour at the button's top right corner, where the indicator dot sits. */
	private int cornerPixel(View button) {
		// The button is sized to exactly 200 by 100 so the sample point is fixed. A radius of 4 dp
		// times the density gives the point; at density 1 it is (192, 8).
		button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		button.layout(0, 0, 200, 100);
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(bitmap));
		float radius = 4 * button.getResources().getDisplayMetrics().density;
		return bitmap.getPixel((int) (200 - 2 * radius), (int) (2 * radius));
	}

	@Test
	public void showsWhatItIsTold() {
		TitleFragment title = show(new TitleInfo("我的投资", true, "明细", true));
		assertEquals("我的投资", ((TextView) view(R.id.title_text)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.title_back).getVisibility());
		assertEquals("明细", title.getRightText());
		assertEquals(View.VISIBLE, view(R.id.title_right).getVisibility());
		assertEquals(View.GONE, view(R.id.title_signin).getVisibility());

		// The unlit colour is recorded so that hiding the dot can be checked to restore it
		// exactly.
		int plain = cornerPixel(view(R.id.title_right));
		title.setRightIndicatorVisible(true);
		assertEquals(0xffffcc00, cornerPixel(view(R.id.title_right)));
		title.setRightIndicatorVisible(false);
		assertEquals(plain, cornerPixel(view(R.id.title_right)));

		// Setters called after creation override what TitleInfo set up.
		title.setTitleCaption("签到");
		title.setBackVisible(false);
		title.setRightVisible(false);
		title.setSignInVisible(true);
		assertEquals("签到", ((TextView) view(R.id.title_text)).getText().toString());
		assertEquals(View.GONE, view(R.id.title_back).getVisibility());
		assertEquals(View.GONE, view(R.id.title_right).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.title_signin).getVisibility());
	}

	@Test
	public void clicksGoToTheListeners() {
		TitleFragment title = show(new TitleInfo("积分商城", true, "规则", true));
		final List<String> clicks = new ArrayList<String>();
		title.setBackClickListener(new TitleBackClickListener() {
			public void onTitleBackClicked() {
				clicks.add("back");
			}
		});
		title.setRightClickListener(new TitleRightClickListener() {
			public void onTitleRightClicked() {
				clicks.add("right");
			}
		});
		title.setSignInClickListener(new TitleSignInClickListener() {
			public void onTitleSignInClicked() {
				clicks.add("signin");
			}
		});
		// Sign-in is GONE by default, as the first test shows, so it is made visible before it is
		// tapped.
		title.setSignInVisible(true);
		tap(R.id.title_back);
		tap(R.id.title_right);
		tap(R.id.title_signin);
		assertEquals("[back, right, signin]", clicks.toString());
		// A back listener replaces the default finish of the host.
		assertFalse(host.isFinishing());
	}

	@Test
	public void withoutListenersBackFinishesTheHost() {
		show(new TitleInfo("积分商城", true, "规则", true));
		// Right with no listener does nothing to the host.
		tap(R.id.title_right);
		assertFalse(host.isFinishing());
		tap(R.id.title_back);
		assertTrue(host.isFinishing());
	}
}
