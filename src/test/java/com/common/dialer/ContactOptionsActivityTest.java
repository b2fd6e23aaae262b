/*
 * Tests ContactOptionsActivity on one contact that TestContacts inserts before each test, opened
 * with an edit intent on its URI. The tests click the ringtone and send-to-voicemail rows and feed
 * back picker results. They then read the stored columns straight from the provider to check what
 * the activity wrote.
 */
package com.common.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.widget.*;


import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class ContactOptionsActivityTest {

    private ContentResolver resolver;
    private Uri contactUri;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
        contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, TestContacts.insert(resolver, "Alice"));
    }

    /**
     * Each call builds and resumes a new activity for the same contact.
     */
    private ActivityController<ContactOptionsActivity> start() {
        return Robolectric.buildActivity(ContactOptionsActivity.class,
                new Intent(Intent.ACTION_EDIT, contactUri)).setup();
    }

    private Object stored(String column) {
        // Returns null for a NULL column and text otherwise, so flags compare as "1" or "0".
        try (Cursor c = resolver.query(contactUri, new String[] { column }, null, null, null)) {
            c.moveToFirst();
            return c.isNull(0) ? null : c.getString(0);
        }
    }

    private TextView ringtoneText(Activity activity) {
        return activity.findViewById(R.id.ringtone).findViewById(R.id.summary);
    }

    @Test
    public void showsDefaultRingtoneAndStoresPickedOne() {
        final ContactOptionsActivity activity = start().get();
        // No custom ringtone has been stored yet.
        assertEquals("Default ringtone", ringtoneText(activity).getText().toString());

        activity.findViewById(R.id.ringtone).performClick();
        final Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        final Uri tone = Uri.parse("content://media/internal/audio/media/5");
        // The shadow media player must know the tone's data source before the ringtone's title can
        // be read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, tone), new ShadowMediaPlayer.MediaInfo());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The picked tone is stored as the text of its URI.
        assertEquals(tone.toString(), stored(Contacts.CUSTOM_RINGTONE));
        assertEquals(RingtoneManager.getRingtone(activity, tone).getTitle(activity),
                ringtoneText(activity).getText().toString());

        // Picking the system default ringtone clears the column instead of storing the default's
        // URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)));
        assertNull(stored(Contacts.CUSTOM_RINGTONE));
        assertEquals("Default ringtone", ringtoneText(activity).getText().toString());
    }

    @Test
    public void voicemailToggleStoresFlagBackFinishesAndAGoneContactFinishes() {
        final ContactOptionsActivity activity = start().get();
        final CheckBox box = activity.findViewById(R.id.checkbox);
        activity.findViewById(R.id.send_to_voicemail).performClick();
        assertTrue(box.isChecked());
        // Each click flips the box and writes the new flag at once.
        assertEquals("1", stored(Contacts.SEND_TO_VOICEMAIL));
        activity.findViewById(R.id.send_to_voicemail).performClick();
        assertEquals("0", stored(Contacts.SEND_TO_VOICEMAIL));

        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
        // Once the contact is deleted, a new activity finishes as soon as it starts.
        resolver.delete(contactUri, null, null);
        assertTrue(start().get().isFinishing());
    }
}
