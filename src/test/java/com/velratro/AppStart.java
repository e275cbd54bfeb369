/*
 * Steps the app from its launcher screen through the screens each one opens, carrying a single
 * Intent across the loop. Each pass launches the current Intent, waits, dumps the screen and then
 * replaces the Intent with whatever that screen started. The walk ends when there is nothing left
 * to launch or after the fifth screen.
 */
package com.velratro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * The start command (see README): starts the stand-in server and opens the launcher activity as a phone
 * does, follows it to each screen it lands on, prints each screen's visible texts and writes a PNG of
 * each to target/screens/. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws IOException {
		// The server is started before anything launches, so the requests a screen sends while it
		// settles already get answers.
		StubServer.start();
		// This is the launcher Intent a home screen would use for this app's own package. It is
		// null when no launcher activity is declared, and then the loop never runs.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File("target/screens");
		// The result of mkdirs is ignored. If the folder could not be made, the PNG write fails
		// later with an IOException.
		dir.mkdirs();
		// n caps the walk at five screens, so two screens that keep starting each other still end
		// the run. n also numbers the file names.
		for (int n = 1; intent != null && n <= 5; n++) {
			Activity screen = AppHarness.launch(intent);
			settle();
			// Screen 3 of a class whose simple name is Home gives 03-Home. The zero padding keeps
			// the files sorted in visiting order.
			String name = String.format("%02d-%s", n, screen.getClass().getSimpleName());
			System.out.println("== " + name);
			View root = screen.getWindow().getDecorView();
			printTexts(root);
			writePng(root, new File(dir, name + ".png"));
			try {
				// The Intent this screen started becomes the next one to launch. When nothing was
				// started, the caught AssertionError turns into null and the loop stops.
				intent = AppHarness.awaitStarted(screen);
			} catch (AssertionError nothingStarted) {
				intent = null;
			}
		}
	}

	/** Gives the screen's requests and image loads two seconds to answer. */
	private static void settle() {
		long end = System.currentTimeMillis() + 2000;
		// The condition only turns true once the wall clock passes the deadline, so every screen
		// waits the full two seconds, even when its loads finish sooner.
		AppHarness.await(() -> System.currentTimeMillis() > end);
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden group's
		// whole subtree is skipped. TextView subclasses such as buttons print their text too.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void writePng(View root, File file) throws IOException {
		// The bitmap takes the root's laid-out size. A width or height of 0 makes createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the encoder ignores the quality of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  -> " + file);
	}
}
