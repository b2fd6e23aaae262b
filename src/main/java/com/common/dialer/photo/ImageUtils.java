/*
 * Static helper that turns a bitmap with a Matrix.
 */
package com.common.dialer.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** A copy of the bitmap turned clockwise by the given degrees; no bitmap gives none. */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap fits the result to the turned bounds, so 90 degrees on a 100 by 50 image
        // gives 50 by 100.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
