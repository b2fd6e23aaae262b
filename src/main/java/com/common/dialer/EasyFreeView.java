/*
 * After inflation, gives every direct child one shared EasyFreeClickListener. The primary and
 * secondary click methods pass a mode code to the hosting dialer, which acts on the typed number.
 */
package com.common.dialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Quick actions on the dialer's typed number: its primary button sends a message, its secondary
 * one creates a contact, and close hides the bar.
 */
public class EasyFreeView extends LinearLayout {

    public EasyFreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final EasyFreeClickListener listener = new EasyFreeClickListener(this);
        // Only direct children get the listener, so views nested deeper get none.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * The context must be a TwelveKeyDialer, or the cast throws; onModeChosen does nothing while
     * the number is empty.
     */
    void onPrimaryClick() {
        ((TwelveKeyDialer) getContext()).onModeChosen(TwelveKeyDialer.MODE_SMS);
    }

    void onSecondaryClick() {
        ((TwelveKeyDialer) getContext()).onModeChosen(TwelveKeyDialer.MODE_NEW_CONTACT);
    }
}
