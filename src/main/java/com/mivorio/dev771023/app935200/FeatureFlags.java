/*
 * Asks WallpaperManager whether the wallpaper may be set, and turns links into intents. A link
 * either opens a screen of this app by its class name or goes to another app.
 */
package com.mivorio.dev771023.app935200;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class FeatureFlags {

	private FeatureFlags() {
	}

	/** True when the device or a restriction on the user does not allow setting the wallpaper. */
	public static boolean isWallpaperDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Before Android N the check is skipped and the answer is always false; from N both the
		// device's support and the user's permission must hold.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(manager.isWallpaperSupported() && manager.isSetWallpaperAllowed());
	}

	/** An sms: or smsto: link becomes a message to write; any other scheme is viewed. */
	public static Intent createIntent(Uri uri, String scheme) {
		// The comparison is case-sensitive, so a scheme of "SMS" is viewed, not written to.
		boolean message = "sms".equals(scheme) || "smsto".equals(scheme);
		return new Intent(message ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	/**
	 * Opens the screen of this app that a mivorio://ScreenName/page link names, passing the page
	 * path on; false when the link names no screen of the app.
	 */
	public static boolean openInternalUri(Context context, Uri uri) {
		String screen = uri.getHost();
		String appPackage = FeatureFlags.class.getPackage().getName();
		Intent intent = new Intent().setClassName(context, appPackage + "." + screen);
		if (screen == null || intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
			return false;
		}
		String page = uri.getPath();
		// In the example the path "/page.html" is passed on with its slash; a link with no path
		// passes no extra.
		if (page != null && !page.equals("")) {
			intent.putExtra(appPackage + ".NAVIGATION_PAGE", page);
		}
		context.startActivity(intent);
		return true;
	}

	/** Hands the URL to another app; throws ActivityNotFoundException when none takes it. */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
