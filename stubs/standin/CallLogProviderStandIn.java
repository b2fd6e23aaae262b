/*
 * Stand-in for Android's call log provider (authority call_log), which does not exist under
 * Robolectric. A small SQLite-backed provider serving the calls table that the app reads, adds to
 * and deletes from. Not part of the app.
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
import android.provider.CallLog;
import android.provider.CallLog.Calls;

public class CallLogProviderStandIn extends ContentProvider {

    private static final int CALLS = 1;
    private static final int CALL_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " date INTEGER, duration INTEGER, type INTEGER, new INTEGER, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) == CALLS) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) == CALLS) {
            return selectionArgs;
        }
        return DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[] { String.valueOf(ContentUris.parseId(uri)) });
    }

    private static void check(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        check(uri);
        final Cursor cursor = db.query("calls", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Calls.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        final long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
        return ContentUris.withAppendedId(Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the platform call log provider applies updates to the
        // matching calls rows.
        throw new UnsupportedOperationException("The app does not update the call log");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        final int count = db.delete("calls", where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(Calls.CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the platform call log provider reports a MIME type for its calls
        // URIs.
        return null;
    }
}
