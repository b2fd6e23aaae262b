package com.common.dialer;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener
{
  final TwelveKeyDialer dialer;

  CallStateListener(TwelveKeyDialer dialer)
  {
    this.dialer = dialer;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    // state 0 is the idle call state
    if ((state == 0) && (this.dialer.isInCallMode()))
    {
      this.dialer.setInCallMode(false);
    }
  }
}
