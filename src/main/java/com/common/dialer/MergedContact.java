/*
 * Represents one contact data row that can absorb equivalent rows. create fills it from a DataKind
 * and the row's values, and bindPresence can replace the shown data with a status message.
 * mergeWith folds in any row that isMergeable accepts, keeping the better-ranked type and label,
 * the larger line counts, the stronger presence and the absorbed row's id. tryMerge and canMerge
 * expose these through Mergeable.
 */
package com.common.dialer;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.common.dialer.model.DataKind;
import com.common.dialer.util.PresenceInfo;

import java.util.ArrayList;

class MergedContact extends ContactData
  implements Mergeable
{
  public Intent intent = null;
  public Context context = null;
  public String iconPackage = null;
  /**
   * -1 means no icon; create copies a kind's icon only when that kind's iconRes is positive.
   */
  public int iconRes = -1;
  public boolean primary = false;
  public int dataKind = -1;
  public Intent alternateIntent = null;
  public int lineCount = 1;
  public ArrayList mergedIds = new ArrayList();
  public int mergeCount = 0;
  public int presence = -1;
  public CharSequence statusText = null;
  public boolean selected = false;
  public boolean highlighted = false;
  public boolean expanded = false;
  public boolean pinned = false;

  public static MergedContact create(Context context, String mimeType, DataKind kind, long contactId, long dataId, ContentValues values)
  {
    MergedContact c = new MergedContact();
    c.context = context;
    c.contactId = contactId;
    c.id = dataId;
    // The URI addresses the data row by its data id, not the contact.
    c.uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, c.id);
    c.mimeType = mimeType;

    c.label = ViewContactActivity.buildActionString(kind, values, false, context);
    c.data = ViewContactActivity.buildDataString(kind, values, context);
    // Type keeps its default when the kind has no type column or the values lack that column.
    if (kind.typeColumn != null) {
      if (values.containsKey(kind.typeColumn)) {
        c.type = values.getAsInteger(kind.typeColumn);
      }
    }

    if (kind.iconRes > 0) {
      c.iconPackage = kind.iconPackage;
      c.iconRes = kind.iconRes;
    }
    return c;
  }

  private MergedContact() {
  }

  public MergedContact bindPresence(PresenceInfo presence, boolean showStatus) {
    this.presence = presence.getPresence();
    // Without showStatus, or when the presence is not valid, only the presence code changes and
    // data is kept.
    if ((showStatus) && (presence.isValid())) {
      this.data = presence.getStatus().toString();

      this.statusText = presence.getStatusLabel(this.context);
    }
    return this;
  }

  public boolean mergeWith(MergedContact other) {
    if (!isMergeable(other))
    {
      return false;
    }
    // keep the type and label that rank first
    if (DataKindIndex.findColumnIndex(mimeType, type) > DataKindIndex.findColumnIndex(other.mimeType, other.type))
    {
      // With index 3 here and 1 on the other row, this row adopts the other's type and label;
      // equal indices keep this row's own.
      type = other.type;
      label = other.label;
    }
    maxLines = Math.max(maxLines, other.maxLines);
    lineCount = Math.max(lineCount, other.lineCount);
    if (ContactsContract.StatusUpdates.getPresencePrecedence(presence) < ContactsContract.StatusUpdates.getPresencePrecedence(other.presence))
    {
      presence = other.presence;
    }
    primary = other.primary || primary;
    // Only the other row's own id is recorded; ids that row had already absorbed are not copied
    // over.
    mergedIds.add(Long.valueOf(other.id));
    mergeCount += 1;
    return true;
  }

  public boolean isMergeable(MergedContact other)
  {
    // All six checks must hold; the null check comes first, so the later checks never read a null
    // other.
    return (other != null) && 
      (ContactUtils.shouldCollapse(this.context, this.mimeType, data, other.mimeType, other.data)) && 
      (TextUtils.equals(this.mimeType, other.mimeType)) && 
      (ContactUtils.areIntentsEqual(this.intent, other.intent)) && 
      (ContactUtils.areIntentsEqual(this.alternateIntent, other.alternateIntent)) && 
      (this.iconRes == other.iconRes);
  }

  @Override
  public boolean tryMerge(Object other) {
    // A non-MergedContact argument throws ClassCastException; null passes the cast and is then
    // rejected by isMergeable.
    return mergeWith((MergedContact)other);
  }

  @Override
  public boolean canMerge(Object other) {
    return isMergeable((MergedContact)other);
  }
}
