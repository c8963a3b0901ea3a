/*
 * Robolectric tests of rules that span screens: up navigation and the top-level menus, leaving out
 * the wallpaper entry when the user may not set it, and Glide finding its module through the
 * manifest.
 */
package com.mivorio.dev771023.app935200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.os.Looper;
import android.view.Menu;

import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void upLeadsToTheFirstOtherTopLevelScreenAndMenusListTheOthers() {
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		Custompage883362 page = Robolectric.buildActivity(Custompage883362.class).setup().get();
		Gallery195241_Content viewer = ViewerTest.viewer(0).get();
		shadowOf(Looper.getMainLooper()).idle();

		// The gallery is first in the top-level list, so it gets no up arrow; the custom page
		// does.
		assertFalse(gallery.isParentReachable());
		assertTrue(page.isParentReachable());
		// Each top-level menu names only the other screen; the viewer, a detail screen, lists
		// none.
		assertEquals("Gallery", titles(shadowOf(page).getOptionsMenu()));
		assertEquals("Custom page", titles(shadowOf(gallery).getOptionsMenu()));
		assertFalse(titles(shadowOf(viewer).getOptionsMenu()).contains("Gallery"));
		shadowOf(page).clickMenuItem(android.R.id.home);
		assertEquals(Gallery195241.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wallpaperIsNotOfferedWhereTheUserMayNotSetIt() {
		// The shadow now reports that the wallpaper may not be set. The viewer's menu must then
		// leave that item out and keep the captions item.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
		Gallery195241_Content viewer = ViewerTest.viewer(0).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
	}

	@Test
	public void glideReadsTheModuleFromTheManifest() {
		// ManifestParser reads the Glide modules declared in the manifest, and the first must be
		// GlideConfiguration.
		assertTrue(new ManifestParser(RuntimeEnvironment.getApplication()).parse().get(0) instanceof GlideConfiguration);
	}

	private static String titles(Menu menu) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			// Navigation entries carry a group of their own, so items in Menu.NONE are skipped.
			if (menu.getItem(i).getGroupId() != Menu.NONE) {
				titles.append(menu.getItem(i).getTitle());
			}
		}
		return titles.toString();
	}
}
