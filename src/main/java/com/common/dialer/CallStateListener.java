/*
 * Turns off the dialer's in-call mode when the phone reports the idle call state; other states,
 * and idle while not in in-call mode, change nothing.
 */
package com.common.dialer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener
{
  final TwelveKeyDialer dialer;

  CallStateListener(TwelveKeyDialer dialer)
  {
    this.dialer = dialer;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    if ((state == TelephonyManager.CALL_STATE_IDLE) && (this.dialer.isInCallMode()))
    {
      this.dialer.setInCallMode(false);
    }
  }
}
