/*
 * An immutable holder for a dial mode; the dialer's mode dialog reads code to act on the user's
 * pick.
 */
package com.common.dialer;

import android.graphics.Bitmap;

/**
 * A dial mode: its label, icon and code (101 call, 102 message, 103 new contact).
 */
class ModeItem {
    final String text;
    final Bitmap icon;
    final int code;

    ModeItem(String text, Bitmap icon, int code) {
        this.text = text;
        this.icon = icon;
        this.code = code;
    }
}
