/*
 * Opens and decodes one asset on a pool thread through the cache's context and stores the drawable
 * in the cache. Back on the main thread, it hands the drawable to the view only if the view still
 * exists and its tag still names the same asset path.
 */
package com.mivorio.dev771023.app935200;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset photo off the main thread, caches it, and shows it on its ImageView only
 * while the view's tag still names that asset: a recycled view has moved on to another photo.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

	private final WeakReference<ImageView> imageViewRef;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		// The weak reference lets a view that has left the screen be collected while the decode
		// still runs.
		this.imageViewRef = new WeakReference<>(imageView);
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageCache... caches) {
		ImageCache cache = caches[0];
		try (InputStream in = cache.context.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// A stream BitmapFactory cannot decode caches nothing, and neither does an asset that
			// fails to open, so a later loadDrawable tries again.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), bitmap);
			cache.put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewRef.get();
		// Example: a view whose tag now names blue.jpg ignores a finished green.jpg decode, though
		// the cache keeps green.jpg.
		if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
