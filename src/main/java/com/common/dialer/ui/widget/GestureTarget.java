/*
 * Lets a list row be dragged away with a fling. startDragging records the row's position and its
 * on-screen view. The gesture detector sees each touch before the list does, and
 * FlingGestureListener, which holds this list, acts on the dragged row and the remove listener.
 * The drag view is cleared when the touch ends, and restoreItemViews resets the source position
 * after a removal.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose dragged row (a long-pressed one) is removed when flung right, through
 * FlingGestureListener and the remove listener.
 */
public class GestureTarget extends ListView {
    /**
     * The on-screen child of the dragged row; null when no drag is active.
     */
    View dragView;
    final Rect mTempRect = new Rect();
    /**
     * INVALID_POSITION whenever no row is being dragged.
     */
    int dragSourcePosition = INVALID_POSITION;
    OnItemRemovedListener removeListener;
    private final GestureDetector gestureDetector;

    public GestureTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        // The list's own long press starts the drag; the detector must still see that touch's fling.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        removeListener = listener;
    }

    /** Starts dragging the row at the position. */
    public void startDragging(int position) {
        dragSourcePosition = position;
        // getChildAt counts only visible children, hence the subtraction. For example, position 7
        // with first visible position 5 is child 2. A row that is off screen gives null.
        dragView = getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event as handled, the list's own touch handling is skipped
        // for that event.
        final boolean handled = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        // A drag lasts only the touch that started it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            stopDragging();
        }
        return handled;
    }

    void stopDragging() {
        dragView = null;
    }

    /** Puts the rows back as the adapter has them, after a removal. */
    void restoreItemViews(boolean requery) {
        dragSourcePosition = INVALID_POSITION;
        if (requery) {
            // invalidateViews rebuilds every visible row from the adapter.
            invalidateViews();
        }
    }
}
