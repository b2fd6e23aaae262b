/*
 * Builds a horizontal bar in code, adding a left button, a title that fills the remaining width,
 * and a right button in that order in the constructor. setDisplayOptions, or setMode which does
 * the same thing, stores the style and shows or hides the right button by one bit. Both buttons
 * report their clicks to the bar itself. The bar forwards each click to the single listener set
 * through setButtonClickListener.
 */
package com.common.dialer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' top bar: a left button, a centre title and a right button. The left button always
 * shows; the right one shows only when the bar's style (the display options or mode) has bit 4.
 */
public class ApplicationBar extends LinearLayout implements View.OnClickListener {

    /**
     * Bit mask 4: options 4, 5 or 12 show the right button, while 0, 1, 2 or 8 hide it.
     */
    private static final int SHOW_RIGHT_BUTTON = 4;

    private final Button leftButton;
    private final TextView titleView;
    private final Button rightButton;
    private int barStyle;
    private View.OnClickListener buttonClickListener;

    public ApplicationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftButton = addButton(R.id.btn_left, R.string.app_bar_left);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The title comes from the hosting activity's title only when the context is an Activity;
        // otherwise it starts empty.
        if (context instanceof Activity) {
            titleView.setText(((Activity) context).getTitle());
        }
        // A zero width with weight 1 lets the title take all the space the two wrap-content
        // buttons leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = addButton(R.id.btn_right, R.string.app_bar_right);
        // Starts with style 0, so the right button stays GONE until a style with bit 4 is set.
        setDisplayOptions(0);
    }

    private Button addButton(int id, int textRes) {
        final Button button = new Button(getContext());
        button.setId(id);
        button.setText(textRes);
        // Every button routes through onClick below, so replacing the listener later changes what
        // both buttons do at once.
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setDisplayOptions(int options) {
        barStyle = options;
        rightButton.setVisibility((options & SHOW_RIGHT_BUTTON) != 0 ? VISIBLE : GONE);
    }

    public void setMode(int mode) {
        setDisplayOptions(mode);
    }

    public int getBarStyle() {
        return barStyle;
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        buttonClickListener = listener;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (buttonClickListener != null) {
            buttonClickListener.onClick(v);
        }
    }
}
