package com.common.dialer.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.common.dialer.model.ChangeListener;

/**
 * An editor's photo. Tapping it hands option 1 to its listener.
 */
public class PhotoEditorView extends ImageView implements View.OnClickListener {
    private ChangeListener listener;
    private Bitmap photo;
    private boolean primary;

    public PhotoEditorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setListener(final ChangeListener listener) {
        this.listener = listener;
    }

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

    public void setPrimary(final boolean primary) {
        this.primary = primary;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    @Override
    public void onClick(final View v) {
        if (this.listener != null) {
            this.listener.onOptionSelected(1);
        }
    }
}
