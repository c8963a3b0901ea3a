/*
 * Shows the photos bundled as app assets in a swipeable pager, with each page's file, title and
 * caption taken from three parallel string arrays, and lets the user toggle captions, share the
 * current photo or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per file
 * entry and keeps weak references by position, so a caption toggle can reach every live page. A
 * wallpaper request goes through checkStoragePermission, then onRequestPermissionsResult when a
 * prompt is needed, and then applyWallpaper. That method either writes the asset straight to
 * WallpaperManager, or exports a copy (exportPhoto, uniqueFileUrl, copyAsset), registers it with
 * MediaStore and offers a "set as" chooser. The wallpaperPending flag is shared between the direct
 * write and WallpaperChangeReceiver. Caption visibility survives recreation under the
 * "CaptionState" bundle key.
 */
package com.mivorio.dev771023.app935200;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev771023.app935200.ads.AdSettings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery195241_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one helper; here it only answers
     * isParentReachable.
     */
    private static MivorioActivity.NavigationHelper parentHelper = new MivorioActivity.NavigationHelper();
    /**
     * Caption visibility applied to all pages; it comes from saved state or captionsEnabled in
     * onCreate and is flipped by the captions menu item.
     */
    private boolean captionState = true;
    /**
     * When false, the captions menu item is removed, and a fresh start begins with captions
     * hidden.
     */
    private boolean captionsEnabled = true;
    private ImageCache imageLoader = null;
    int pendingPosition = -1;
    PhotoPagerAdapter pagerAdapter;
    private boolean shareEnabled = true;
    /**
     * Set to 2 before any prompt so the rationale dialog's OK button requests with the same code
     * that onRequestPermissionsResult checks.
     */
    private int storageRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra.
     */
    private boolean useIntentIndex = true;
    PhotoViewPager viewPager;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Read once when the activity is built; it gates the context menu entry, the options menu
     * entry and applyWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * True only between a direct WallpaperManager write and the receiver's toast; cleared again if
     * that write fails.
     */
    private boolean wallpaperPending = false;

    /**
     * The page count is the length of the photo file array, and each page is built from the same
     * index of the file, title and caption arrays.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position and held weakly so destroyed fragments can be collected; the
         * captions toggle walks this map to reach pages that are not current.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The array is read again on every call, so the count always matches the resources.
            return Gallery195241_Content.this.getResources().getStringArray(R.array.Gallery195241_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery195241_Content.this.getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery195241_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery195241_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery195241_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The title and caption arrays must be at least as long as the file array, or
                    // indexing throws. The prefix is the same asset folder getPhotoPath uses, and
                    // the current captionState is passed so a newly built page starts in step with
                    // the others.
                    return PhotoViewerFragment.newInstance("Gallery195241/gallery_935200_771023_195241/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held by the FragmentManager for this
            // position, or creates one through getItem; updateFragment also calls this to reach a
            // page.
            PhotoViewerFragment frag = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (frag != null) {
                WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
                if (fragRef != null) {
                    // The old reference is cleared before being replaced, so at most one reference
                    // per position stays in the map.
                    fragRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return frag;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After the fragment is removed its reference is cleared but the map entry stays, so
            // the captions loop sees null and skips that position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast arrives for any wallpaper change; the flag limits the toast to a
            // change this activity made directly.
            if (Gallery195241_Content.this.wallpaperPending) {
                // The flag is cleared so later wallpaper changes from other apps show nothing.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery195241_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the current page and the next one get the caption state; at the last page,
        // position + 1 is out of range and updateFragment ignores it.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's active item before the newly selected page receives the current
        // caption state.
        viewPager.activeItem = null;
        updateFragment(position, captionState, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery195241_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned counterparts; for example an
        // unpinned style with a background image becomes the pinned one with a background image,
        // and any other style passes through unchanged.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A current index of -1 is handed to the superclass instead of being treated as a page.
        int position = viewPager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is consumed
        // without action. Groups 1 to 3 return true even when the feature is off or no share
        // intent could be built.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = createShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int indexPosition = -1;
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery195241_activity_title);
        // A saved value wins over captionsEnabled, and a bundle without the key yields true.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageLoader = ImageCache.getInstance(this);
        // Registered before any wallpaper action can run, so the toast broadcast is not missed.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // The margin is 16dp; at density 2.0 that is 32px.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        // The adapter is attached before the listener and before setCurrentItem, so the starting
        // index refers to a populated pager.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                // Jumps without a scroll animation; for example an extra of 3 opens the fourth
                // photo, while missing extras leave -1 and the pager stays on page 0.
                this.viewPager.setCurrentItem(indexPosition, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        int adType = AdSettings.type;
        // The same ad refresh runs again in onDelayedAdLoad.
        AdManager.refresh();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Both entries use item id 0; onContextItemSelected tells them apart only by group id.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Added in code rather than from the menu resource, with id R.id.share so
            // onOptionsItemSelected handles it.
            MenuItem mi = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (mi != null) {
                // Always shown as an action, keeping share visible in the toolbar.
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mi.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        int adType = AdSettings.type;
        AdManager.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in onCreate; without it the receiver would leak past the
        // activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position;
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is updated as an explicit action; other live pages get the new
                // state without that flag.
                this.captionState = !this.captionState;
                position = this.viewPager.getCurrentItem();
                updateFragment(position, this.captionState, true);
                // Other pages only get updated if their fragment is still alive
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = this.pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    // The current page is skipped because it was already updated above, and pages
                    // whose fragment has been collected are skipped too.
                    if (!(i == position || frag == null)) {
                        frag.setCaptionVisible(this.captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Goes through the permission check, which calls applyWallpaper once write access
                // is held.
                checkStoragePermission();
                return true;
            case R.id.share:
                // The share item exists only when shareEnabled, so createShareIntent sees a valid
                // current position here.
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 is the code checkStoragePermission uses; other codes go to the superclass. A denied or
        // empty result, as when the prompt is dismissed, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page that is current when the result arrives, which may differ from the
            // page at the time of the request.
            applyWallpaper(this.viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            this.captionState = inState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(inState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }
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
        setContentView(R.layout.photo_main);
    }

    private String getPhotoPath(int position) {
        String[] fileList = getResources().getStringArray(R.array.Gallery195241_photo_files);
        // Returns "" for an out-of-range position or an empty file entry, and callers skip their
        // work on ""; for example with 5 files, position 5 gives "".
        if (position < 0 || position >= fileList.length || fileList[position].isEmpty()) {
            return "";
        }
        return "Gallery195241/gallery_935200_771023_195241/" + fileList[position];
    }

    private void updateFragment(int fragNum, boolean captionsVisible, boolean explicitAction) {
        // Out-of-range positions are ignored, which covers position + 1 on the last page and an
        // empty pager.
        if (fragNum >= 0 && fragNum < this.pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, fragNum);
            if (frag != null) {
                frag.setCaptionVisible(captionsVisible, explicitAction);
            }
        }
    }

    private void applyWallpaper(int position) {
        if (this.wallpaperEnabled) {
            // The direct write runs only below Gingerbread when the compatibility helper reports
            // no "set as" support; every other case takes the export-and-chooser path below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.isSetAsSupported()) {
                String photoAssetPath = getPhotoPath(position);
                if (photoAssetPath != "") {
                    try (InputStream photoStream = getResources().getAssets().open(photoAssetPath)) {
                        // The flag is raised before setStream so the change broadcast finds it
                        // set; the IOException branch lowers it again.
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(photoStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String photoAssetPath = getPhotoPath(position);
                if (photoAssetPath != "") {
                    // Exports a copy named "wallpaper" with the original extension into the public
                    // pictures folder, then resolves that file to a MediaStore content URI.
                    Uri fileUri = exportPhoto(position, this.wallpaperEnabled);
                    File photoFile = new File(fileUri.getPath());
                    String photoFilePath = photoFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data path equals the exported
                    // file, so its id can be reused.
                    Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{photoFilePath}, null);
                    Uri contentUri = null;
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        // For example a row with id 42 gives EXTERNAL_CONTENT_URI followed by
                        // "/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageCursor.getInt(imageCursor.getColumnIndex("_id"))));
                    } else if (photoFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoFilePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both branches before any activity is launched.
                    if (imageCursor != null) {
                        imageCursor.close();
                    }
                    if (contentUri != null) {
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(contentUri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        // The receiving app gets both read and write URI permission.
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException e2) {
                            // When the compatibility helper asks for its own fallback, that
                            // replaces the direct write below.
                            if (CompatHelper.useFallback()) {
                                CompatHelper.showFallback(this);
                                return;
                            }
                            // No "set as" handler: set the wallpaper directly
                            try {
                                if (photoAssetPath != "") {
                                    try (InputStream photoStream = getResources().getAssets().open(photoAssetPath)) {
                                        this.wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(photoStream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e3) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e4) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If write access is already held, the wallpaper is applied at once. Otherwise either a
     * rationale dialog whose OK button requests the permission or a direct request is shown, and
     * the result returns to onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermission() {
        this.storageRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button just dismisses the rationale.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery195241_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                // Both buttons share one listener; only the positive button requests the
                // permission.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        applyWallpaper(this.viewPager.getCurrentItem());
    }

    private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri uri;
        String assetUrl = getPhotoPath(position);
        if (assetUrl == "") {
            return null;
        }
        String fileName;
        uri = Uri.parse(assetUrl);
        if (uri == null) {
            return null;
        }
        String origFileExt;
        String dirPath;
        String fileUrl;
        File localFile;
        fileName = uri.getLastPathSegment();
        // The extension keeps its leading dot, for example ".jpg".
        origFileExt = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                origFileExt = ".jpg";
            } else {
                origFileExt = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            origFileExt = ".jpg";
        }
        // From Froyo on, the public Pictures directory comes from the platform; older builds
        // assemble the same location by hand, and both end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Wallpapers").getAbsolutePath();
        } else {
            dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Wallpapers";
        }
        File appPicturesDir = new File(dirPath);
        if (!appPicturesDir.exists()) {
            // Creates the subfolder along with any missing parent folders.
            appPicturesDir.mkdirs();
        }
        dirPath = appPicturesDir.getAbsolutePath();
        if (dirPath != null) {
            fileUrl = uniqueFileUrl(dirPath, fileName, origFileExt);
        } else {
            fileUrl = null;
        }
        if (fileUrl != null) {
            uri = Uri.parse(fileUrl);
            if (uri != null) {
                localFile = new File(uri.getPath());
                if (localFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws and the catch below runs.
                        copyAsset(getResources().getAssets().openFd(assetUrl), localFile);
                        // The scan broadcast asks the media scanner to index the new file so
                        // gallery apps can list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ioe) {
                        // A copy failure is logged and the partial file deleted; the URI is still
                        // returned, so callers check that the file exists.
                        ioe.printStackTrace();
                        localFile.delete();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Returns a chooser that wraps an ACTION_SEND intent, whose stream extra is a content URI
     * built from the asset path under the app's asset provider authority. It returns null when
     * sharing is off or the path is empty. The MIME type is set to image/jpeg whatever the file's
     * extension is.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent sendIntent = null;
            if (this.shareEnabled) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String photoAssetPath = getPhotoPath(position);
                if (photoAssetPath != "") {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev771023.app935200.provider.FileAssetProvider/" + photoAssetPath));
                } else {
                    sendIntent = null;
                }
            }
            if (sendIntent != null) {
                return Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, closes both streams in the finally block with
     * input first, and prints then rethrows any IOException so exportPhoto can delete the partial
     * file.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File dest) throws IOException {
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            byte[] copyBuffer = new byte[8192];
            inStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int read = inStream.read(copyBuffer);
                if (read == -1) {
                    break;
                }
                outStream.write(copyBuffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    // Appends a counter to the name until no file with that name exists
    private static String uniqueFileUrl(String dirPath, String prefix, String suffix) {
        String fullPath = dirPath + File.separator;
        String fileUrl = "file://" + dirPath + File.separator + (prefix + suffix);
        File tmp = new File(fullPath, prefix + suffix);
        int count = 0;
        while (tmp.exists()) {
            count++;
            fileUrl = "file://" + dirPath + File.separator + (prefix + count + suffix);
            tmp = new File(fullPath, prefix + count + suffix);
        }
        return fileUrl;
    }
}
