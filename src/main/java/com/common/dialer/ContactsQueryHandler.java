/*
 * Receives async contact query results for a ContactsListActivity that it holds only weakly.
 * Results that arrive after the activity is gone or finishing are closed unused. Otherwise it sets
 * the empty view and header from the row count. While a refresh is pending, it treats the first
 * cursor as the pinned rows and then loads the main list, either by a second async query or
 * synchronously. Finally it hands the list cursor to the adapter and restores any saved list
 * position.
 */
package com.common.dialer;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

class ContactsQueryHandler extends AsyncQueryHandler
{
  protected boolean pendingRefresh;
  protected final WeakReference activityRef;

  public ContactsQueryHandler(Context context) { super(context.getContentResolver());

    this.pendingRefresh = false;
    // The context must be a ContactsListActivity; any other type throws here.
    this.activityRef = new WeakReference((ContactsListActivity)context); }

  public void setPendingRefresh(boolean refresh)
  {
    this.pendingRefresh = refresh;
  }

  @Override
  protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    ContactsListActivity activity = (ContactsListActivity)this.activityRef.get();
    if ((activity != null) && (!activity.isFinishing())) {
      Log.d("pop", "onQueryComplete() mode:" + activity.mMode);
      // MODE_DEFAULT and the three literal codes get empty-view handling; every other mode only
      // hides the header.
      if ((activity.mMode == ContactsListActivity.MODE_DEFAULT) || (activity.mMode == -1996488664) || (activity.mMode == -1728053203) || (activity.mMode == -1728053206))
      {
        if ((cursor == null) || (cursor.getCount() <= 0))
        {
          activity.showEmptyView(true);
          activity.headerView.setVisibility(View.GONE);
        }
        else {
          activity.showEmptyView(false);
          activity.headerView.setVisibility(View.VISIBLE);
        }

      }
      else if (activity.headerView != null) {
        activity.headerView.setVisibility(View.GONE);
      }

      if ((cursor != null) && (this.pendingRefresh)) {
        this.pendingRefresh = false;
        if (cursor.getCount() > 0)
          activity.adapter.setPinnedCursor(cursor);
        else {
          cursor.close();
          activity.adapter.setPinnedCursor(null);
        }

        // With nothing pinned or merging off, a second async query loads the list; its result
        // comes back here with the flag already cleared, skips the pinned step and reaches
        // changeCursor.
        if ((activity.adapter.pinnedCount == 0) || (!activity.mergeEnabled)) {
          // load the remaining visible contacts, leaving out the excluded one
          startQuery(ContactsListActivity.QUERY_TOKEN, null, 
            activity.buildQueryUri(activity.getFilterText()), 
            ContactsListActivity.SUMMARY_PROJECTION, 
            "_id != " + activity.excludedContactId + " AND in_visible_group=1", 
            null, ContactsListActivity.getSortOrder(activity, ContactsListActivity.SUMMARY_PROJECTION));
          return;
        }

        // Otherwise the list cursor is fetched synchronously, inside this callback.
        cursor = ContactsListActivity.queryContacts(activity, ContactsListActivity.SUMMARY_PROJECTION);
      }

      activity.adapter.changeCursor(cursor);
      // Saved list state is applied once and then cleared, so later results keep the current
      // scroll position.
      if (activity.savedListState != null) {
        activity.mList.onRestoreInstanceState(activity.savedListState);
        activity.savedListState = null;
      }
    }
    else if (cursor != null)
      cursor.close();
  }
}
