/*
 * Three intent paths fill contactDatas with raw contacts whose rows keep a before and an after
 * copy. EDIT loads the given contact, INSERT_OR_EDIT loads one picked from a dialog, and any other
 * action starts a new raw contact in a picked account. inflateEditors then posts one message whose
 * handler starts PhotoEditorInflateTask, and the editors change the after copies in place. Saving
 * compares before with after to insert, update or delete rows, and a recreation restores both
 * contactDatas and the editors' view states.
 */
package com.common.dialer.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.common.dialer.ApplicationBar;
import com.common.dialer.R;
import com.common.dialer.model.AccountRepository;
import com.common.dialer.model.ContactData;
import com.common.dialer.model.ContactRow;
import com.common.dialer.phone.contactdb.ContactDao;
import com.common.dialer.photo.BitmapDecoder;
import com.common.dialer.photo.PhotoEditor;
import com.common.dialer.ui.widget.BaseContactEditorView;

import java.util.ArrayList;

/**
 * Edits a contact (EDIT) or makes one (INSERT, INSERT_OR_EDIT, with an optional phone extra): one
 * editor per raw contact, inflated one after another through mHandler. Done saves the edits and
 * returns the contact's URI; a photo is picked, then cropped in PhotoEditor.
 */
public class EditContactActivity extends Activity implements View.OnClickListener {
    /**
     * Columns read for each data row; Data._ID is what save later uses to address the row.
     */
    private static final String[] DATA_PROJECTION = { Data._ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3,
            Data.DATA15, Data.IS_SUPER_PRIMARY };

    /**
     * Request code of the image picker; the PhotoEditor step uses this code plus one. Static, so
     * every instance shares it.
     */
    static int pendingRequestCode = 3025;
    /**
     * The cropped image's URI, static and so shared across instances; each fresh start clears it,
     * and save records it for every raw contact.
     */
    static Uri pendingPhoto;

    ContactActions contactDatas = new ContactActions();
    LinearLayout editorContainer;
    /**
     * Editor view states from a recreation; null on a fresh start, which EditorAttachRunnable
     * checks before restoring.
     */
    SparseArray<Parcelable> viewStates;
    /**
     * The message's arg1 and arg2 go to PhotoEditorInflateTask; inflateEditors sends 0 and the
     * number of raw contacts.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        new PhotoEditorInflateTask(this).execute(msg.arg1, msg.arg2);
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_contact);
        editorContainer = findViewById(R.id.editors);
        final ApplicationBar bar = findViewById(R.id.activity_app_bar);
        bar.setDisplayOptions(4);
        bar.setButtonClickListener(this);
        if (savedInstanceState != null) {
            // On recreation the saved list and view states come back and the editors are rebuilt
            // without looking at the intent's action, so no reload or picker dialog happens again.
            contactDatas = savedInstanceState.getParcelable("contactDatas");
            viewStates = savedInstanceState.getSparseParcelableArray("editors");
            inflateEditors();
        } else if (Intent.ACTION_EDIT.equals(getIntent().getAction())) {
            pendingPhoto = null;
            load(getIntent().getData());
            inflateEditors();
        } else if (Intent.ACTION_INSERT_OR_EDIT.equals(getIntent().getAction())) {
            pendingPhoto = null;
            // The cursor stays open while the dialog shows, since the click reads the picked row
            // from it; it closes only on dismiss.
            final Cursor contacts = getContentResolver().query(Contacts.CONTENT_URI,
                    new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, Contacts.DISPLAY_NAME);
            new AlertDialog.Builder(this).setCursor(contacts, (dialog, which) -> {
                // which is the tapped list position, so moving the cursor there reads the picked
                // contact's id.
                contacts.moveToPosition(which);
                onContactPicked(contacts.getLong(0));
            }, Contacts.DISPLAY_NAME).setOnCancelListener(dialog -> finish())
                    .setOnDismissListener(dialog -> contacts.close()).show();
        } else {
            pendingPhoto = null;
            final ArrayList<Account> accounts = AccountRepository.getInstance(this).getAccounts(true);
            if (accounts.size() > 1) {
                final ArrayAdapter<Account> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accounts);
                new AlertDialog.Builder(this).setAdapter(adapter, new AccountPickListener(this, adapter))
                        .setOnCancelListener(dialog -> finish()).show();
            } else {
                // With one account or none, no dialog shows and onAccountPicked runs at once.
                onAccountPicked(accounts.isEmpty() ? null : accounts.get(0));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("contactDatas", contactDatas);
        final SparseArray<Parcelable> states = new SparseArray<>();
        // saveHierarchyState records views by id, which is why each field editor gets a distinct
        // id in ContactEditorView.bind.
        editorContainer.saveHierarchyState(states);
        outState.putSparseParcelableArray("editors", states);
    }

    /** Reads the contact's raw contacts and their rows. */
    private void load(Uri uri) {
        final ContentResolver resolver = getContentResolver();
        // If the URI matches no contact, the id "-1" matches no raw contact and nothing loads.
        try (Cursor contact = resolver.query(uri, new String[] { Contacts._ID }, null, null, null);
                Cursor raw = resolver.query(RawContacts.CONTENT_URI, ContactProjection.PROJECTION,
                        RawContacts.CONTACT_ID + "=?", new String[] { contact.moveToFirst() ? contact.getString(0) : "-1" },
                        null)) {
            while (raw.moveToNext()) {
                final String[] args = { raw.getString(0) };
                // The raw contact's own row is read with every column, and the first match of the
                // _ID filter becomes the ContactData's raw row.
                final ContactData data = new ContactData(read(resolver.query(RawContacts.CONTENT_URI, null,
                        RawContacts._ID + "=?", args, null)).get(0));
                data.rows.addAll(read(resolver.query(Data.CONTENT_URI, DATA_PROJECTION, Data.RAW_CONTACT_ID + "=?",
                        args, null)));
                contactDatas.add(addMissingRows(data));
            }
        }
    }

