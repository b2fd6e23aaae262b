/*
 * Checks the table that ranks data types within a mime type, and the rules by which one
 * MergedContact absorbs another. Kind and data must match, the better-ranked type is kept, and the
 * higher presence survives. Each entry is built through the account's DataKind for its mime type,
 * so the columns written are the ones MergedContact.create reads back.
 */
package com.common.dialer;

import static org.junit.Assert.*;

import android.content.*;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.provider.ContactsContract.StatusUpdates;

import com.common.dialer.model.*;
import com.common.dialer.util.PresenceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MergedContactTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gets the DataKind for the mime type from account type "t" with argument 2. It writes the
     * value and type into that kind's own data and type columns, then passes 1 and the given id to
     * create. Tests give distinct ids so merged entries stay apart.
     */
    private MergedContact entry(String mimeType, long id, String data, int type) {
        final DataKind kind = AccountRepository.getInstance(context).getAccountType("t", 2).getKindForMimetype(mimeType);
        final ContentValues values = new ContentValues();
        values.put(kind.dataColumn, data);
        values.put(kind.typeColumn, type);
        return MergedContact.create(context, mimeType, kind, 1, id, values);
    }

    @Test
    public void dataKindIndexRanksTypesPerMimeType() {
        // Indexes are fixed per mime type and type: home phone gives 2 and phone type 9 gives 8.
        // The note mime type gives -1, the no-match value.
        assertEquals(2, DataKindIndex.findColumnIndex(Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME));
        assertEquals(4, DataKindIndex.findColumnIndex("vnd.android.cursor.item/sms-address", 7));
        assertEquals(8, DataKindIndex.findColumnIndex(Phone.CONTENT_ITEM_TYPE, 9));
        assertEquals(-1, DataKindIndex.findColumnIndex("vnd.android.cursor.item/note", 1));
    }

    @Test
    public void onlySameKindEqualDataMergesAndHigherPresenceWins() {
        final MergedContact phone = entry(Phone.CONTENT_ITEM_TYPE, 1, "555-0100", Phone.TYPE_HOME);
        // The same digits under another mime type, and another number under the same mime type,
        // both refuse to merge. Null is never mergeable, and none of these refusals raises
        // mergeCount.
        assertFalse(phone.canMerge(entry(Email.CONTENT_ITEM_TYPE, 2, "555-0100", Email.TYPE_HOME)));
        assertFalse(phone.tryMerge(entry(Phone.CONTENT_ITEM_TYPE, 3, "555-0199", Phone.TYPE_HOME)));
        assertFalse(phone.isMergeable(null));
        assertEquals(0, phone.mergeCount);

        // A worse-ranked type leaves the entry's type as it is.
        assertTrue(phone.tryMerge(entry(Phone.CONTENT_ITEM_TYPE, 4, "5550100", Phone.TYPE_OTHER)));
        // That merge matched "555-0100" with "5550100", so phone data is compared without its
        // dash.
        assertEquals(Phone.TYPE_HOME, phone.type);
        assertEquals(1, phone.mergeCount);

        // bindPresence returns the entry itself, which is why it chains onto entry(...).
        final MergedContact a = entry(Email.CONTENT_ITEM_TYPE, 1, "a@example.com", Email.TYPE_HOME)
                .bindPresence(new PresenceInfo(StatusUpdates.AWAY, "", 0), true);
        assertEquals("a@example.com", a.data);
        final MergedContact b = entry(Email.CONTENT_ITEM_TYPE, 2, "a@example.com", Email.TYPE_WORK)
                .bindPresence(new PresenceInfo(StatusUpdates.AVAILABLE, null, 0), false);
        // Merging AVAILABLE into AWAY lifts the entry to AVAILABLE. The later OFFLINE merge leaves
        // AVAILABLE, so the merged presence is the highest seen, not the last.
        assertTrue(a.tryMerge(b));
        assertEquals(StatusUpdates.AVAILABLE, a.presence);
        final MergedContact c = entry(Email.CONTENT_ITEM_TYPE, 3, "a@example.com", Email.TYPE_WORK)
                .bindPresence(new PresenceInfo(StatusUpdates.OFFLINE, null, 0), false);
        assertTrue(a.tryMerge(c));
        assertEquals(StatusUpdates.AVAILABLE, a.presence);
    }
}
