/*
 * Column list for raw contact queries: the row id, the owning contact id and name_verified.
 */
package com.common.dialer.ui;

import android.provider.ContactsContract.RawContacts;

interface ContactProjection {
    String PROJECTION[] = new String[] {
        RawContacts._ID,
        RawContacts.CONTACT_ID,
        "name_verified",
    };
}
