/*
 * Runs the given action on click only if the clicked view is enabled, so disabled buttons ignore
 * taps.
 */
package com.common.dialer.photo;

import android.view.View;

class EnabledClickListener implements View.OnClickListener
{
  final PhotoEditor editor;
  final Runnable action;

  EnabledClickListener(PhotoEditor editor, Runnable action)
  {
    this.editor = editor;
    this.action = action;
  }

  public void onClick(View v) {
    if (v.isEnabled())
      action.run();
  }
}
