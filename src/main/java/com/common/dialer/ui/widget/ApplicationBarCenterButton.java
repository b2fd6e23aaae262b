/*
 * Turns each child Button into a tab in onFinishInflate: all tabs share one
 * TabSelectionTouchListener, the stored index picks the one selected first, and a click listener
 * set later goes on every tab.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs in the bar's centre: one of its buttons is selected at a time, and the choice is stored
 * ("listindex") and restored.
 */
public class ApplicationBarCenterButton extends LinearLayout {
    final Context context;
    SharedPreferences preferences;
    final List<Button> buttons = new ArrayList<>();
    Button selectedButton;

    public ApplicationBarCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /** The stored tab index, or 0. */
    public int getSelectedIndex() {
        // Negative stored values become 0.
        return Math.max(0, context.getSharedPreferences("applicationbarcenterbtn", Context.MODE_PRIVATE)
                .getInt("listindex", 0));
    }

    /** Makes the children tabs, selects the stored one and reports each chosen tab's index. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final TabSelectionTouchListener touchListener = new TabSelectionTouchListener(this);
        // Every child must be a Button, or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            final Button button = (Button) getChildAt(i);
            buttons.add(button);
            button.setOnTouchListener(touchListener);
        }
        // An index past the end falls to the last tab: a stored 5 with three buttons selects index
        // 2.
        selectedButton = buttons.get(Math.min(getSelectedIndex(), buttons.size() - 1));
        selectedButton.setSelected(true);
    }

    public void setOnTabClickListener(View.OnClickListener listener) {
        // Only buttons collected by onFinishInflate get the listener, so this must be called after
        // inflation; before that the list is empty.
        for (Button button : buttons) {
            button.setOnClickListener(listener);
        }
    }
}
