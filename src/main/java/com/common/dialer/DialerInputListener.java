/*
 * Stores each changed number in the dialer's inputNumber field, then calls its updateInput.
 */
package com.common.dialer;

class DialerInputListener
  implements OnNumberChangedListener
{
  final TwelveKeyDialer dialer;

  DialerInputListener(TwelveKeyDialer dialer)
  {
    this.dialer = dialer;
  }

  @Override
  public void onNumberChanged(String number) {
    this.dialer.inputNumber = number;
    this.dialer.updateInput();
  }
}
