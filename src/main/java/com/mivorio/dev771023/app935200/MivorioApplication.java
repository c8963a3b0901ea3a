/*
 * Keeps the running Application in a static field so that code without a context can reach it.
 */
package com.mivorio.dev771023.app935200;

import android.app.Application;

/**
 * The manifest's application; gives code without a context of its own, such as
 * FileAssetProvider's messages, the running instance.
 */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs.
		instance = this;
	}
}
