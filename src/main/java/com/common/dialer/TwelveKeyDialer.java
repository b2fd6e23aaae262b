/*
 * The typed number lives in inputNumber. Key presses build the new number and hand it to
 * DialerInputListener rather than changing the field directly, and updateInput shows it, with the
 * quick-action bar visible only while the number is non-empty. All clicks arrive at onClick, and
 * every action on the number goes through onModeChosen. A call-state listener is registered in
 * onCreate and removed in onDestroy. The recent-calls cursor reloads on every resume and tab
 * change, and listMode remembers the tab.
 */
package com.common.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.common.dialer.phone.CallScreenActivity;
import com.common.dialer.ui.RecentCallListItem;
import com.common.dialer.ui.widget.AppleStyleListView;
import com.common.dialer.ui.widget.ApplicationBarCenterButton;
import com.common.dialer.ui.widget.CallLogsListView;
import com.common.dialer.ui.widget.OnItemRemovedListener;

/**
 * The dialer: the typed number, the twelve keys, the call key with its dial modes, quick actions
 * on the number, and the recent calls, all or only the missed ones as the tabs choose.
 */
public class TwelveKeyDialer extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnItemRemovedListener {

    /**
     * These codes are shared with ModeItem and EasyFreeView. onModeChosen switches on them, and
     * any other code does nothing.
     */
    static final int MODE_CALL = 101;
    static final int MODE_SMS = 102;
    static final int MODE_NEW_CONTACT = 103;

    /**
     * Starts empty rather than null; onClick appends to it, and updateInput tests it with isEmpty.
     */
    String inputNumber = "";

