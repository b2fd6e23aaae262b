/*
 * Starts a 90-degree rotation of the image currently shown, under the progress dialog. A click
 * with no image does nothing, and each later click rotates the latest result again.
 */
package com.common.dialer.photo;

import android.graphics.drawable.Drawable;
import android.view.View;

class RotateClickListener implements View.OnClickListener {
	final PhotoEditor editor;

    RotateClickListener(PhotoEditor editor) {
		this.editor = editor;
	}
	
	public void onClick(View v) {
        Drawable d = this.editor.photoView.getDrawable();
        if (d != null) {
          ProgressDialog.showDialog();
          new RotateTask(editor, new EditorBitmapUpdater(this)).execute(d);
        }
	}
}
