/*
 * Implementations return the view to redraw, and ContactItemView returns itself.
 */
package com.common.dialer;

import android.view.View;

/**
 * A list row whose fade view is redrawn at each step of a FadeAnimator.
 */
interface InvalidatableItem {
    View getFadeView();
}
