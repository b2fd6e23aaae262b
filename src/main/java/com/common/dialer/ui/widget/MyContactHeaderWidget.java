/*
 * Shows a contact's photo and name side by side, filled in by asynchronous queries that
 * ContactHeaderQueryHandler runs and answers. A number lookup or a contact URI starts the chain.
 * The handler then calls bindContactInfo and startPhotoQuery with the results, and a token on each
 * query tells the results apart. Resetting swaps in a new handler, and all later queries go
 * through that one.
 */
package com.common.dialer.ui.widget;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dialer.ApplicationBar;
import com.common.dialer.R;

/**
 * A header with a contact's photo and name, bound from a phone number or a contact URI through
 * ContactHeaderQueryHandler.
 */
public class MyContactHeaderWidget extends LinearLayout {

    private static final String[] PHONE_LOOKUP_PROJECTION = { PhoneLookup._ID, PhoneLookup.LOOKUP_KEY };
    /**
     * bindContactInfo reads the name by index, so DISPLAY_NAME must stay at index 3.
     */
    private static final String[] CONTACT_PROJECTION = {
        Contacts._ID, Contacts.LOOKUP_KEY, Contacts.PHOTO_ID, Contacts.DISPLAY_NAME,
    };

    /**
     * Replaced by resetQueryHandler; new queries always go through the current one.
     */
    ContactHeaderQueryHandler queryHandler;
    final TextView nameView;
    final ImageView photoView;
    /** A bar whose left button mirrors the name when its style is 15; none by default. */
    ApplicationBar buttonBar;

    public MyContactHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        photoView = new ImageView(context);
        // The photo is the first child and the name the second; the tests find the photo at child
        // 0.
        addView(photoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setId(R.id.name);
        // setTextSize takes scaled pixels, while the padding is in raw pixels.
        nameView.setTextSize(22);
        nameView.setPadding(16, 0, 0, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        resetQueryHandler();
    }

    private void resetQueryHandler() {
        queryHandler = new ContactHeaderQueryHandler(this, getContext().getContentResolver());
    }

    /** Looks the number up (token 1): its contact's header, or the number itself when none has it. */
    public void bindFromPhoneNumber(String number) {
        // The number is passed as the cookie, so the handler still has it when no contact matches.
        // Uri.encode keeps spaces or parentheses inside a single path segment.
        queryHandler.startQuery(1, number, Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)), PHONE_LOOKUP_PROJECTION, null, null, null);
    }

    /** Binds the contact's name and then its photo (token 0); a reset drops pending results. */
    public void bindFromContactUri(Uri contactUri, boolean resetQueryHandler) {
        if (resetQueryHandler) {
            resetQueryHandler();
        }
        queryHandler.startQuery(0, null, contactUri, CONTACT_PROJECTION, null, null, null);
    }

    void bindContactInfo(Cursor cursor) {
        // Index 3 of CONTACT_PROJECTION is DISPLAY_NAME; the cursor must already be positioned on
        // a row.
        setDisplayName(cursor.getString(3), null);
    }

    /** Reads the photo row's bytes (token 3); a contact without a photo gets the placeholder. */
    void startPhotoQuery(long photoId, Uri lookupUri, boolean resetQueryHandler) {
        if (resetQueryHandler) {
            resetQueryHandler();
        }
        // A zero or negative id means there is no photo row, so the placeholder is set at once and
        // no query runs.
        if (photoId <= 0) {
            setPhoto(loadPlaceholderPhoto(null));
            return;
        }
        // The lookup URI travels as the cookie, and the photo row is addressed by its id in the
        // Data table.
        queryHandler.startQuery(3, lookupUri, ContentUris.withAppendedId(Data.CONTENT_URI, photoId),
                ContactDataColumns.dataColumns, null, null, null);
    }

    public void setDisplayName(CharSequence displayName, CharSequence phoneticName) {
        nameView.setText(displayName);
    }

    public void setPhoto(Bitmap photo) {
        photoView.setImageBitmap(photo);
    }

    Bitmap loadPlaceholderPhoto(BitmapFactory.Options options) {
        // Null options decode with the default density scaling.
        return BitmapFactory.decodeResource(getResources(), R.drawable.ic_contact_picture, options);
    }
}
