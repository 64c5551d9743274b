package com.solrolin.housekeeping;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solrolin.housekeeping.fragment.HomeFragment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app on the server stand-in as Android would, lets the
 * welcome screen pass and writes the Home screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
	@Test
	public void start() throws Exception {
		launch(true);
		waitForScreen(HomeFragment.class);
		View screen = activity.getWindow().getDecorView();
		// The decor view is drawn only once Home is showing, and ARGB_8888 keeps full colour and
		// alpha in the picture.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory; an existing file is overwritten, and a
		// missing target directory makes this throw.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Home screen written to target/screen.png; server at " + server.baseUrl());
	}
}
