/*
 * Exercises EditContactActivity against the resolver from TestContacts.register: inserting after
 * choosing an account from a dialog, changing phone labels, adding a phone to an existing contact,
 * picking, cropping and managing a photo, and keeping edits across a saved and restored instance
 * state. Helpers reach into the first raw contact's editor rows by index, drive dialogs through
 * the latest shadow dialog, and read the outcome back from the provider. AsyncTask work runs
 * inline and the main looper is drained after each step, so assertions see finished loads and
 * saves.
 */
package com.common.dialer.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.ContactsContract.*;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.view.*;
import android.widget.*;

import com.common.dialer.R;
import com.common.dialer.TestContacts;
import com.common.dialer.phone.contactdb.ContactDao;
import com.common.dialer.ui.widget.ContactEditorView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static EditContactActivity open(Intent intent) {
        final EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first raw contact's row editors: name, phones, email. */
    private static ViewGroup row(EditContactActivity activity, int row) {
        // Each row's child 0 is its label view and child 1 its EditText; field() and the label
        // checks rely on that order.
        return (ViewGroup) ((ViewGroup) activity.editorContainer.getChildAt(0).findViewById(R.id.fields)).getChildAt(row);
    }

    private static EditText field(EditContactActivity activity, int row) {
        return (EditText) row(activity, row).getChildAt(1);
    }

    private static Uri save(EditContactActivity activity) {
        // btn_right saves; a successful save finishes the activity and returns the contact URI as
        // the result data.
        activity.findViewById(R.id.btn_right).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getData();
    }

    private String query(Uri uri, String column, String... mimeType) {
        // With no mime type given, the selection is null and the first row of any kind is read;
        // null is returned when nothing matches.
        try (Cursor c = resolver.query(uri, new String[] { column }, mimeType.length == 0 ? null : "mimetype=?", mimeType, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void chooseLabel(TextView label, int item, String custom) {
        // Tapping the label opens a list of label choices. A non-null custom text means the chosen
        // item opens a second dialog whose text field is filled and confirmed with the positive
        // button.
        label.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        if (custom != null) {
            final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(custom);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void insertAsksTheAccountShowsThePhoneLabelsChangeAndSaves() {
        final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("alice@example.com", "com.example"));
        shadowOf(accounts).addAccount(new Account("bob@example.org", "org.example"));
        final EditContactActivity activity = open(new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI)
                .putExtra(Intents.Insert.PHONE, "555-0100"));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The PHONE extra fills the first phone row, which is labelled Mobile by default.
        assertEquals("555-0100", field(activity, 1).getText().toString());
        final TextView label = (TextView) row(activity, 1).getChildAt(0);
        assertEquals("Mobile", label.getText().toString());
        chooseLabel(label, 2, null);
        assertEquals("Work", label.getText().toString());
        // Item 4 takes a custom label: "  Boat " is stored trimmed as "Boat", and the all-blank
        // entry that follows leaves it as Boat, as the saved Phone.LABEL shows.
        chooseLabel(label, 4, "  Boat ");
        chooseLabel(label, 4, "   ");
        field(activity, 0).setText("Bob");
        final Uri contact = save(activity);
        assertEquals("Boat", query(Data.CONTENT_URI, Phone.LABEL, Phone.CONTENT_ITEM_TYPE));
        assertEquals("Bob", query(contact, Contacts.DISPLAY_NAME));
        assertEquals("555-0100", query(Data.CONTENT_URI, Phone.NUMBER, Phone.CONTENT_ITEM_TYPE));
        assertEquals("bob@example.org", query(RawContacts.CONTENT_URI, RawContacts.ACCOUNT_NAME));

        // Add to existing contact: the second by name.
        TestContacts.insert(resolver, "Alice");
        final EditContactActivity add = open(new Intent(Intent.ACTION_INSERT_OR_EDIT).putExtra(Intents.Insert.PHONE, "555-0123"));
        // ACTION_INSERT_OR_EDIT with no data first asks which contact to add to; item 1 is Bob,
        // because Alice sorts first.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving returns Bob's URI, the contact count stays 2 and Bob now has two phones, so the
        // number was added to him rather than to a new contact.
        assertEquals(contact, save(add));
        assertEquals(2, count(Contacts.CONTENT_URI, null));
        assertEquals(2, count(Phone.CONTENT_URI, Phone.CONTACT_ID + "=?", contact.getLastPathSegment()));
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    private EditContactActivity edit(long id) {
        return open(new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(Contacts.CONTENT_URI, id)));
    }

    private static ListView options(ContactEditorView editor) {
        editor.getPhotoEditor().performClick();
        // The photo options dialog's content frame holds its ListView at child 0.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void photoIsPickedCroppedItsOptionsActAndTheEditsSurviveRecreationAndAreSaved() throws IOException {
        // Alice has one phone, so row 1 is that phone.
        final long id = TestContacts.insert(resolver, "Alice", "555-0100");
        EditContactActivity activity = edit(id);
        assertEquals("Alice", field(activity, 0).getText().toString());
        final ContactEditorView editor = (ContactEditorView) activity.editorContainer.getChildAt(0);
        // With no photo yet, clicking the photo starts a pick rather than showing options.
        editor.getPhotoEditor().performClick();
        final Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        final File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with a 40x40 PNG makes the activity start a crop; the crop's own
        // request intent is then echoed back as its result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop);

        final ListView options = options(editor);
        // Once a photo is set the options list has three entries, and the second one's invisible
        // marker is GONE.
        assertEquals(3, options.getAdapter().getCount());
        assertEquals(View.GONE, options.getAdapter().getView(1, null, options).findViewById(R.id.invisible).getVisibility());
        // Option 2 starts an ACTION_GET_CONTENT request to pick another picture.
        options.performItemClick(null, 2, 2);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Option 1 removes the photo, which brings the placeholder back.
        options(editor).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photo_placeholder).getVisibility());
        // Replaying the crop result sets the photo again before option 0 is chosen.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop);
        options(editor).performItemClick(null, 0, 0);

        field(activity, 1).setText("555-0199");
        // A selection from 1 to 3 in the phone field must come back after recreation.
        field(activity, 1).setSelection(1, 3);
        final Bundle state = new Bundle();
        activity.onSaveInstanceState(state);
        // The Bundle is passed through a Parcel so that only what survives marshalling reaches the
        // new activity.
        final Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        activity = Robolectric.buildActivity(EditContactActivity.class, activity.getIntent())
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated field keeps selection end 3.
        assertEquals(3, field(activity, 1).getSelectionEnd());
        assertEquals(ContentUris.withAppendedId(Contacts.CONTENT_URI, id), save(activity));
        assertEquals("555-0199", query(Data.CONTENT_URI, Phone.NUMBER, Phone.CONTENT_ITEM_TYPE));
        // ContactDao's record for this contact holds the picked file's URI as picUri.
        assertEquals(Uri.fromFile(file).toString(), new ContactDao().findByContactId(String.valueOf(id)).picUri);
        // "Use this photo" is kept, then read back.
        assertEquals("1", query(Data.CONTENT_URI, Data.IS_SUPER_PRIMARY, Photo.CONTENT_ITEM_TYPE));
        // A second edit saved with no changes must still leave the flag at 1.
        save(edit(id));
        assertEquals("1", query(Data.CONTENT_URI, Data.IS_SUPER_PRIMARY, Photo.CONTENT_ITEM_TYPE));
    }
}