    private final OnNumberChangedListener inputListener = new DialerInputListener(this);
    private final CallStateListener callStateListener = new CallStateListener(this);
    private boolean inCallMode;
    /**
     * The number of the last call started here; the return-to-call key reopens the call screen
     * with it.
     */
    private String callNumber;
    private TextView digits;
    private View easyFree;
    private Button callButton;
    private ApplicationBarCenterButton tabs;
    private AppleStyleListView recentCalls;
    private CursorAdapter recentAdapter;
    private int listMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twelve_key_dialer);
        digits = findViewById(R.id.digits);
        easyFree = findViewById(R.id.easy_free);
        callButton = findViewById(R.id.call);
        final ViewGroup keypad = findViewById(R.id.keypad);
        // Every keypad child gets this activity as its listener, and onClick tells keys apart from
        // other views by their type.
        for (int i = 0; i < keypad.getChildCount(); i++) {
            keypad.getChildAt(i).setOnClickListener(this);
        }
        callButton.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.dial_modes).setOnClickListener(this);

        tabs = findViewById(R.id.tabs);
        // Switching tabs reloads the list, with the selected index as the mode.
        tabs.setOnTabClickListener(v -> loadRecentCalls(tabs.getSelectedIndex()));
        recentCalls = findViewById(R.id.recent_calls);
        recentAdapter = new CursorAdapter(this, null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                final RecentCallListItem item = new RecentCallListItem(context);
                item.setModeChangeListener(recentCalls.modeChangeListener);
                return item;
            }

            // Column 3 of the call log cursor is shown as the title, and onItemClick reads the
            // same column as the number.
            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ((RecentCallListItem) view).getTitleView().setText(cursor.getString(3));
            }
        };
        recentCalls.setAdapter(recentAdapter);
        recentCalls.setOnItemClickListener(this);
        recentCalls.setOnItemLongClickListener(this);
        recentCalls.setOnItemRemovedListener(this);

        final Uri data = getIntent().getData();
        // A tel: URI in the launching intent preloads its number, and other data is ignored. For
        // example, tel:5551234 starts with 5551234 typed.
        if (data != null && "tel".equals(data.getScheme())) {
            inputListener.onNumberChanged(data.getSchemeSpecificPart());
        } else {
            // With no number, the display is still refreshed so that the quick-action bar starts
            // hidden.
            updateInput();
        }
        getSystemService(TelephonyManager.class).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecentCalls(tabs.getSelectedIndex());
    }

    @Override
    protected void onDestroy() {
        // Stops call-state callbacks, then closes the recent-calls cursor by swapping in null.
        getSystemService(TelephonyManager.class).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        recentAdapter.changeCursor(null);
        super.onDestroy();
    }

    void updateInput() {
        digits.setText(inputNumber);
        // The quick actions hide while nothing is typed.
        easyFree.setVisibility(inputNumber.isEmpty() ? View.GONE : View.VISIBLE);
    }

    boolean isInCallMode() {
        return inCallMode;
    }

    /** While a call is up, the call key returns to the call screen. */
    void setInCallMode(boolean inCallMode) {
        this.inCallMode = inCallMode;
        callButton.setText(inCallMode ? R.string.dialer_return_to_call : R.string.menu_call);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Keypad keys are recognised by type before ids are checked, and the key's primary text is
        // appended. For example, "55" plus key 1 sends "551".
        if (v instanceof DialButtonView) {
            inputListener.onNumberChanged(inputNumber + ((TextView) v.findViewById(R.id.dial_btn_primary_text)).getText());
        } else if (id == R.id.delete) {
            // Delete on an empty number does nothing; otherwise it drops the last character, so
            // "551" becomes "55".
            if (!inputNumber.isEmpty()) {
                inputListener.onNumberChanged(inputNumber.substring(0, inputNumber.length() - 1));
            }
        } else if (id == R.id.dial_modes) {
            final DialModeAdapter modes = new DialModeAdapter(this);
            // The picked item's ModeItem code chooses the action.
            new AlertDialog.Builder(this)
                    .setAdapter(modes, (dialog, which) -> onModeChosen(((ModeItem) modes.getItem(which)).code))
                    .show();
        } else if (inCallMode) {
            // Only the call key reaches this point. While a call is up, it reopens the call screen
            // with that call's number, not the typed one.
            startActivity(new Intent(this, CallScreenActivity.class).setData(Uri.fromParts("tel", callNumber, null)));
        } else {
            onModeChosen(MODE_CALL);
        }
    }

    /** Does a dial mode's action on the typed number: call it, message it or make it a contact. */
    void onModeChosen(int code) {
        // With an empty number no mode acts, not even a call.
        if (TextUtils.isEmpty(inputNumber)) {
            return;
        }
        switch (code) {
            case MODE_CALL:
                // callNumber is set before any screen starts, so return-to-call reopens this
                // number even after the typed number changes.
                callNumber = inputNumber;
                final Uri tel = Uri.fromParts("tel", inputNumber, null);
                // Starts the platform call first, then the app's call screen on top, then switches
                // the call key to return-to-call.
                startActivity(new Intent(Intent.ACTION_CALL, tel));
                startActivity(new Intent(this, CallScreenActivity.class).setData(tel));
                setInCallMode(true);
                break;
            case MODE_SMS:
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", inputNumber, null)));
                break;
            case MODE_NEW_CONTACT:
                startActivity(new Intent(Intent.ACTION_INSERT, Contacts.CONTENT_URI)
                        .putExtra(Intents.Insert.PHONE, inputNumber));
                break;
        }
    }

    private void loadRecentCalls(int mode) {
        listMode = mode;
        // queryCalls picks which calls to load from the tab index, and changeCursor closes the
        // previous cursor.
        recentAdapter.changeCursor(CallLogsListView.queryCalls(this, mode));
    }

    /** Opens the call's number: its contact's screen, or the unknown-number screen. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the number from column 3 of the row's cursor.
        final String number = ((Cursor) recentAdapter.getItem(position)).getString(3);
        // Defaults to the unknown-number screen, replaced below when a contact matches.
        Intent intent = new Intent(this, CallLogWithoutContactActivity.class).putExtra("phoneNum", number);
        // An empty number skips the lookup; try-with-resources accepts the null and closes any
        // real cursor.
        try (Cursor contact = TextUtils.isEmpty(number) ? null : getContentResolver().query(
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[] { PhoneLookup._ID }, null, null, null)) {
            if (contact != null && contact.moveToFirst()) {
                // When several contacts share the number, the first match wins.
                intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(Contacts.CONTENT_URI,
                        contact.getLong(0))).putExtra("phoneNumber", number);
            }
        }
        // Either screen gets the row's position, the tab's mode, and hasCallLogs set to true.
        startActivity(intent.putExtra("hasCallLogs", true).putExtra("position", position).putExtra("mode", listMode));
    }

    /** A long press edits the row and starts dragging it: a fling right then removes the call. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((RecentCallListItem) view).setEditing(true, true);
        // Returning true consumes the long press, so no item click follows it.
        recentCalls.startDragging(position);
        return true;
    }

    @Override
    public void remove(int position) {
        // Deletes by the row's call log id, then requeries the same tab so the row disappears from
        // the list.
        getContentResolver().delete(ContentUris.withAppendedId(Calls.CONTENT_URI, recentAdapter.getItemId(position)),
                null, null);
        loadRecentCalls(listMode);
    }
}
