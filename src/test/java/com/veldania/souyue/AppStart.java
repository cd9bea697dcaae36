/*
 * Launches the app's MainActivity against the local Backend, lets replies arrive for two seconds,
 * then prints the visible texts and saves a 480×800 PNG of the screen to target/start.png. It
 * makes no assertions; its output goes to standard out. Native graphics mode lets draw and
 * compress produce a real image.
 */
package com.veldania.souyue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the backend stand-in on loopback, launches the app's launcher
 * under Robolectric (the app's server setting pointed at the stand-in), prints the texts the
 * screen shows and saves a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		try {
			// backend() wraps an IOException from starting the server in IllegalStateException; it
			// is swallowed here, and the run goes on with the existing server setting.
			TestServer.backend();
		} catch (IllegalStateException e) {
			// started by the tests that ran before in this JVM
		}
		System.out.println("Backend stand-in at " + System.getProperty("souyue.server"));
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the replies of the stand-in arrive on the main looper
		long end = System.currentTimeMillis() + 2000;
		// A fixed two-second loop is used instead of waitFor because no single condition marks the
		// screen as ready; idling every 20 ms runs replies as they arrive.
		while (System.currentTimeMillis() < end) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		// The decor view is measured and laid out at exactly 480×800 so it has a size to draw at,
		// the same size as the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must exist or
		// FileOutputStream throws.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first and prints the text of each non-empty TextView, indented by
	 * two spaces.
	 */
	static void printTexts(View view) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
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
}
