/*
 * Saves the photo view's bitmap as a PNG in the cache directory and passes the file's URI to
 * SaveResultListener, showing a progress dialog while it writes. A view without a bitmap saves
 * nothing.
 */
package com.common.dialer.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The bar's save action: writes the shown image to a file and hands its URI to
 * SaveResultListener, which returns it to the caller.
 */
class BackAction implements Runnable {
    final PhotoEditor editor;

    BackAction(PhotoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        final Drawable drawable = editor.photoView.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return;
        }
        ProgressDialog.showDialog();
        // A time-stamped name keeps separate saves from overwriting each other.
        final File file = new File(editor.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
        // PNG is lossless, so the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write failure the dialog is dismissed and no result is sent; on success it is
            // left showing for SaveResultListener.
            ProgressDialog.dismissDialog();
            return;
        }
        new SaveResultListener(this).onResult(Uri.fromFile(file));
    }
}
