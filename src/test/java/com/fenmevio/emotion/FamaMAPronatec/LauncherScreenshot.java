/*
 * Resolves the launcher activity from the manifest rather than naming a class, and runs it through
 * its start-up lifecycle. It then draws the activity's decor view into a bitmap and saves that as
 * a PNG.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity as a
 * phone would and writes a screenshot of its window to target/launcher.png.
 * Run: mvn -q test -Dtest=LauncherScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreenshot {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenmevio.emotion.FamaMAPronatec");
		// The class name comes from the launch intent. Passing that intent in gives the activity
		// the same intent a home-screen launch would.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		FileOutputStream out = new FileOutputStream("target/launcher.png");
		// PNG is lossless, so the quality argument of 100 is ignored.
		screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
