package com.common.dialer.photo;

import android.graphics.Bitmap;

/**
 * RotateTask calls this from onPostExecute, on the UI thread.
 */
public interface BitmapResultListener {

	/**
	 * Delivers the bitmap from image processing.
	 * @param bitmap the resulting bitmap
	 */
	void onBitmapReady(Bitmap bitmap);
}
