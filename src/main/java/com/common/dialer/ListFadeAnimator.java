/*
 * Fade animator for a ListView: the scrolling cache is off while a fade runs and on again after
 * it, and each frame invalidates the fade view of every visible child that is an
 * InvalidatableItem.
 */
package com.common.dialer;

import android.view.View;
import android.widget.ListView;

class ListFadeAnimator extends FadeAnimator
{
  private final ListView listView;

  ListFadeAnimator(ListView listView, int duration)
  {
    super(duration);
    this.listView = listView;
  }

  @Override
  protected void onFadeStart()
  {
    this.listView.setScrollingCacheEnabled(false);
  }

  @Override
  protected void onFadeEnd() {
    this.listView.setScrollingCacheEnabled(true);
  }

  @Override
  protected void invalidate()
  {
    int count = this.listView.getChildCount();

    for (int i = 0; i < count; i++) {
      View view = this.listView.getChildAt(i);
      if ((view instanceof InvalidatableItem))
        ((InvalidatableItem)view).getFadeView().invalidate();
    }
  }
}
