/*
 * Opens and closes a content view under a handle, either at once through toggle or in quarter
 * steps through animateToggle, and reports the result to the open or close listener. progress runs
 * from 0, closed, to 1, open. expanded changes only when a move ends, so during an animation it
 * still gives the direction. finish settles the view and the state for whichever end progress
 * reached.
 */
package com.common.dialer.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.common.dialer.R;

/**
 * A drawer of a handle and a content view: the handle opens and closes the content, at once or in
 * animation steps that DrawerHandler runs, and not at all while the drawer is locked.
 */
public class EasySlidingDrawer extends LinearLayout {

    /**
     * Four steps of a quarter each, one per 16 ms message delay.
     */
    private static final float STEP = 0.25f;
    private static final long STEP_DELAY = 16;

    boolean mLocked;
    boolean mAnimateOnClick = true;

    private final DrawerHandler handler = new DrawerHandler(this);
    private View content;
    boolean expanded;
    private boolean animating;
    private float progress;
    private DrawerOpenedListener openedListener;
    private DrawerClosedListener closedListener;

    public EasySlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are found after inflation, so the layout must contain views with the ids
        // handle and content.
        findViewById(R.id.handle).setOnClickListener(new DrawerClickListener(this));
        content = findViewById(R.id.content);
        // Starts closed, matching progress 0.
        content.setVisibility(GONE);
    }

    public void setOnDrawerOpenListener(DrawerOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnDrawerCloseListener(DrawerClosedListener listener) {
        closedListener = listener;
    }

    public void toggle() {
        // Clearing animating makes any pending step return at once.
        animating = false;
        progress = expanded ? 0 : 1;
        finish();
    }

    public void animateToggle() {
        animating = true;
        // Made visible before the first step so that it can slide in.
        content.setVisibility(VISIBLE);
        handler.sendEmptyMessage(1000);
    }

    /** One step of the animation: the content slides by a quarter of its height toward its end. */
    void doAnimation() {
        if (!animating) {
            return;
        }
        progress += expanded ? -STEP : STEP;
        // Rounding snaps the end to exactly 0 or 1, which finish compares with. Opening from 0
        // goes through 0.25, 0.5 and 0.75, with offsets of 0.75, 0.5 and 0.25 of the height, and
        // then 1 ends it.
        if (progress <= 0 || progress >= 1) {
            progress = Math.round(progress);
            animating = false;
            finish();
            return;
        }
        content.setTranslationY((1 - progress) * content.getHeight());
        handler.sendEmptyMessageDelayed(1000, STEP_DELAY);
    }

    private void finish() {
        expanded = progress == 1;
        // The translation is reset so the content rests in place and the next animation starts
        // from there.
        content.setTranslationY(0);
        content.setVisibility(expanded ? VISIBLE : GONE);
        if (expanded && openedListener != null) {
            openedListener.onDrawerOpened();
        } else if (!expanded && closedListener != null) {
            closedListener.onDrawerClosed();
        }
    }
}
