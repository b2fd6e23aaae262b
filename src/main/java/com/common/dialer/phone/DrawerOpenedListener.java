package com.common.dialer.phone;

/**
 * Implementations are notified once the drawer has finished opening.
 */
public interface DrawerOpenedListener {
	
	/**
	 * Invoked when the drawer becomes fully opened.
	 */
	void onDrawerOpened();
}
