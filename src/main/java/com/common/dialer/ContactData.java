/*
 * A plain field holder for one contact data row; maxLines starts at 1 unless a caller raises it.
 */
package com.common.dialer;

import android.net.Uri;

/**
 * One data row of a contact as the contact screen shows it.
 */
class ContactData {
    public long contactId;
    public long id;
    public Uri uri;
    public String mimeType;
    public CharSequence label;
    public String data;
    public int type;
    public int maxLines = 1;
}
