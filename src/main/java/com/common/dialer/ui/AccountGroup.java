/*
 * Builds one account's display groups from three contacts provider queries, all run in the
 * constructor on the calling thread. The account's groups become ContactEntry items, every
 * group-membership row adds its raw contact to a set, and the account's raw contacts outside that
 * set become extras. A null cursor leaves its list empty.
 */
package com.common.dialer.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * An account's display groups: its groups (contacts), and the ids of its raw contacts that are in
 * no group (extras).
 */
class AccountGroup {
    final String mName;
    final String accountType;
    final ArrayList<ContactEntry> contacts = new ArrayList<>();
    final ArrayList<Long> extras = new ArrayList<>();

    AccountGroup(ContentResolver resolver, String name, String type) {
        mName = name;
        accountType = type;
        // The account filter and its arguments serve both the groups and the raw contacts queries,
        // since both tables have account_name and account_type columns.
        final String account = RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?";
        final String[] accountArgs = { name, type };
        try (Cursor c = resolver.query(Groups.CONTENT_URI,
                new String[] { Groups._ID, Groups.TITLE, Groups.GROUP_VISIBLE }, account, accountArgs, null)) {
            while (c != null && c.moveToNext()) {
                contacts.add(new ContactEntry(c.getLong(0), c.getString(1), c.getInt(2) != 0));
            }
        }
        final Set<Long> grouped = new HashSet<>();
        // Memberships of every account are read, not only this one's; a raw contact counts as
        // grouped if any membership row names it.
        try (Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
                Data.MIMETYPE + "=?", new String[] { GroupMembership.CONTENT_ITEM_TYPE }, null)) {
            while (c != null && c.moveToNext()) {
                grouped.add(c.getLong(0));
            }
        }
        try (Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                account, accountArgs, null)) {
            while (c != null && c.moveToNext()) {
                // Example: raw contacts 5, 6 and 7, with only 5 in a group, give extras 6 and 7.
                if (!grouped.contains(c.getLong(0))) {
                    extras.add(c.getLong(0));
                }
            }
        }
    }
}
