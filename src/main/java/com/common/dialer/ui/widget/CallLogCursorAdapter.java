/*
 * Adapts a call-log cursor so the list shows only a window of it. The window starts at
 * CallLogsListView.startPosition and covers the consecutive rows whose number matches
 * CallLogsListView.currentNumber, with missed calls kept apart from the rest. getView maps list
 * position p to cursor row startPosition + p, and bindView fills that row, reading the row before
 * it to decide whether a type and date header is shown. Columns read are 1 for the call time in
 * milliseconds, 2 for the duration, 3 for the number and 4 for the call type. Both static fields
 * must be set before the list asks for its count.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.common.dialer.R;

final class CallLogCursorAdapter extends CursorAdapter 
{
    private LayoutInflater mInflater;
    
    /**
     * lastType and lastDate hold the cursor row before the bound one, so a header shows only when
     * the type or day changes, in whatever order rows are bound.
     */
    private int lastType;
    private CharSequence lastDate;
    
    public CallLogCursorAdapter(final Context context, final Cursor cursor) {
        super(context, cursor);
        
        this.lastType = -1;
        this.lastDate = "";
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        // At the window's first row the comparison values are reset, so that row always gets a
        // header; later rows take them from the previous cursor row.
        final int pos = cursor.getPosition();
        if (pos == CallLogsListView.startPosition) {
            this.lastType = -1;
            this.lastDate = "";
        } else if (cursor.moveToPrevious()) {
            this.lastType = cursor.getInt(4);
            // The previous row's day uses the same flags as dateText below, so rows are compared
            // by calendar day: calls at 09:00 and 17:00 on one day give equal text.
            this.lastDate = DateUtils.formatDateRange(this.mContext, cursor.getLong(1), cursor.getLong(1),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            // Returns the cursor to the row being bound; every read below depends on being back on
            // it.
            cursor.moveToNext();
        }
        
        final TextView labelView = (TextView)view.findViewById(R.id.label);
        final TextView dateHeadView = (TextView)view.findViewById(R.id.date_head);
        final TextView dateView = (TextView)view.findViewById(R.id.date);
        final TextView durationView = (TextView)view.findViewById(R.id.duration);
        
        final long date = cursor.getLong(1);
        final long duration = cursor.getLong(2);
        final int callType = cursor.getInt(4);
        
        // The row itself shows only the time of day; the day goes into the header.
        dateView.setText(DateUtils.formatDateRange(this.mContext, date, date, DateUtils.FORMAT_SHOW_TIME));
        switch (callType) {
        // A missed call shows a fixed text instead of a formatted duration.
        case Calls.MISSED_TYPE:
            durationView.setText(R.string.call_log_missed);
            break;
        default: {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(CallLogsListView.formatDuration(duration));
            break;
        }
        }
        
        // Formatted text is compared rather than raw milliseconds, because two calls on the same
        // day have different millisecond values.
        final CharSequence dateText = DateUtils.formatDateRange(this.mContext, date, date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        // When neither type nor date changes, the header and label views are hidden.
        if (callType != this.lastType || !dateText.equals(this.lastDate)) {
            this.lastType = callType;
            this.lastDate = dateText;
            
            dateHeadView.setVisibility(View.VISIBLE);
            dateHeadView.setText(dateText);
            labelView.setVisibility(View.VISIBLE);
            // Incoming and missed calls share one label; other types leave the label text
            // unchanged.
            switch (callType) {
            case Calls.INCOMING_TYPE: {
                labelView.setText(R.string.call_log_incoming);
                break;
            }
            case Calls.OUTGOING_TYPE: {
                labelView.setText(R.string.call_log_outgoing);
                break;
            }
            case Calls.MISSED_TYPE: {
                labelView.setText(R.string.call_log_incoming);
                break;
            }
            }
        } else {
            dateHeadView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() 
    {
        // Yields 0 when there is no cursor, startPosition is out of range, currentNumber is empty,
        // or the start row holds a different number.
        int count = 0;
        
        Cursor cursor = this.mCursor;
        if (cursor != null) {
            final int pos = cursor.getPosition();
            if (cursor.moveToPosition(CallLogsListView.startPosition)) {
                int firstType = -1;
                if (!(TextUtils.isEmpty(CallLogsListView.currentNumber)) && 
                    CallLogsListView.currentNumber.equals(cursor.getString(3))) {
                    count = 1;
                    firstType = cursor.getInt(4);
                    // The run ends at the cursor's end or at the first row with a different
                    // number.
                    while (cursor.moveToNext() && 
                           CallLogsListView.currentNumber.equals(cursor.getString(3))) {
                        int type = cursor.getInt(4);
                        // Missed calls and other calls never share a run: missed, missed, incoming
                        // count 2, and incoming, outgoing, missed also count 2.
                        if (firstType == Calls.MISSED_TYPE || type == Calls.MISSED_TYPE) {
                            if (firstType != Calls.MISSED_TYPE && 
                                type == Calls.MISSED_TYPE) {
                                break;
                            }
                            // Reached only when the run began with a missed call, so any
                            // non-missed row ends it.
                            if (cursor.getInt(4) != Calls.MISSED_TYPE) {
                                break;
                            }
                        }
                        ++count;
                    }
                }
            }
            // Restores the saved position so that counting leaves the cursor where other readers
            // expect it.
            cursor.moveToPosition(pos);
        }
        return count;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) 
    {
        View view = null;
        
        Cursor cursor = this.mCursor;
        // Returns null when there is no cursor or startPosition + position lies outside it; a
        // recycled convertView is rebound rather than inflated again.
        if (cursor != null && cursor.moveToPosition(CallLogsListView.startPosition + position)) 
        {
            view = convertView;
            if (view == null) {
                view = this.newView(this.mContext, cursor, parent);
            }
            this.bindView(view, this.mContext, cursor);
        }
        return view;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) 
    {
        // The row is not attached to parent here; the list adds the returned view itself.
        return this.mInflater.inflate(R.layout.call_log_item, parent, false);
    }
}
