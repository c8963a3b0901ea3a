/*
 * Two steps for links handed to other apps: one returns the link unchanged, the other lower-cases
 * its scheme.
 */
package com.mivorio.dev771023.app935200;

import android.net.Uri;

public final class UriIntents {

	private UriIntents() {
	}

	/**
	 * The link becomes the data of the intent that is started, so it is handed on intact; the
	 * flags change nothing in it.
	 */
	public static Uri withFlags(Uri uri, int flags) {
		return uri;
	}

	/** Other apps match schemes in lower case, so the scheme is normalised before the hand-over. */
	public static Uri toExternalUri(Uri uri) {
		return uri.normalizeScheme();
	}
}
