/*
 * Shows one call's number from the intent's data URI and looks up the caller's photo in the
 * background. It follows the call's state through CallStateReceiver from onCreate to onDestroy,
 * and the drawer's listeners react to the drawer opening and closing. End call ends the call and
 * closes the screen. The reply button opens a dialog whose items and buttons all hand their value
 * to one DialogChoiceListener.
 */
package com.common.dialer.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.dialer.R;

/**
 * The screen of a call: its number, status and caller's photo, and a drawer that ends the call or
 * rejects it with a text message.
 */
public class CallScreenActivity extends Activity implements View.OnClickListener {

    TextView numberText;
    TextView statusText;
    ImageView photoView;
    ContactPhotoQueryHandler queryHandler;
    String[] choiceItems;

    private String number;
    private CallStateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_screen);
        numberText = findViewById(R.id.number);
        statusText = findViewById(R.id.status);
        photoView = findViewById(R.id.photo);
        choiceItems = getResources().getStringArray(R.array.call_reply_choices);
        final EasySlidingDrawer drawer = findViewById(R.id.drawer);
        drawer.setOnDrawerOpenListener(new CallScreenDrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new CallScreenDrawerCloseListener(this));
        findViewById(R.id.end_call).setOnClickListener(this);
        findViewById(R.id.reply).setOnClickListener(this);

        final Uri data = getIntent().getData();
        // The scheme-specific part of a tel URI is the number, so tel:5551234 gives 5551234; an
        // intent with no data gives null.
        number = data == null ? null : data.getSchemeSpecificPart();
        numberText.setText(number);

        receiver = new CallStateReceiver(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, filter, RECEIVER_EXPORTED);

        queryHandler = new ContactPhotoQueryHandler(this, getContentResolver());
        // With no number there is nothing to look up, so the default picture is shown at once.
        // Otherwise PhoneLookup matches the number and the handler receives the result under token
        // 0.
        if (number == null || number.isEmpty()) {
            photoView.setBackgroundResource(R.drawable.ic_contact_picture);
        } else {
            queryHandler.startQuery(0, null, Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    ContactColumns.projection, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.end_call) {
            endCall();
            closeScreen();
        } else {
            // The number is read back from the shown text, which onCreate set from the intent.
            final DialogChoiceListener listener = new DialogChoiceListener(this, numberText.getText().toString());
            // Items pass their index, while the buttons pass AlertDialog's BUTTON_POSITIVE or
            // BUTTON_NEGATIVE, which are negative, so the single listener can tell them apart.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.call_reply_title)
                    .setItems(choiceItems, (dialog, which) -> listener.onClick(which))
                    .setPositiveButton(R.string.call_reply_yes, (dialog, which) -> listener.onClick(which))
                    .setNegativeButton(R.string.call_reply_no, (dialog, which) -> listener.onClick(which))
                    .show();
        }
    }

    void closeScreen() {
        // Finishing leads to onDestroy, which unregisters the receiver.
        finish();
    }

    /**
     * TelecomManager.endCall is deprecated, hence the suppression; it ends the current call.
     */
    @SuppressWarnings("deprecation")
    void endCall() {
        ((TelecomManager) getSystemService(TELECOM_SERVICE)).endCall();
    }

    /** Yes: rejects the call with the default reply. */
    void handlePositiveChoice(String number) {
        handleItemChoice(number, getString(R.string.call_reply_default));
    }

    /** A reply item: sends it to the caller as a text message. */
    void handleItemChoice(String number, String item) {
        // No sent or delivery intents are passed, so the outcome of sending is not reported.
        getSystemService(SmsManager.class).sendTextMessage(number, null, item, null, null);
    }
}
