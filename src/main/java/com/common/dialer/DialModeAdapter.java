/*
 * Serves three rows, each showing a mode's label and icon; getItem returns the whole ModeItem, and
 * item ids equal positions.
 */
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
 * Shows a fixed list of three dial modes, each with a label, an icon and a mode code (call, SMS
 * or new contact). The bitmaps are decoded once, here.
 */
class DialModeAdapter extends BaseAdapter
{
  private LayoutInflater mInflater;
  /**
   * The length must match the 3 hard-coded in getCount.
   */
  private ModeItem[] modes = new ModeItem[3];

  public DialModeAdapter(Context context) { this.mInflater = LayoutInflater.from(context);
    // Array order fixes the positions: 0 is call, 1 is SMS, 2 is new contact.
    this.modes[0] = new ModeItem(context.getString(R.string.dial_mode_call), 
      BitmapFactory.decodeResource(context.getResources(), R.drawable.dial_mode_call), 
      TwelveKeyDialer.MODE_CALL);
    this.modes[1] = new ModeItem(context.getString(R.string.dial_mode_sms), 
      BitmapFactory.decodeResource(context.getResources(), R.drawable.dial_mode_sms), 
      TwelveKeyDialer.MODE_SMS);
    this.modes[2] = new ModeItem(context.getString(R.string.dial_mode_contact), 
      BitmapFactory.decodeResource(context.getResources(), R.drawable.dial_mode_contact), 
      TwelveKeyDialer.MODE_NEW_CONTACT); }

  @Override
  public int getCount()
  {
    return 3;
  }

  @Override
  public Object getItem(int position) {
    return this.modes[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Text and icon are set on every call, so a recycled row never shows a stale mode.
    if (convertView == null)
    {
      // With a null parent, the layout params on the XML root are dropped.
      convertView = this.mInflater.inflate(R.layout.dial_mode_item, null);
    }
    ((TextView)convertView.findViewById(R.id.mode_text)).setText(this.modes[position].text);
    ((ImageView)convertView.findViewById(R.id.icon)).setImageBitmap(this.modes[position].icon);

    return convertView;
  }
}
