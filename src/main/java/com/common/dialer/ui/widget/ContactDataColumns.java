/*
 * Projection of one column, Data.DATA15, from the contacts Data table.
 */
package com.common.dialer.ui.widget;

import android.provider.ContactsContract.Data;

interface ContactDataColumns {
    String[] dataColumns = { Data.DATA15 };
}
