/*
 * Parcelable creator that rebuilds ContactActions. A fresh instance fills itself through
 * readFromParcel, which must read values in the same order they were written.
 */
package com.common.dialer.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelDataCreator implements Parcelable.Creator {
    public ContactActions[] newArray(int size) {
		return new ContactActions[size];
	}

    public ContactActions createFromParcel(Parcel source) {
		ContactActions data = new ContactActions();
		data.readFromParcel(source);
		return data;
	}
}
