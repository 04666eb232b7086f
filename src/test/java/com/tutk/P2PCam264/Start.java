/*
 * Opens MainActivity under Robolectric and prints the text of every visible TextView. It then
 * draws the decor view into a bitmap and writes it out as a PNG, so the start screen can be seen
 * without a device. It starts no CameraStandIn and sets no Camera.device.
 */
package com.tutk.P2PCam264;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test): opens MainActivity under Robolectric, prints the texts that the screen
 * shows and writes it to target/screen.png. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		print(screen);
		// The bitmap matches the decor view's laid-out size. NATIVE graphics mode is what makes
		// draw() put real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must exist there. PNG
		// is lossless, so the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden view ends the walk, so nothing under an INVISIBLE or GONE parent is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their texts are printed as well.
		if (view instanceof TextView) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
