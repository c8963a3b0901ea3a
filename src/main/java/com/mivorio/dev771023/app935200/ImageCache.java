/*
 * Holds one process-wide cache of decoded asset photos, keyed by asset path and sized in bytes.
 * loadDrawable answers from memory or starts an ImageLoadTask, which decodes in the background and
 * stores its result back through put.
 */
package com.mivorio.dev771023.app935200;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Keeps the decoded asset photos in memory, up to an eighth of the heap, shared by the grid and
 * the viewer.
 */
public final class ImageCache {

	private static ImageCache instance;

	final Context context;
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context context) {
		// Only the application context is kept, so the singleton never holds on to the activity
		// that first asked for it.
		this.context = context.getApplicationContext();
		// The budget and sizeOf are both in bytes: a 256 MiB heap gives 32 MiB, and a 96×96
		// ARGB_8888 bitmap counts 36,864.
		drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String assetPath, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable at once; otherwise returns null and runs the task, which
	 * decodes the asset off the main thread and puts it here.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) {
			// This cache becomes the task's only parameter, caches[0]. A null task is usable only
			// for a path that is already cached.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
