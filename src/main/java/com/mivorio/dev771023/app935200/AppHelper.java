/*
 * Looks up the current theme's colorAccent attribute and returns the id of the resource it
 * resolves to.
 */
package com.mivorio.dev771023.app935200;

import android.content.Context;
import android.util.TypedValue;

public final class AppHelper {

	private AppHelper() {
	}

	/** The resource id of the theme's accent colour, or 0 when the theme names none. */
	public static int getAccentId(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
		// A new TypedValue starts with resourceId 0, so an attribute that does not resolve leaves
		// 0.
		return value.resourceId;
	}
}
