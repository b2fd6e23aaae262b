/*
 * A PhotoAction that adds nothing, only passing its editor and view to the base.
 */
package com.common.dialer.photo.actions;

import android.view.View;

import com.common.dialer.photo.PhotoEditor;

public class PrimaryPhotoAction extends PhotoAction {

    public PrimaryPhotoAction(PhotoEditor editor, View view) {
        super(editor, view);
    }
}
