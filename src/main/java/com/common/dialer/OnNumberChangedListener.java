/*
 * Receives the whole new number after each change, not just the single key pressed.
 */
package com.common.dialer;

/**
 * Told each new number that the dialer's keys make.
 */
public interface OnNumberChangedListener {
    void onNumberChanged(String number);
}
