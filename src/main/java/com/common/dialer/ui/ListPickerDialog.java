/*
 * Builds one map per item for a DialogItemAdapter that puts the text into text1 and the value into
 * a hidden view. A tap goes through onItemClick to the listener set by setListener, together with
 * the dialog and the row position.
 */
package com.common.dialer.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.dialer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog listing the first count items, each with an optional value kept in its hidden view; a
 * tapped row's index goes to the listener.
 */
public class ListPickerDialog extends Dialog implements AdapterView.OnItemClickListener {
    private DialogInterface.OnClickListener listener;

    public ListPickerDialog(Context context, int count, CharSequence title, List<String> items, List<String> values) {
        super(context);
        final List<Map<String, String>> rows = new ArrayList<>();
        // count must not exceed the size of items, or of values when it is given, or get throws; a
        // count of 0 gives an empty list.
        for (int i = 0; i < count; i++) {
            final Map<String, String> row = new HashMap<>();
            row.put("text", items.get(i));
            // Without values every row's value is null.
            row.put("value", values == null ? null : values.get(i));
            rows.add(row);
        }
        final ListView list = new ListView(context);
        list.setAdapter(new DialogItemAdapter(this, context, rows, R.layout.list_picker_item,
                new String[] { "text", "value" }, new int[] { android.R.id.text1, R.id.invisible }));
        list.setOnItemClickListener(this);
        // requestWindowFeature has to come before setContentView, which is why the title is
        // settled first.
        if (title == null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
        setContentView(list);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Until setListener is called, taps do nothing.
        if (listener != null) {
            listener.onClick(this, position);
        }
    }
}
