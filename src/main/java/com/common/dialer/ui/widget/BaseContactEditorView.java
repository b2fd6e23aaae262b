/*
 * Abstract base for contact editor layouts: subclasses fill the view from contact data, its
 * account type and actions in bind, and report an id through getItemId. The base holds the photo
 * editor with its placeholder text and one optional ActionListener. setPhoto dereferences
 * photoEditor and photoPlaceholder, which this class never assigns, so a subclass must set both
 * before the photo is set.
 */
package com.common.dialer.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dialer.model.ContactData;
import com.common.dialer.model.AccountType;
import com.common.dialer.ui.ContactActions;

public abstract class BaseContactEditorView extends LinearLayout {
    protected LayoutInflater mInflater;
    protected PhotoEditorView photoEditor;
    protected TextView photoPlaceholder;
    protected boolean editable;
    private ActionListener listener;
    
    public BaseContactEditorView(final Context context) {
        super(context);
        
        this.editable = false;
    }
    
    public BaseContactEditorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        this.editable = false;
    }
    
    public abstract void bind(final ContactData data, final AccountType type, final ContactActions actions);
    
    public void setListener(final ActionListener listener) {
        this.listener = listener;
    }
    
    /**
     * Does nothing while no listener is registered; setListener(null) removes the current one.
     */
    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onAction();
        }
    }
    
    public PhotoEditorView getPhotoEditor() {
        return this.photoEditor;
    }
    
    /**
     * The bitmap may be null, in which case it goes to the photo editor as is and the placeholder
     * becomes visible.
     */
    public void setPhoto(final Bitmap bitmap) {
        this.photoEditor.setPhotoBitmap(bitmap);
        // The placeholder shows only when there is no bitmap.
        this.photoPlaceholder.setVisibility((bitmap == null) ? View.VISIBLE : View.GONE);
    }
    
    public abstract long getItemId();
}
