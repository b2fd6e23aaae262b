/*
 * Draws a white wash over whatever lies beneath it, with an opacity that is the inverse of the
 * stored alpha; setAlpha sets the level and draw reads it.
 */
package com.common.dialer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The fade overlay. Its alpha is how much of the content shows through: 255 leaves the content as
 * it is, lower values cover it with white, dimming it.
 */
class AlphaDrawable extends Drawable {
    private int alpha = 255;

    @Override
    public void draw(Canvas canvas) {
        // At full alpha nothing is drawn. For example, alpha 200 paints white at 55 of 255
        // opacity, and alpha 0 paints solid white.
        if (alpha < 255) {
            canvas.drawColor(Color.argb(255 - alpha, 255, 255, 255));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Reported as translucent because the wash lets the content show through at every level below
     * solid white.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
