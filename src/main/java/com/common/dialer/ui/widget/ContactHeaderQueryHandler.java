/*
 * Receives the results of a MyContactHeaderWidget's asynchronous queries and applies them to the
 * widget according to the token. Token 0 binds the contact row and starts the photo query. Tokens
 * 1 and 2 rebind the header from the found contact's lookup URI or fall back to the cookie text,
 * and token 3 decodes a photo. A result is dropped when the widget has since installed another
 * handler, and the finally block closes the cursor on every path, including dropped results and
 * unknown tokens.
 */
package com.common.dialer.ui.widget;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

class ContactHeaderQueryHandler extends AsyncQueryHandler {
    final MyContactHeaderWidget headerWidget;

    public ContactHeaderQueryHandler(final MyContactHeaderWidget widget, final ContentResolver cr) {
        super(cr);

        this.headerWidget = widget;
    }

    @Override
    protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        try {
            // The widget keeps one current handler in queryHandler; queries started through a
            // replaced handler still finish here, and applying them could put an older contact
            // over the current one.
            if (this != this.headerWidget.queryHandler) {
                Log.d("ContactHeaderWidget", "onQueryComplete: " + "discard result, the query handler is reset!");
                return;
            }
            switch (token) {
                case 0: {
                    // Bind the contact info
                    if (cursor != null && cursor.moveToFirst()) {
                        this.headerWidget.bindContactInfo(cursor);
                        // Column 0 is the contact id and column 1 its lookup key, the two parts
                        // ContactsContract needs for a lookup URI; column 2 goes to
                        // startPhotoQuery with that URI.
                        final Uri lookupUri = ContactsContract.Contacts.getLookupUri(cursor
                                .getLong(0), cursor.getString(1));
                        this.headerWidget.startPhotoQuery(cursor.getLong(2), lookupUri, false);
                        this.headerWidget.invalidate();
                    } 
                    else {
                        // No contact found, show the placeholder
                        this.headerWidget.setDisplayName(null, null);
                        this.headerWidget.setPhoto(this.headerWidget.loadPlaceholderPhoto(null));
                    }

                    // Mirror the name on the left button of the bar
                    if (this.headerWidget.buttonBar != null && 
                       15 == this.headerWidget.buttonBar.getBarStyle()) {
                        this.headerWidget.buttonBar.setLeftButtonText(this.headerWidget.nameView.getText().toString());
                    }
                    break;
                }
                case 1: {
                    if (cursor != null && cursor.moveToFirst()) {
                        this.headerWidget.bindFromContactUri(ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)), false);
                    } 
                    else {
                        // The cookie must be a String here or the cast throws; it is shown as the
                        // name when no contact matched.
                        String detail = (String) cookie;
                        this.headerWidget.setDisplayName(detail, null);
                        final Bitmap photo = this.headerWidget.loadPlaceholderPhoto(null);
                        this.headerWidget.setPhoto(photo);
                    }
                    break;
                }
                case 2: {
                    if (cursor != null && cursor.moveToFirst()) {
                        this.headerWidget.bindFromContactUri(ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)), false);
                    } 
                    else {
                        String detail = (String) cookie;
                        this.headerWidget.setDisplayName(detail, null);
                        final Bitmap photo = this.headerWidget.loadPlaceholderPhoto(null);
                        this.headerWidget.setPhoto(photo);
                    }
                    break;
                }
                case 3: {
                    Bitmap photo = null;
                    // Data bind photo
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        final byte[] photoBytes = cursor.getBlob(0);
                        // Use the photo we find
                        photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, null);
                    }

                    if (photo == null) {
                        photo = this.headerWidget.loadPlaceholderPhoto(null);
                    }

                    this.headerWidget.photoView.setImageBitmap(photo);
                    this.headerWidget.invalidate();
                    break;
                }
            }
        } 
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
