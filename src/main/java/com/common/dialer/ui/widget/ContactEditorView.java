/*
 * bind walks the raw contact's rows once: the photo row feeds photoEditor and the bitmap shown,
 * and each row whose MIME type the AccountType maps to a DataKind gets a GenericEditorView bound
 * to its after values. Rows with no DataKind get no view but stay in the data. setPhoto later
 * keeps the photo row in step with the image shown, creating the row when needed, so that save
 * sees the change.
 */
package com.common.dialer.ui.widget;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.common.dialer.R;
import com.common.dialer.model.AccountType;
import com.common.dialer.model.ContactData;
import com.common.dialer.model.ContactRow;
import com.common.dialer.model.DataKind;
import com.common.dialer.ui.ContactActions;

import java.io.ByteArrayOutputStream;

/**
 * The editor of one raw contact: its photo and a GenericEditorView for each row of a kind that
 * the account type edits. The photo is written into the raw contact's photo row.
 */
public class ContactEditorView extends BaseContactEditorView {
    private ContactData data;
    /**
     * The raw contact's photo row; null until bind finds one or setPhoto makes one.
     */
    private ContactRow photoRow;

    public ContactEditorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.photoEditor = findViewById(R.id.photo);
        this.photoPlaceholder = findViewById(R.id.photo_placeholder);
    }

    /**
     * Each row's editor gets an id from its place among all editors, so its state comes back. The
     * photo shown is the row's own, which needs no writing back.
     */
    @Override
    public void bind(final ContactData data, final AccountType type, final ContactActions actions) {
        this.data = data;
        // A read-only account type binds every field editor as not editable.
        this.editable = !type.readOnly;
        final ViewGroup fields = findViewById(R.id.fields);
        Bitmap photo = null;
        for (int i = 0; i < data.rows.size(); i++) {
            final ContactRow row = data.rows.get(i);
            final String mimeType = row.getAsString(Data.MIMETYPE);
            final DataKind kind = type.getKindForMimetype(mimeType);
            if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                this.photoRow = row;
                this.photoEditor.setRow(row.after);
                final byte[] png = row.after.getAsByteArray(Photo.PHOTO);
                // The stored PNG bytes are decoded back into a bitmap; no bytes shows no photo.
                photo = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
            } else if (kind != null) {
                final GenericEditorView editor = new GenericEditorView(getContext());
                // The id comes from the raw contact's index in the list and the row's index: the
                // second raw contact's fifth row (index 4) gets 1 * 1000 + 4 + 1 = 1005. Ids stay
                // distinct while each raw contact has under 1000 rows, and the + 1 keeps the first
                // one from being 0.
                editor.setId(actions.indexOf(data) * 1000 + i + 1);
                editor.bind(kind, row.after, this.editable);
                fields.addView(editor);
            }
        }
        super.setPhoto(photo);
    }

    /** Shows the photo and writes it, or its removal, into the photo row. */
    @Override
    public void setPhoto(final Bitmap bitmap) {
        super.setPhoto(bitmap);
        // A row is made only for a real image; clearing a photo that never had a row changes
        // nothing in the data.
        if (this.photoRow == null && bitmap != null) {
            this.photoRow = new ContactRow(null, new ContentValues());
            this.photoRow.after.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            this.data.rows.add(this.photoRow);
        }
        if (this.photoRow != null) {
            this.photoEditor.setRow(this.photoRow.after);
            final ByteArrayOutputStream png = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            // Clearing stores a null PHOTO; with no DATA1 either, save then deletes the row if it
            // was read, or skips it if it is new.
            this.photoRow.after.put(Photo.PHOTO, bitmap == null ? null : png.toByteArray());
        }
    }

    @Override
    public long getItemId() {
        // The raw contact's _ID, which is 0 for a new raw contact until save writes its id.
        return this.data.getValues().getAsLong(RawContacts._ID);
    }
}
