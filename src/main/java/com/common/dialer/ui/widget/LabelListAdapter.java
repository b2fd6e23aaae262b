package com.common.dialer.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.common.dialer.model.LabelEntry;

import java.util.List;

/**
 * List adapter that manages rows of LabelEntry objects.
 */
class LabelListAdapter extends ArrayAdapter<LabelEntry>{

    final GenericEditorView editorView;
    final LayoutInflater inflater;
    
    /**
     * Prepare the list of labels shown for label TextView.
     *
     * @param editorView Editor view owning this adapter.
     * @param context Context passed to the adapter.
     * @param textViewResId Layout used for each label row.
     * @param labels List of labels to pick.
     * @param inflater Inflater used to create the label rows.
     */
    LabelListAdapter(final GenericEditorView editorView, final Context context, final int textViewResId,
            final List<LabelEntry> labels, final LayoutInflater inflater) {
        // textViewResId goes only to ArrayAdapter; getView always inflates the platform
        // simple_list_item_1 layout for new rows.
        super(context, textViewResId, labels);
        
        this.editorView = editorView;
        this.inflater = inflater;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Handle recycled view, otherwise inflate new one
        if (convertView == null) {
            // Create TextView to display each row
            convertView = this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        
        // Bind the label value into correct TextView
        final LabelEntry entry = this.getItem(position);
        // The cast holds because rows come from simple_list_item_1, whose root is a TextView, and
        // recycled rows are ones this adapter created.
        final TextView textView = (TextView) convertView;
        textView.setText(entry.labelRes);
        
        return textView;
    }
}
