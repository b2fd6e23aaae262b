/*
 * Lets the user set one contact's custom ringtone and send-to-voicemail flag. The contact URI
 * comes from the intent data; onResume reads both columns through loadSettings and shows them with
 * updateDisplay. Each change, whether a ringtone picked in the system picker or a voicemail
 * toggle, writes both values back with saveSettings and redraws. Leaving by back or by the bar's
 * left button saves once more before finishing.
 */
package com.common.dialer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

public class ContactOptionsActivity extends Activity implements OnClickListener{
    
    private static final String TAG = "ContactOptionsActivity";
    
    private static final int REQUEST_CODE_PICK_RINGTONE = 3023;
    
    /**
     * Column order matters: loadSettings reads index 0 as the ringtone and index 1 as the
     * voicemail flag.
     */
    private static final String[] PROJECTION = new String[] {
        ContactsContract.Contacts.CUSTOM_RINGTONE,
        ContactsContract.Contacts.SEND_TO_VOICEMAIL
    };
    
    private ApplicationBar actionBar;
    
    private Uri contactUri;
    
    /**
     * Null stands for the default ringtone; otherwise it holds the string form of a chosen
     * ringtone URI.
     */
    private String ringtoneUri;
    private TextView ringtoneText;
    
    private boolean sendToVoicemail;
    private CheckBox voicemailCheckBox;
    
    
    private void updateDisplay() {

        if (ringtoneUri == null) {
            ringtoneText.setText(getString(R.string.contact_options_default_ringtone));
        } else {
            final Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(ringtoneUri));
            // When the stored URI no longer resolves, the method returns here, so the voicemail
            // checkbox is not updated on that path.
            if (ringtone == null) {
                Log.w(TAG, "ringtone's URI doesn't resolve to a Ringtone");
                return;
            }
            ringtoneText.setText(ringtone.getTitle(this));
        }
        
        voicemailCheckBox.setChecked(sendToVoicemail);
    }
    
    private void launchRingtonePicker() {
        final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

        // The picker lists a Default entry and hides Silent.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

        // The picker highlights the current choice, or the system default ringtone when none is
        // stored.
        final Uri pickedUri = (ringtoneUri != null) ? Uri.parse(ringtoneUri)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, pickedUri);

        startActivityForResult(intent, REQUEST_CODE_PICK_RINGTONE);
    }
    
    /**
     * The click lands on the whole row, so the checkbox is toggled here and its new state is read
     * back before saving.
     */
    private void toggleVoicemail() {
        voicemailCheckBox.toggle();
        sendToVoicemail = voicemailCheckBox.isChecked();

        saveSettings();
        updateDisplay();
    }
    
    private void saveAndRefresh() {
        // Takes the checkbox state as final before the activity finishes.
        sendToVoicemail = voicemailCheckBox.isChecked();
        saveSettings();
        updateDisplay();
    }
    
    /**
     * Returns false when the contact URI matches no row, and onResume then finishes. Any nonzero
     * SEND_TO_VOICEMAIL value reads as true.
     */
    private boolean loadSettings() {
        final Cursor cursor = getContentResolver().query(contactUri, 
                PROJECTION, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            ringtoneUri = cursor.getString(0);
            sendToVoicemail = (cursor.getInt(1) != 0);
        } finally {
            cursor.close();
        }

        return true;
    }
    
    private void saveSettings() {
        // Both columns are always written together, so a null ringtoneUri stores null and clears
        // any custom ringtone.
        final ContentValues values = new ContentValues(2);
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri);
        values.put(ContactsContract.Contacts.SEND_TO_VOICEMAIL, sendToVoicemail);
        getContentResolver().update(contactUri, values, null, null);
    }
    
    private void initActionBar(LayoutInflater inflater){
        actionBar = (ApplicationBar)findViewById(R.id.title_bar);
        actionBar.setDisplayOptions(16);
        actionBar.setButtonClickListener(this);
    }
    
    private void setRingtone(Uri ringtoneUri) {
        // A null result and the picker's Default entry both become null. For example, choosing
        // Default returns the default URI, isDefault is true, and CUSTOM_RINGTONE is then stored
        // as null.
        if (ringtoneUri == null || RingtoneManager.isDefault(ringtoneUri)) {
            this.ringtoneUri = null;
        } else {
            this.ringtoneUri = ringtoneUri.toString();
        }
        saveSettings();
        updateDisplay();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the ringtone picker is handled; cancelling keeps the current
        // ringtone.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case REQUEST_CODE_PICK_RINGTONE:
                final Uri ringtoneUri = data.getParcelableExtra(
                        RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                setRingtone(ringtoneUri);
                break;
            }
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        saveAndRefresh();
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            saveAndRefresh();
            finish();
            break;
        
        case R.id.ringtone:
            launchRingtonePicker();
            break;
            
        case R.id.send_to_voicemail:
            toggleVoicemail();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        


        final Intent intent = getIntent();
        contactUri = intent.getData();

        setContentView(R.layout.activity_contact_options);
        final View ringerView = findViewById(R.id.ringtone);
        ringerView.setFocusable(true);
        ringerView.setOnClickListener(this);
        final TextView ringerHeader = (TextView) findViewById(R.id.header);
        ringerHeader.setText(getString(R.string.contact_options_ringer_header));
        ringtoneText = (TextView) ringerView.findViewById(R.id.summary);
        final View voicemailView = findViewById(R.id.send_to_voicemail);
        voicemailView.setOnClickListener(this);
        final TextView voicemailHeader = (TextView) voicemailView
                .findViewById(R.id.header);
        voicemailHeader.setText(getString(R.string.contact_options_send_to_voicemail_header));
        voicemailCheckBox = (CheckBox) voicemailView.findViewById(R.id.checkbox);

        initActionBar(getLayoutInflater());
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // finish() does not return early, so updateDisplay still runs once on this pass.
        if (!loadSettings()) {
            finish();
        }
        updateDisplay();
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery,
            Bundle appSearchData, boolean globalSearch) {
        // Open the search UI when the user requests search, but only if it's
        // a global search rather than in-app search.
        if (globalSearch) {
            // In-app search requests show a message through ActivityHelper instead of opening
            // search.
            super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
        } else {
            ActivityHelper.showMessage(this, initialQuery);
        }
    }
    
    
}
