/*
 * Callback with no arguments, invoked by BaseContactEditorView.notifyListener.
 */
package com.common.dialer.ui.widget;

public interface ActionListener {
    public void onAction();
}
