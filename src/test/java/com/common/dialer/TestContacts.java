package com.common.dialer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import standin.ContactsProviderStandIn;

/** Registers the contacts stand-in and fills it the way the app's own writes do. */
public final class TestContacts {

    public static ContentResolver register() {
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static long rawId(ContentResolver resolver, long contactId) {
        try (Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
                RawContacts.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Adds a PNG photo of the given width to the contact. */
    public static void addPhoto(ContentResolver resolver, long contactId, int width) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId(resolver, contactId));
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
        values.put(Photo.PHOTO, png.toByteArray());
        resolver.insert(Data.CONTENT_URI, values);
    }

    /** Adds a data row to the contact's raw contact; returns the row's id. */
    public static long addData(ContentResolver resolver, long contactId, String mimeType, String data1, int type) {
        final ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId(resolver, contactId));
        values.put(Data.MIMETYPE, mimeType);
        values.put(Data.DATA1, data1);
        values.put(Data.DATA2, type);
        return Long.parseLong(resolver.insert(Data.CONTENT_URI, values).getLastPathSegment());
    }

    /** Inserts a raw contact with a name and the given numbers; returns its contact id. */
    public static long insert(ContentResolver resolver, String name, String... numbers) {
        final Uri raw = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
        final long rawId = Long.parseLong(raw.getLastPathSegment());
        final ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, values);
        for (String number : numbers) {
            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawId);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, number);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(Data.CONTENT_URI, values);
        }
        try (Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID },
                RawContacts._ID + "=?", new String[] { String.valueOf(rawId) }, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
