/*
 * Opens the photo viewer Gallery195241_Content at an index given in the "index_position" extra,
 * and reaches its pages through the fragment references its pager adapter keeps. Checks cover the
 * page shown and its text, the long-press menu, and the captions toggle across pages and
 * recreation. They also cover the up arrow back to Gallery195241 and the start at page 0 when
 * there is no extra.
 */
package com.mivorio.dev771023.app935200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * Returns the controller rather than the activity so that callers can recreate it;
	 * WallpaperTest opens its viewer through this too.
	 */
	static ActivityController<Gallery195241_Content> viewer(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery195241_Content.class).putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery195241_Content.class, intent).setup();
	}

	@Test
	public void showsTheChosenPhotoTogglesCaptionsAndLeadsUp() throws Exception {
		ActivityController<Gallery195241_Content> controller = viewer(2);
		Gallery195241_Content activity = controller.get();
		assertEquals(2, activity.viewPager.getCurrentItem());
		View page = pageView(activity, 2);
		assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("A plain blue placeholder", caption(activity, 2).getText().toString());
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		Screens.idleUntil(() -> photo.getDrawable() != null);
		// A long press on the photo opens the activity's menu: wallpaper and share.
		assertNotNull(Screens.contextMenuItem(activity, photo, 1));
		assertNotNull(Screens.contextMenuItem(activity, photo, 3));

		// One click hides the caption on page 2 and on page 1, and a second click shows it on
		// pages 2 and 3, so the toggle reaches the neighbouring pages and not just the current
		// one.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, caption(activity, 2).getVisibility());
		assertEquals(View.GONE, caption(activity, 1).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, caption(activity, 2).getVisibility());
		assertEquals(View.VISIBLE, caption(activity, 3).getVisibility());

		// Captions are hidden again before recreate. The new activity still shows page 2 without a
		// caption, and page 0, reached afterwards, starts hidden too, so the setting outlives the
		// activity.
		shadowOf(activity).clickMenuItem(R.id.captions);
		activity = controller.recreate().get();
		assertEquals(View.GONE, caption(activity, 2).getVisibility());
		activity.viewPager.setCurrentItem(0, false);
		assertEquals(View.GONE, caption(activity, 0).getVisibility());

		assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Gallery195241.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startsAtTheFirstPhotoWithoutAnIndexAndSwipesToTheNext() {
		// Built without an intent, so there is no index extra and the viewer opens at page 0.
		Gallery195241_Content activity = Robolectric.buildActivity(Gallery195241_Content.class).setup().get();
		assertEquals("Red", ((TextView) pageView(activity, 0).findViewById(R.id.title)).getText().toString());
		activity.viewPager.arrowScroll(View.FOCUS_RIGHT);
		assertEquals(1, activity.viewPager.getCurrentItem());
	}

	private static View pageView(Gallery195241_Content activity, int position) {
		// fragmentRefs holds a fragment only for pages the pager has already created. That is why
		// the checks read pages next to the current one, and read page 0 only after moving to it.
		return ((PhotoViewerFragment) activity.pagerAdapter.fragmentRefs.get(position).get()).getView();
	}

	private static TextView caption(Gallery195241_Content activity, int position) {
		return (TextView) pageView(activity, position).findViewById(R.id.caption);
	}
}
