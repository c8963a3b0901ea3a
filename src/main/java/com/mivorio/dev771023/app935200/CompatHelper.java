/*
 * Answers wallpaper questions through MivorioApplication.getInstance(), so the application's
 * onCreate must have run before any of these methods is called; showFallback opens the system's
 * wallpaper picker.
 */
package com.mivorio.dev771023.app935200;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Answers, from the device and the system, how a photo can be made the wallpaper.
 */
public final class CompatHelper {

	private CompatHelper() {
	}

	/** True when some app on the device takes a photo through "set as" (ACTION_ATTACH_DATA). */
	public static boolean isSetAsSupported() {
		Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
		// Any activity that accepts an image through ACTION_ATTACH_DATA counts; one match is
		// enough.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(setAs, 0).isEmpty();
	}

	/** True when the app may not set the wallpaper itself, so the system's picker is the way left. */
	public static boolean useFallback() {
		return ContextCompat.checkSelfPermission(MivorioApplication.getInstance(), Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED;
	}

	public static void showFallback(Activity activity) {
		// startActivity throws ActivityNotFoundException when no activity takes
		// ACTION_SET_WALLPAPER.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
