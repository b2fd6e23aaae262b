/*
 * Holds one presence snapshot: mode, status text and timestamp, all fixed at construction. It also
 * turns the timestamp into a label relative to now.
 */
package com.common.dialer.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

/**
 * A data row's presence: its mode (ContactsContract.StatusUpdates), status text and the time the
 * status was set.
 */
public class PresenceInfo {
    private final int presence;
    private final CharSequence status;
    private final long timestamp;

    public PresenceInfo(int presence, CharSequence status, long timestamp) {
        this.presence = presence;
        this.status = status;
        this.timestamp = timestamp;
    }

    public int getPresence() {
        return presence;
    }

    /** Valid when there is a status text to show. */
    public boolean isValid() {
        // Both null and empty status count as invalid; the mode plays no part.
        return !TextUtils.isEmpty(status);
    }

    public CharSequence getStatus() {
        return status;
    }

    /** When the status was set, relative to now, or null when that is not known. */
    public CharSequence getStatusLabel(Context context) {
        // A zero or negative timestamp counts as an unknown time.
        if (timestamp <= 0) {
            return null;
        }
        // Measured against the clock at the time of the call, at minute resolution and in
        // abbreviated form, so a stored label goes stale.
        return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }
}
