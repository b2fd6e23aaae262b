/*
 * Watches the system contact sort order and display order settings. On any change it resets the
 * cached sortOrder and displayOrder in ContactsPreferences to -1. Callbacks arrive only after
 * register has been called.
 */
package com.common.dialer.ui;

import android.database.ContentObserver;
import android.provider.Settings;

class SortOrderObserver extends ContentObserver {
    final ContactsPreferences owner;

    public SortOrderObserver(ContactsPreferences parent) {
        // With no handler, onChange runs on whatever thread delivers the notification.
        super(null);
        owner = parent;
    }

    public void onChange(boolean selfChange) {
        // One observer covers both settings, so a change to either one clears both cached values.
        owner.sortOrder = -1;
        owner.displayOrder = -1;
    }

    public void register() {
        owner.mContentResolver.registerContentObserver(Settings.System.getUriFor("android.contacts.SORT_ORDER"), false, this);
        owner.mContentResolver.registerContentObserver(Settings.System.getUriFor("android.contacts.DISPLAY_ORDER"), false, this);
    }
}
