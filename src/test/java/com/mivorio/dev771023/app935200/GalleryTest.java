/*
 * Robolectric tests of the gallery grid and of ImageLoadTask. They check that every thumbnail
 * appears and is cached, that a tap opens the viewer at that position, and that a finished decode
 * reaches only a view still tagged with its asset. Decoding runs on background threads, so both
 * tests wait with Screens.idleUntil.
 */
package com.mivorio.dev771023.app935200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.mivorio.dev771023.app935200.Screens.FOLDER;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void showsEveryThumbnailAndTapOpensThatPhoto() throws Exception {
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		String[] files = gallery.getResources().getStringArray(R.array.Gallery195241_photo_index_files);
		RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
		// Waits for one child per file and for the last cell's drawable, since decodes finish off
		// the main thread.
		Screens.idleUntil(() -> recycler.getChildCount() == files.length && thumbnail(recycler, files.length - 1).getDrawable() != null);

		assertEquals(gallery.getString(R.string.Gallery195241_activity_title), gallery.getTitle().toString());
		assertTrue(((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() > 1);
		for (int i = 0; i < files.length; i++) {
			BitmapDrawable drawable = (BitmapDrawable) thumbnail(recycler, i).getDrawable();
			assertEquals(96, drawable.getBitmap().getWidth());
			// A second bind of the same path is served from the cache at once.
			assertSame(drawable.getBitmap(), ImageCache.getInstance(gallery).loadDrawable(FOLDER + files[i], null).getBitmap());
		}

		// Child 2 is the third cell, and the viewer receives that position as index_position.
		recycler.getChildAt(2).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery195241_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void decodedPhotoGoesOnlyToAViewStillWaitingForIt() throws Exception {
		ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
		ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
		ImageView movedOn = new ImageView(RuntimeEnvironment.getApplication());
		waiting.setTag(FOLDER + "green.jpg");
		movedOn.setTag(FOLDER + "blue.jpg");
		// In order, one after the other: once the second view has its photo, the first task is done.
		new ImageLoadTask(movedOn, FOLDER + "green.jpg").executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, cache);
		new ImageLoadTask(waiting, FOLDER + "green.jpg").executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, cache);

		Screens.idleUntil(() -> waiting.getDrawable() != null);
		assertNull(movedOn.getDrawable());
		// Passing a null task works here only because the path is already cached; a miss would run
		// the task.
		assertNotNull(cache.loadDrawable(FOLDER + "green.jpg", null));
	}

	private static ImageView thumbnail(RecyclerView recycler, int position) {
		// getChildAt indexes the children on screen, so the index matches the adapter position
		// only while the first item is at the top.
		return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}
}
