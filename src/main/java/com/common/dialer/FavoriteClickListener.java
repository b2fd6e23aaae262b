/*
 * Opens the contact whose id is the clicked view's Integer tag, using a VIEW intent marked as from
 * favorite, started for result with request code 2.
 */
package com.common.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FavoriteClickListener
  implements View.OnClickListener
{
  final FavoritesHolder holder;

  FavoriteClickListener(FavoritesHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    // A missing or non-Integer tag throws here.
    int id = ((Integer)view.getTag()).intValue();

    Uri uri = this.holder.activity.getContactUri(id);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.putExtra("from", "favorite");
    this.holder.activity.startActivityForResult(intent, 2);
  }
}
