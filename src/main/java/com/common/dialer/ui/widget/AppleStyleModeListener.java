package com.common.dialer.ui.widget;

import android.util.Log;
import android.view.View;

import com.common.dialer.ui.ModeChangeListener;
import com.common.dialer.ui.RecentCallListItem;

class AppleStyleModeListener implements ModeChangeListener {
    final AppleStyleListView listView;
    
    AppleStyleModeListener(final AppleStyleListView listView) {
        this.listView = listView;
    }
    
    @Override
    public void onModeChanged(final int mode, final View v) {
        // Only the editing mode is tracked. When a different item enters it, the previous item
        // still editing leaves it, so at most one row stays in that mode.
        if (mode == RecentCallListItem.MODE_EDITING) {
            // v must be a RecentCallListItem; the cast runs before the log call.
            Log.d("ApplestyleMMSListView", "mOnModeChangeListener this v-->" + 
                                    ((RecentCallListItem) v).getTitleView().getText().toString() +
                                    "---mLastEditView:" + 
                                    String.valueOf(this.listView.lastEditView));
            if (this.listView.lastEditView != null && 
                this.listView.lastEditView != v && 
                this.listView.lastEditView.getMode() == mode) {
                this.listView.lastEditView.setEditing(false, true);
            }
            this.listView.lastEditView = (RecentCallListItem) v;
        }
    }
}
