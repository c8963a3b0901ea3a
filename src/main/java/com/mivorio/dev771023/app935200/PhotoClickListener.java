/*
 * Callback that a list of thumbnails calls with the tapped item's position.
 */
package com.mivorio.dev771023.app935200;

/**
 * Told when a thumbnail is tapped, with the thumbnail's position.
 */
public interface PhotoClickListener {
	void openPhotoDetail(int index);
}
