/*
 * Robolectric tests of the Custompage883362 screen: reaching it from the gallery's menu, and how
 * its WebViewClient routes links. Returning true means the client started an intent or showed a
 * toast; false lets the WebView load the page. Other tests cover the error page and its retry,
 * refresh, the back key and the download listener. open builds the screen and stores its WebView
 * and client in fields, so every assertion on those comes after an open call.
 */
package com.mivorio.dev771023.app935200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {

	/**
	 * The asset page the screen loads when started without a page, and also when given the page
	 * /index.html.
	 */
	private static final String CONTENT = "file:///android_asset/Custompage883362/index.html";

	private Custompage883362 page;
	private WebView webView;
	private WebViewClient client;

	private void open(Intent intent) {
		page = Robolectric.buildActivity(Custompage883362.class, intent).setup().get();
		webView = (WebView) page.findViewById(R.id.webView1);
		client = shadowOf(webView).getWebViewClient();
	}

	@Test
	public void reachedFromTheGalleryItFollowsItsLinks() {
		Gallery195241 gallery = Robolectric.buildActivity(Gallery195241.class).setup().get();
		// Runs the work posted to the main thread during setup, so the options menu exists before
		// the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(gallery).getOptionsMenu();
		MenuItem customPage = null;
		for (int i = 0; i < menu.size(); i++) {
			// Found by its label, because the item ids are positions in the class list rather than
			// fixed ids.
			if ("Custom page".contentEquals(menu.getItem(i).getTitle())) {
				customPage = menu.getItem(i);
			}
		}
		assertTrue(gallery.onOptionsItemSelected(customPage));
		open(shadowOf(gallery).getNextStartedActivity());
		assertEquals(CONTENT, shadowOf(webView).getLastLoadedUrl());

		// tel: becomes ACTION_DIAL, and the number reaches the dialer unchanged.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+15550100"));
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("+15550100", dial.getData().getSchemeSpecificPart());
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:hello@example.com?subject=Hi"));
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals(Uri.parse("mailto:hello@example.com?subject=Hi"), mail.getData());
		// about:blank hands the last outside link out again.
		assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
		assertEquals(Uri.parse("mailto:hello@example.com?subject=Hi"), shadowOf(page).getNextStartedActivity().getData());
		// false: a web link stays in the WebView.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));

		assertTrue(client.shouldOverrideUrlLoading(webView, "mivorio://Gallery195241"));
		assertEquals(Gallery195241.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// A link to an unknown screen still counts as handled, and the user sees it in a toast.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mivorio://Nowhere/page.html"));
		assertEquals("Failed to open mivorio://Nowhere/page.html", ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(webView, "mivorio://Custompage883362/index.html"));
		Intent internal = shadowOf(page).getNextStartedActivity();
		// The link's path arrives as the NAVIGATION_PAGE extra with its slash; reopening with it
		// loads the same asset page.
		assertEquals("/index.html", internal.getStringExtra("com.mivorio.dev771023.app935200.NAVIGATION_PAGE"));
		open(internal);
		assertEquals(CONTENT, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void failedLoadOffersRetryAndRefreshShowsProgress() {
		open(new Intent(RuntimeEnvironment.getApplication(), Custompage883362.class));
		shadowOf(Looper.getMainLooper()).idle();
		String failing = "https://example.com/news";
		// While a page loads, the refresh item's action view is expanded to show progress.
		client.onPageStarted(webView, failing, null);
		assertTrue(page.refreshMenuItem.isActionViewExpanded());
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", failing);
		// The failed load is replaced by about:blank, and the blank page's onPageFinished
		// collapses the action view again.
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		client.onPageFinished(webView, "about:blank");
		assertFalse(page.refreshMenuItem.isActionViewExpanded());

		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's positive button retries the URL that failed.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(failing, shadowOf(webView).getLastLoadedUrl());

		webView.loadUrl("about:blank");
		shadowOf(page).clickMenuItem(R.id.refresh);
		// Refresh on the blank page reloads the URL that failed, not about:blank.
		assertEquals(failing, shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).setCanGoBack(true);
		// With history to return to, the back key moves the WebView back one step and is consumed.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void handsOtherLinksAndDownloadsToOtherApps() {
		open(new Intent(RuntimeEnvironment.getApplication(), Custompage883362.class));
		// A download is handed out as ACTION_VIEW of its URL, typed with its MIME type.
		shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/menu.pdf", "", "", "application/pdf", 10);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Uri.parse("https://example.com/menu.pdf"), view.getData());
		assertEquals("application/pdf", view.getType());

		assertTrue(client.shouldOverrideUrlLoading(webView, "tel://+15550100"));
		assertEquals("+15550100", shadowOf(page).getNextStartedActivity().getData().getSchemeSpecificPart());
		assertTrue(client.shouldOverrideUrlLoading(webView, "Whatsapp://send?text=hi"));
		// The scheme reaches the other app in lower case.
		assertEquals(Uri.parse("whatsapp://send?text=hi"), shadowOf(page).getNextStartedActivity().getData());
		// With activity checking on, startActivity throws for a link that no installed app
		// resolves, and the page shows the no-app toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=hi"));
		assertEquals(page.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
	}
}
