/*
 * Classifies links by scheme, ignoring case, and reshapes them for dialling or for showing to the
 * user.
 */
package com.mivorio.dev771023.app935200;

import android.net.Uri;

public final class UriUtils {

	private UriUtils() {
	}

	/** A mivorio: link names a screen of this app. */
	public static boolean isInternalUri(Uri uri) {
		return "mivorio".equalsIgnoreCase(uri.getScheme());
	}

	public static boolean isWebUri(Uri uri) {
		return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
	}

	/** tel:+1555 and tel://+1555 both dial +1555. */
	public static Uri toDialUri(Uri uri) {
		String number = uri.getSchemeSpecificPart();
		return Uri.fromParts("tel", number.startsWith("//") ? number.substring(2) : number, null);
	}

	public static String toDisplayString(Uri uri) {
		// Percent escapes are undone for display, so %20 shows as a space.
		return Uri.decode(uri.toString());
	}

	/** Drops a web address's scheme and closing slash: https://example.com/ shows as example.com. */
	public static String formatForDisplay(String url) {
		String shown = url.replaceFirst("^(?i)https?://", "");
		// Only one trailing slash goes: example.com// shows as example.com/.
		return shown.endsWith("/") ? shown.substring(0, shown.length() - 1) : shown;
	}
}
