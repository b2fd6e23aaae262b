package com.common.dialer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a fixed list of three dial modes, each with a label, an icon and a code of 101, 102 or
 * 103. The bitmaps are decoded once, here.
 */
class DialModeAdapter extends BaseAdapter
{
  private LayoutInflater mInflater;
  private ModeItem[] modes = new ModeItem[3];

  public DialModeAdapter(Context context) { this.mInflater = LayoutInflater.from(context);
    this.modes[0] = new ModeItem(context.getString(2131427641), 
      BitmapFactory.decodeResource(context.getResources(), 2130837614), 
      101);
    this.modes[1] = new ModeItem(context.getString(2131427642), 
      BitmapFactory.decodeResource(context.getResources(), 2130837613), 
      102);
    this.modes[2] = new ModeItem(context.getString(2131427643), 
      BitmapFactory.decodeResource(context.getResources(), 2130837612), 
      103); }

  @Override
  public int getCount()
  {
    // Must stay equal to the length of modes.
    return 3;
  }

  @Override
  public Object getItem(int position) {
    return this.modes[position];
  }

  @Override
  public long getItemId(int position) {
    // The id is the row position, not the mode code.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null)
    {
      convertView = this.mInflater.inflate(2130968601, null);
    }
    ((TextView)convertView.findViewById(2131165314)).setText(this.modes[position].text);
    ((ImageView)convertView.findViewById(2131165217)).setImageBitmap(this.modes[position].icon);

    return convertView;
  }
}
