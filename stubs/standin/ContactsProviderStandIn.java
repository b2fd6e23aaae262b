/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which does not exist
 * under Robolectric. A small SQLite-backed provider that serves only the URIs, columns and writes
 * that the app uses, computing every answer from its own tables. Not part of the app.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProviderStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int RAW_CONTACTS = 3;
    private static final int DATA = 4;
    private static final int CONTACTS_FILTER = 5;
    private static final int PHONES = 6;
    private static final int CONTACTS_LOOKUP = 7;
    private static final int STATUS_UPDATES = 8;
    private static final int PHONE_LOOKUP = 9;
    private static final int DATA_ID = 10;
    private static final int GROUPS = 11;
    private static final int GROUP_ID = 12;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        final String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT_ID);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "contacts/filter/*", CONTACTS_FILTER);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "contacts/lookup/*", CONTACTS_LOOKUP);
        MATCHER.addURI(a, "contacts/lookup/*/#", CONTACTS_LOOKUP);
        MATCHER.addURI(a, "status_updates", STATUS_UPDATES);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(a, "data/#", DATA_ID);
        MATCHER.addURI(a, "groups", GROUPS);
        MATCHER.addURI(a, "groups/#", GROUP_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " display_name_alt TEXT, sort_key TEXT, sort_key_alt TEXT,"
                        + " lookup TEXT, photo_id INTEGER, starred INTEGER NOT NULL DEFAULT 0,"
                        + " custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0)");
                d.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER, account_name TEXT, account_type TEXT, deleted INTEGER NOT NULL DEFAULT 0,"
                        + " name_verified INTEGER NOT NULL DEFAULT 0)");
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data15 BLOB,"
                        + " is_super_primary INTEGER NOT NULL DEFAULT 0)");
                d.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, title TEXT, group_visible INTEGER NOT NULL DEFAULT 0)");
                // A contact is in a visible group when one of its raw contacts is in a visible group
                // or in no group at all.
                d.execSQL("CREATE VIEW view_contacts AS SELECT contacts.*, EXISTS (SELECT 1 FROM raw_contacts r"
                        + " WHERE r.contact_id = contacts._id AND (NOT EXISTS (SELECT 1 FROM data m"
                        + " WHERE m.raw_contact_id = r._id AND m.mimetype = '" + GroupMembership.CONTENT_ITEM_TYPE + "')"
                        + " OR EXISTS (SELECT 1 FROM data m JOIN groups g ON g._id = m.data1"
                        + " WHERE m.raw_contact_id = r._id AND m.mimetype = '" + GroupMembership.CONTENT_ITEM_TYPE + "'"
                        + " AND g.group_visible = 1))) AS in_visible_group FROM contacts");
                d.execSQL("CREATE TABLE status_updates (presence_data_id INTEGER PRIMARY KEY, mode INTEGER,"
                        + " status TEXT, status_ts INTEGER)");
                d.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id,"
                        + " raw_contacts.account_type AS account_type, mode, status, status_ts"
                        + " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
                        + " LEFT JOIN status_updates ON presence_data_id = data._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final Cursor cursor;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                cursor = db.query("view_contacts", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CONTACT_ID:
                cursor = db.query("view_contacts", projection, byId(selection), idArgs(uri, selectionArgs), null, null, sortOrder);
                break;
            case CONTACTS_FILTER:
                // A name matches when it, or one of its words, starts with the filter text.
                final String filter = uri.getLastPathSegment();
                cursor = db.query("view_contacts", projection, and(selection,
                        "(display_name LIKE ? || '%' OR display_name LIKE '% ' || ? || '%')"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { filter, filter }),
                        null, null, sortOrder);
                break;
            case CONTACTS_LOOKUP:
                cursor = db.query("view_contacts", projection, and(selection, "lookup = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs,
                                new String[] { uri.getPathSegments().get(2) }), null, null, sortOrder);
                break;
            case RAW_CONTACTS:
                cursor = db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case DATA:
                cursor = db.query("view_data", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case DATA_ID:
                cursor = db.query("view_data", projection, byId(selection), idArgs(uri, selectionArgs),
                        null, null, sortOrder);
                break;
            case PHONE_LOOKUP:
                // Numbers match by their digits (data4 holds each phone's normalized number).
                cursor = db.query("view_contacts", projection, and(selection, "_id IN (SELECT contact_id"
                        + " FROM view_data WHERE mimetype = ? AND data4 = ?)"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { Phone.CONTENT_ITEM_TYPE,
                                PhoneNumberUtils.normalizeNumber(uri.getLastPathSegment()) }),
                        null, null, sortOrder);
                break;
            case GROUPS:
                cursor = db.query("groups", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case PHONES:
                cursor = db.query("view_data", projection, and(selection, "mimetype = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { Phone.CONTENT_ITEM_TYPE }),
                        null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                // One contact per raw contact: the stand-in does no aggregation.
                values = new ContentValues(values);
                final long contactId = db.insert("contacts", "display_name", new ContentValues());
                values.put("contact_id", contactId);
                id = db.insert("raw_contacts", null, values);
                final ContentValues lookup = new ContentValues();
                lookup.put("lookup", "r" + id);
                db.update("contacts", lookup, "_id = ?", new String[] { String.valueOf(contactId) });
                break;
            case GROUPS:
                id = db.insert("groups", null, values);
                break;
            case STATUS_UPDATES:
                id = db.replace("status_updates", null, values);
                break;
            case DATA:
                final String mimeType = values.getAsString("mimetype");
                values = normalized(values);
                id = db.insert("data", null, values);
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    updateNames(values);
                } else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    db.execSQL("UPDATE contacts SET photo_id = ? WHERE _id ="
                            + " (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                            new Object[] { id, values.getAsLong("raw_contact_id") });
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int count;
        switch (MATCHER.match(uri)) {
            case CONTACT_ID:
                // Writes the given columns straight to the contacts row; the platform provider
                // accepts only some contact columns here, such as starred, and copies them to the
                // contact's raw contacts.
                count = db.update("contacts", values, byId(selection), idArgs(uri, selectionArgs));
                break;
            case GROUP_ID:
                count = db.update("groups", values, byId(selection), idArgs(uri, selectionArgs));
                break;
            case DATA_ID:
                count = db.update("data", normalized(values), byId(selection), idArgs(uri, selectionArgs));
                try (Cursor c = db.query("data", null, "_id = ? AND mimetype = ?", new String[] {
                        uri.getLastPathSegment(), StructuredName.CONTENT_ITEM_TYPE }, null, null, null)) {
                    if (c.moveToFirst()) {
                        final ContentValues name = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(c, name);
                        updateNames(name);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int count;
        switch (MATCHER.match(uri)) {
            case CONTACT_ID:
                // Deletes only the contacts row, so its raw contacts and data remain; the platform
                // provider deletes the contact's raw contacts as well.
                count = db.delete("contacts", byId(selection), idArgs(uri, selectionArgs));
                break;
            case DATA_ID:
                db.execSQL("UPDATE contacts SET photo_id = NULL WHERE photo_id = ?", new Object[] { ContentUris.parseId(uri) });
                count = db.delete("data", byId(selection), idArgs(uri, selectionArgs));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only contact and lookup URIs get a type here; raw contact, data, group and other URIs
        // give null, whereas the platform provider reports a MIME type for them.
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return Contacts.CONTENT_TYPE;
            case CONTACT_ID:
            case CONTACTS_LOOKUP:
                return Contacts.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    /** The contact's names and sort keys, from a structured name's display, given and family names. */
    private void updateNames(ContentValues name) {
        final String display = name.getAsString(StructuredName.DISPLAY_NAME);
        String given = name.getAsString(StructuredName.GIVEN_NAME);
        String family = name.getAsString(StructuredName.FAMILY_NAME);
        if (given == null && family == null && display != null) {
            // A display name is split only at its last space, so "Mary Ann Lee" gives given "Mary
            // Ann" and family "Lee"; the platform provider parses names with its own, fuller name
            // splitter.
            final int space = display.lastIndexOf(' ');
            given = space < 0 ? display : display.substring(0, space);
            family = space < 0 ? null : display.substring(space + 1);
        }
        final String primary = display != null ? display
                : (given == null ? family : family == null ? given : given + " " + family);
        final String alternative = family == null ? given : given == null ? family : family + ", " + given;
        db.execSQL("UPDATE contacts SET display_name = ?, sort_key = ?, display_name_alt = ?, sort_key_alt = ?"
                + " WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)", new Object[] {
                primary, primary, alternative, alternative, name.getAsLong("raw_contact_id") });
    }

    /** A phone's values with its normalized number, which phone lookups match. */
    private static ContentValues normalized(ContentValues values) {
        if (!Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
            return values;
        }
        values = new ContentValues(values);
        values.put(Phone.NORMALIZED_NUMBER, PhoneNumberUtils.normalizeNumber(values.getAsString(Phone.NUMBER)));
        return values;
    }

    private static String and(String selection, String where) {
        return selection == null ? where : "(" + selection + ") AND " + where;
    }

    private static String byId(String selection) {
        return and(selection, "_id = ?");
    }

    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        return DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[] { String.valueOf(ContentUris.parseId(uri)) });
    }

    private void notifyChange() {
        // Every change to any table notifies only Contacts.CONTENT_URI, whereas the platform
        // provider notifies the authority URI, ContactsContract.AUTHORITY_URI.
        getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
    }
}
