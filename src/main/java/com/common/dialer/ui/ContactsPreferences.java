/*
 * Reads each order lazily from Settings.System and keeps it in a field; the constructor registers
 * a SortOrderObserver given this object.
 */
package com.common.dialer.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * The system's contact sort and display orders (1 = given name first, 2 = family name first),
 * cached until SortOrderObserver sees either setting change.
 */
public class ContactsPreferences {
    public static final int ORDER_PRIMARY = 1;
    public static final int ORDER_ALTERNATIVE = 2;

    final ContentResolver mContentResolver;
    /**
     * -1 marks an order not yet read: while a field holds it, the getter reads the setting on its
     * next call.
     */
    int sortOrder = -1;
    int displayOrder = -1;

    public ContactsPreferences(Context context) {
        mContentResolver = context.getContentResolver();
        new SortOrderObserver(this).register();
    }

    public int getSortOrder() {
        if (sortOrder == -1) {
            sortOrder = read("android.contacts.SORT_ORDER");
        }
        return sortOrder;
    }

    public int getDisplayOrder() {
        if (displayOrder == -1) {
            displayOrder = read("android.contacts.DISPLAY_ORDER");
        }
        return displayOrder;
    }

    private int read(String name) {
        // A missing setting yields ORDER_PRIMARY.
        return Settings.System.getInt(mContentResolver, name, ORDER_PRIMARY);
    }
}
