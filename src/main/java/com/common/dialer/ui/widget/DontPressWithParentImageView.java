/*
 * Keeps the image from copying its parent's pressed highlight. A request to become pressed is
 * ignored while the parent is pressed, and a request to become unpressed always goes through.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An image that does not show itself pressed when its parent is pressed.
 */
public class DontPressWithParentImageView extends ImageView {

    public DontPressWithParentImageView(Context context) {
        super(context);
    }

    public DontPressWithParentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        // When pressed is true, the parent is cast to View and read, so the image must have a View
        // parent whenever it can be pressed.
        if (pressed && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
