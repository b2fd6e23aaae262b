/*
 * Completes a drag in a GestureTarget with a fling: while a drag view exists every fling is
 * consumed. A rightward fling faster than 1000 pixels per second that ends past two thirds of the
 * drag view's drawing-rect right edge stops the drag, removes the item at the drag source position
 * through removeListener, and restores the item views.
 */
package com.common.dialer.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GestureTarget target;
    
    FlingGestureListener(final GestureTarget target) {
        this.target = target;
    }
    
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        boolean result = false;
        
        if (this.target.dragView != null) {
            result = true;
           
            if (velocityX > 1000.0f) {
                final Rect tempRect = this.target.mTempRect;
                this.target.dragView.getDrawingRect(tempRect);
                
                // Integer arithmetic: a right edge of 300 gives a threshold of 200, and 100 gives
                // 66.
                if (e2.getX() > tempRect.right * 2 / 3) {
                    this.target.stopDragging();
                    this.target.removeListener.remove(this.target.dragSourcePosition);
                    this.target.restoreItemViews(true);
                }
            }
        }
        return result;
    }
}
