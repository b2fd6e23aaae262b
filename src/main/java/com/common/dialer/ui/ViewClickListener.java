/*
 * Callback with one method receiving the view that was clicked.
 */
package com.common.dialer.ui;

import android.view.View;

/**
 * Told when a view inside a list row is clicked.
 */
public interface ViewClickListener {
    void onViewClick(View v);
}
