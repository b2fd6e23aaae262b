/*
 * Forwards each view click to the static ContactListAdapter.handleViewClick together with the
 * adapter it was built with.
 */
package com.common.dialer;

import android.view.View;

import com.common.dialer.ui.ViewClickListener;

class AdapterViewListener
  implements ViewClickListener
{
  final ContactListAdapter listAdapter;

  AdapterViewListener(ContactListAdapter adapter)
  {
    this.listAdapter = adapter;
  }

  @Override
  public void onViewClick(View v) {
    ContactListAdapter.handleViewClick(this.listAdapter, v);
  }
}
