package com.common.dialer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.common.dialer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private final List<Integer> clicks = new ArrayList<>();

    private ConfirmDialog show() {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setPositiveText(R.string.contact_options_ringer_header);
        dialog.setNegativeText(R.string.app_bar_left);
        dialog.setListener((d, which) -> clicks.add(which));
        dialog.show();
        return dialog;
    }

    @Test
    public void positiveButtonDismissesAndReports() {
        final ConfirmDialog dialog = show();
        final Button positive = dialog.findViewById(R.id.select);
        assertEquals("Ringtone", positive.getText().toString());
        assertEquals("Back", ((Button) dialog.findViewById(R.id.cancel)).getText().toString());
        positive.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void negativeButtonCancelsWithoutListener() {
        final ConfirmDialog dialog = show();
        final boolean[] cancelled = new boolean[1];
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        dialog.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(cancelled[0]);
        assertTrue(clicks.isEmpty());
    }
}
