/*
 * A RecyclerView that drops its adapter once it is detached from its window; the three
 * constructors only pass their arguments to the matching RecyclerView ones.
 */
package com.mivorio.dev771023.app935200;

import android.content.Context;
import android.util.AttributeSet;

public class DetachingRecyclerView
    extends android.support.v7.widget.RecyclerView
{
  public DetachingRecyclerView(
      Context context)
  {
    super(context);
  }

  public DetachingRecyclerView(
      Context context,
      AttributeSet attrs)
  {
    super(context, attrs);
  }

  public DetachingRecyclerView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Passing true asks RecyclerView to remove and recycle the item views it still holds while the
    // adapter is set to null.
    swapAdapter(null, true);
  }
}
