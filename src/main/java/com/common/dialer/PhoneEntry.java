/*
 * A plain mutable holder whose fields callers fill directly.
 */
package com.common.dialer;

/**
 * A row of ContactItemAdapter: an icon, a text, and a label with its number.
 */
class PhoneEntry {
    public int icon;
    public CharSequence text;
    public CharSequence label;
    public CharSequence number;
}
