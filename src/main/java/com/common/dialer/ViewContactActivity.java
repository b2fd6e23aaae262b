/*
 * Shows one contact: onResume resolves the intent's URI to a contact id and name, then reads every
 * data row of that contact. Each row becomes a MergedContact with its kind, intents and presence.
 * addOrMerge folds equal entries together, and the kept entries get their status text, are sorted
 * and become the list rows. The entries list is shared state, and its order is the list's order,
 * so onItemClick can index it by row position. The call log panel is set up only when the intent
 * says the number has logs; it is loaded on resume and closed on stop.
 */
package com.common.dialer;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.dialer.model.AccountRepository;
import com.common.dialer.model.AccountType;
import com.common.dialer.model.DataKind;
import com.common.dialer.ui.widget.CallLogsListView;
import com.common.dialer.util.PresenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A contact's screen: its name and one entry per distinct data value, equal values merged, ordered
 * by kind and by DataKindIndex's rank of their type.
 */
public class ViewContactActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Column order matters, because loadContact reads the cursor by index: 0 is the row id, 1 the
     * MIME type, 2 the account type, and 6 to 8 the presence, status and status time.
     */
    private static final String[] DATA_PROJECTION = new String[] {
        Data._ID, Data.MIMETYPE, RawContacts.ACCOUNT_TYPE, Data.DATA1, Data.DATA2, Data.DATA3,
        Data.PRESENCE, Data.STATUS, Data.STATUS_TIMESTAMP,
    };

    /**
     * A plain contact URI built from the resolved id and used by the edit and options buttons; it
     * is null until loadContact succeeds.
     */
    private Uri contactUri;
    /** The number's call logs, shown when the caller says it has some. */
    private CallLogsListView callLogsList;
    /**
     * The distinct entries in shown order, rebuilt on every load; list row positions index into
     * it.
     */
    final List<MergedContact> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_contact_activity);
        final ApplicationBar bar = findViewById(R.id.title_bar);
        bar.setDisplayOptions(16);
        bar.setButtonClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.options).setOnClickListener(this);
        ((ListView) findViewById(android.R.id.list)).setOnItemClickListener(this);
        // Without this extra, callLogsList stays null, and onResume and onStop skip it.
        if (getIntent().getBooleanExtra("hasCallLogs", false)) {
            callLogsList = findViewById(R.id.call_logs);
            callLogsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume refreshes the screen after the contact is edited, and a contact
        // that no longer resolves closes the screen.
        if (!loadContact()) {
            finish();
            return;
        }
        final Intent intent = getIntent();
        final String number = intent.getStringExtra("phoneNumber");
        final int position = intent.getIntExtra("position", -1);
        // Logs load only with a non-empty number and a real position; -1 is the default when the
        // position extra is absent.
        if (callLogsList != null && !TextUtils.isEmpty(number) && position != -1) {
            callLogsList.loadCallLogs(number, position, intent.getIntExtra("mode", 0));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callLogsList != null) {
            // Closed on stop, since onResume loads the logs again.
            callLogsList.close();
        }
    }

    /** Resolves the intent's contact or lookup URI and shows the contact; false when it is gone. */
    private boolean loadContact() {
        final long contactId;
        // The intent's URI may be a contact or a lookup URI; only the first row's id and display
        // name are used.
        try (Cursor contact = getContentResolver().query(getIntent().getData(),
                new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, null)) {
            if (contact == null || !contact.moveToFirst()) {
                return false;
            }
            contactId = contact.getLong(0);
            ((TextView) findViewById(R.id.name)).setText(contact.getString(1));
        }
        // Rebuilt from the id, so edit and options get a plain contact URI whatever form the
        // intent carried.
        contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);

        // Cleared first, so a reload on resume does not append to the previous entries.
        entries.clear();
        // Side maps from an entry to its presence and its kind; entries that merge away stay in
        // them but are never read back.
        final Map<MergedContact, PresenceInfo> presences = new HashMap<>();
        final Map<MergedContact, DataKind> kinds = new HashMap<>();
        try (Cursor c = getContentResolver().query(Data.CONTENT_URI, DATA_PROJECTION,
                Data.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null)) {
            while (c != null && c.moveToNext()) {
                final String mimeType = c.getString(1);
                // Every account type offers the same kinds, so a row from any account finds its
                // kind by MIME type.
                final AccountType accountType = AccountRepository.getInstance(this).getAccountType(c.getString(2), 2);
                final DataKind kind = accountType.getKindForMimetype(mimeType);
                // A row of an unknown MIME type has no kind and is skipped. The name row is
                // skipped because the header already shows the display name.
                if (kind == null || StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    continue;
                }
                final ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                final MergedContact entry = MergedContact.create(this, mimeType, kind, contactId, c.getLong(0), values);
                // The kind's position in its account type's list ranks the kinds for sorting; with
                // that list phone is 1 and email is 2, so phone entries come before email entries.
                entry.dataKind = accountType.getSortedDataKinds().indexOf(kind);
                kinds.put(entry, kind);
                setIntents(entry);
                // Either a presence or a status makes the entry carry presence; when both are null
                // it has none.
                if (!c.isNull(6) || !c.isNull(7)) {
                    final PresenceInfo presence = new PresenceInfo(c.getInt(6), c.getString(7), c.getLong(8));
                    // Bound without the status text, so the entry's data stays the raw value while
                    // merging compares it.
                    entry.bindPresence(presence, false);
                    presences.put(entry, presence);
                }
                addOrMerge(entry);
            }
        }
        // The status text replaces the data only now, so that merging compares the data itself.
        for (MergedContact entry : entries) {
            final PresenceInfo presence = presences.get(entry);
            if (presence != null) {
                // The presence that merging settled on is kept, since binding this entry's own
                // status may overwrite it.
                final int merged = entry.presence;
                entry.bindPresence(presence, true);
                entry.presence = merged;
            }
        }
        // Sorted by kind rank, then, within one kind, by DataKindIndex's rank of the entry's type.
        entries.sort((a, b) -> a.dataKind != b.dataKind ? a.dataKind - b.dataKind
                : DataKindIndex.findColumnIndex(a.mimeType, a.type) - DataKindIndex.findColumnIndex(b.mimeType, b.type));

        final List<PhoneEntry> rows = new ArrayList<>();
        for (MergedContact entry : entries) {
            final PhoneEntry row = new PhoneEntry();
            // A negative icon id is clamped to 0.
            row.icon = Math.max(entry.iconRes, 0);
            // The row's text is its kind's title, with the entry's label and value beside it.
            row.text = getString(kinds.get(entry).titleRes);
            row.label = entry.label;
            row.number = entry.data;
            rows.add(row);
        }
        ((ListView) findViewById(android.R.id.list)).setAdapter(new ContactItemAdapter(this, rows));
        return true;
    }

    /**
     * Puts the entry into the first existing entry that can take it. canMerge is checked first, so
     * tryMerge only sees a compatible pair. An entry that no existing entry takes is appended, so
     * the first of equal rows keeps its place.
     */
    private void addOrMerge(MergedContact entry) {
        for (MergedContact existing : entries) {
            if (existing.canMerge(entry) && existing.tryMerge(entry)) {
                return;
            }
        }
        entries.add(entry);
    }

    private static void setIntents(MergedContact entry) {
        // A phone entry calls on tap and keeps a text message intent as its alternate, and an
        // email entry composes a mail. Other kinds get no intent, so tapping them does nothing.
        if (Phone.CONTENT_ITEM_TYPE.equals(entry.mimeType)) {
            entry.intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", entry.data, null));
            entry.alternateIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", entry.data, null));
        } else if (Email.CONTENT_ITEM_TYPE.equals(entry.mimeType)) {
            entry.intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", entry.data, null));
        }
    }

    /** The label of the row's type (its custom label where it has one), or the kind's title. */
    static CharSequence buildActionString(DataKind kind, ContentValues values, boolean lowerCase,
            Context context) {
        // The type is null when the kind has no type column, as for the name, or when the row has
        // no type value; the kind's title is then used.
        final Integer type = kind.typeColumn == null ? null : values.getAsInteger(kind.typeColumn);
        CharSequence label;
        if (type == null) {
            label = context.getString(kind.titleRes);
        } else {
            // Phone.LABEL is the label column these kinds share, and the platform's getTypeLabel
            // returns it for the custom type when it is not empty.
            final String custom = values.getAsString(Phone.LABEL);
            switch (kind.mimeType) {
                case Phone.CONTENT_ITEM_TYPE:
                    label = Phone.getTypeLabel(context.getResources(), type, custom);
                    break;
                case Email.CONTENT_ITEM_TYPE:
                    label = Email.getTypeLabel(context.getResources(), type, custom);
                    break;
                case Im.CONTENT_ITEM_TYPE:
                    label = Im.getTypeLabel(context.getResources(), type, custom);
                    break;
                case StructuredPostal.CONTENT_ITEM_TYPE:
                    label = StructuredPostal.getTypeLabel(context.getResources(), type, custom);
                    break;
                case Organization.CONTENT_ITEM_TYPE:
                    label = Organization.getTypeLabel(context.getResources(), type, custom);
                    break;
                default:
                    label = context.getString(kind.titleRes);
            }
        }
        // For a mobile phone row the platform label in English is Mobile, which is returned as
        // mobile when lowerCase is set.
        return lowerCase ? label.toString().toLowerCase() : label;
    }

    static String buildDataString(DataKind kind, ContentValues values, Context context) {
        // The value in the kind's data column, for a phone its number; null when the row lacks
        // that column.
        return values.getAsString(kind.dataColumn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes entries because the adapter's rows were built in entries order.
        final Intent intent = entries.get(position).intent;
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The bar's left button closes the screen; edit and options both act on contactUri, the
        // URI that loadContact built.
        final int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.edit) {
            startActivity(new Intent(Intent.ACTION_EDIT, contactUri));
        } else if (id == R.id.options) {
            startActivity(new Intent(this, ContactOptionsActivity.class).setData(contactUri));
        }
    }
}
