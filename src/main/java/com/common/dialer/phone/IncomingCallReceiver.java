/*
 * Shows a new CallScreen overlay for each ringing-state broadcast and ignores other states and
 * intents without a state.
 */
package com.common.dialer.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * The manifest's receiver of the phone's state: a ringing phone shows the CallScreen overlay.
 */
public class IncomingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            new CallScreen(context).show(intent);
        }
    }
}
