/*
 * Runs the app under Robolectric as a walk-through tool, not a test. Each pass lets the current
 * activity run, taps the next id from -Dtaps, and moves to the activity that was started, until
 * none is. The last screen's texts are printed, and its decor view is drawn into a PNG.
 */
package com.weltavan.jdxw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: starts the stub server and the launcher activity,
 * follows the screens the app starts, taps the views named in -Dtaps (comma separated ids, one a
 * screen), then prints the visible texts of the screen it reaches and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.server();
		Activity activity = Host.launch();
		String[] taps = System.getProperty("taps", "").split(",");
		int tap = 0;
		while (true) {
			Host.run(1500);
			// A finishing activity gets no tap, and an empty taps property splits into one empty
			// id, which is skipped.
			if (!activity.isFinishing() && tap < taps.length && taps[tap].length() > 0) {
				System.out.println("tap " + taps[tap]);
				Host.id(activity, taps[tap++]).performClick();
				Host.run(500);
			}
			Activity started;
			try {
				// The walk ends when Host.next throws AssertionError.
				started = Host.next();
			} catch (AssertionError noMore) {
				break;
			}
			activity = started;
		}
		Host.run(2000);
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		for (String text : Host.texts(root)) {
			System.out.println(text);
		}
		// Native graphics mode lets the draw produce real pixels; the bitmap takes the decor
		// view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
