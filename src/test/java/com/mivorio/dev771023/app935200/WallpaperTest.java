/*
 * Follows "set as wallpaper", chosen from the grid's long-press menu or the viewer's menu, to a
 * copy of the photo in the "Pink Wallpapers" folder under Pictures. The copy is then offered to
 * other apps by its media store row. Before each test a fake provider is registered for the media
 * store, and assertSetAs predicts the row from that fake's numbering. Further tests cover the
 * storage permission request with and without a rationale, setting the wallpaper directly, falling
 * back to a picker, and CompatHelper's answers.
 */
package com.mivorio.dev771023.app935200;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Copies land here. The first is wallpaper.jpg and the next is wallpaper1.jpg, so a second
	 * copy gets a number instead of replacing the first.
	 */
	private final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pink Wallpapers");
	private MediaStoreOfTheDevice mediaStore;

	/**
	 * Stands in for the system's media store on a device with scoped storage, where a file written
	 * to shared storage has its row at once: rows are numbered in the order files are looked up.
	 * Robolectric's own fake knows only files inserted through it.
	 */
	public static final class MediaStoreOfTheDevice extends ContentProvider {
		/**
		 * Paths in the order they were first looked up; a path's row id is its index plus one.
		 */
		final List<String> files = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[] {"_id"});
			// selectionArgs[0] is taken as a file path, so a query without selection arguments
			// throws. A path with no file on disk gives an empty cursor.
			if (new File(selectionArgs[0]).exists()) {
				// A path already seen keeps its number: looking up a, then b, then a again answers
				// 1, 2, 1.
				if (!files.contains(selectionArgs[0])) {
					files.add(selectionArgs[0]);
				}
				rows.addRow(new Object[] {files.indexOf(selectionArgs[0]) + 1});
			}
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Any insert throws, so the code under test can find its copy here only by querying.
			throw new IllegalArgumentException("Mutation of _data is not allowed");
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void installMediaStore() {
		// Registered under MediaStore.AUTHORITY afresh before each test, so the app's media store
		// queries reach this provider and row numbers restart at 1.
		mediaStore = Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
	}

	@Test
	public void copiesThePhotoAndOffersItFromTheGridAndTheViewer() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		// Grid row 1, menu group 1, is the wallpaper entry; row 1 holds green.jpg, as the byte
		// check below confirms.
		gallery.onContextItemSelected(gridItem(gallery, 1, 1));
		assertSetAs(shadowOf(gallery).getNextStartedActivity(), new File(pictures, "wallpaper.jpg"));
		Gallery195241_Content viewer = ViewerTest.viewer(2).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertSetAs(shadowOf(viewer).getNextStartedActivity(), new File(pictures, "wallpaper1.jpg"));

		assertArrayEquals(asset("green.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
		assertArrayEquals(asset("blue.jpg"), Files.readAllBytes(new File(pictures, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void asksForStorageFirstAndCopiesNothingWhenDenied() throws Exception {
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		// With a rationale to show, the first choice opens a dialog instead of requesting the
		// permission at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		gallery.onContextItemSelected(gridItem(gallery, 1, 1));
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the request started by the dialog's button run before it is
		// checked; both screens use request code 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		Gallery195241_Content viewer = ViewerTest.viewer(2).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(new File(pictures, "wallpaper.jpg").exists());

		// Delivering the grant to the gallery copies the photo chosen before the first request, so
		// the gallery keeps that choice while it waits for the answer.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(asset("green.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
	}

	@Test
	public void setsTheWallpaperItselfOrOpensThePickerWhenNoAppTakesThePhoto() throws Exception {
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when no
		// activity matches. With no app registered for ATTACH_DATA, the photo is instead set
		// through WallpaperManager, as checked below.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
		shadowOf(app).checkActivities(true);
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		gallery.onContextItemSelected(gridItem(gallery, 3, 1));

		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The success toast follows the ACTION_WALLPAPER_CHANGED broadcast, which the test sends
		// itself and then delivers by idling the main looper.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// Without SET_WALLPAPER, and with an activity that answers ACTION_SET_WALLPAPER in the
		// default category, the wallpaper choice starts that picker.
		shadowOf(app).denyPermissions(Manifest.permission.SET_WALLPAPER);
		ComponentName picker = new ComponentName("org.example.wallpapers", "org.example.wallpapers.Picker");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
		gallery.onContextItemSelected(gridItem(gallery, 1, 1));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void compatHelperAnswersFromTheSystem() throws Exception {
		assertFalse(CompatHelper.isSetAsSupported());
		ComponentName setAsApp = new ComponentName("org.example.photos", "org.example.photos.SetAs");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(setAsApp);
		IntentFilter filter = new IntentFilter(Intent.ACTION_ATTACH_DATA);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(setAsApp, filter);
		assertTrue(CompatHelper.isSetAsSupported());

		// useFallback is true while SET_WALLPAPER is not granted and false once it is.
		assertTrue(CompatHelper.useFallback());
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER);
		assertFalse(CompatHelper.useFallback());
	}

	/**
	 * position counts the RecyclerView's attached child views, not adapter positions; groupId
	 * picks the menu entry.
	 */
	private static android.view.MenuItem gridItem(Activity gallery, int position, int groupId) throws Exception {
		RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
		return Screens.contextMenuItem(gallery, recycler.getChildAt(position), groupId);
	}

	private byte[] asset(String name) throws Exception {
		return Screens.read(app.getAssets().open(Screens.FOLDER + name));
	}

	/**
	 * Expects a chooser wrapping an ATTACH_DATA intent whose data is the copy's row in the fake,
	 * so the first path looked up gives .../images/media/1. A copy that was never looked up gives
	 * indexOf -1, which is row 0; the fake never returns row 0, so the check fails.
	 */
	private void assertSetAs(Intent chooser, File copy) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		int row = mediaStore.files.indexOf(copy.getAbsolutePath()) + 1;
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(row)), setAs.getData());
	}
}
