/*
 * Shows a grid of asset photos and lets the user open one, set it as wallpaper or share it.
 * onCreate sizes square thumbnails from the display and gives ThumbnailAdapter this activity as
 * its click listener. A tap calls openPhotoDetail. A long press builds a context menu whose item
 * id is the adapter position and whose group picks the action in onContextItemSelected. Setting a
 * wallpaper needs write-storage permission, so the position is kept in selectedPosition and
 * onRequestPermissionsResult can resume it. The wallpaper is set from the asset stream, or the
 * asset is copied to the Pictures folder and offered to a "set as" chooser, and wallpaperPending
 * lets WallpaperReceiver report success.
 */
package com.mivorio.dev771023.app935200;

import android.Manifest;
import android.app.Dialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery195241 extends MivorioActivity
		implements PhotoClickListener {

	
	/**
	 * Both flags are static so the nested ThumbnailViewHolder can read them when it decides
	 * whether to attach a context menu and which items to add. wallpaperEnabled is computed once,
	 * when the class is loaded.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	private static MivorioActivity.NavigationHelper helper = new MivorioActivity.NavigationHelper();

    ThumbnailAdapter adapter;
    
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code for the write-storage prompt. It is set to 2 before prompting, which is the
     * case onRequestPermissionsResult handles.
     */
    int pendingRequest;
    /**
     * Adapter position of the photo picked for wallpaper, kept so a later permission grant can
     * finish the action on the same photo.
     */
    private int selectedPosition;
    
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * -1 means not fetched yet; onCreate then reads it from AppHelper.
	 */
	int accentId = -1;
	
	private int lastIndex = -1;

	/**
	 * Set true just before a stream is handed to WallpaperManager and reset to false on failure,
	 * so WallpaperReceiver only shows the success toast for changes this screen started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Both are computed in onCreate from the display size and stay 0 if the layout has no
	 * recycler.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	
	/**
	 * 1 selects a grid of columnCount columns with spacing; 0 or any other value gives a
	 * single-column list.
	 */
	private int layoutMode = 1;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the pair must stay balanced, since
		// unregistering a receiver that was never registered throws.
		registerReceiver(wallpaperReceiver, filter);
		
		 if (accentId == -1) {
			accentId = AppHelper.getAccentId(this);
		}
		
		setToolbarTitle(R.string.Gallery195241_activity_title);
        
        recycler = findViewById(R.id.recycler);
        if (recycler != null) {

        	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        	
        	// Fit whole columns across the screen width
        	int minSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        	// Comparing with the exact quotient rounds the column count up. On 1080x1920, minSize
        	// is min(360, 640) = 360, which gives 3 columns. On 1920x1080, minSize is 360 and
        	// 1920/360 truncates to 5, which the check raises to 6.
        	columnCount = display.getWidth() / minSize;
        	if (columnCount < (double) display.getWidth() / minSize) {
        		columnCount = columnCount + 1;
        	}
        	// Continuing the examples, thumbnails are 1080/3 = 360 px and 1920/6 = 320 px.
        	this.thumbnailSize = display.getWidth() / columnCount;
        	
        	recycler.setHasFixedSize(true);

    		switch (layoutMode) {
	            case 0:
	            	layoutManager = new LinearLayoutManager(this);
	            	break;
	            case 1:
	            	layoutManager = new GridLayoutManager(this, columnCount);
	            	break;
	            default:
	            	layoutManager = new LinearLayoutManager(this);
	            	break;
	        }
	        recycler.setLayoutManager(layoutManager);
	            
	        // The activity passes itself as the listener, so taps on a thumbnail come back to
	        // openPhotoDetail.
	        adapter = new ThumbnailAdapter(this, this.thumbnailSize, this);

	        if (layoutMode == 1) {
	        	// The spacing decoration is only added for the grid layout.
	        	recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));	
	        }

	        recycler.setAdapter(adapter);
        }
		
        findViewById(R.id.contentAdLayout);
        AdManager.loadAd();

	}
	
	
	@Override
	protected void setContentView() {
	    
	    setContentView(R.layout.photo_index_main);
        
	}


	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery195241_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index"; 
	}
	
	@Override
	protected boolean isParentReachable() {
		return helper.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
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
	public final void openPhotoDetail(int index) {
	    
        Class<?> activityClass;
        try {
            activityClass = Class.forName("com.mivorio.dev771023.app935200.Gallery195241_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {}
        
        
	}

	
	/**
	 * Maps a position to an asset path using the full-size photo array, which is indexed by the
	 * same position as the adapter's thumbnail array. A blank entry yields an empty string, and
	 * every caller treats that as no photo.
	 */
	private String getPhotoPath(int index) {

		String photoPath = "";
		
        String[] photoFiles = getResources().getStringArray(R.array.Gallery195241_photo_files);
		if (!photoFiles[index].isEmpty()) {
			photoPath = "Gallery195241/gallery_935200_771023_195241/" + photoFiles[index]; 
		} 
		
		return photoPath;				    						
	}
	
	
	/**
	 * Tries up to three routes. It can write the asset straight to WallpaperManager, or copy it to
	 * Pictures and open a "set as" chooser on its MediaStore URI. If no app handles that chooser,
	 * it falls back to a direct write or to CompatHelper's fallback.
	 */
	private void setAsWallpaper(int index) {
			
	   
	    if (wallpaperEnabled) {
	    	
	    	// The direct write is used only before Gingerbread, and only when CompatHelper reports
	    	// no "set as" support.
	    	if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.isSetAsSupported()) {
		 
	    		String filePath = getPhotoPath(index);
	        	if (filePath != "") {
	        		try (InputStream is = getResources().getAssets().open(filePath)) {
	    				// The flag is set before setStream, so it is already set when the system's
	    				// wallpaper-changed broadcast reaches the receiver.
	    				wallpaperPending = true;
	
	    				WallpaperManager wpManager = WallpaperManager.getInstance(this);
	    				wpManager.setStream(is);
	    				
	    				getActivityTitleForAnalytics();
	    				
	    			} catch (IOException e) {
	    				wallpaperPending = false;
	    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    			}	    				
	        	}
	    		
	    	} else {
	    		
	    		Uri uri = null;
	    		if (wallpaperEnabled) {
		    		
		    		String filePath = getPhotoPath(index);
		        	
		        	if (filePath != "") {
		        		
		        		// Other apps cannot read this app's assets, so the photo is first copied
		        		// to shared storage to get a MediaStore URI the chooser can hand out.
		        		Uri fileUri = copyPhotoToPictures(index, wallpaperEnabled);
		        		
		        		File path = new File(fileUri.getPath());
		        		String imgPath = path.getAbsolutePath(); 	        				        	
		        		// Looks up a MediaStore row by the copied file's path. The scan broadcast
		        		// sent during the copy may not have finished yet, so when no row is found
		        		// but the file exists, a row is inserted directly.
		        		Cursor localCursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { imgPath }, null);
		            	
		            	if ((localCursor != null) && (localCursor.moveToFirst())) {
		        			int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
		        			uri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		        		} else {
		        			if (path.exists()) {
		        				ContentValues values = new ContentValues();
		                        values.put(android.provider.MediaStore.Images.Media.DATA, imgPath);
		                        uri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		        			} else {
		        				uri = null;
		        			}
		        		}
		            	// The cursor is closed whether or not a row was found.
		            	if (localCursor != null) {
		            		localCursor.close();
		            	}
		            	
		               
					}
	    		}
	    		
	    		if (uri != null) {
	    			
	    			// ATTACH_DATA with an image type lists apps that can use the picture, such as
	    			// a wallpaper setter. The grant flags let the chosen app open the content URI.
	    			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                intent.setDataAndType(uri, "image/*");
	              
	                intent.putExtra("mimeType", "image/*");
	                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                
	                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                
					getActivityTitleForAnalytics();
	                
	                try {
	                	startActivity(chooser);
	                } catch (ActivityNotFoundException e) {
	                // Reached only when no activity answers the chooser.
	                if (CompatHelper.useFallback()) {
		        			CompatHelper.showFallback(this);
		        		} else {
		        			// No app handles "set as": set the wallpaper directly
		        			try {
					    		
					    		String filePath = getPhotoPath(index);
					        	if (filePath != "") {
					        		try (InputStream is = getResources().getAssets().open(filePath)) {
					    				wallpaperPending = true;
		
					    				WallpaperManager wpManager = WallpaperManager.getInstance(this);
					    				wpManager.setStream(is);
					    				
					    				getActivityTitleForAnalytics();
					    				
					    			} catch (IOException ioException) {
					    				wallpaperPending = false;
					    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					    			}	    				
					        	}
					    		
					    	} catch (NullPointerException e1) {
		        				
		        			}
		        			
		        		}
	                }
	    		}
	    				    	
	    	}
	        
	    }
	    
	    
	}
	
	private static String uniqueFileUri(String fileFolder, String fileName, String extension) {
		int fileNumber = 0;

		String fileUniqueName = fileName + extension; 
		File file = new File(fileFolder, fileUniqueName);
		
		while (file.exists()) {
			fileNumber++;
			fileUniqueName = fileName + String.valueOf(fileNumber) + extension;
			file = new File(fileFolder, fileUniqueName);
		}

		return "file://" + fileFolder + File.separator + fileUniqueName;
		
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. A failure is logged and rethrown so the caller
	 * can delete the partial file. An exception while closing also propagates and replaces any
	 * earlier one.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {
	    InputStream inputStream = null;
	    OutputStream outputStream = null;
	    try {
	        // open input stream first to avoid creating an empty output file if opening input fails
	        inputStream = new BufferedInputStream(afd.createInputStream());

	        // open output stream once input stream is opened
	        outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

	        byte[] buffer = new byte[8192];

	        int count;
	        while ((count = inputStream.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, count);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	        try {
	            // close the streams only if open
	            if (inputStream != null)
	                inputStream.close();
	            if (outputStream != null)
	                outputStream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	            throw e;
	        }
	    }
	}
	
	private Uri copyPhotoToPictures(int index, boolean isWallpaper) {
		
		Uri targetUri = null;
		
		File pictureDir = null;
		File targetFile = null;
		Uri fileUri = null;
		
		String filePath = getPhotoPath(index);
        if (filePath != "") {
        	
        	// The asset path is relative, so the parsed URI is only used to take its last segment
        	// as the file name.
        	Uri sourceUri = Uri.parse(filePath);
        	if (sourceUri != null) {
        		
        		String assetfile = sourceUri.getLastPathSegment();
        		String fileExtension = assetfile.substring(assetfile.lastIndexOf("."));
        		String fileName = "image";

        		if (isWallpaper) {
        			
        			fileName = "wallpaper";
        			if (assetfile == null || "".equals(assetfile)) {
	        			fileExtension = ".jpg";
	        		} else {
	        			fileExtension = assetfile.substring(assetfile.lastIndexOf("."));
	        		}
        			
        		} else {
        			
        			if (assetfile == null || "".equals(assetfile)) {
	        			fileName = "image";
	        			fileExtension = ".jpg";
	        		} else {
	        			fileName = assetfile;
	        		}
        			
        		}
        		
        		// From Froyo the platform's public Pictures directory is used; older versions
        		// build the same location from the storage root.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        			pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pink Wallpapers");
    			} else {
    				pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Wallpapers");
    			}

        		// The folder is created on first use so that uniqueFileUri and the copy have
        		// somewhere to write.
        		if (!pictureDir.exists()) {
        			pictureDir.mkdirs();
        		}
            	
            	String targetPath = pictureDir.getAbsolutePath();
            	if (targetPath != null) {
            		targetPath = uniqueFileUri(targetPath, fileName, fileExtension);
            	}
            	
            	if (targetPath != null) {
            		targetUri = Uri.parse(targetPath);
            		if (targetUri != null) {
            			fileUri = targetUri;
            			targetFile = new File(targetUri.getPath());
            		}
            	}
            	

            	if (targetFile != null) {
	        		try {
	        			// openFd only works for assets stored uncompressed; otherwise it throws an
	        			// IOException, which is handled below by deleting the target.
	        			AssetFileDescriptor afd = getResources().getAssets().openFd(filePath);
	    				copyAssetToFile(afd, targetFile);
	    				
	    				// Asks the media scanner to index the new file so it appears in MediaStore
	    				// and gallery apps.
	    				Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
	    			    sendBroadcast(mediaIntent);

	    			    
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    				targetFile.delete();
	    			}
            	}

        	}
        }

		// The URI is returned even when the copy throws; the partial file is deleted, so callers
		// check the file itself.
		return targetUri;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// onCreateContextMenu stores the holder's adapter position as the item id, so the id is
		// the photo position, not a menu constant.
		int index = item.getItemId();
		// The position is RecyclerView.NO_POSITION when the holder had no adapter position as the
		// menu was built. Such an item is left to the superclass.
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
						
		// Groups match onCreateContextMenu, where 1 is wallpaper and 3 is share. Group 2 is
		// consumed without any action.
		switch (item.getGroupId()) {

	        case 1: // Wallpaper
	        	
	        	
	        	if (wallpaperEnabled) {
	        		
	        		// Both values are stored before any prompt, because the permission result
	        		// arrives later in a separate callback.
	        		pendingRequest = 2;
	        		selectedPosition = index;
	        		
	        		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {   			    	
			    	
				    	setAsWallpaper(this.selectedPosition);
				    	
			    	} else {
		
		        		// The rationale dialog uses one listener for both buttons. Only the
		        		// positive button requests the permission; cancel just dismisses it.
		        		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		        			DialogInterface.OnClickListener okListener = (new DialogInterface.OnClickListener() {
						        @Override
						        public final void onClick(DialogInterface dialog, int which)
						        {
						            switch (which)
						            {
						                case DialogInterface.BUTTON_POSITIVE:
					                        ActivityCompat.requestPermissions(Gallery195241.this,
					                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					                                pendingRequest);
						                    break;
						                default:
						                	break;
						            }
						        }
						    });
					    	
						    String message = getString(R.string.file_save_permission_request);
	
							final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
					
							builder.setMessage(message)
						            .setPositiveButton(android.R.string.ok, okListener)
						            .setNegativeButton(android.R.string.cancel, okListener);
							Dialog dlg = builder.create();
							
							dlg.show();
		        		} else {
		        			ActivityCompat.requestPermissions(this,
		                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                            2);
		        		}
			    	}
	        	}
	        	
	        	// The item is consumed even when wallpaper is disabled or the permission is still
	        	// pending.
	        	return true;
	            
	        case 2:
	        	
	    		return true;
	    		
			case 3: // Share
				
				Intent intent = null;
				
				if (shareEnabled) {
					
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					
					String filePath = getPhotoPath(index);
					if (filePath != "") {
						// The share points at the asset through the app's content provider rather
						// than a file, and the chooser wraps it. If the asset path is empty,
						// nothing is started.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev771023.app935200.provider.FileAssetProvider/" + filePath));
				  		intent = Intent.createChooser(intent, getString(R.string.share_using));
					} else {
						intent = null;
					}

				}
				
				if (intent != null) {
					startActivity(intent);
				}
				
	            return true;
            
		}
				
		return super.onContextItemSelected(item);
		
	}
	
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			// Resumes the wallpaper action for the remembered position once the write permission
			// is granted; a denial does nothing.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(this.selectedPosition);
				}
				return;
			}
			default:
				// Other request codes go to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
				
		return super.onOptionsItemSelected(item);
		
	}
	
	/**
	 * Binds one thumbnail per entry of the thumbnail index array. The item count comes from that
	 * array alone, while tap and menu actions map the same position onto the full-size array
	 * through getPhotoPath.
	 */
	public static final class ThumbnailAdapter 
	extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
	
		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;	
	    private int thumbnailSize;
	    private PhotoClickListener clickListener;
	    
	    int photoIndexArrayId = R.array.Gallery195241_photo_index_files;
		Resources resources;
		String[] photoFiles;
	    
		
	    public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
	    	
	    	inflater = LayoutInflater.from(context);
	    	
	    	// Decoded thumbnails come from a shared ImageCache instance rather than being held by
	    	// the adapter.
	    	imageLoader = ImageCache.getInstance(context);
	    	
        	resources = context.getResources();
        	photoFiles = resources.getStringArray(photoIndexArrayId);
        	this.thumbnailSize = thumbnailSize;
        	this.clickListener = listener;
	    }
	    
		public static final class ThumbnailViewHolder 
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {
	
	        ImageView thumbnail = null;
	
	        private PhotoClickListener clickListener;
	
	        public ThumbnailViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
	
	            super(itemView);
	            this.clickListener = listener;
	            itemView.setOnClickListener(this);
	            // Without either action, no context menu listener is attached, so a long press
	            // shows nothing.
	            if (wallpaperEnabled || shareEnabled) {
	            	itemView.setOnCreateContextMenuListener(this);
	            }
	
	            thumbnail = itemView.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
	                // Each thumbnail is forced to a square of the size computed in onCreate.
	                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
	                thumbnail.setLayoutParams(params);
	            }
	        }
	
	        @Override
	        public final void onClick(View v) {
	            if (clickListener != null) {
	                // The position is read at tap time, so it reflects the adapter's current
	                // order.
	                int index = getAdapterPosition();
	                clickListener.openPhotoDetail(index);
	            }
	        }
	
	
	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        	
	        	
	        	// The position is captured when the menu is built and carried as each item's id
	        	// into onContextItemSelected.
	        	int index = getAdapterPosition();
	        	
	        	menu.setHeaderTitle(R.string.photo_context_menu_title);
	        	
	        	// Wallpaper
	            if (wallpaperEnabled) {
	            	menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
	            }
	            
	        	// Share
	            if (shareEnabled) {
	            	menu.add(3, index, 0, R.string.photo_context_menu_share);
	            }
	
	        }
		}
		
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
	
	
		@Override
		public final void onBindViewHolder(final ThumbnailViewHolder holder, int position) {
		    
			if (holder != null && holder.thumbnail != null) {

		        // Uses the same folder prefix as getPhotoPath, but with the thumbnail array's
		        // entry.
		        String imagePath = "Gallery195241/gallery_935200_771023_195241/" + photoFiles[position];
		        
		    	ImageLoadTask imgLoadTask = new ImageLoadTask(holder.thumbnail, imagePath);
		    	// The tag is set before loadDrawable. If a cached drawable comes back, it is shown
		    	// at once and the tag is cleared. Otherwise the tag keeps the path the
		    	// ImageLoadTask was made with.
		    	holder.thumbnail.setTag(imagePath);
		
		    	BitmapDrawable bmpDrawable = this.imageLoader.loadDrawable(imagePath, imgLoadTask);
		    	if (bmpDrawable != null) {
		    		holder.thumbnail.setImageDrawable(bmpDrawable);
		    		holder.thumbnail.setTag(null);
		    	}  
			}
			
		}
	
		@Override
		public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
	        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
	    }
	
	}
	
	/**
	 * Shows the success toast once per pending change and clears the flag, so wallpaper changes
	 * made elsewhere produce no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                wallpaperPending = false;
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            }
        }
	}
    
}
