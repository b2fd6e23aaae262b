/*
 * Serves one list made of two cursors joined end to end. Positions below pinnedCount come from the
 * pinned cursor, and the rest come from the adapter's own cursor, shifted down by pinnedCount. The
 * activity feeds both: setPinnedCursor supplies the starred set and changeCursor supplies the
 * others. A content observer on the contacts URI posts message 2 to AdapterHandler on every
 * change. Tapping a row's action button builds a popup whose items are string resource ids, and
 * selectItem performs the chosen action using the contact id and number stored when the popup
 * opened.
 */
package com.common.dialer;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.dialer.ui.widget.DontPressWithParentImageView;

/**
 * The contacts list: the pinned (starred) rows first, then the cursor's rows. Each row's action
 * button opens a popup of actions on that contact.
 */
class ContactListAdapter extends CursorAdapter {

    final ContactsListActivity owner;
    /**
     * The number of rows in the pinned cursor; setPinnedCursor keeps it in step, and every
     * position method reads it.
     */
    int pinnedCount;

    private final FadeAnimator fadeAnimator;
    private final AdapterHandler handler = new AdapterHandler(this);
    private final AdapterViewListener viewListener = new AdapterViewListener(this);
    private final AdapterItemClickListener itemClickListener = new AdapterItemClickListener(this);
    /**
     * Hands the change to the handler as message 2 rather than acting on it inside the callback.
     */
    final ContentObserver contactsObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            handler.sendEmptyMessage(2);
        }
    };
    private Cursor pinnedCursor;
    private long selectedContactId;
    private String selectedNumber;

    ContactListAdapter(ContactsListActivity owner, FadeAnimator fadeAnimator) {
        // Starts with no main cursor, so only pinned rows count until changeCursor is called.
        super(owner, null, 0);
        this.owner = owner;
        this.fadeAnimator = fadeAnimator;
        // Registered with descendants included, so changes under any single contact's URI also
        // notify; ContactsListActivity.onDestroy unregisters it.
        owner.getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true, contactsObserver);
    }

    void setPinnedCursor(Cursor cursor) {
        // Closes the previous pinned cursor unless the same one is passed again, so the adapter
        // owns whichever cursor it holds. Passing null closes the old cursor and empties the
        // pinned section.
        if (pinnedCursor != null && pinnedCursor != cursor) {
            pinnedCursor.close();
        }
        pinnedCursor = cursor;
        pinnedCount = (cursor == null) ? 0 : cursor.getCount();
        // The favourites strip is rebuilt from the same cursor, so the strip and the pinned rows
        // always match.
        owner.favorites.bind(cursor);
        notifyDataSetChanged();
    }

    void reloadData() {
        owner.startQuery();
    }

    @Override
    public int getCount() {
        // For example, 3 pinned rows and 10 other rows give 13. Positions 0 to 2 are pinned, and
        // positions 3 to 12 map to main rows 0 to 9.
        return pinnedCount + super.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the pinned cursor itself, moved to the row, so the caller must read it before
        // anything else moves it.
        if (position < pinnedCount) {
            pinnedCursor.moveToPosition(position);
            return pinnedCursor;
        }
        return super.getItem(position - pinnedCount);
    }

    @Override
    public long getItemId(int position) {
        if (position < pinnedCount) {
            pinnedCursor.moveToPosition(position);
            // Column 0 is read as the id, the same column bindView tags the action button with.
            return pinnedCursor.getLong(0);
        }
        return super.getItemId(position - pinnedCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= pinnedCount) {
            return super.getView(position - pinnedCount, convertView, parent);
        }
        pinnedCursor.moveToPosition(position);
        // A pinned row may reuse a recycled view from either section, since newView always builds
        // a ContactItemView.
        final View view = (convertView != null) ? convertView : newView(mContext, pinnedCursor, parent);
        bindView(view, mContext, pinnedCursor);
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final ContactItemView view = new ContactItemView(context);
        // Each row's foreground comes from the shared animator, so that animator's level dims
        // every row together.
        view.setForeground(fadeAnimator.createFadeHandle());
        view.actionButton.setOnClickListener(v -> viewListener.onViewClick(v));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ContactItemView item = (ContactItemView) view;
        // Column 2 (the alternative name) or column 1 (the primary name) is picked by the display
        // order preference. Column 0, the id, becomes the button's Long tag, which handleViewClick
        // reads.
        item.nameView.setText(cursor.getString(owner.isAlternativeDisplayOrder() ? 2 : 1));
        item.actionButton.setTag(cursor.getLong(0));
    }

    /** The first row of the list below the pinned set whose sort key falls in the section. */
    int getPositionForSection(String section) {
        final Cursor cursor = getCursor();
        // The "$" section and a missing cursor both go to the top of the list.
        if ("$".equals(section) || cursor == null) {
            return 0;
        }
        // getSortOrder returns a column name, so its index is looked up by that name; the
        // projection argument plays no part.
        final int column = cursor.getColumnIndex(ContactsListActivity.getSortOrder(owner, null));
        for (int i = 0; cursor.moveToPosition(i); i++) {
            final String key = cursor.getString(column);
            // A null or empty key becomes a space, which falls into "#" like any non-letter. For
            // example, "émile" uppercases to É, which is outside A to Z, so it lands in "#".
            final char first = (key == null || key.isEmpty()) ? ' ' : Character.toUpperCase(key.charAt(0));
            final String rowSection = (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
            if (rowSection.equals(section)) {
                // Returns the first match, shifted past the pinned rows; the scan is linear in the
                // row count.
                return pinnedCount + i;
            }
        }
        // Returns -1 when no row has the section, and onTouch then leaves the list where it is.
        return -1;
    }

    /** A row's action button: opens the popup of actions on its contact. */
    static void handleViewClick(ContactListAdapter adapter, View v) {
        // The tag is the contact id that bindView set. selectedNumber is cleared so that a contact
        // without a phone keeps no number from an earlier popup.
        adapter.selectedContactId = (Long) v.getTag();
        adapter.selectedNumber = null;
        final Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, adapter.selectedContactId);
        final IntegerListAdapter items = new IntegerListAdapter(adapter.owner, adapter.owner,
                android.R.layout.simple_list_item_1, adapter.owner.getLayoutInflater());
        // Only the first phone number is kept, and call and message are offered only when the
        // contact has at least one number.
        try (Cursor phones = adapter.owner.getContentResolver().query(Phone.CONTENT_URI,
                new String[] { Phone.NUMBER }, Phone.CONTACT_ID + "=?",
                new String[] { String.valueOf(adapter.selectedContactId) }, null)) {
            if (phones != null && phones.moveToFirst()) {
                adapter.selectedNumber = phones.getString(0);
                items.add(R.string.menu_call);
                items.add(R.string.menu_send_sms);
            }
        }
        try (Cursor contact = adapter.owner.getContentResolver().query(contactUri,
                new String[] { Contacts.STARRED }, null, null, null)) {
            // A missing contact counts as not starred, so the popup then offers to add it.
            final boolean starred = contact != null && contact.moveToFirst() && contact.getInt(0) != 0;
            items.add(starred ? R.string.menu_remove_favorite : R.string.menu_add_favorite);
        }
        final ListView list = new ListView(adapter.owner);
        list.setAdapter(items);
        list.setOnItemClickListener((parent, item, position, id) -> adapter.itemClickListener.onItemClick(item));
        // The last argument makes the popup focusable, and the activity keeps a reference to it in
        // its popup field.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        adapter.owner.popup = popup;
        popup.showAsDropDown(v);
    }

    /** Does the popup action that the clicked item shows on the selected contact. */
    void selectItem(View item) {
        final ListView list = (ListView) item.getParent();
        // Item values are the string resource ids that handleViewClick added, so one id both
        // labels and identifies the action.
        final int action = (Integer) list.getItemAtPosition(list.getPositionForView(item));
        if (action == R.string.menu_call) {
            owner.startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", selectedNumber, null)));
        } else if (action == R.string.menu_send_sms) {
            owner.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", selectedNumber, null)));
        } else {
            // Any other item is the favourite toggle: adding sets STARRED to 1 and removing sets
            // it to 0 for the selected contact.
            final ContentValues values = new ContentValues(1);
            values.put(Contacts.STARRED, action == R.string.menu_add_favorite ? 1 : 0);
            owner.getContentResolver().update(
                    ContentUris.withAppendedId(Contacts.CONTENT_URI, selectedContactId), values, null, null);
        }
    }

    /** A row: the contact's name and its action button, under the list's fade overlay. */
    static class ContactItemView extends LinearLayout implements InvalidatableItem {
        final TextView nameView;
        final DontPressWithParentImageView actionButton;

        ContactItemView(Context context) {
            super(context);
            // Applies 12 dp of padding on every side; on a density-2 screen that is 24 pixels.
            final int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            nameView = new TextView(context);
            nameView.setId(android.R.id.text1);
            nameView.setTextSize(18);
            // The name takes whatever width the action button leaves.
            addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            actionButton = new DontPressWithParentImageView(context);
            actionButton.setImageResource(R.drawable.ic_menu_more);
            addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public View getFadeView() {
            // The whole row is the view that the fade redraws.
            return this;
        }
    }
}
