/*
 * Loads the caller's contact photo into the call screen through two chained asynchronous queries.
 * Token 0 expects a contact row and starts token 1, which fetches the photo blob by the contact's
 * photo id. Token 1 decodes the blob and sets it as the photo view's background. A missing row, a
 * null blob or a failed decode falls back to the default contact picture. A result that arrives
 * after the activity has replaced its queryHandler is dropped, and the finally block closes the
 * cursor on every path.
 */
package com.common.dialer.phone;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.common.dialer.R;

class ContactPhotoQueryHandler extends AsyncQueryHandler {


	final CallScreenActivity activity;

	public ContactPhotoQueryHandler(CallScreenActivity context, ContentResolver cr) {

		super(cr);
		activity = context;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		try {
			if (this != activity.queryHandler) {
				Log.d("contacts", "onQueryComplete: discard result, the query handler is reset!");
				return;
			}
			switch (token) {
			case 0:
				if (cursor != null && cursor.moveToFirst()) {
					// Columns are read by position (0 id, 1 lookup key, 2 photo id), so the token
					// 0 query must use that column order.
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(1);
					long photoId = cursor.getLong(2);
					Uri uri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
					activity.queryHandler.startQuery(1, uri,
							ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
							new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO }, null, null, null);
					break;
				}
				// Put default drawable
				activity.photoView.setBackgroundResource(R.drawable.ic_contact_picture);
				break;

			case 1:
				Bitmap photoBm = null;
				if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
					byte[] data = cursor.getBlob(0);
					photoBm = BitmapFactory.decodeByteArray(data, 0, data.length, null);
				}

				if (photoBm == null) {
					activity.photoView.setBackgroundResource(R.drawable.ic_contact_picture);
				} else {
					BitmapDrawable photo = new BitmapDrawable(photoBm);
					activity.photoView.setBackgroundDrawable(photo);

				}
				break;
			}
			return;
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

}
