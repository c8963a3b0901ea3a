/*
 * Robolectric tests of sharing and of FileAssetProvider. Sharing from the gallery's context menu
 * and from the viewer's menu both start a chooser around an ACTION_SEND of a content URI. The
 * provider serves each URI's asset bytes, its type and its openable columns, and a path naming no
 * asset gives FileNotFoundException.
 */
package com.mivorio.dev771023.app935200;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.mivorio.dev771023.app935200.Screens.FOLDER;
import static com.mivorio.dev771023.app935200.Screens.read;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * A content URI is this prefix followed by the asset path.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev771023.app935200.provider.FileAssetProvider/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void sharesPhotosThatTheProviderServes() throws Exception {
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
		// The first context-menu item in group 3 of the first cell, which shares red.jpg.
		gallery.onContextItemSelected(Screens.contextMenuItem(gallery, recycler.getChildAt(0), 3));
		Uri red = sharedStream(shadowOf(gallery).getNextStartedActivity());
		// The viewer opened at index 3 shares yellow.jpg.
		Gallery195241_Content viewer = ViewerTest.viewer(3).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		Uri yellow = sharedStream(shadowOf(viewer).getNextStartedActivity());

		assertEquals(Uri.parse(PROVIDER + FOLDER + "red.jpg"), red);
		assertEquals(Uri.parse(PROVIDER + FOLDER + "yellow.jpg"), yellow);
		byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + "yellow.jpg"));
		assertArrayEquals(asset, read(resolver.openInputStream(yellow)));
		assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(yellow, "image/*", null).createInputStream()));
		assertEquals("image/jpeg", resolver.getType(red));
		try (Cursor row = resolver.query(red, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("red.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// SIZE equals the number of bytes the stream yields.
			assertEquals(read(resolver.openInputStream(red)).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
			// _data holds the bare file name, not the path.
			assertEquals("red.jpg", row.getString(row.getColumnIndex("_data")));
		}
	}

	@Test
	public void aPathNamingNoAssetIsNotFound() {
		Uri missing = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// The message names the whole URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}

	/**
	 * Unwraps the chooser: checks its title and the inner ACTION_SEND of image/jpeg, and returns
	 * that intent's stream URI.
	 */
	private static Uri sharedStream(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}
}
