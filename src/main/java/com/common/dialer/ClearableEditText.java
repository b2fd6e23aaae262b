/*
 * Edit text that shows the right-hand compound drawable from its layout only while its text is
 * empty, and lets the hosting ContactsListActivity claim keys before the IME sees them.
 */
package com.common.dialer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ClearableEditText extends EditText
{
  private boolean wasEmpty = true;
  private Drawable clearDrawable;

  public ClearableEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Index 2 of the left, top, right, bottom array is the right drawable; it is kept here so it
    // can be put back later.
    this.clearDrawable = getCompoundDrawables()[2];
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // The context must be a ContactsListActivity, or this cast throws ClassCastException.
    if (((ContactsListActivity)getContext()).onKeyPreIme(keyCode, event)) {
      return true;
    }
    return super.onKeyPreIme(keyCode, event);
  }

  @Override
  public boolean onPreDraw() {
    boolean isEmpty = TextUtils.isEmpty(getText());

    if (this.wasEmpty != isEmpty) {
      this.wasEmpty = isEmpty;
      if (this.wasEmpty)
        setCompoundDrawables(null, null, this.clearDrawable, null);
      else {
        setCompoundDrawables(null, null, null, null);
      }
      // Returning false cancels this frame, so the view draws again with the new drawables.
      return false;
    }

    return super.onPreDraw();
  }
}
