/*
 * Shows a web page inside a WebView and decides, link by link, whether the WebView loads a URL or
 * another app opens it. onCreate configures the WebView, attaches CustomChromeClient and
 * CustomWebViewClient, and picks the first page from an intent extra, saved state or a string
 * resource. The web view client keeps currentUrl, lastOverrideUrl and the loading flag up to date.
 * The activity's refresh menu, error dialog and lifecycle methods read that state. Geolocation
 * prompts store their callback and origin in fields until the permission dialog or
 * onRequestPermissionsResult answers them.
 */
package com.mivorio.dev771023.app935200;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage883362 extends MivorioActivity {
	private final class CustomChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, whatever is already used; a database estimated at 5
			// MB gets a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocationEnabled false, onCreate never turns geolocation on, so any prompt
			// that still arrives is refused in the else branch.
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted to answer at once; retain
				// is false, so WebView asks again on the next prompt.
				if ((ContextCompat.checkSelfPermission(Custompage883362.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)  &&
						(ContextCompat.checkSelfPermission(Custompage883362.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					// We already have the permissions we need
					callback.invoke(origin, true, false);
				} else {
					// The answer comes later from the dialog listeners or
					// onRequestPermissionsResult, so the pending callback and origin are kept in
					// fields; a second prompt before then replaces them.
					geoCallback = callback;
					geoOrigin = origin;

					// A rationale dialog is shown first only when the system reports that either
					// permission deserves an explanation.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage883362.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Custompage883362.this, Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String messageText = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Positive starts the system request with request code 1, which
								// onRequestPermissionsResult matches; negative denies the page at
								// once.
								switch (which) {
									case Dialog.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage883362.this, LOCATION_PERMISSIONS, 1);
										break;
									case Dialog.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										return;
									default:
										return;
								}
							}
						};
						// Dismissing the dialog without a button also denies, so the page is not
						// left waiting for an answer.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage883362.this).setMessage(messageText).setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						ActivityCompat.requestPermissions(Custompage883362.this, LOCATION_PERMISSIONS, 1);
					}
				}
			} else {
				// We shouldn't get this call if the webview was not configured for it
				callback.invoke(origin, false, false);
			}
		}
	}

	private final class CustomWebViewClient extends WebViewClient {

		 /**
		  * Holds the last URL that handleUrl routed; an about:blank navigation uses it to return
		  * to or relaunch that URL.
		  */
		 String lastOverrideUrl = "";

        /**
         * Acts only when the failure is for currentUrl, so errors for other URLs are ignored. The
         * page is swapped for about:blank, and the dialog appears only while the activity is
         * resumed and not finishing.
         */
        private void showConnectionError(final WebView view, String badUrl) {
        	if (currentUrl != null && currentUrl.equals(badUrl)) {
            	view.loadUrl("about:blank");	// Prevent standard android error message from displaying
            	if (resumed && !isFinishing()) {
                	android.support.v7.app.AlertDialog.Builder setup = new android.support.v7.app.AlertDialog.Builder(Custompage883362.this);
                	setup.setTitle("No Internet connection");
                	setup.setMessage("Please check your connection and try again.");
                	setup.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                    	   if (currentUrl != null) {
                               // currentUrl still holds the failed page because onPageStarted
                               // skips about:blank, so Retry reloads the real page.
                               view.loadUrl(currentUrl);
                    	   }
                       }
                	});
                	setup.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int which) {
                    	    dialog.dismiss();
                    	}
                	});
                	setup.create().show();
            	}
        	}
        }

	    @Override
	    public void onLoadResource (WebView view, String url) {
	    }

		@Override
		public void onPageFinished(WebView view, String url) {
           	// Collapsing the refresh item's action view undoes the expand done by
           	// updateRefreshIcon when loading started.
           	loading = false;
           	if (refreshMenuItem != null) {
               	android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
           	}
            // Flushes cookies from this page load to storage.
            CookieSyncManager.getInstance().sync();
	    	if (url.equals("about:blank")) {
	    		// Prevent back navigation from returning to the error page
	    		view.clearHistory();
	    	}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Remember our host URL but not the about:blank revert URL
			if (!url.equals("about:blank")) {
				// currentUrl is the page that showConnectionError compares against and that Retry
				// and the refresh menu reload.
				currentUrl = url;
			}
	    	loading = true;
			// If the menu does not exist yet, nothing is expanded here, and onCreateOptionsMenu
			// expands the item later by checking loading.
			updateRefreshIcon();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			// The older and newer error callbacks both pass a URL string to showConnectionError,
			// so both use the same currentUrl comparison.
			showConnectionError(view, failingUrl);
		}

		@Override
        @TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
			error.getErrorCode();
						
			showConnectionError(view, request.getUrl().toString());
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
	    @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is recorded and reported as handled, so the WebView never tries
			// to load it.
			if (url == null || url.equals("")) {
				lastOverrideUrl = url;
				return true;
			}
			// true from handleUrl stops the WebView from loading the URL; false lets it load.
			return handleUrl(view, Uri.parse(url));
	    }

	    @Override
	    @TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
	    	return handleUrl(view, request.getUrl());
	    }
	    
	    /**
	     * Records the URI before launching, so an about:blank return can find it even when no app
	     * opens it. Any exception shows a toast and returns false.
	     */
	    private boolean launchExternalUri(Uri uri, String type) {
	    	lastOverrideUrl = uri.toString();
	    	try {
	    		Intent i = FeatureFlags.createIntent(uri, type);
                startActivity(i);
                return true;
        	} catch (Exception e) {
        		Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
        		return false;
	    	}
	    }
	    
	    /**
	     * A promptResourceId of 0 makes a failed launch silent. handleUrl ignores the boolean
	     * result and consumes the URL either way.
	     */
	    private boolean launchIntent(String action, Uri uri, int promptResourceId) {
	    	lastOverrideUrl = uri.toString();
	    	try {
	    		Intent i = new Intent(action, uri);
                startActivity(i);
                return true;
        	} catch (Exception e) {
        		if (promptResourceId != 0) {
            		Toast.makeText(getApplicationContext(), promptResourceId, Toast.LENGTH_SHORT).show();
        		}
        		return false;
	    	}
	    }

		/**
		 * Checks run in a fixed order: internal URIs, then named schemes, then the catch-all
		 * external branch when handleSchemesExternally is set, then the asset and about:blank
		 * cases. Anything left loads in the WebView.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
	    	String scheme = uri.getScheme();
	    	String uriString = uri.toString();
	    	
	    	// Internal URIs never load in the WebView; if FeatureFlags.openInternalUri reports
	    	// failure, a toast shows the URI's display string.
	    	if (UriUtils.isInternalUri(uri)) {
	    		if (!FeatureFlags.openInternalUri(Custompage883362.this, uri)) {
	    			Toast.makeText(getApplicationContext(),
	    					getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	    		}
	    		lastOverrideUrl = uri.toString();
	    		return true;
	    	}

	    	if ("tel".equals(scheme)) {
	    		// tel links always go to the dialer, whatever handleSchemesExternally is set to.
	    		launchIntent(Intent.ACTION_DIAL, UriIntents.withFlags(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
	    		return true;
	    	} else if ((!handleSchemesExternally) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
	    		launchExternalUri(UriIntents.withFlags(uri, 5432), scheme);
	    		return true;
	    	} else if ("mailto".equals(scheme)) {
	    		launchIntent(Intent.ACTION_VIEW, UriIntents.withFlags(uri, 5418), R.string.no_email_clients_configured);
	    		return true;
	    	} else if ("geo".equals(scheme)) {
	    		launchIntent(Intent.ACTION_VIEW, UriIntents.withFlags(uri, 5418), R.string.no_app_found_to_open_map_location);
	    		return true;
	    	} else if ("market".equals(scheme)) {
	    		launchIntent(Intent.ACTION_VIEW, UriIntents.withFlags(uri, 5432), R.string.no_app_found_to_open_market_link);
	    		return true;
	    	} else if ("vnd.youtube".equals(scheme)) {
	    		launchIntent(Intent.ACTION_VIEW, UriIntents.withFlags(uri, 5383), R.string.no_app_found_to_open_url);
	    		return true;
	    	} else if (handleSchemesExternally && !"about:blank".equalsIgnoreCase(uriString) && !"file:///android_asset/webkit/".equals(uriString)) {
	    		Uri toStartUri = null;
	    		
	        	try {
	        		// Web URIs stay in the WebView; returning false lets it load them.
	        		if (UriUtils.isWebUri(uri)) {
	        			lastOverrideUrl = uriString;
	        			return false;
	        		}
	        		// Other URIs are converted by UriIntents.toExternalUri and passed to
	        		// FeatureFlags.openUrl. A missing app only shows a toast, and the URL is still
	        		// consumed.
	        		toStartUri = UriIntents.toExternalUri(uri);
	        		uriString = toStartUri.toString();
	        		try {
                        FeatureFlags.openUrl(view.getContext(), uriString);
            		} catch (android.content.ActivityNotFoundException e) {
                		Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            		}
            		lastOverrideUrl = uriString;
            		return true;
	        	} catch (Exception e) {
	        		if (UriUtils.isWebUri(uri)) {
		        		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
	        		} else if (toStartUri != null) {
		        		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(toStartUri)), Toast.LENGTH_SHORT).show();
		        		lastOverrideUrl = uriString;
		        		return true;
	        		} else {
		        		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	        		}
	        		lastOverrideUrl = uri.toString();
	        		return true;
	        	}
	    	} else if ("file:///android_asset/webkit/".equals(uriString)) {
   	    		// The asset webkit path reaches this branch in either mode because the catch-all
   	    		// branch excludes it, and the WebView loads it.
   	    		return false;
   	    	} else if ("about:blank".equalsIgnoreCase(uriString)) {
   	    		// Return to the last URL, handing it out again if it was one for an external app
	    		Uri exitingToUri = Uri.parse(lastOverrideUrl);
   	    		if (exitingToUri != null) {
   	    			String exitingToScheme = exitingToUri.getScheme();
   	    			// These are the schemes handleUrl sends to other apps, plus "mivorio". If the
   	    			// last routed URL used one of them, it is launched again instead of loaded;
   	    			// after a mailto link, about:blank reopens the mail app.
   	    			boolean launchingExternally = ("mivorio".equals(exitingToScheme) || "tel".equals(exitingToScheme) ||
   	    				("mailto".equals(exitingToScheme)) || ("geo".equals(exitingToScheme)) || ("market".equals(exitingToScheme)) ||
   	    				("vnd.youtube".equals(exitingToScheme)) || ("sms".equals(exitingToScheme) || "smsto".equals(exitingToScheme)));
   	    			if (launchingExternally) {
   	    				handleUrl(view, exitingToUri);
   	    				return true;
   	    			}
   	    		}
		    	// Otherwise about:blank is replaced by a reload of the last URL that was allowed
		    	// to load.
		    	view.loadUrl(lastOverrideUrl); // reload the last url
		    	return true;
	    	} else {
	    		// Records URLs the WebView loads itself, so about:blank can return to them.
	    		lastOverrideUrl = uriString;
	    		return false;
	    	}
		}
	}
	
    /**
     * Requested together with request code 1 by both paths in the chrome client.
     */
    private static String[] LOCATION_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    
	/**
	 * true routes every non-web URI through the catch-all external branch of handleUrl.
	 */
	private boolean handleSchemesExternally = true;
	private boolean geolocationEnabled = false;
	/**
	 * A single flag that onCreate applies to built-in zoom, zoom support, overview mode and wide
	 * viewport.
	 */
	private boolean zoomEnabled = true;
	private String currentUrl;
	private boolean loading = false;
	/**
	 * Set by onResume and cleared by onPause; showConnectionError reads it to avoid showing
	 * dialogs while the activity is in the background.
	 */
	private boolean resumed;
	MenuItem refreshMenuItem;
	/**
	 * -1 means not yet set; onCreate fills it from NavigationHelper.
	 */
	int navigationMode = -1;
	private int defaultMode = -1;

    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
	
	WebView webView;
    private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();
    
	/**
	 * Finds a public WebView method with no arguments by name and calls it. Lookup and call
	 * failures are ignored, and nothing happens before webView is assigned.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
			    Method method = WebView.class.getMethod(methodName);
			    method.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending prompt is answered here; every other result goes to
        // the superclass.
        if (requestCode == 1) {
            if ((geoCallback != null) && (geoOrigin != null)) {
            	boolean granted = true;
        		// Granted only if the array is non-empty and every entry is granted; {GRANTED,
        		// DENIED} gives false, and an empty array counts as a denial.
        		if (grantResults.length > 0) {
            		for (int item : grantResults) {
            			if (item != PackageManager.PERMISSION_GRANTED) {
            				granted = false;
            				break;
            			}
            		}
            	} else {
            		granted = false;
            	}
            	geoCallback.invoke(geoOrigin, granted, false);
            	// Clearing the pending prompt stops a later result from calling the same callback
            	// again.
            	geoCallback = null;
            	geoOrigin = null;
            	return;
            }
		}
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Expanding the refresh item's action view marks a load in progress; onPageFinished collapses
     * it.
     */
    final protected void updateRefreshIcon() { if (refreshMenuItem != null) {android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem); } };

    @Override
    public String[] getParentClassNamesArray() {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }
    
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Custompage883362_activity_title);
    }

	@Override
    protected String getActivityTypeForAnalytics() {
    	return "Custom Page";
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static helper, passing "material".
		return helper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The mode is looked up only while still -1, so a value set earlier is kept.
		if (navigationMode == -1) {
			navigationMode = NavigationHelper.getNavigationMode(this);
		}

		setToolbarTitle(R.string.Custompage883362_activity_title);
		
		// Must come before the page callbacks and onResume/onPause call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);
	    
		webView = this.findViewById(R.id.webView1);
		
        // Both clients are attached before any loadUrl below, so the first navigation already
        // passes through them.
        webView.setWebChromeClient(new CustomChromeClient());

        if (geolocationEnabled) {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new CustomWebViewClient());
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setLightTouchEnabled(true);
	    
	    webView.getSettings().setDatabaseEnabled(true);
	    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
	    webView.getSettings().setDomStorageEnabled(true); 

	    // From API 21, allows mixed content in compatibility mode and turns on third-party cookies
	    // for this WebView.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	    	CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	    }

	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
	        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
	    
	    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons stay hidden even when zoom is enabled.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Each download is offered to an app through ACTION_VIEW with the server's MIME type; if
        // no app takes it, FeatureFlags.openUrl is given the URL.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                	FeatureFlags.openUrl(webView.getContext(), url);
                }
            }
        });
	    
	    String pageViewPath = null;
		Intent launchingIntent = getIntent();
		if (launchingIntent != null) {
			pageViewPath = launchingIntent.getStringExtra("com.mivorio.dev771023.app935200.NAVIGATION_PAGE");
		}

	    if ((pageViewPath != null) && (!pageViewPath.equals(""))) {
	    	String storedCorePage = "file:///android_asset/" + "Custompage883362" + pageViewPath;
	        webView.loadUrl(storedCorePage);
	    } else if (savedInstanceState != null) {
	    	webView.restoreState(savedInstanceState);
	    } else {
	    	webView.loadUrl(getString(R.string.Custompage883362_webview_content));
	    }


		findViewById(R.id.contentAdLayout);
		int adMode = com.mivorio.dev771023.app935200.ads.AdSettings.type;
		AdManager.getInstance();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// If a page started loading before the menu existed, onPageStarted found no item, so the
		// refresh item is expanded here.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshIcon();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		findViewById(R.id.contentAdLayout);
		int adMode = com.mivorio.dev771023.app935200.ads.AdSettings.type;
		AdManager.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps through WebView history, which onPageFinished clears on about:blank.
	    // Only when there is no history does the key go to the superclass.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case R.id.refresh:
    			if (webView != null) {
    				// Loading currentUrl instead of reload() restores the real page after an error
    				// has replaced it with about:blank. reload() is used only before any page has
    				// started.
    				if (currentUrl != null) {
    					webView.loadUrl(currentUrl);
    				} else {
    					webView.reload();
    				}
    			}
    			return true;
    	}
    	return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pauses the WebView and stops cookie syncing; onResume reverses both and sets resumed
		// again.
		invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved WebView history is restored by onCreate only when no navigation path extra is
		// present.
		webView.saveState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void setContentView() {
		// The webview_main layout must contain R.id.webView1, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}
}
