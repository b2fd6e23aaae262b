/*
 * Holds the call screen activity and answers the drawer-closed callback with no action.
 */
package com.common.dialer.phone;

class CallScreenDrawerCloseListener implements DrawerClosedListener {

    final CallScreenActivity activity;

    CallScreenDrawerCloseListener(CallScreenActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDrawerClosed() {
        
	}

}
