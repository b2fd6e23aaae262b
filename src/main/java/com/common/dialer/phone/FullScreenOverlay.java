/*
 * Prepares layout parameters for a full-screen system-level window and obtains the WindowManager
 * from the context. The window is translucent RGBA_8888, centered, and matches the parent in both
 * width and height.
 */
package com.common.dialer.phone;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class FullScreenOverlay {

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	Context mContext;

	public FullScreenOverlay(Context context) {
		this.mContext = context;
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

		this.layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable leaves key input with the windows below, and not touch modal lets touches
		// outside this window reach them.
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		this.layoutParams.gravity = Gravity.CENTER;
		this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

	}

}
