/*
 * Base of the photo editor's actions: subclasses hand the editor and the view they act from to the
 * constructor, and read both as protected final fields.
 */
package com.common.dialer.photo.actions;

import android.view.View;

import com.common.dialer.photo.PhotoEditor;

/**
 * An action of the photo editor, with the editor and the view it acts from.
 */
public abstract class PhotoAction {
    protected final PhotoEditor editor;
    protected final View view;

    protected PhotoAction(PhotoEditor editor, View view) {
        this.editor = editor;
        this.view = view;
    }
}
