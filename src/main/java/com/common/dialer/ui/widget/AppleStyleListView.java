/*
 * A GestureTarget holding one ModeChangeListener for its rows, an AppleStyleModeListener given
 * this list, and a package-access lastEditView row field.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.common.dialer.ui.ModeChangeListener;
import com.common.dialer.ui.RecentCallListItem;

/**
 * The recent calls list: at most one row is in edit mode (3) at a time.
 */
public class AppleStyleListView extends GestureTarget {
    RecentCallListItem lastEditView;
    public final ModeChangeListener modeChangeListener = new AppleStyleModeListener(this);

    public AppleStyleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
