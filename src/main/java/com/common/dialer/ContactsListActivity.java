/*
 * Shows contacts fed by two queries. startQuery asks ContactsQueryHandler for starred, visible
 * contacts, while queryContacts returns visible, non-starred ones synchronously. Both queries
 * honour the trimmed filter text, which switches to the provider's filter URI, and both sort on
 * the key that the sort preference picks. Each edit of the filter restarts the query and updates
 * the fade, which dims the rows while the field is focused and empty. Touching the letter index
 * scrolls to the first row of a section, and tapping a row opens its contact.
 */
package com.common.dialer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.dialer.ui.ContactsPreferences;
import com.common.dialer.ui.ContactsPreferencesActivity;

/**
 * The launcher: the visible contacts, starred ones first and in the favourites strip, narrowed by
 * the filter field, with a letter index beside the list.
 */
public class ContactsListActivity extends Activity implements TextWatcher, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, View.OnTouchListener {

    /** The list of all visible contacts; an empty result shows the empty view. */
    static final int MODE_DEFAULT = 146800644;

    /**
     * Column order matters because adapters read by index: the id is at 0, the primary name at 1
     * and the alternative name at 2.
     */
    static final String[] SUMMARY_PROJECTION = new String[] {
        Contacts._ID,
        Contacts.DISPLAY_NAME_PRIMARY,
        Contacts.DISPLAY_NAME_ALTERNATIVE,
        Contacts.SORT_KEY_PRIMARY,
        Contacts.SORT_KEY_ALTERNATIVE,
        Contacts.STARRED,
    };

    private static final String LIST_STATE_KEY = "liststate";
    /**
     * One token covers all list queries, so cancelOperation in startQuery drops any earlier query
     * still running.
     */
    static final int QUERY_TOKEN = 42;

    int mMode = MODE_DEFAULT;
    View headerView;
    ContactListAdapter adapter;
    boolean mergeEnabled = true;
    /**
     * The id left out of the non-starred query in queryContacts; it starts at 0.
     */
    long excludedContactId;
    /**
     * Restored in onCreate from the saved bundle under LIST_STATE_KEY.
     */
    Parcelable savedListState;
    ListView mList;
    PopupWindow popup;
    FavoritesHolder favorites;
    ContactsPreferences contactsPreferences;

    private ClearableEditText filterText;
    private ContactsImageIndex imageIndex;
    private ContactsQueryHandler queryHandler;
    ListFadeAnimator fadeAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_list_activity);
        if (savedInstanceState != null) {
            savedListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }
        headerView = findViewById(R.id.favorites);
        favorites = new FavoritesHolder(this, (LinearLayout) findViewById(R.id.favorites_strip));
        mList = findViewById(android.R.id.list);
        fadeAnimator = new ListFadeAnimator(mList, 300);
        // The adapter registers its contacts observer here, and onDestroy unregisters it.
        adapter = new ContactListAdapter(this, fadeAnimator);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);
        filterText = findViewById(R.id.filter);
        filterText.addTextChangedListener(this);
        filterText.setOnFocusChangeListener(this);
        imageIndex = findViewById(R.id.index);
        imageIndex.setOnTouchListener(this);
        queryHandler = new ContactsQueryHandler(this);
        contactsPreferences = new ContactsPreferences(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries on every resume, so changes made elsewhere show when the user returns.
        startQuery();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer before closing both cursors; setPinnedCursor(null) also empties
        // the favourites strip.
        getContentResolver().unregisterContentObserver(adapter.contactsObserver);
        adapter.changeCursor(null);
        adapter.setPinnedCursor(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LIST_STATE_KEY, mList.onSaveInstanceState());
    }

    /** Loads the pinned (starred) set first; ContactsQueryHandler then loads the rest. */
    void startQuery() {
        queryHandler.cancelOperation(QUERY_TOKEN);
        queryHandler.setPendingRefresh(true);
        // For example, the filter "ann" queries the filter URI for starred, visible contacts
        // matching it, sorted by the chosen key.
        queryHandler.startQuery(QUERY_TOKEN, null, buildQueryUri(getFilterText()), SUMMARY_PROJECTION,
                Contacts.STARRED + "=1 AND " + Contacts.IN_VISIBLE_GROUP + "=1", null,
                getSortOrder(this, SUMMARY_PROJECTION));
    }

    /** The contacts that the merged list shows below the pinned set. */
    static Cursor queryContacts(ContactsListActivity activity, String[] projection) {
        // The single ? is bound to excludedContactId. This runs on the calling thread, unlike
        // startQuery.
        return activity.getContentResolver().query(activity.buildQueryUri(activity.getFilterText()),
                projection, Contacts.STARRED + "=0 AND " + Contacts.IN_VISIBLE_GROUP + "=1 AND "
                        + Contacts._ID + "!=?",
                new String[] { String.valueOf(activity.excludedContactId) },
                getSortOrder(activity, projection));
    }

    /** The sort column that the system's sort order setting picks. */
    static String getSortOrder(ContactsListActivity activity, String[] projection) {
        // The projection is not used. The result is a bare column name used as the ORDER BY, so
        // rows sort ascending by that key.
        return activity.contactsPreferences.getSortOrder() == ContactsPreferences.ORDER_ALTERNATIVE
                ? Contacts.SORT_KEY_ALTERNATIVE : Contacts.SORT_KEY_PRIMARY;
    }

    boolean isAlternativeDisplayOrder() {
        return contactsPreferences.getDisplayOrder() == ContactsPreferences.ORDER_ALTERNATIVE;
    }

    Uri buildQueryUri(String filter) {
        // An empty or whitespace-only filter (getFilterText trims it) gives the plain contacts
        // URI.
        if (TextUtils.isEmpty(filter)) {
            return Contacts.CONTENT_URI;
        }
        // Uri.encode escapes the text into one path segment, so a filter containing a slash or
        // space stays a single segment.
        return Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(filter));
    }

    String getFilterText() {
        return filterText.getText().toString().trim();
    }

    Uri getContactUri(int id) {
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
    }

    /**
     * The list and the empty view are always shown in opposite states.
     */
    void showEmptyView(boolean show) {
        findViewById(android.R.id.empty).setVisibility(show ? View.VISIBLE : View.GONE);
        mList.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** The filter field hands its keys here first: back clears a non-empty filter. */
    boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts only on the down event. Returning true consumes back, so the first press clears the
        // filter instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && filterText.length() > 0) {
            filterText.setText(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.menu_display_groups)
                .setIntent(new Intent(this, ContactsPreferencesActivity.class));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from getItemId, which for pinned rows reads column 0 of the pinned cursor.
        startActivity(new Intent(Intent.ACTION_VIEW, getContactUri((int) id)));
    }

    /** The letter index: the list moves to the first contact of the touched section. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // letterAt gives an empty string where no letter is touched, and the touch is consumed
        // either way.
        final String letter = imageIndex.letterAt(event.getX(), event.getY());
        if (letter.length() > 0) {
            final int position = adapter.getPositionForSection(letter);
            if (position >= 0) {
                mList.setSelection(position);
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFade();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The fade is updated before the requery, so the dimming follows the text at once.
        updateFade();
        startQuery();
    }

    /** The rows are dimmed while the user is about to search: the filter is focused and empty. */
    private void updateFade() {
        // For example, focusing an empty field dims the rows, and typing one character or leaving
        // the field undims them.
        if (filterText.hasFocus() && filterText.length() == 0) {
            fadeAnimator.fadeIn();
        } else {
            fadeAnimator.fadeOut();
        }
    }
}
