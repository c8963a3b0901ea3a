/*
 * A ViewPager with the two constructors needed to create it in code or inflate it from a layout,
 * plus an untyped field for the viewer.
 */
package com.mivorio.dev771023.app935200;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, declared in photo_main. The viewer clears activeItem whenever another page
 * is selected.
 */
public class PhotoViewPager extends ViewPager {

	Object activeItem;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
