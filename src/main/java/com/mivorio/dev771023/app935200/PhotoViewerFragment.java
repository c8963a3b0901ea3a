/*
 * Builds one viewer page from its arguments bundle: asset path, title, caption and caption
 * visibility. The photo comes from the ImageCache or, on a miss, from an ImageLoadTask that finds
 * the view by its tag. setCaptionVisible writes the new state into the same bundle, so a view
 * rebuilt later shows it.
 */
package com.mivorio.dev771023.app935200;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The photo is registered for the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private ImageCache imageCache;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.photo_page, container, false);
		Bundle args = getArguments();
		String assetPath = args.getString(ARG_ASSET_PATH);
		if (imageCache == null) {
			// A page restored by the pager after recreation comes back without its cache.
			imageCache = ImageCache.getInstance(inflater.getContext());
		}

		ImageView photo = page.findViewById(R.id.photo);
		// ImageLoadTask.onPostExecute compares this tag with its path before it shows the decoded
		// photo.
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// On a hit no task was started. Clearing the tag also keeps any earlier task aimed at
			// this view from replacing the photo.
			photo.setTag(null);
		}
		// The activity builds the menu that a long press on the photo opens.
		registerForContextMenu(photo);

		((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = page.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
		return page;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that setCaptionVisible leaves a destroyed view alone and only updates the
		// arguments.
		captionView = null;
	}

	/**
	 * Shows or hides the caption; an explicit action of the user fades it, other pages change
	 * at once. A page without a view yet takes the state when it is drawn.
	 */
	public void setCaptionVisible(boolean visible, boolean explicitAction) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// Acts only when the shown state differs, so a repeated call neither re-animates nor
		// flickers.
		if (captionView != null && (captionView.getVisibility() == View.VISIBLE) != visible) {
			if (explicitAction) {
				// Plays the platform's fade_in or fade_out; the visibility change follows at once.
				captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
