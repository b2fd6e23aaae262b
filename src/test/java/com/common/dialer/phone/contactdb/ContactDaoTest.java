/*
 * Checks that starting the app under Robolectric opens the shared contacts database, and that
 * ContactDao keeps one person row per raw id, with a later write replacing the picture URI.
 */
package com.common.dialer.phone.contactdb;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.*;

import com.common.dialer.ContactsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

    @Test
    public void applicationStartOpensDatabaseAndDaoUpsertsByRawId() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ContactsApplication);
        final SQLiteDatabase db = ContactDatabase.getInstance().getDatabase();
        assertTrue(db.getPath().endsWith("_contacts.db"));

        final ContactDao dao = new ContactDao();
        // Both writes use raw id 7 and contact id 12 with different URIs; the count of 1 below
        // shows the second write updated the first row rather than adding one.
        dao.addOrUpdatePersonPicUri("7", "12", "content://pics/1");
        dao.addOrUpdatePersonPicUri("7", "12", "content://pics/2");
        try (Cursor c = db.rawQuery("SELECT count(*) FROM person", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        final ContactInfo info = dao.findByContactId("12");
        assertEquals("7", info.rawId);
        assertEquals("content://pics/2", info.picUri);
        // An unknown contact id gives an object whose id is 0, not null, since the result is read
        // without a check.
        assertEquals(0, dao.findByContactId("99").id);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM pgroup", null)) {
            // A count query always returns one row, so this only proves the pgroup table exists.
            assertTrue(c.moveToFirst());
        }
    }
}
