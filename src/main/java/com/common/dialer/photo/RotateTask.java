/*
 * Rotates a drawable's bitmap on a background thread by passing it and 90.0f to ImageUtils.rotate.
 * The result, or null for a null drawable, is delivered to the listener on the main thread.
 */
package com.common.dialer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

public class RotateTask extends AsyncTask<Drawable,Void,Bitmap> {

  private final Context context;

  private final BitmapResultListener callback;

  public RotateTask(Context context, BitmapResultListener callback) {
    this.context = context;
    this.callback = callback;
  }

  protected Bitmap rotate(Drawable... drawables) {
    if (drawables[0] == null) {
      return null;
    }
    // must cast to BitmapDrawable to access getBitmap()
    Bitmap bitmap = ((BitmapDrawable)drawables[0]).getBitmap();
    // Only a BitmapDrawable can be passed in; any other drawable type fails at the cast above with
    // a ClassCastException in doInBackground.
    return ImageUtils.rotate(bitmap, 90.0f);
  }

  @Override
  protected Bitmap doInBackground(Drawable... params) {
    return rotate(params);
  }

  protected void deliver(Bitmap result) {      
    callback.onBitmapReady(result);
  }
  
  @Override
  protected void onPostExecute(Bitmap result) {      
    deliver(result);
  }
}
