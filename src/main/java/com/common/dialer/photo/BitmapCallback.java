/*
 * Receives the decoded bitmap, or null when decoding failed.
 */
package com.common.dialer.photo;

import android.graphics.Bitmap;

/**
 * Told the bitmap that LoadBitmapTask decoded, or null when it could not.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
