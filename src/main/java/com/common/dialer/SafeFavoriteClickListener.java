/*
 * Opens the tagged contact the same way as FavoriteClickListener, but any exception on the way,
 * such as a bad tag, a failed lookup or no activity to handle the intent, is caught and shown as a
 * long toast.
 */
package com.common.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class SafeFavoriteClickListener
  implements View.OnClickListener
{
  final FavoritesHolder holder;

  SafeFavoriteClickListener(FavoritesHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    try {
      int id = ((Integer)view.getTag()).intValue();

      Uri uri = this.holder.activity.getContactUri(id);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.putExtra("from", "favorite");
      this.holder.activity.startActivityForResult(intent, 2);
    } catch (Exception e) {
      Toast.makeText(this.holder.activity, this.holder.activity.getResources().getString(R.string.favorite_open_failed), Toast.LENGTH_LONG).show();
    }
  }
}
