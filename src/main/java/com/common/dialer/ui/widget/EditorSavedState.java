/*
 * Saved view state that carries an int array after the parent state. writeToParcel writes the
 * array's length and then its items, and the Parcel constructor reads them in that order, sizing
 * the array from the length first. values must be non-null before the state is written.
 */
package com.common.dialer.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class EditorSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR;
    public boolean dirty;
    public int[] values;
    
    static {
        CREATOR = new SavedStateCreator();
    }
    
    EditorSavedState(final Parcel source) {
        super(source);
        this.values = new int[source.readInt()];
        source.readIntArray(this.values);
    }
    
    EditorSavedState(final Parcelable superState) {
        super(superState);
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.values.length);
        dest.writeIntArray(this.values);
    }
}
