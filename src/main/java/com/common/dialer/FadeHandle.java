/*
 * Lets many rows share one fade. Each handle holds no level of its own, and when drawn it sizes
 * the animator's overlay to the row and draws it there.
 */
package com.common.dialer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A row's foreground that draws its animator's shared overlay over the row.
 */
class FadeHandle extends Drawable {
    private final FadeAnimator animator;

    FadeHandle(FadeAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void draw(Canvas canvas) {
        // The overlay is shared, so its bounds are reset to this row's size on every draw before
        // it is painted.
        animator.overlay.setBounds(getBounds());
        animator.overlay.draw(canvas);
    }

    /**
     * Alpha set on the handle is ignored; the level lives in the animator's overlay.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
