/*
 * Stateless helpers for deciding whether two contact entries are the same. shouldCollapse compares
 * MIME type and then data, areIntentsEqual compares only the actions, and isGraphic guards the
 * platform text test against null.
 */
package com.common.dialer;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public class ContactUtils {

    /**
     * Two data values collapse into one entry when their MIME types match and their data is equal;
     * phone numbers are compared as numbers, so formatting does not keep them apart.
     */
    public static boolean shouldCollapse(Context context, CharSequence mimetype1, CharSequence data1,
            CharSequence mimetype2, CharSequence data2) {
        if (!TextUtils.equals(mimetype1, mimetype2)) {
            return false;
        }
        // Null data matches only null data of the same type.
        if (data1 == null || data2 == null) {
            return data1 == data2;
        }
        if (TextUtils.equals(Phone.CONTENT_ITEM_TYPE, mimetype1)) {
            // Phone numbers go through the platform's number comparison, so "555-1234" and
            // "5551234" collapse into one entry.
            return PhoneNumberUtils.compare(context, data1.toString(), data2.toString());
        }
        return TextUtils.equals(data1, data2);
    }

    /**
     * Intents of entries whose data already collapse are equal when they do the same action: their
     * data differs only in formatting.
     */
    public static boolean areIntentsEqual(Intent intent1, Intent intent2) {
        if (intent1 == null || intent2 == null) {
            return intent1 == intent2;
        }
        // Only the action is compared; data and extras are not.
        return TextUtils.equals(intent1.getAction(), intent2.getAction());
    }

    public static boolean isGraphic(String text) {
        return text != null && TextUtils.isGraphic(text);
    }
}
