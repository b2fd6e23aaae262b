/*
 * Keeps the call screen's number and status labels in step with telephony broadcasts. An
 * outgoing-call broadcast puts the dialed number on screen. Any other broadcast makes the receiver
 * read the current call state from TelephonyManager and act on that state. Ringing shows the
 * caller's number and an incoming-call status, off-hook changes nothing visible, and idle shows a
 * call-ended status and asks the activity to close the screen.
 */
package com.common.dialer.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.common.dialer.R;

class CallStateReceiver extends BroadcastReceiver {

    final CallScreenActivity activity;

    CallStateReceiver(CallScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("pop", "PhoneStatusReceiver :" + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            String phoneNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d("pop", "PhoneStatusReceiver :phoneNumber-->" + phoneNumber);
            this.activity.numberText.setText(phoneNumber);
        } else {
            // Every action other than an outgoing call is handled by reading the call state at
            // receipt time. The switch below therefore follows the live state rather than any
            // state the intent carries.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE);
            int phone_status = tm.getCallState();
            Log.i("contacts", "phone_status :" + phone_status);

            switch (phone_status) {
                case TelephonyManager.CALL_STATE_RINGING:// 响铃状态
                    String mIncomingNumber = intent.getStringExtra("incoming_number");
                    Log.i("contacts", "RINGING :" + mIncomingNumber);
                    this.activity.numberText.setText(mIncomingNumber);
                    this.activity.statusText.setText(R.string.IncomingCallScreenGeneric);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机（拨打电话）状态
                    Log.i("contacts", "incoming ACCEPT :mIncomingNumber");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
                    Log.i("contacts", "incoming IDLE");
                    this.activity.statusText.setText(R.string.callEnded);
                    this.activity.closeScreen();
                    break;
            }
        }

    }
}
