/*
 * Starts an intent the caller has already built, from the given activity, adding no flags or
 * extras.
 */
package com.mivorio.dev771023.app935200;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the detail screen from a list screen.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
