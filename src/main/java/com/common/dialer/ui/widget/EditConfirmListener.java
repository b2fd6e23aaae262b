/*
 * Click handler for a custom-label dialog of a GenericEditorView; which button was pressed is
 * ignored. When the trimmed input passes ContactUtils.isGraphic, the editor's pendingType becomes
 * its type, the type's raw value and the label are written into entryValues under the kind's type
 * column and the type's custom column, then the label is rebuilt and the fields view takes focus.
 * Rejected input changes nothing, so pendingType stays set.
 */
package com.common.dialer.ui.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.common.dialer.ContactUtils;

class EditConfirmListener implements DialogInterface.OnClickListener {
    final GenericEditorView editorView;
    final EditText textInput;
    EditConfirmListener(final GenericEditorView editorView, final EditText textInput) {
        this.editorView = editorView;
        this.textInput = textInput;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String label = this.textInput.getText().toString().trim();
        if (ContactUtils.isGraphic(label)) {
            this.editorView.type = this.editorView.pendingType;
            this.editorView.pendingType = null;
            // Store the pending type together with the entered custom label
            if (this.editorView.type != null) {
                this.editorView.entryValues.put(this.editorView.kind.typeColumn, this.editorView.type.rawValue);
                this.editorView.entryValues.put(this.editorView.type.customColumn, label);
                
                this.editorView.rebuildLabel();
                
                if (!this.editorView.fieldsView.hasFocus()) {
                    this.editorView.fieldsView.requestFocus();
                }
            }
        }
    }
}
