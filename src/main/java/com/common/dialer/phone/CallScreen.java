/*
 * Builds the call screen view once, adds it to the overlay's window and keeps it updated by
 * registering ScreenCallStateReceiver until the screen closes. The end call button ends the call
 * through TelecomManager and closes the screen. closeScreen undoes both steps of show.
 */
package com.common.dialer.phone;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.dialer.R;

/**
 * The call screen as a full-screen overlay window over everything, fed by ScreenCallStateReceiver
 * until the phone goes idle.
 */
public class CallScreen {

    TextView numberText;
    TextView statusText;

    private final Context context;
    private final FullScreenOverlay overlay;
    private final View view;
    private final ScreenCallStateReceiver receiver = new ScreenCallStateReceiver(this);

    @SuppressWarnings("deprecation")
    public CallScreen(Context context) {
        // The application context owns the window and the receiver registration, rather than
        // whatever context the caller passes in.
        this.context = context.getApplicationContext();
        overlay = new FullScreenOverlay(this.context);
        view = LayoutInflater.from(this.context).inflate(R.layout.call_screen, null);
        numberText = view.findViewById(R.id.number);
        statusText = view.findViewById(R.id.status);
        view.findViewById(R.id.photo).setBackgroundResource(R.drawable.ic_contact_picture);
        // The screen closes right after the call is asked to end, without waiting for the idle
        // state.
        view.findViewById(R.id.end_call).setOnClickListener(v -> {
            ((TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            closeScreen();
        });
        // The replies need the call screen's own dialog; the overlay offers only End call.
        view.findViewById(R.id.reply).setVisibility(View.GONE);
    }

    /** Shows the overlay for the call state broadcast that started it, then follows the call. */
    public void show(Intent callState) {
        overlay.windowManager.addView(view, overlay.layoutParams);
        // The starting broadcast is handed over directly, because registering only catches later
        // broadcasts.
        receiver.onReceive(context, callState);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    void closeScreen() {
        // Must follow show, which registered the receiver and added the view.
        context.unregisterReceiver(receiver);
        overlay.windowManager.removeView(view);
    }
}
