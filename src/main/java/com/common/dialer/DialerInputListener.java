package com.common.dialer;

class DialerInputListener
  implements com.android.a.a_2
{
  final TwelveKeyDialer dialer;

  DialerInputListener(TwelveKeyDialer dialer)
  {
    this.dialer = dialer;
  }

  /**
   * Stores the new number first, then calls updateInput().
   */
  @Override
  public void e(String number) {
    this.dialer.inputNumber = number;
    this.dialer.updateInput();
  }
}
