/*
 * Subclasses supply the layout, the list of top-level screen class names and a set of flags.
 * onCreate applies the detail theme overrides, builds the view, sets up the action bar and
 * schedules onDelayedAdLoad a second later; onDestroy cancels that call. The options menu lists
 * the other top-level screens by their manifest labels, using each screen's position in
 * getParentClassNamesArray as the item id. onOptionsItemSelected maps that id back to a class
 * name.
 */
package com.mivorio.dev771023.app935200;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the layout, the action bar with its up arrow, and the options
 * menu entries that lead to the other top-level screens of activity_000_classes.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Group id of the navigation entries. onOptionsItemSelected recognises them by it, and it has
	 * to differ from Menu.NONE (0).
	 */
	private static final int NAVIGATION_GROUP = 1000;
	private static final long AD_LOAD_DELAY_MS = 1000;

	private final Handler handler = new Handler();
	private final Runnable delayedAdLoad = new Runnable() {
		@Override
		public void run() {
			onDelayedAdLoad();
		}
	};

	/**
	 * Answers where a screen leads with the up arrow and how the top-level screens reach each other.
	 */
	public static class NavigationHelper {
		public static final int NAVIGATION_NONE = 0;
		public static final int NAVIGATION_MENU = 1;

		/** The top-level screens list each other in their options menus when there is more than one. */
		public static int getNavigationMode(Context context) {
			// Example: with two class names the mode is NAVIGATION_MENU; with one it is
			// NAVIGATION_NONE.
			return context.getResources().getStringArray(R.array.activity_000_classes).length > 1 ? NAVIGATION_MENU : NAVIGATION_NONE;
		}

		/** The first top-level screen that is not the activity itself, or null. */
		static String getParentClassName(MivorioActivity activity) {
			// Example: for the names Gallery195241, Custompage883362, the first screen's parent is
			// the second and the second's parent is the first.
			for (String name : activity.getParentClassNamesArray()) {
				if (!name.equals(activity.getClass().getName())) {
					return name;
				}
			}
			return null;
		}

		/**
		 * A detail screen reaches its parent in every style; in the material style so does every
		 * top-level screen but the first, which the launcher starts.
		 */
		public boolean isParentReachable(MivorioActivity activity, String style) {
			String[] names = activity.getParentClassNamesArray();
			boolean home = names.length > 0 && names[0].equals(activity.getClass().getName());
			// && binds before ||. A detail screen needs only a parent; any other screen also needs
			// the material style and must not be the first name.
			return getParentClassName(activity) != null && (activity.isDetailActivity() || "material".equals(style) && !home);
		}
	}

	protected abstract void setContentView();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/** Called once, a little after the screen is created. */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// Applied with force before super.onCreate and setContentView, so the overrides
			// replace the theme's values before any view is inflated.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				// The up arrow shows only where the subclass reports a reachable parent;
				// onOptionsItemSelected checks the same answer.
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
		// Cancelled in onDestroy, so a screen closed within the second never gets onDelayedAdLoad.
		handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(delayedAdLoad);
		super.onDestroy();
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!isDetailActivity() && NavigationHelper.getNavigationMode(this) == NavigationHelper.NAVIGATION_MENU) {
			String[] names = getParentClassNamesArray();
			PackageManager pm = getPackageManager();
			for (int i = 0; i < names.length; i++) {
				// Each item's id is its index i in the array, so skipping the current screen or
				// one that does not resolve leaves gaps but never shifts an index.
				if (!names[i].equals(getClass().getName())) {
					try {
						CharSequence label = pm.getActivityInfo(new ComponentName(this, names[i]), 0).loadLabel(pm);
						menu.add(NAVIGATION_GROUP, i, Menu.CATEGORY_SECONDARY, label);
					} catch (PackageManager.NameNotFoundException e) {
						// A screen missing from the manifest gets no entry.
					}
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent upIntent = new Intent().setClassName(this, NavigationHelper.getParentClassName(this));
			// CLEAR_TOP returns to an existing instance of the parent in the task by finishing the
			// screens above it, and finish also ends this screen.
			startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		if (item.getGroupId() == NAVIGATION_GROUP) {
			// The id is the array index set in onCreateOptionsMenu.
			startActivity(new Intent().setClassName(this, getParentClassNamesArray()[item.getItemId()]));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
