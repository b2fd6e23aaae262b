package com.android.a;

/**
 * Told each new number that the dialer's keys make.
 */
public interface a_2 {
    void e(String number);
}
