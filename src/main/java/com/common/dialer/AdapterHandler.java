/*
 * Handler that drives a ContactListAdapter from messages: what 1 refreshes its views through
 * notifyDataSetChanged, what 2 calls reloadData, and any other code does nothing.
 */
package com.common.dialer;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler
{
  final ContactListAdapter listAdapter;

  AdapterHandler(ContactListAdapter adapter)
  {
    this.listAdapter = adapter;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 1:
      this.listAdapter.notifyDataSetChanged();
      break;
    case 2:
      this.listAdapter.reloadData();
    }
  }
}
