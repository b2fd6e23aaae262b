/*
 * Shows the image named by the launching intent's data URI and lets the user rotate it, with all
 * buttons wired in onCreate. onResume starts a LoadBitmapTask whenever the photo view is empty.
 * Rotation runs through RotateClickListener and RotateTask. Both the load and the rotation show
 * the shared ProgressDialog and dismiss it from their callbacks, and onPause also dismisses it.
 * savedUri survives recreation under the key save_uri, and the save button and app bar right
 * button run the same BackAction.
 */
package com.common.dialer.photo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.dialer.ApplicationBar;
import com.common.dialer.R;
import com.common.dialer.photo.actions.PhotoAction;
import com.common.dialer.photo.actions.PrimaryPhotoAction;
import com.common.dialer.photo.actions.SecondaryPhotoAction;

public class PhotoEditor extends Activity {
	Uri inputUri;
	Uri savedUri;

	ImageView photoView;

	private LayoutInflater inflater;

	private ApplicationBar appBar;
	private PhotoAction primaryAction;
	private PhotoAction secondaryAction;

	private Button rotateButton;
	private Button cancelButton;
	private Button saveButton;
	private Button flipButton;

	private void loadBitmap() {
		if (inputUri == null) {
			return;
		} else {

			// The dialog is shown before the task starts, and EditorLoadCallback dismisses it even
			// when the load yields null.
			ProgressDialog.showDialog();
			BitmapCallback callback = new EditorLoadCallback(this);
			new LoadBitmapTask(this, callback).execute(inputUri);

		}
	}

	private Runnable createBackAction() {
		return new BackAction(this);
	}

	private Runnable createHomeAction() {
		return new HomeAction(this);
	}

	/**
	 * Wrapping the action in EnabledClickListener means it is skipped while the target view is
	 * disabled.
	 */
	private void setClickAction(View target, final Runnable action) {
		target.setOnClickListener(new EnabledClickListener(this, action));
	}

	@Override
	public void onBackPressed() {
		// Finishes without calling setResult, so the caller receives the default cancelled result.
		finish();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.photo_editor);

		// This must run before any showDialog call, because ProgressDialog builds its dialog from
		// this static context.
		ProgressDialog.setContext(null, this);
		this.photoView = ((ImageView) findViewById(R.id.photo));
		this.rotateButton = ((Button) findViewById(R.id.ctl_rotate));
		this.cancelButton = ((Button) findViewById(R.id.ctl_cancel));
		this.saveButton = ((Button) findViewById(R.id.ctl_save));
		this.flipButton = ((Button) findViewById(R.id.ctl_flip));

		appBar = ((ApplicationBar) findViewById(R.id.activity_app_bar));
		appBar.setMode(20);

		inflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));

		setClickAction(appBar.getRightButton(), createBackAction());
		setClickAction(appBar.getLeftButton(), createHomeAction());

		inputUri = getIntent().getData();

		if (icicle != null)
			savedUri = icicle.getParcelable("save_uri");
		primaryAction = new PrimaryPhotoAction(this, null);

		cancelButton.setOnClickListener(new CancelClickListener(this));

		secondaryAction = new SecondaryPhotoAction(this, null);

		rotateButton.setOnClickListener(new RotateClickListener(this));
		setClickAction(saveButton, createBackAction());

	}

	@Override
	protected void onPause() {
		super.onPause();
		ProgressDialog.dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads the image from inputUri only while none is shown, so returning here keeps a
		// rotated image.
		if (photoView.getDrawable() == null)
			loadBitmap();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("save_uri", this.savedUri);
	}
}
