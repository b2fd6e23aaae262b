/*
 * Callback taking the source and target positions of a moved item.
 */
package com.common.dialer.ui.widget;

public interface OnItemMovedListener {
    public void onItemMoved(final int fromPos, final int toPos);
}
