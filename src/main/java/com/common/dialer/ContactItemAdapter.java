/*
 * Adapter over a list of PhoneEntry items that fills each contact detail row with an icon and text
 * and, when the entry has a number, that number with an optional label; row ids are just
 * positions.
 */
package com.common.dialer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class ContactItemAdapter extends BaseAdapter
{
  private final List items;
  private final LayoutInflater mInflater;

  public ContactItemAdapter(Context context, List items)
  {
    this.items = items;
    this.mInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Inflated against the parent so its layout params apply, but not attached; the list
      // attaches the returned row itself.
      convertView = this.mInflater.inflate(R.layout.contact_detail_item, parent, false);
    }
    PhoneEntry item = (PhoneEntry)this.items.get(position);
    // The row carries its entry as its tag, so the entry can be read back from the view.
    convertView.setTag(item);

    ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
    TextView labelType = (TextView)convertView.findViewById(android.R.id.text1);
    icon.setImageResource(item.icon);
    labelType.setText(item.text);

    View labelNumberContainer = convertView.findViewById(R.id.label_number);
    // Both label and number must be set: label "Work" with number 123 shows both, while an empty
    // label shows the number alone.
    boolean hasLabel = (!TextUtils.isEmpty(item.label)) && (!TextUtils.isEmpty(item.number));
    // With an empty number the whole label-and-number block is hidden, even if a label exists.
    boolean noNumber = TextUtils.isEmpty(item.number);
    if (noNumber) {
      labelNumberContainer.setVisibility(View.GONE);
    } else {
      labelNumberContainer.setVisibility(View.VISIBLE);

      TextView tv = (TextView)convertView.findViewById(R.id.entry_label);
      // Visibility is set in both directions because a recycled row may still carry the previous
      // entry's state.
      if (!hasLabel) {
        tv.setVisibility(View.GONE);
      } else {
        tv.setText(item.label);
        tv.setVisibility(View.VISIBLE);
      }

      tv = (TextView)convertView.findViewById(R.id.entry_number);
      tv.setText(item.number);
    }

    return convertView;
  }
}
