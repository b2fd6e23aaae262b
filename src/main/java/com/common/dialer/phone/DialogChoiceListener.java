/*
 * Sends a dialog choice about a number to the call screen activity, then ends the call and closes
 * the screen on every path, including No.
 */
package com.common.dialer.phone;

import android.content.DialogInterface;

    /**
     * 对话框选择的回调
     */
    public final class DialogChoiceListener implements DialogClickListener {

        final CallScreenActivity activity;
        String number;

        public DialogChoiceListener(CallScreenActivity activity, String number) {
            this.activity = activity;
            this.number = number;
        }

        @Override
        public void onClick(int which) {
            // Button codes are the negative DialogInterface constants, so an item tap arrives as a
            // non-negative which and is used as an index into choiceItems.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Yes的回调。
                activity.handlePositiveChoice(number);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // No的回调。
            } else {
                // 具体某一项的回调
                activity.handleItemChoice(number, activity.choiceItems[which]);
            }
            activity.endCall();
            activity.closeScreen();
        }
    }
