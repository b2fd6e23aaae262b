/*
 * Callback interface with one method taking the clicked item's view.
 */
package com.common.dialer.ui;

import android.view.View;

/**
 * Told when an item of a popup list is clicked.
 */
public interface ItemClickListener {
    void onItemClick(View item);
}
