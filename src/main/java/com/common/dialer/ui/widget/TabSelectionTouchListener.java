/*
 * Keeps one selected button on an ApplicationBarCenterButton. On touch down of any button other
 * than the selected one, the old button is deselected, the new one is selected and its index in
 * the buttons list is stored under "listindex" in private shared preferences. The preferences
 * object is created on first save and cached on the center button. selectedButton must already be
 * set before the first touch.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class TabSelectionTouchListener implements View.OnTouchListener {
    final ApplicationBarCenterButton centerButton;

    TabSelectionTouchListener(final ApplicationBarCenterButton button) {
        centerButton = button;
    }

    private void saveSelectedIndex() {
        if (centerButton.preferences == null) {
            centerButton.preferences = centerButton.context.getSharedPreferences(
                                "applicationbarcenterbtn",
                                Context.MODE_PRIVATE);
        }
        
        SharedPreferences.Editor editor = centerButton.preferences.edit();
        // indexOf gives -1 when the selected button is not in the buttons list, and that -1 is
        // what gets stored.
        editor.putInt("listindex",
                          centerButton.buttons.indexOf(centerButton.selectedButton));
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Unlike onTouch, this does not clear the previous button's selected state, so a caller
     * switching buttons must do that first.
     */
    public void select(final Button button) {
        this.centerButton.selectedButton = button;
        this.centerButton.selectedButton.setSelected(true);
        this.saveSelectedIndex();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final Button b = (Button) view;
            if (b != this.centerButton.selectedButton) {
                this.centerButton.selectedButton.setSelected(false);
                this.select(b);
            }
        }
        // Returns false so the touch is not consumed and the button still handles it normally.
        return false;
    }
}
