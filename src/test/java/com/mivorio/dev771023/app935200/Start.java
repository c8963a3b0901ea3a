/*
 * Finds the launcher activity through the app's own manifest instead of naming it, and builds it
 * with the launch intent. Before reading the row count or drawing the decor view, it waits on
 * Screens.idleUntil with thumbnailsDrawn as the condition, so that the printout and the PNG show
 * loaded thumbnails rather than empty slots.
 */
package com.mivorio.dev771023.app935200;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, by the launcher activity of its manifest, under Robolectric;
 * prints the screen's title and thumbnail count and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MivorioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MivorioApplication app = (MivorioApplication) RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and the next line would then throw NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

		RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler);
		Screens.idleUntil(() -> thumbnailsDrawn(recycler));
		System.out.println(screen.getTitle() + ": " + recycler.getChildCount() + " thumbnails");

		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Looks only at rows the RecyclerView has attached. An empty list gives false, so the wait
	 * continues until at least one row exists and every attached thumbnail has a drawable; three
	 * rows with one null drawable give false.
	 */
	private static boolean thumbnailsDrawn(RecyclerView recycler) {
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return recycler.getChildCount() > 0;
	}
}
