/*
 * Text watcher tied to one field key of a GenericEditorView. After each edit the new text goes to
 * onFieldChanged under that key and textEdited becomes true. Before an edit that starts from null
 * or empty text, textEdited is cleared.
 */
package com.common.dialer.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

class EditorTextWatcher implements TextWatcher {
    final GenericEditorView editorView;
    final String key;
    
    EditorTextWatcher(final GenericEditorView editorView, final String key) {
        this.editorView = editorView;
        this.key = key;
    }
    
    @Override
    public void afterTextChanged(final Editable s) {
        this.editorView.onFieldChanged(this.key, s.toString());
        this.editorView.textEdited = true;
    }
    
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int before, final int after) {
        if (s == null || "".equals(s.toString())) {
            this.editorView.textEdited = false;
        }
    }
    
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
