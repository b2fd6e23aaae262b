/*
 * Callback taking the position of an item to remove, such as a flung drag source.
 */
package com.common.dialer.ui.widget;

public interface OnItemRemovedListener {
    public void remove(final int position);
}
