/*
 * Two static methods take an activity and a message string; the second also takes an int duration.
 */
package com.common.dialer;

import android.app.Activity;

public class ActivityHelper
{
  public static void showMessage(Activity activity, String message)
  {
  }

  public static void showMessageWithDuration(Activity activity, String message, int duration) {  }

}
