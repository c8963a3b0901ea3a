/*
 * Stand-in for the ad service, which is not rebuilt here: the screens' calls run and show no ad.
 */
package com.mivorio.dev771023.app935200;

public final class AdManager {

	private static final AdManager INSTANCE = new AdManager();

	private AdManager() {
	}

	public static AdManager getInstance() {
		return INSTANCE;
	}

	/** Shows no ad: there is no ad network behind this stand-in. */
	public static void loadAd() {
	}

	/** Refreshes nothing, as no ad is shown. */
	public static void refresh() {
	}
}
