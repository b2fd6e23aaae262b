/*
 * loadCallLogs closes the previous adapter's cursor, stores the number and position in static
 * fields, and sets a CallLogCursorAdapter over the same query that queryCalls gives the recent
 * calls list.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * One number's run of calls, read from the call log in the order and with the filter of the
 * recent calls list that gave the run's position.
 */
public class CallLogsListView extends ListView {

    /** The recent calls list's modes: all calls, or only missed ones. */
    public static final int MODE_ALL = 0;
    public static final int MODE_MISSED = 1;

    /** Columns: 0 id, 1 date, 2 duration, 3 number, 4 type. */
    public static final String[] PROJECTION = {
        Calls._ID, Calls.DATE, Calls.DURATION, Calls.NUMBER, Calls.TYPE,
    };

    /**
     * Static, so each load replaces them for every instance.
     */
    static int startPosition;
    static String currentNumber;

    public CallLogsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The recent calls list's query, newest first: every call, or the missed ones. */
    public static Cursor queryCalls(Context context, int mode) {
        // Missed mode filters on the call type; any other mode value reads every call.
        return context.getContentResolver().query(Calls.CONTENT_URI, PROJECTION,
                mode == MODE_MISSED ? Calls.TYPE + "=?" : null,
                mode == MODE_MISSED ? new String[] { String.valueOf(Calls.MISSED_TYPE) } : null,
                Calls.DEFAULT_SORT_ORDER);
    }

    public void loadCallLogs(String number, int position, int mode) {
        close();
        startPosition = position;
        currentNumber = number;
        setAdapter(new CallLogCursorAdapter(getContext(), queryCalls(getContext(), mode)));
    }

    public void close() {
        // changeCursor(null) closes the old cursor, so each load releases the one before it.
        if (getAdapter() instanceof CallLogCursorAdapter) {
            ((CallLogCursorAdapter) getAdapter()).changeCursor(null);
        }
    }

    /** A duration in seconds as minutes and seconds, such as 01:05. */
    public static String formatDuration(long seconds) {
        // DateUtils gives minutes and seconds under an hour and adds hours above it: 65 gives
        // 01:05, and 3725 gives 1:02:05.
        return DateUtils.formatElapsedTime(seconds);
    }
}
