/*
 * Tests the account and group visibility screen. Setup registers two accounts with the shadow
 * AccountManager and, through the resolver from TestContacts.register, a visible Friends group, a
 * hidden Work group, one contact in Friends and one contact with no group. The adapter must show
 * one parent row per account: alice's children are her two groups, while bob, who has no groups
 * but one ungrouped contact, gets a single "All other contacts" row. Clicking a group child must
 * flip that group's visibility in the provider, which changes which contacts count as visible.
 */
package com.common.dialer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.provider.ContactsContract.*;
import android.view.View;
import android.widget.*;

import com.common.dialer.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ContactsPreferencesActivityTest {

    private ContentResolver resolver;
    /**
     * Row id of the Friends group, parsed from its insert URI; the adapter's child id and the
     * click in the test are checked against it.
     */
    private long friends;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
        // Runs AsyncTask background work inline so loading has finished once the main looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("alice@example.com", "com.example"));
        shadowOf(accounts).addAccount(new Account("bob@example.org", "org.example"));
        // The last argument is stored as group_visible, so Friends starts visible (1) and Work
        // hidden (0).
        friends = group("alice@example.com", "com.example", "Friends", 1);
        group("alice@example.com", "com.example", "Work", 0);
        contact("alice@example.com", "com.example", "Fred Friend", friends);
        // A group id of -1, or any value not above 0, adds no membership row, leaving this contact
        // in no group.
        contact("bob@example.org", "org.example", "Una Grouped", -1);
    }

    private long group(String account, String type, String title, int visible) {
        final ContentValues values = new ContentValues();
        values.put(Groups.ACCOUNT_NAME, account);
        values.put(Groups.ACCOUNT_TYPE, type);
        values.put(Groups.TITLE, title);
        values.put(Groups.GROUP_VISIBLE, visible);
        // The insert URI ends in the new row id, which becomes the returned group id.
        return Long.parseLong(resolver.insert(Groups.CONTENT_URI, values).getLastPathSegment());
    }

    private void contact(String account, String type, String name, long groupId) {
        final ContentValues values = new ContentValues();
        values.put(RawContacts.ACCOUNT_NAME, account);
        values.put(RawContacts.ACCOUNT_TYPE, type);
        final Uri raw = resolver.insert(RawContacts.CONTENT_URI, values);
        // The same ContentValues is reused for the data rows, so the account columns are cleared
        // first.
        values.clear();
        values.put(Data.RAW_CONTACT_ID, Long.parseLong(raw.getLastPathSegment()));
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        if (groupId > 0) {
            values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
            // GROUP_ROW_ID and the name's DISPLAY_NAME are both the data1 column, so this put
            // replaces the name in the reused values; the membership row keeps the raw contact id
            // and the new mimetype.
            values.put(GroupMembership.GROUP_ROW_ID, groupId);
            resolver.insert(Data.CONTENT_URI, values);
        }
    }

    private ContactsPreferencesActivity open() {
        final ContactsPreferencesActivity activity = Robolectric.setupActivity(ContactsPreferencesActivity.class);
        // Drains posted main-thread work so the adapter is filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String texts(View view) {
        return ((TextView) view.findViewById(android.R.id.text1)).getText() + "|"
                + ((TextView) view.findViewById(android.R.id.text2)).getText();
    }

    private int visibleContacts() {
        // Counts contacts whose IN_VISIBLE_GROUP is 1; with the setup data this is 2 until Friends
        // is hidden.
        try (Cursor c = resolver.query(Contacts.CONTENT_URI, null, Contacts.IN_VISIBLE_GROUP + "=1", null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void listsAccountsWithTheirGroupsAndUngroupedRowAndUncheckingHides() {
        final ContactsPreferencesActivity activity = open();
        final AccountContactsAdapter adapter = activity.adapter;
        assertEquals(2, adapter.getGroupCount());
        assertEquals("alice@example.com|com.example", texts(adapter.getGroupView(0, true, null, null)));
        assertEquals("bob@example.org|org.example", texts(adapter.getGroupView(1, true, null, null)));

        assertEquals(2, adapter.getChildrenCount(0));
        // Friends is alice's first child, and its child id is its group row id.
        assertEquals(friends, adapter.getChildId(0, 0));
        final View work = adapter.getChildView(0, 1, true, null, null);
        assertEquals("Work", ((TextView) work.findViewById(android.R.id.text1)).getText().toString());
        assertFalse(((CheckBox) work.findViewById(R.id.checkbox)).isChecked());

        assertEquals(1, adapter.getChildrenCount(1));
        // The ungrouped row's id is Long.MIN_VALUE, which cannot clash with the positive group row
        // ids inserted here.
        assertEquals(Long.MIN_VALUE, adapter.getChildId(1, 0));
        final View ungrouped = adapter.getChildView(1, 0, true, null, null);
        assertEquals("All other contacts", ((TextView) ungrouped.findViewById(android.R.id.text1)).getText().toString());
        // The ungrouped row hides its checkbox, so it offers no visibility switch.
        assertEquals(View.GONE, ungrouped.findViewById(R.id.checkbox).getVisibility());

        // Unchecking a group hides its contacts from the list.
        assertEquals(2, visibleContacts());
        // Clicking the checked Friends child must write group_visible 0 to that group's row, which
        // the query below reads back.
        activity.onChildClick(activity.getExpandableListView(), null, 0, 0, friends);
        try (Cursor c = resolver.query(Groups.CONTENT_URI, new String[] { Groups.GROUP_VISIBLE },
                Groups._ID + "=?", new String[] { String.valueOf(friends) }, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        // Fred, the only member of Friends, drops out while the ungrouped contact stays visible,
        // so the count goes from 2 to 1.
        assertEquals(1, visibleContacts());
        // Clicking the ungrouped row returns false, meaning the click is not handled.
        assertFalse(activity.onChildClick(activity.getExpandableListView(), null, 1, 0, 0));
    }
}
