/*
 * Seeds the contacts and call log providers through a ContentResolver, writing rows the way the
 * app's own code does. register must run first so the contacts authority resolves. insert creates
 * a raw contact and returns the contact id the provider assigns; addData and addPhoto then look up
 * the raw contact for that id and append data rows to it. call writes to whichever provider is
 * registered for the call log authority.
 */
package com.common.dialer;

import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.provider.ContactsContract.*;

import org.robolectric.*;

import java.io.ByteArrayOutputStream;

import standin.ContactsProviderStandIn;

/** Registers the contacts stand-in and fills it the way the app's own writes do. */
public final class TestContacts {

    /** Adds a call to the call log stand-in. */
    public static void call(ContentResolver resolver, String number, long date, int type, long duration) {
        // Only number, date, type and duration are written.
        final ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.DATE, date);
        values.put(Calls.TYPE, type);
        values.put(Calls.DURATION, duration);
        resolver.insert(Calls.CONTENT_URI, values);
    }

    public static ContentResolver register() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Maps a contact id to a raw contact by taking the first row whose CONTACT_ID matches. If
     * there are several raw contacts, only the first returned is used; if there are none, the
     * cursor has no row to read.
     */
    private static long rawId(ContentResolver resolver, long contactId) {
        try (Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /**
     * Every data row gets both the named column and Photo.PHOTO. A String fills the column and
     * leaves the photo null, while a byte[] fills the photo and leaves the column null. A null
     * type is written as a null DATA2.
     */
    private static long insert(ContentResolver resolver, long rawId, String mimeType, String column, Object value, Integer type) {
        final ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, mimeType);
        values.put(column, value instanceof String ? (String) value : null);
        values.put(Photo.PHOTO, value instanceof byte[] ? (byte[]) value : null);
        values.put(Data.DATA2, type);
        return ContentUris.parseId(resolver.insert(Data.CONTENT_URI, values));
    }

    /** Adds a PNG photo of the given width to the contact. */
    public static void addPhoto(ContentResolver resolver, long contactId, int width) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is width by 10 pixels, so tests tell photos apart by width alone. The quality
        // argument has no effect on PNG, which is lossless.
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The bytes land in Photo.PHOTO, and DATA1 is given null.
        insert(resolver, rawId(resolver, contactId), Photo.CONTENT_ITEM_TYPE, Data.DATA1, png.toByteArray(), null);
    }

    /** Adds a data row to the contact's raw contact; returns the row's id. */
    public static long addData(ContentResolver resolver, long contactId, String mimeType, String data1, int type) {
        return insert(resolver, rawId(resolver, contactId), mimeType, Data.DATA1, data1, type);
    }

    /** Inserts a raw contact with a name and the given numbers; returns its contact id. */
    public static long insert(ContentResolver resolver, String name, String... numbers) {
        // An empty ContentValues leaves the provider to choose the raw contact id and its contact.
        final long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        insert(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name, null);
        for (String number : numbers) {
            // Every number is stored as a mobile phone.
            insert(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number, Phone.TYPE_MOBILE);
        }
        // The insert only returns the raw id, so the contact id is read back from that raw
        // contact's row.
        try (Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID },
                RawContacts._ID + "=?", new String[] { String.valueOf(rawId) }, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
