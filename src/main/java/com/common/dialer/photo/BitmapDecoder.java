/*
 * Reads an image's size in a first pass, picks a power-of-two sample size, then decodes the image
 * again at that size.
 */
package com.common.dialer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image URI, sampled down by powers of two to about the size asked for.
 */
public class BitmapDecoder {
    private final Context context;

    public BitmapDecoder(Context context) {
        this.context = context;
    }

    /** The image, or null when the URI can't be read or decoded. */
    public Bitmap decodeSampled(Uri uri, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        // A failed bounds pass leaves outWidth not positive, so unreadable input returns null
        // here.
        if (options.outWidth <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving keeps either side at or above the target.
        // For 4000 by 3000 asked at 1000 by 1000 it goes to 2, then 4, then stops because 500 and
        // 375 are below 1000, decoding 1000 by 750.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                || options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return decode(uri, options);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) {
        // Opens a fresh stream for each pass, since the first pass consumes its stream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
