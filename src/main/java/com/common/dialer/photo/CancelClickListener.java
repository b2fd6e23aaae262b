/*
 * Handles the editor's cancel button by doing nothing when it is clicked.
 */
package com.common.dialer.photo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final PhotoEditor editor;

	CancelClickListener(PhotoEditor editor) {
		this.editor = editor;
	}

	public void onClick(View v) {
	}
}
