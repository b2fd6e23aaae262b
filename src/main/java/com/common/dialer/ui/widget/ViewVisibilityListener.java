/*
 * Callback pair notified with a view when it is shown or hidden.
 */
package com.common.dialer.ui.widget;

import android.view.View;

public interface ViewVisibilityListener {
    void onViewShown(final View v);
    void onViewHidden(final View v);
}
