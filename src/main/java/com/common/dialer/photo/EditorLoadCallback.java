/*
 * Puts a loaded bitmap, possibly null, into the editor's photo view and then dismisses the
 * progress dialog.
 */
package com.common.dialer.photo;

import android.graphics.Bitmap;

class EditorLoadCallback implements BitmapCallback
{
  final PhotoEditor editor;

  EditorLoadCallback(PhotoEditor editor)
  {
    this.editor = editor;
  }

  public void onBitmapReady(Bitmap bitmap)
  {
    this.editor.photoView.setImageBitmap(bitmap);

    ProgressDialog.dismissDialog();
  }
}
