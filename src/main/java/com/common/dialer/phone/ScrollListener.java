package com.common.dialer.phone;

/**
 * Has methods for dealing with scrolling.
 */
public interface ScrollListener {


	/**
	 * User is no longer scrolling.
	 */
	abstract void onScrollEnded();

	/**
	 * User has started scrolling.
	 */
	abstract void onScrollStarted();
	
	
	

}
