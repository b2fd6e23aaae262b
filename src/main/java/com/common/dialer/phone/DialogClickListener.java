/*
 * Callback that receives the button code or item index of a dialog choice.
 */
package com.common.dialer.phone;

public interface DialogClickListener {

    void onClick(int which);
}
