package com.common.dialer.phone;

/**
 * Counterpart of DrawerOpenedListener, notified once the drawer finishes closing.
 */
public interface DrawerClosedListener {

	/**
	 * Invoked when the drawer becomes fully closed.
	 */
	void onDrawerClosed();
}
