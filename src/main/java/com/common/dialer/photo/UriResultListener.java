package com.common.dialer.photo;

import android.net.Uri;

/**
 * SaveResultListener implements this to return the URI to the caller.
 */
public interface UriResultListener {

	/**
	 * Delivers the result of image processing as a uri
	 * @param uri uri of the resulting image
	 */
	void onResult(Uri uri);
}
