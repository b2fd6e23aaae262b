/*
 * Builds photo editor views one raw contact at a time. Each run reads the index and total from
 * params. It inflates an editable or read-only editor for that entry in contactDatas, attaches a
 * PhotoEditorClickListener, and posts an EditorAttachRunnable to the UI thread. onPostExecute adds
 * the view to editorContainer. While more entries remain, it sends the next index and the total to
 * the activity's handler in arg1 and arg2.
 */
package com.common.dialer.ui;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dialer.R;
import com.common.dialer.model.AccountRepository;
import com.common.dialer.model.AccountType;
import com.common.dialer.model.ContactData;
import com.common.dialer.model.ContactRow;
import com.common.dialer.ui.widget.BaseContactEditorView;
import com.common.dialer.ui.widget.PhotoEditorView;
import com.common.dialer.util.BackgroundTask;

class PhotoEditorInflateTask extends BackgroundTask<EditContactActivity, Integer, BaseContactEditorView> {
    private int index = 0;
	private int size = 0;

    public PhotoEditorInflateTask(EditContactActivity activity) {
        super(activity);
    }

    @Override
    protected BaseContactEditorView doInBackground(EditContactActivity activity, Integer... params) {
        // Callers must pass both the index and the total, or params[1] throws.
        index = params[0];
		size = params[1];
		
		View view = null;
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AccountRepository accountRepository = AccountRepository.getInstance(activity);
		ContactData contactData = activity.contactDatas.get(params[0]);
		
		ContactRow values = contactData.getValues();
		boolean visible = values.isVisible();
		if (!visible) {
			// Hidden rows yield null. onPostExecute still advances the index, so they are skipped
			// without ending the chain.
			return null;
		}
		
		String accountType = values.getAsString("account_type");
		AccountType account = accountRepository.getAccountType(accountType, 3);
		long contactId = values.getAsLong("_id");
		if (!account.readOnly) {
			// The container is passed only so the inflater can build layout parameters; attaching
			// happens later in onPostExecute.
			view = inflater.inflate(R.layout.photo_editor_editable, activity.editorContainer, false);
		} else {
			view = inflater.inflate(R.layout.photo_editor_readonly, activity.editorContainer, false);
		}

		BaseContactEditorView baseContactEditorView = (BaseContactEditorView)view;
		PhotoEditorView photoEditor = baseContactEditorView.getPhotoEditor();
		photoEditor.setListener(new PhotoEditorClickListener(activity, contactId, account.readOnly, photoEditor));
		if (params[0] != 0) {
			// Every editor after the first gets a 30 pixel top gap.
			view.setPadding(0, 30, 0, 0);
		}
		
		activity.runOnUiThread(new EditorAttachRunnable(this, baseContactEditorView, contactData, account, activity));
		return baseContactEditorView;
	}

    @Override
    protected void onPostExecute(EditContactActivity activity, BaseContactEditorView view) {
		super.onPostExecute(activity, view);
		if (view != null) {
			activity.editorContainer.addView(view);
		}
		index += 1;
		// With size 3, the run for index 1 sends arg1=2. The run for index 2 reaches 3, which is
		// not less than 3, so no message is sent.
		if (index < size) {
			Message message = new Message();
			message.arg1 = index;
			message.arg2 = size;
			activity.mHandler.sendMessage(message);
		}
	}
}
