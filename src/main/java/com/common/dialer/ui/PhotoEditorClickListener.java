/*
 * Handles photo actions for one raw contact's photo editor inside EditContactActivity.
 * onOptionSelected reacts only to option 1 in an editable activity. It shows a list of photo
 * actions when a photo exists, or opens the picker straight away when there is none and the
 * account can be written. The dialog gets this object as its listener. onClick maps positions to
 * actions: 0 makes this editor's photo primary and clears primary on the others, 1 removes the
 * photos from all editors, and 2 opens the picker. The change callbacks do nothing.
 */
package com.common.dialer.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.common.dialer.R;
import com.common.dialer.model.ChangeEvent;
import com.common.dialer.model.ChangeListener;
import com.common.dialer.model.ContactRow;
import com.common.dialer.ui.widget.BaseContactEditorView;
import com.common.dialer.ui.widget.PhotoEditorView;

import java.util.ArrayList;
import java.util.List;

class PhotoEditorClickListener implements DialogInterface.OnClickListener, ChangeListener {
    final EditContactActivity activity;
	private long contactId;
	private boolean readOnly;
	private PhotoEditorView photoEditor;

    public PhotoEditorClickListener(EditContactActivity activity, long contactId, boolean readOnly, PhotoEditorView photoEditor) {
        this.activity = activity;
		this.contactId = contactId;
		this.readOnly = readOnly;
		this.photoEditor = photoEditor;
	}

    public void onRowChanged(int account, boolean visible, ContactRow oldRow) {
    }

	public void onChangeEvent(ChangeEvent event) {
    }

    public void onOptionSelected(int option) {
		// Every other option, and any option while the activity isn't editable, is ignored.
		if (activity.isEditable() && option == 1) {
			if (photoEditor.hasPhoto()) {
				buildOptionsDialog().show();
			} else if (!readOnly) {
				activity.openPhotoPicker(contactId);
			}
		}
    }

    public Dialog buildOptionsDialog() {
        EditContactActivity activity = this.activity;
        List<String> list = new ArrayList<String>();
        // Read-only accounts get only the first entry, so only position 0 (make primary) can be
        // chosen. Editable accounts get all three entries, matching cases 0 to 2 in onClick.
        if (readOnly) {
			list.add(this.activity.getString(R.string.change_photo_inactive));
		} else {
			list.add(this.activity.getString(R.string.change_photo_inactive));
			list.add(this.activity.getString(R.string.take_photo));
			list.add(this.activity.getString(R.string.pick_photo));
		}
        ListPickerDialog dialog = new ListPickerDialog(activity, list.size(), null, list, null);
		dialog.setListener(this);
		return dialog;
    }

	public void onChanged() {
    }

    public void onClick(DialogInterface dialog, int which) {
        int count;
        View view;
        BaseContactEditorView baseContactEditorView;
        PhotoEditorView photoEditorView;
        dialog.dismiss();
        // Set before the switch, so every click stores this request code, whichever position it
        // was.
        EditContactActivity.pendingRequestCode = 3025;
        switch (which) {
            case 0:
                photoEditor.setPrimary(true);
                count = activity.editorContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    view = activity.editorContainer.getChildAt(i);
                    if (!(view instanceof BaseContactEditorView)) {
                        continue;
                    }
                    baseContactEditorView = (BaseContactEditorView) view;
                    photoEditorView = baseContactEditorView.getPhotoEditor();
                    // Every other editor in the container loses primary, leaving just this one
                    // marked.
                    if (!photoEditorView.equals(photoEditor)) {
                        photoEditorView.setPrimary(false);
                    }
                }
                break;
            case 1:
                count = activity.editorContainer.getChildCount();
                for(int j = 0; j < count; j++) {
                    view = activity.editorContainer.getChildAt(j);
                    if(view instanceof BaseContactEditorView) {
                        baseContactEditorView = (BaseContactEditorView)view;
                        // Clears the photo on every editor view in the container, not only on this
                        // contact's editor.
                        baseContactEditorView.setPhoto(null);
                    }
                }

                // The pending photo is dropped too, along with the editors' photos.
                EditContactActivity.pendingPhoto = null;
                break;

            case 2:
                activity.openPhotoPicker(contactId);
                break;
        }
    }
}
