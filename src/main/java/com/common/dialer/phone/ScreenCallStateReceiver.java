/*
 * Does the same work as CallStateReceiver, but updates a CallScreen instead of the activity. An
 * outgoing-call broadcast writes the dialed number, and any other broadcast reads the live call
 * state from TelephonyManager. Ringing shows the incoming number and status, off-hook only logs,
 * and idle shows the call-ended status and closes the screen.
 */
package com.common.dialer.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.common.dialer.R;

class ScreenCallStateReceiver extends BroadcastReceiver {

	final CallScreen screen;
	
	ScreenCallStateReceiver(CallScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("pop", "PhoneStatusReceiver :" + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			String phoneNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Log.d("pop", "PhoneStatusReceiver :phoneNumber-->" + phoneNumber);
			screen.numberText.setText(phoneNumber);
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			int phone_status = tm.getCallState();
			Log.i("pop", "phone_status :" + phone_status);

			switch (phone_status) {
			case TelephonyManager.CALL_STATE_RINGING:// 响铃状态
				// The state comes from TelephonyManager while the number comes from this intent's
				// incoming_number extra, so both are read from the same broadcast.
				String mIncomingNumber = intent
						.getStringExtra("incoming_number");
				Log.i("pop", "RINGING :" + mIncomingNumber);
				this.screen.numberText.setText(mIncomingNumber);
				this.screen.statusText.setText(R.string.IncomingCallScreenGeneric);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机（拨打电话）状态
				Log.i("pop", "incoming ACCEPT :mIncomingNumber");
				break;
			case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
				Log.i("pop", "incoming IDLE");
				this.screen.statusText.setText(R.string.callEnded);
				this.screen.closeScreen();
				break;
			}
		}

	}
}
