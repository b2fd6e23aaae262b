/*
 * Keeps at most one non-cancelable progress spinner dialog in a static field, built on the context
 * last passed to setContext. showDialog does nothing while a dialog is up. dismissDialog closes
 * the dialog, re-enables any views in its disabledViews list, and clears the field so the next
 * showDialog builds a fresh one.
 */
package com.common.dialer.photo;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.common.dialer.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressDialog extends Dialog {
	private static ProgressDialog instance;
	private static Context mContext;
	private final ArrayList disabledViews = new ArrayList();

	private ProgressDialog() {
		// mContext must already be set by setContext; the dialog is built on whichever context it
		// holds at this moment.
		super(mContext, R.style.ProgressDialogTheme);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ProgressBar bar = new ProgressBar(mContext);
		addContentView(bar, params);
	}

	public static void setContext(ViewGroup root, Context context) {
		mContext = context;
	}

	public static void dismissDialog() {
		if (instance != null) {
			instance.dismiss();
			Iterator it = instance.disabledViews.iterator();
			while (it.hasNext()) {
				View view = (View) it.next();
				view.setEnabled(true);
			}
			instance = null;
		}
	}

	public static void showDialog() {
		if (instance == null) {
			instance = new ProgressDialog();
			instance.setCancelable(false);
			instance.show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
}
