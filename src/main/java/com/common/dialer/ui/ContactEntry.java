/*
 * Holds a group row's id, title and visibility flag; checked is package-visible and mutable so the
 * preferences activity can flip it.
 */
package com.common.dialer.ui;

import android.content.Context;

/**
 * One group of an account, with whether its contacts show in the contacts list.
 */
class ContactEntry {
    private final long id;
    private final String title;
    boolean checked;

    ContactEntry(long id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public Long getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public CharSequence getDisplayName(Context context) {
        // The title is returned as is; the context is not read.
        return title;
    }
}
