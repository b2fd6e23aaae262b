/*
 * A Runnable run once an editor is inflated: it binds the view to one ContactData with its
 * AccountType and the whole list, then restores the saved view states.
 */
package com.common.dialer.ui;

import com.common.dialer.model.AccountType;
import com.common.dialer.model.ContactData;
import com.common.dialer.ui.widget.BaseContactEditorView;

/**
 * Binds an inflated editor to its raw contact on the UI thread, then gives its views back the
 * state that they had before the editor was recreated.
 */
class EditorAttachRunnable implements Runnable {
    final PhotoEditorInflateTask task;
    final BaseContactEditorView view;
    final ContactData data;
    final AccountType account;
    final EditContactActivity activity;

    EditorAttachRunnable(PhotoEditorInflateTask task, BaseContactEditorView view, ContactData data,
            AccountType account, EditContactActivity activity) {
        this.task = task;
        this.view = view;
        this.data = data;
        this.account = account;
        this.activity = activity;
    }

    @Override
    public void run() {
        view.bind(data, account, activity.contactDatas);
        // Binding has to come first, because it creates the field editors whose ids the saved
        // states are matched against; viewStates is null on a fresh start.
        if (activity.viewStates != null) {
            view.restoreHierarchyState(activity.viewStates);
        }
    }
}
