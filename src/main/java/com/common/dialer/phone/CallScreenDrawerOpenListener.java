/*
 * Holds the call screen activity and answers the drawer-opened callback with no action.
 */
package com.common.dialer.phone;

class CallScreenDrawerOpenListener implements DrawerOpenedListener {

	final CallScreenActivity activity;

    CallScreenDrawerOpenListener(CallScreenActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onDrawerOpened() {

	}
}
