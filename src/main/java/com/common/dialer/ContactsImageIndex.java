/*
 * Image view for an alphabet index strip that turns a touch's y position into one of 28 section
 * labels. The usable height is the drawable's intrinsic height minus 8, read when inflation
 * finishes and again in setShowHeader. letterAt splits that height into 28 equal cells, starting
 * 16 pixels down with the header and 12 without.
 */
package com.common.dialer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ContactsImageIndex extends ImageView {
    private boolean showHeader;
    private char[] labelChars;
    private String alphabet;
    private float cellHeight, cellWidth;
    private int drawableWidth, drawableHeight;
    /**
     * The order runs top to bottom and matches the cells, so letterAt indexes this array directly.
     */
    public static final String[] SECTIONS = {
        "$", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
        "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    public ContactsImageIndex(Context context) {
        super(context);
        alphabet = context.getString(R.string.time_picker_auto);
    }

    public ContactsImageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        alphabet = context.getString(R.string.time_picker_auto);
    }

    public ContactsImageIndex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        alphabet = context.getString(R.string.time_picker_auto);
    }

    public void setShowHeader(boolean show) {
        showHeader = show;
        drawableHeight = getDrawable().getIntrinsicHeight() - 8;
        if (!showHeader) {
            // Without the header the index is 12 pixels shorter; the height is taken from the
            // drawable each time, so repeated calls don't shrink it further.
            drawableHeight -= 12;
        }
    }

    /**
     * Needs onFinishInflate to have set the width and height first. For example, a 568-pixel
     * drawable gives drawableHeight 560 and cells of 20; with the header, y = 76 gives (76 - 16) /
     * 20 = 3, which is "B". Indexes outside 0 to 27 return an empty string.
     */
    public String letterAt(float x, float y) {
        cellWidth = drawableWidth;
        cellHeight = drawableHeight / 28.0f;
        int index = 0;
        if (showHeader) {
            index = (int) ((y - 16.0f) / cellHeight);
        }
        else {
            index = (int) ((y - 12.0f) / cellHeight);
        }
        if (index >= 0 && index < SECTIONS.length) {
            return SECTIONS[index];
        }
        else {
            return "";
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawableWidth = getDrawable().getIntrinsicWidth();
        drawableHeight = getDrawable().getIntrinsicHeight() - 8;
        labelChars = alphabet.toCharArray();
    }

    @Override
    public void setPressed(boolean pressed) {
        // A press is dropped while the parent view is already pressed; releases always pass
        // through.
        if (pressed && ((View) getParent()).isPressed()) {
            return;
        }
        super.setPressed(pressed);
    }
}
