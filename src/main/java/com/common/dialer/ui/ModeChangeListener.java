/*
 * Callback receiving a row's new mode number and the row's view.
 */
package com.common.dialer.ui;

import android.view.View;

/**
 * Told when a list row's mode changes.
 */
public interface ModeChangeListener {
    void onModeChanged(int mode, View v);
}
