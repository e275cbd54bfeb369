package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The view injection every screen's fields and clicks rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

	@ContentView(R.layout.title_page_layout)
	public static class Screen extends Activity {
		@ViewInject(R.id.title_text)
		private static TextView title;
		@ViewInject(R.id.container)
		private FrameLayout container;
		String clicked = "";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ViewUtils.inject(this);
		}

		@OnClick({ R.id.back, R.id.title_text_right })
		public void onClick(View v) {
			clicked += v.getId() == R.id.back ? "back" : "right";
		}
	}

	@Test
	public void injectSetsTheContentViewFillsFieldsBindsClicksAndSkipsMissingIds() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertSame(screen.findViewById(R.id.title_text), Screen.title);
		assertSame(screen.findViewById(R.id.container), screen.container);
		screen.findViewById(R.id.back).performClick();
		screen.findViewById(R.id.title_text_right).performClick();
		assertEquals("backright", screen.clicked);

		FrameLayout popup = new FrameLayout(screen);
		ViewUtils.inject(screen, popup);
		assertSame(screen.findViewById(R.id.title_text), Screen.title);
		assertTrue(screen.container != null);
	}
}
