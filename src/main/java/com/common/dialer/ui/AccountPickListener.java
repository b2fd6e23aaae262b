/*
 * Dialog click handler for an account chooser. It closes the dialog, takes the Account at the
 * clicked position, and passes it to EditContactActivity.onAccountPicked.
 */
package com.common.dialer.ui;

import android.accounts.Account;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class AccountPickListener implements DialogInterface.OnClickListener {
    final EditContactActivity activity;
    final ArrayAdapter adapter;

    AccountPickListener(EditContactActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The click position indexes the adapter directly, so the adapter must hold Account items
        // in display order.
        Account account = (Account)adapter.getItem(which);
        activity.onAccountPicked(account);
    }
}
