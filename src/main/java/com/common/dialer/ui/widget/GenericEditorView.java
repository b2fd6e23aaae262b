/*
 * Edits one contacts data row, held in a ContentValues that bind supplies and that every edit
 * writes into directly. For phone and email kinds, bind builds the list of types to choose from
 * and picks the one matching the row's type column, and rebuildLabel shows it. Tapping the label
 * opens a list dialog. A plain choice sets the type at once; the custom type opens a text dialog
 * whose confirm listener finishes the change. Instance state keeps the edited flag and the text
 * selection.
 */
package com.common.dialer.ui.widget;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dialer.model.DataKind;
import com.common.dialer.model.LabelEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one data row: its value in a text field and, for kinds with types, its type label, which
 * a tap changes through a list of the kind's types. The custom type asks for the label's text.
 */
public class GenericEditorView extends LinearLayout implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * The order here is the order shown in the type dialog, because the dialog's index is used to
     * find the entry in labels.
     */
    private static final int[] PHONE_TYPES = { Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_OTHER,
            Phone.TYPE_CUSTOM };
    private static final int[] EMAIL_TYPES = { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER, Email.TYPE_MOBILE,
            Email.TYPE_CUSTOM };

    /**
     * Set by bind; the other methods assume bind has already run.
     */
    DataKind kind;
    /**
     * The caller's row, shared rather than copied, so the caller sees each text and type change as
     * it happens.
     */
    ContentValues entryValues;
    LabelEntry type;
    /**
     * Holds the custom entry between the list dialog and the text dialog, for EditConfirmListener
     * to pick up.
     */
    LabelEntry pendingType;
    final EditText fieldsView;
    final TextView labelView;
    boolean textEdited;
    /**
     * Indexed by the dialog's which argument, in the same order as PHONE_TYPES or EMAIL_TYPES.
     */
    private final List<LabelEntry> labels = new ArrayList<>();

    public GenericEditorView(final Context context) {
        super(context);
        this.labelView = new TextView(context);
        this.labelView.setOnClickListener(this);
        addView(this.labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.fieldsView = new EditText(context);
        // Zero width with weight 1 lets the field take all the width the label leaves.
        addView(this.fieldsView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void bind(final DataKind kind, final ContentValues values, final boolean editable) {
        this.kind = kind;
        this.entryValues = values;
        final boolean phone = Phone.CONTENT_ITEM_TYPE.equals(kind.mimeType);
        if (phone || Email.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
            // When the type column is null, no entry matches, type stays null and rebuildLabel
            // hides the label.
            final Integer rawValue = values.getAsInteger(kind.typeColumn);
            for (final int value : phone ? PHONE_TYPES : EMAIL_TYPES) {
                // Only the entry equal to Phone.TYPE_CUSTOM, which has the same value as
                // Email.TYPE_CUSTOM, gets a custom column, and that holds for email rows too. For
                // example, a phone row holding Phone.TYPE_WORK builds five entries, and the work
                // entry becomes type.
                final LabelEntry entry = new LabelEntry(value, phone ? Phone.getTypeLabelResource(value)
                        : Email.getTypeLabelResource(value), value == Phone.TYPE_CUSTOM ? Phone.LABEL : null);
                this.labels.add(entry);
                if (rawValue != null && rawValue == value) {
                    this.type = entry;
                }
            }
        }
        this.fieldsView.setText(values.getAsString(kind.dataColumn));
        this.fieldsView.setHint(kind.titleRes);
        this.fieldsView.addTextChangedListener(new EditorTextWatcher(this, kind.dataColumn));
        this.fieldsView.setEnabled(editable);
        this.labelView.setEnabled(editable);
        rebuildLabel();
    }

    void onFieldChanged(final String key, final String value) {
        // Goes straight into the shared row, so there is no separate save step.
        this.entryValues.put(key, value);
    }

    /** Shows the type's label, or the user's own one for the custom type; no type, no label. */
    void rebuildLabel() {
        this.labelView.setVisibility(this.type == null ? GONE : VISIBLE);
        if (this.type != null) {
            // Example: a custom type whose label column holds "Boat" shows "Boat"; with nothing in
            // that column, the type's own label resource is shown.
            final String custom = this.type.customColumn == null ? null
                    : this.entryValues.getAsString(this.type.customColumn);
            this.labelView.setText(custom != null ? custom : getContext().getText(this.type.labelRes));
        }
    }

    /** The label was tapped: offers the kind's types. */
    @Override
    public void onClick(final View v) {
        // LabelListAdapter lists the labels, and this view is the dialog's listener, so the chosen
        // index comes back to onClick(DialogInterface, int).
        new AlertDialog.Builder(getContext()).setAdapter(new LabelListAdapter(this, getContext(),
                android.R.layout.simple_list_item_1, this.labels, LayoutInflater.from(getContext())), this).show();
    }

    /** A type was chosen: the custom one waits for its text, which EditConfirmListener stores. */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final LabelEntry chosen = this.labels.get(which);
        // For the custom type, neither type nor the row changes here; cancelling the text dialog
        // leaves both as they were.
        if (chosen.customColumn != null) {
            this.pendingType = chosen;
            final EditText input = new EditText(getContext());
            new AlertDialog.Builder(getContext()).setView(input)
                    .setPositiveButton(android.R.string.ok, new EditConfirmListener(this, input))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            this.type = chosen;
            // The numeric type is written into the row at once, before the label is redrawn.
            this.entryValues.put(this.kind.typeColumn, chosen.rawValue);
            rebuildLabel();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final EditorSavedState state = new EditorSavedState(super.onSaveInstanceState());
        state.dirty = this.textEdited;
        // Start and end of the field's selection; both are -1 when the field has no selection.
        state.values = new int[] { this.fieldsView.getSelectionStart(), this.fieldsView.getSelectionEnd() };
        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState.
        final EditorSavedState saved = (EditorSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        this.textEdited = saved.dirty;
        // A start of -1 means nothing was selected, so the selection is left alone.
        if (saved.values[0] >= 0) {
            this.fieldsView.setSelection(saved.values[0], saved.values[1]);
        }
    }
}
