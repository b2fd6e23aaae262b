package com.common.dialer.model;

/**
 * A change to a contact being edited, handed to ChangeListener.onChangeEvent.
 */
public class ChangeEvent {
}
