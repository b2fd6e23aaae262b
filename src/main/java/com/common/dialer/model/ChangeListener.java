/*
 * Callbacks from a contact editor: a chosen option, a row's visibility change for an account, a
 * change event, or any change.
 */
package com.common.dialer.model;

/**
 * Listens to an editor: the options it offers (the photo is option 1) and changes to its rows.
 */
public interface ChangeListener {
    void onOptionSelected(int option);

    void onRowChanged(int account, boolean visible, ContactRow oldRow);

    void onChangeEvent(ChangeEvent event);

    void onChanged();
}
