/*
 * Test-host workaround, not app code: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its signatures, and the SDK 35 jar lacks it, so WallpaperManager would not
 * load. Nothing creates it.
 */
package android.app.wallpaper;

/**
 * No members: the shadow's signatures only need the type to exist when classes load.
 */
public final class WallpaperDescription {
}
