/*
 * SimpleAdapter for ListPickerDialog rows. It binds each row through the superclass, then hides
 * the view with id invisible, so that field is bound but never shown.
 */
package com.common.dialer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.dialer.R;

import java.util.List;
import java.util.Map;

class DialogItemAdapter extends SimpleAdapter {
    final ListPickerDialog dialog;

    public DialogItemAdapter(ListPickerDialog dialog, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.dialog = dialog;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Every row layout used with this adapter must contain R.id.invisible. Otherwise
        // findViewById returns null and setVisibility throws.
        TextView textView = view.findViewById(R.id.invisible);
        textView.setVisibility(View.GONE);
        return view;
    }
}
