/*
 * Rebuilds the strip from the pinned cursor on every call to bind. Old views are removed first,
 * then one image per row is added, with the row's name as its description and its id as its tag.
 * All the images share one SafeFavoriteClickListener.
 */
package com.common.dialer;

import android.database.Cursor;
import android.widget.LinearLayout;

import com.common.dialer.ui.widget.DontPressWithParentImageView;

/**
 * The favourites strip: one image per starred contact, tagged with its contact id.
 */
class FavoritesHolder {
    final ContactsListActivity activity;
    private final LinearLayout strip;
    private final SafeFavoriteClickListener clickListener = new SafeFavoriteClickListener(this);

    FavoritesHolder(ContactsListActivity activity, LinearLayout strip) {
        this.activity = activity;
        this.strip = strip;
    }

    void bind(Cursor pinned) {
        strip.removeAllViews();
        // A null cursor just clears the strip, and the loop stops when moveToPosition fails past
        // the last row.
        for (int i = 0; pinned != null && pinned.moveToPosition(i); i++) {
            final DontPressWithParentImageView view = new DontPressWithParentImageView(activity);
            view.setImageResource(R.drawable.ic_contact_picture);
            view.setContentDescription(pinned.getString(1));
            // The tag is an Integer narrowed from column 0, unlike the Long tag on list rows, so
            // readers must cast it accordingly.
            view.setTag((int) pinned.getLong(0));
            view.setOnClickListener(clickListener);
            strip.addView(view);
        }
    }
}
