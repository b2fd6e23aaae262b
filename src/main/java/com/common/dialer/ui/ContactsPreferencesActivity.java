/*
 * An expandable list of accounts and their groups: onCreate sets an empty AccountContactsAdapter
 * and starts AccountLoadTask, and a tap on a group row writes that group's new visibility straight
 * to the contacts provider.
 */
package com.common.dialer.ui;

import android.app.ExpandableListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * Display groups: one expandable group per account, its rows the account's groups; checking a
 * group shows its contacts in the contacts list.
 */
public class ContactsPreferencesActivity extends ExpandableListActivity {

    /** The accounts' display groups, in the order AccountRepository lists the accounts. */
    static class AccountSet extends ArrayList<AccountGroup> {
    }

    AccountContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AccountContactsAdapter(this);
        setListAdapter(adapter);
        new AccountLoadTask(this).execute();
    }

    /** A group's row toggles and stores whether its contacts show; the ungrouped row does nothing. */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        final ContactEntry entry = (ContactEntry) adapter.getChild(groupPosition, childPosition);
        // Returning false for a null child leaves the click to the list's default handling.
        if (entry == null) {
            return false;
        }
        // The flag flips before the write, so the stored value and the redrawn check agree; the
        // update targets the group's own row, addressed by appending its id to Groups.CONTENT_URI.
        entry.checked = !entry.checked;
        final ContentValues values = new ContentValues(1);
        values.put(Groups.GROUP_VISIBLE, entry.checked ? 1 : 0);
        getContentResolver().update(ContentUris.withAppendedId(Groups.CONTENT_URI, entry.getId()), values, null, null);
        // notifyDataSetChanged redraws the rows with the new check.
        adapter.notifyDataSetChanged();
        return true;
    }
}