    /**
     * Each cursor row becomes a ContactRow whose before and after are separate copies, so editing
     * after leaves before as read. The cursor is closed here, so callers pass a fresh one and
     * never reuse it.
     */
    private static ArrayList<ContactRow> read(Cursor cursor) {
        final ArrayList<ContactRow> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            final ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            rows.add(new ContactRow(values, new ContentValues(values)));
        }
        cursor.close();
        return rows;
    }

    /** Gives the raw contact an empty name, phone and email row where it has none. */
    private static ContactData addMissingRows(ContactData data) {
        // A kind counts as present if any row has its MIME type. Example: a raw contact with only
        // a phone row gains an empty name row and an empty email row.
        final ArrayList<String> present = new ArrayList<>();
        for (ContactRow row : data.rows) {
            present.add(row.getAsString(Data.MIMETYPE));
        }
        for (String mimeType : new String[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
                Email.CONTENT_ITEM_TYPE }) {
            if (!present.contains(mimeType)) {
                data.rows.add(newRow(mimeType));
            }
        }
        return data;
    }

    /** A new, empty row of the kind, with a mobile (phone) or home (email) type. */
    private static ContactRow newRow(String mimeType) {
        final ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, mimeType);
        values.put(Data.DATA2, Phone.CONTENT_ITEM_TYPE.equals(mimeType) ? Phone.TYPE_MOBILE : Email.TYPE_HOME);
        // A null before marks the row as new, so save inserts it unless it is still empty.
        return new ContactRow(null, values);
    }

    /** Opens the chosen contact as EDIT does, with the phone extra as one more phone row. */
    void onContactPicked(long contactId) {
        // load appends to contactDatas, and the phone row goes to the first raw contact it read.
        load(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
        final ContactRow phone = newRow(Phone.CONTENT_ITEM_TYPE);
        phone.after.put(Phone.NUMBER, getIntent().getStringExtra(Intents.Insert.PHONE));
        contactDatas.get(0).rows.add(phone);
        inflateEditors();
    }

    /** Starts a new raw contact in the account (none: the device's own), with the phone extra. */
    void onAccountPicked(Account account) {
        final ContentValues values = new ContentValues();
        // _ID starts at 0 so that save can read it as a long; the null before makes save insert
        // the raw contact and put the new id into _ID.
        values.put(RawContacts._ID, 0L);
        if (account != null) {
            values.put(RawContacts.ACCOUNT_NAME, account.name);
            values.put(RawContacts.ACCOUNT_TYPE, account.type);
        }
        final ContactData data = new ContactData(new ContactRow(null, values));
        contactDatas.add(addMissingRows(data));
        for (ContactRow row : data.rows) {
            // addMissingRows gave this new raw contact exactly one phone row, which takes the
            // extra.
            if (Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                row.after.put(Phone.NUMBER, getIntent().getStringExtra(Intents.Insert.PHONE));
            }
        }
        inflateEditors();
    }

    private void inflateEditors() {
        // With no raw contacts no message is sent and the editor container stays empty.
        if (!contactDatas.isEmpty()) {
            mHandler.sendMessage(mHandler.obtainMessage(0, 0, contactDatas.size()));
        }
    }

    boolean isEditable() {
        return !isFinishing();
    }

    void openPhotoPicker(long contactId) {
        // The picker's result arrives in onActivityResult under pendingRequestCode.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pendingRequestCode);
    }

    /** A picked image goes to PhotoEditor; the image it saves is set on every editor. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled step, or one with no data, ends the photo flow at either stage.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == pendingRequestCode) {
            // The picked image's URI is handed to PhotoEditor, whose result comes back under
            // pendingRequestCode + 1.
            startActivityForResult(new Intent(this, PhotoEditor.class).setData(data.getData()), pendingRequestCode + 1);
        } else if (requestCode == pendingRequestCode + 1) {
            pendingPhoto = data.getData();
            // The saved image is decoded through BitmapDecoder with 96 by 96; each editor's
            // setPhoto also writes it into its own raw contact's photo row, while save records
            // pendingPhoto's URI on its own path.
            final Bitmap photo = new BitmapDecoder(this).decodeSampled(pendingPhoto, 96, 96);
            for (int i = 0; i < editorContainer.getChildCount(); i++) {
                ((BaseContactEditorView) editorContainer.getChildAt(i)).setPhoto(photo);
            }
        }
    }

    /** The bar's left button leaves without saving; its right one saves. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            save();
        }
        // finish follows in both cases; only the right button's path has set a result for the
        // caller.
        finish();
    }

    /**
     * Writes new raw contacts and rows, updates edited rows and deletes emptied ones, records a new
     * photo's URI through ContactDao and returns the contact's URI.
     */
    private void save() {
        final ContentResolver resolver = getContentResolver();
        // Stays 0 if no raw contact's contact id is found; otherwise the result names the contact
        // of the last raw contact that had one.
        long contactId = 0;
        for (ContactData data : contactDatas) {
            final ContactRow raw = data.getValues();
            long rawId = raw.getAsLong(RawContacts._ID);
            // A null before means a raw contact started by onAccountPicked: its values lose _ID so
            // the provider assigns one, which goes back into after so the rows below attach to it.
            if (raw.before == null) {
                final ContentValues values = new ContentValues(raw.after);
                values.remove(RawContacts._ID);
                rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
                raw.after.put(RawContacts._ID, rawId);
            }
            for (ContactRow row : data.rows) {
                final ContentValues values = new ContentValues(row.after);
                // _ID is dropped so that inserts get a fresh id and updates never rewrite the key.
                values.remove(Data._ID);
                // A row is empty when it has no DATA1 text and no photo bytes, such as a phone row
                // whose number was cleared.
                final boolean empty = TextUtils.isEmpty(values.getAsString(Data.DATA1)) && values.get(Photo.PHOTO) == null;
                // New and filled rows are inserted under rawId, new empty rows are skipped, and
                // rows read from the provider are deleted once emptied and updated otherwise.
                if (row.before == null && !empty) {
                    values.put(Data.RAW_CONTACT_ID, rawId);
                    resolver.insert(Data.CONTENT_URI, values);
                } else if (row.before != null) {
                    // The row's id comes from the row itself, because values lost _ID above.
                    final Uri uri = ContentUris.withAppendedId(Data.CONTENT_URI, row.getAsLong(Data._ID));
                    if (empty) {
                        resolver.delete(uri, null, null);
                    } else {
                        resolver.update(uri, values, null, null);
                    }
                }
            }
            // The contact id is queried after the writes, since a raw contact inserted above has
            // none in contactDatas.
            try (Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID },
                    RawContacts._ID + "=?", new String[] { String.valueOf(rawId) }, null)) {
                contactId = c.moveToFirst() ? c.getLong(0) : contactId;
            }
            if (pendingPhoto != null) {
                // The same photo URI is recorded for every raw contact saved.
                new ContactDao().addOrUpdatePersonPicUri(String.valueOf(rawId), String.valueOf(contactId),
                        pendingPhoto.toString());
            }
        }
        // Example: one raw contact whose contact id is 40 returns Contacts.CONTENT_URI with 40
        // appended.
        setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
    }
}
