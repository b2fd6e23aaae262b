/*
 * A message whose what is 1000 makes the drawer run doAnimation on this handler's thread; other
 * message codes are ignored.
 */
package com.common.dialer.phone;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {

    final EasySlidingDrawer drawer;

    DrawerHandler(EasySlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            case 1000:
                drawer.doAnimation();
                break;
        }
    }
}
