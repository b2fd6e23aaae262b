package com.common.dialer.phone;

import android.util.Log;
import android.view.View;

/**
 * The lock and animation flags are read on every click, so changing them needs no new listener.
 */
class DrawerClickListener implements View.OnClickListener {

    final EasySlidingDrawer drawer;

    DrawerClickListener(EasySlidingDrawer drawer) {
        this.drawer = drawer;
    }

    /**
     * Toggles the drawer unless it is locked, animated if the drawer animates on click.
     * 
     * @param v
     *            the touched view
     */
    @Override
    public void onClick(View v) {
        Log.d("contacts", "mLocked in onClick():" + drawer.mLocked);
        if (!drawer.mLocked) {
            if (drawer.mAnimateOnClick) {
                drawer.animateToggle();
            } else {
                drawer.toggle();
            }
        }
    }

}
