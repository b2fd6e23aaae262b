/*
 * Shows an editor's photo and keeps the bitmap for the editor to read back. A tap is passed to the
 * ChangeListener as option 1. Once a photo data row is given, setPrimary records there whether
 * this photo is the contact's primary one.
 */
package com.common.dialer.ui.widget;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.ContactsContract.Data;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.common.dialer.model.ChangeListener;

/**
 * An editor's photo. Tapping it hands option 1 to its listener.
 */
public class PhotoEditorView extends ImageView implements View.OnClickListener {
    private ChangeListener listener;
    /**
     * Tracked separately from the drawable, so hasPhoto and getPhoto reflect only what
     * setPhotoBitmap last set.
     */
    private Bitmap photo;
    private ContentValues row;

    public PhotoEditorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setListener(final ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null clears both the shown image and hasPhoto.
     */
    public void setPhotoBitmap(final Bitmap bitmap) {
        this.photo = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getPhoto() {
        return this.photo;
    }

    public boolean hasPhoto() {
        return this.photo != null;
    }

    /** The photo row's edited values, where the choice of the primary photo is kept and saved. */
    public void setRow(final ContentValues row) {
        this.row = row;
    }

    public void setPrimary(final boolean primary) {
        // With no row set, the primary flag is dropped.
        if (this.row != null) {
            this.row.put(Data.IS_SUPER_PRIMARY, primary ? 1 : 0);
        }
    }

    @Override
    public void onClick(final View v) {
        // Taps made before a listener is set do nothing.
        if (this.listener != null) {
            this.listener.onOptionSelected(1);
        }
    }
}
