/*
 * Holds the before and after values of one edited row; its readers and isVisible read only the
 * after values.
 */
package com.common.dialer.model;

import android.content.ContentValues;
import android.provider.ContactsContract.RawContacts;

/**
 * One row of a contact being edited: the values read from the provider (null for a new row) and
 * the edited values.
 */
public class ContactRow {
    public final ContentValues before;
    public final ContentValues after;

    public ContactRow(ContentValues before, ContentValues after) {
        this.before = before;
        this.after = after;
    }

    /** A raw contact that the provider marks deleted is not shown. */
    public boolean isVisible() {
        // A missing or zero DELETED value counts as visible, while a value of 1 hides the row.
        final Long deleted = after.getAsLong(RawContacts.DELETED);
        return deleted == null || deleted == 0;
    }

    public String getAsString(String key) {
        return after.getAsString(key);
    }

    public Long getAsLong(String key) {
        return after.getAsLong(key);
    }
}
