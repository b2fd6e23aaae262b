/*
 * Shows a rotated bitmap in the editor, reached through the rotate listener, then dismisses the
 * shared progress dialog.
 */
package com.common.dialer.photo;

import android.graphics.Bitmap;

class EditorBitmapUpdater implements BitmapResultListener {
	final RotateClickListener editor;

	EditorBitmapUpdater(RotateClickListener editor) {
		this.editor = editor;
	}

	public void onBitmapReady(Bitmap bitmap) {
		this.editor.editor.photoView.setImageBitmap(bitmap);
		ProgressDialog.dismissDialog();
	}
}
