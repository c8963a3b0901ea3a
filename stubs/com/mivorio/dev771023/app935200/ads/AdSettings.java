/*
 * Stand-in for the ad service's settings, which are not rebuilt here.
 */
package com.mivorio.dev771023.app935200.ads;

public final class AdSettings {

	/** The kind of ad the screens ask for; 0, no ad, in this stand-in. */
	public static int type = 0;

	private AdSettings() {
	}
}
