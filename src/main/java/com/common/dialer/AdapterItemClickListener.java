/*
 * On an item click, passes the view to the adapter's selectItem and then dismisses the popup held
 * by the adapter's owner.
 */
package com.common.dialer;

import android.view.View;

import com.common.dialer.ui.ItemClickListener;

class AdapterItemClickListener
  implements ItemClickListener
{
  final ContactListAdapter listAdapter;

  AdapterItemClickListener(ContactListAdapter adapter)
  {
    this.listAdapter = adapter;
  }

  @Override
  public void onItemClick(View item) {
    this.listAdapter.selectItem(item);
    this.listAdapter.owner.popup.dismiss();
  }
}
