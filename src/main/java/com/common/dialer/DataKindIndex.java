/*
 * Each array lists column indexes in display order, and findColumnIndex returns the position where
 * a given index appears.
 */
package com.common.dialer;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * Per MIME type display orders of data kind values.
 */
public final class DataKindIndex {

    /**
     * Example: column 2 is shown second, at position 1, and column 7 fifth, at position 4.
     */
    private static final int [] phoneOrder = {
        0,
        2,
        1,
        3,
        7,
        5,
        4,
        6
    };

    private static final int [] emailOrder = {
        0,
        1,
        2,
        3
    };

    private static final int [] postalOrder = {
        0,
        1,
        2,
        3
    };

    private static final int [] imOrder = {
        0,
        1,
        2,
        3
    };

    private static final int [] organizationOrder = {
        0,
        1,
        2
    };

    private DataKindIndex() {
    }
    
    private static int[] getColumnOrder(String mimeType) {
        // The sms-address type shares the phone order, and any other type gives null. mimeType
        // must not be null, because equals is called on it.
        return mimeType.equals(Phone.CONTENT_ITEM_TYPE) ? phoneOrder :
            mimeType.equals("vnd.android.cursor.item/sms-address") ?
            		phoneOrder :
            mimeType.equals(Email.CONTENT_ITEM_TYPE) ? emailOrder :
            mimeType.equals(StructuredPostal.CONTENT_ITEM_TYPE) ? postalOrder :
            mimeType.equals(Im.CONTENT_ITEM_TYPE) ? imOrder :
            mimeType.equals(Organization.CONTENT_ITEM_TYPE) ? organizationOrder : 
            	null;
    }
    
    /**
     * Returns the position of the value in the order for the MIME type, the
     * order's length if it is not listed, or -1 for an unsupported MIME type.
     */
    public static int findColumnIndex(String mimeType, int columnIndex) {
        // Example: email order with column 5 returns 4, which places unlisted columns after the
        // listed ones, while an unknown type returns -1.
        int [] order = getColumnOrder(mimeType);
        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                if (order[i] != columnIndex) {
                    continue;
                }
                return i;
            }
            return order.length;
        }
        return -1;
    }
}
