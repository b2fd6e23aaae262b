/*
 * A horizontal LinearLayout holding one text view; setEditing switches the mode and background
 * together and can tell the registered listener.
 */
package com.common.dialer.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the recent calls: the call's number, and whether the row is being edited (mode 3, shown
 * highlighted while the row can be flung away).
 */
public class RecentCallListItem extends LinearLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDITING = 3;

    private final TextView titleView;
    private int mode = MODE_NORMAL;
    private ModeChangeListener modeChangeListener;

    public RecentCallListItem(Context context) {
        super(context);
        // 12 dp in pixels: at density 2.0 this pads 24 pixels on each side.
        final int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // 18 is in sp, the default unit of setTextSize.
        titleView.setTextSize(18);
        addView(titleView);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public int getMode() {
        return mode;
    }

    public void setModeChangeListener(ModeChangeListener listener) {
        modeChangeListener = listener;
    }

    public void setEditing(boolean editing, boolean notify) {
        // Mode and background always change together: editing shows a tint, normal a transparent
        // background.
        mode = editing ? MODE_EDITING : MODE_NORMAL;
        setBackgroundColor(editing ? Color.rgb(0xFF, 0xE0, 0xB2) : Color.TRANSPARENT);
        // With notify false the state changes silently, as does any call made before a listener is
        // set.
        if (notify && modeChangeListener != null) {
            modeChangeListener.onModeChanged(mode, this);
        }
    }
}
