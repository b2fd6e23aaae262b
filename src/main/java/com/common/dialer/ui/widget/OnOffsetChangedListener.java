/*
 * Callback passing an offset together with a titleVisibleOffset value.
 */
package com.common.dialer.ui.widget;

public interface OnOffsetChangedListener {
    public void onOffsetChanged(final int offset, final int titleVisibleOffset);
}
