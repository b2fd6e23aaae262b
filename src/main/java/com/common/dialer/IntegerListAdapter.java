/*
 * ArrayAdapter whose Integer items are string resource ids: each row is a simple_list_item_1
 * TextView filled through setText(int), which resolves the number as a string resource.
 */
package com.common.dialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class IntegerListAdapter extends ArrayAdapter
{
  final LayoutInflater inflater;
  final ContactsListActivity activity;

  int EZ_STYLE_TYPE_IPHONE = 0;
  int mEzStyleType = EZ_STYLE_TYPE_IPHONE;

  IntegerListAdapter(ContactsListActivity activity, Context context, int textViewResourceId, LayoutInflater inflater) { super(context, textViewResourceId);

    this.activity = activity;
    this.inflater = inflater; }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null) {
      convertView = this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
    }
    // The cast holds because the root of simple_list_item_1 is a TextView.
    TextView text = (TextView)convertView;
    int num = ((Integer)getItem(position)).intValue();
    // An id with no matching string resource throws Resources.NotFoundException.
    text.setText(num);
    return convertView;
  }
}
