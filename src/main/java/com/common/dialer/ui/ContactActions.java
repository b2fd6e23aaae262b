/*
 * The list itself is the state. writeToParcel flattens each ContactData as its raw contact row, a
 * row count and its data rows, each row as its before and after ContentValues. readFromParcel
 * reads them back in that same order, appending to this list.
 */
package com.common.dialer.ui;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.dialer.model.ContactData;
import com.common.dialer.model.ContactRow;

import java.util.ArrayList;

/**
 * The raw contacts an editor works on, with their rows as read and as edited; parcelled so that
 * the edits survive the editor's recreation.
 */
public class ContactActions extends ArrayList<ContactData> implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (ContactData data : this) {
            write(dest, data.getValues());
            dest.writeInt(data.rows.size());
            for (ContactRow row : data.rows) {
                write(dest, row);
            }
        }
    }

    private static void write(Parcel dest, ContactRow row) {
        // A new row's null before is written as a null Parcelable and read back as null, so new
        // rows stay new after recreation.
        dest.writeParcelable(row.before, 0);
        dest.writeParcelable(row.after, 0);
    }

    /**
     * Reads must match the write order exactly; a count of 0 adds nothing.
     */
    void readFromParcel(Parcel source) {
        for (int count = source.readInt(); count > 0; count--) {
            final ContactData data = new ContactData(read(source));
            for (int rows = source.readInt(); rows > 0; rows--) {
                data.rows.add(read(source));
            }
            add(data);
        }
    }

    private static ContactRow read(Parcel source) {
        final ContentValues before = source.readParcelable(ContentValues.class.getClassLoader());
        return new ContactRow(before, source.readParcelable(ContentValues.class.getClassLoader()));
    }
}
