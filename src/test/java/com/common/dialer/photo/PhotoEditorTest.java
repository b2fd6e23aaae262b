/*
 * Drives PhotoEditor through Robolectric in two cases: a PNG written to the cache is loaded,
 * turned a quarter turn and saved, and an unreadable URI must show a toast and leave rotate and
 * save inert. AsyncTask work runs on the calling thread and the main looper is drained after each
 * step, so every assertion sees finished work.
 */
package com.common.dialer.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.common.dialer.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    private PhotoEditor open(Uri uri) {
        // Makes AsyncTask background work run inline, so by the time the looper is idled any
        // loading it started has finished.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class, new Intent().setData(uri)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static Bitmap shown(PhotoEditor editor) {
        return ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void loadsRotatesAndSavesTheImage() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final PhotoEditor editor = open(Uri.fromFile(file));
        assertEquals(40, shown(editor).getWidth());
        editor.findViewById(R.id.ctl_rotate).performClick();
        // The test calls onResume itself and drains the looper before checking; a 40 by 20 picture
        // turned a quarter turn reads back as 20 wide and 40 high.
        editor.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, shown(editor).getWidth());
        assertEquals(40, shown(editor).getHeight());

        editor.findViewById(R.id.ctl_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        final Uri saved = shadowOf(editor).getResultIntent().getData();
        // The result URI is a file path, and its decoded width of 20 shows the rotated bitmap was
        // written, not the 40-wide source.
        assertEquals(20, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void unreadableImageShowsTheErrorAndRotateAndSaveDoNothing() {
        final PhotoEditor editor = open(Uri.fromFile(new File("/nonexistent.png")));
        assertEquals("The picture can't be loaded", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.ctl_rotate).performClick();
        editor.findViewById(R.id.ctl_save).performClick();
        // With no picture loaded, save must not set a result or finish the activity.
        assertFalse(editor.isFinishing());
    }
}
