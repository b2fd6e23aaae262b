/*
 * Decodes an image from a URI on a background thread and hands the bitmap to a callback on the
 * main thread. It passes 1280 and 960 to BitmapDecoder.decodeSampled. A null URI or a null decode
 * result shows a centered toast and is still passed on as null, so callbacks must accept null.
 */
package com.common.dialer.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.common.dialer.R;

public class LoadBitmapTask extends AsyncTask<Uri,Void,Bitmap> {

  private final Context context;

  private final BitmapCallback callback;

  public LoadBitmapTask(Context context, BitmapCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  protected Bitmap decode(Uri... params) {
    if (params[0] == null) {
      return null;
    }
    
    return new BitmapDecoder(context).decodeSampled(params[0], 1280, 960);
  }

  @Override
  protected Bitmap doInBackground(Uri... params) {
    return decode(params);
  }

  protected void deliver(Bitmap aBitmap) {    
    if (aBitmap == null) {
      Toast toast = Toast.makeText(context, R.string.error_notify_cannot_load, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
    callback.onBitmapReady(aBitmap);
  }
  
  @Override
  protected void onPostExecute(Bitmap aBitmap) {      
    deliver(aBitmap);
  }
}
