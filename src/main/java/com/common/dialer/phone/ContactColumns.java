/*
 * Lists the contact id, lookup key and photo id columns, in the positions ContactPhotoQueryHandler
 * reads them.
 */
package com.common.dialer.phone;

import android.provider.ContactsContract;

interface ContactColumns {

	String[] projection = new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.LOOKUP_KEY,
			ContactsContract.Contacts.PHOTO_ID, };

}
