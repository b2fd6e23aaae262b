/*
 * Rebuilds an EditorSavedState through its Parcel constructor; newArray returns an array of nulls
 * of the requested size.
 */
package com.common.dialer.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an EditorSavedState from its Parcel.
 */
final class SavedStateCreator implements Parcelable.Creator<EditorSavedState> {
    @Override
    public EditorSavedState createFromParcel(final Parcel source) {
        return new EditorSavedState(source);
    }

    @Override
    public EditorSavedState[] newArray(final int size) {
        return new EditorSavedState[size];
    }
}
