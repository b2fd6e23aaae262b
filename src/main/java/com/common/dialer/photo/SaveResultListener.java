/*
 * Finishes the editor with a saved image: dismisses the progress dialog, stores the output URI in
 * savedUri, sets it as the data of the launching intent, and returns that intent with RESULT_OK.
 */
package com.common.dialer.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class SaveResultListener implements UriResultListener {
	final BackAction result;

	SaveResultListener(BackAction result) {
		this.result = result;
	}

    public void onResult(Uri outputUri)
    {
      Log.d("pop", "mOutputRunnale onComplete-->"
        + outputUri);
      ProgressDialog.dismissDialog();

      
      result.editor.savedUri = outputUri;
      Intent data = result.editor.getIntent();
      data.setData(result.editor.savedUri);
      result.editor.setResult(Activity.RESULT_OK, data);
      result.editor.finish();
    }
}
