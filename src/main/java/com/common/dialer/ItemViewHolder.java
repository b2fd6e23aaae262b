/*
 * Plain holder for a text view, its color state list and a drawable.
 */
package com.common.dialer;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

final class ItemViewHolder
{
  public TextView textView;
  public ColorStateList textColor;
  public Drawable drawable;
}
