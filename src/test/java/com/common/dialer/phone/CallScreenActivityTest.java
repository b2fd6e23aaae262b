/*
 * Exercises CallScreenActivity and the ringing overlay against phone-state broadcasts, the sliding
 * drawer and the quick-reply dialog. Screens open on a tel: URI, and the main looper is idled so
 * contact lookup and photo binding finish first. phoneState sets the TelephonyManager state and
 * broadcasts the matching change, which drives both the screen's labels and the overlay window
 * added through WindowManager. The photo's width shows which image was bound.
 */
package com.common.dialer.phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.*;
import android.view.*;
import android.widget.TextView;

import com.common.dialer.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
    }

    private CallScreenActivity open(String number) {
        final CallScreenActivity activity = Robolectric.buildActivity(CallScreenActivity.class,
                new Intent().setData(Uri.fromParts("tel", number, null))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The shadow state is set before the broadcast, so a receiver that queries TelephonyManager
     * sees the same state as the extra. Any state other than ringing is broadcast as idle.
     */
    private void phoneState(int state, String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state == TelephonyManager.CALL_STATE_RINGING
                        ? TelephonyManager.EXTRA_STATE_RINGING : TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra("incoming_number", number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a cast error if the photo view's background is not a BitmapDrawable.
     */
    private static int photoWidth(CallScreenActivity activity) {
        return ((BitmapDrawable) activity.photoView.getBackground()).getBitmap().getWidth();
    }

    @Test
    public void drawerTogglesAndRingingOutgoingAndIdleUpdateTheScreen() {
        // A contact whose stored photo is 20 px wide shows width 20. An unknown number shows a
        // bitmap 48 px wide.
        TestContacts.addPhoto(resolver, TestContacts.insert(resolver, "Alice", "555-0100"), 20);
        assertEquals(20, photoWidth(open("555-0100")));

        final CallScreenActivity activity = open("555-0199");
        assertEquals(48, photoWidth(activity));
        final EasySlidingDrawer drawer = activity.findViewById(R.id.drawer);
        final View handle = drawer.findViewById(R.id.handle);
        final View content = drawer.findViewById(R.id.content);
        // With animation on, a click does not expand at once. After 200 ms of looper time the
        // drawer is expanded, with its content visible and not shifted.
        handle.performClick();
        assertFalse(drawer.expanded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(drawer.expanded);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(0f, content.getTranslationY(), 0f);

        // With mAnimateOnClick off, a click collapses the drawer at once and hides the content.
        // Once mLocked is set, clicks stop toggling it.
        drawer.mAnimateOnClick = false;
        handle.performClick();
        assertFalse(drawer.expanded);
        assertEquals(View.GONE, content.getVisibility());
        drawer.mLocked = true;
        handle.performClick();
        assertFalse(drawer.expanded);

        // Ringing sets the number and status. An outgoing-call broadcast then replaces the number,
        // and idle shows "Call ended" and finishes the screen.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "555-0123");
        assertEquals("555-0123", activity.numberText.getText().toString());
        assertEquals("Incoming call", activity.statusText.getText().toString());
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "555-0777"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("555-0777", activity.numberText.getText().toString());
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals("Call ended", activity.statusText.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choicesEndTheCallAndYesOrAnItemSendsAReply() {
        // Button constants are negative, which is how the loop tells them from item indexes.
        // Negative sends nothing, positive sends the default reply, and item 1 sends its text.
        final int[] choices = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, 1 };
        final String[] sent = { null, "Sorry, I can't talk right now.", "I'm in a meeting." };
        for (int i = 0; i < choices.length; i++) {
            final CallScreenActivity activity = open("555-0100");
            activity.findViewById(R.id.reply).performClick();
            final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (choices[i] < 0) {
                dialog.getButton(choices[i]).performClick();
            } else {
                shadowOf(dialog).clickOnItem(choices[i]);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The SMS shadow keeps the last message across passes. Because the negative pass runs
            // first, null there means no message has been sent in this test.
            final ShadowSmsManager.TextSmsParams sms =
                    shadowOf(app.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
            if (sent[i] == null) {
                assertNull(sms);
            } else {
                assertEquals("555-0100", sms.getDestinationAddress());
                assertEquals(sent[i], sms.getText());
            }
            assertTrue(activity.isFinishing());
        }
    }

    private static List<View> windowViews(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl)
                Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void ringingShowsOverlayAndIdleOrEndCallRemovesIt() {
        final WindowManager windowManager = app.getSystemService(WindowManager.class);
        // Counted first so the overlay can be found at index before, whatever windows already
        // exist.
        final int before = windowViews(windowManager).size();
        // Pass 0 removes the overlay with an idle broadcast and pass 1 with its end-call button.
        // Each pass checks the count returns to before, so the second ringing adds exactly one
        // window.
        for (int i = 0; i < 2; i++) {
            phoneState(TelephonyManager.CALL_STATE_RINGING, "555-0100");
            assertEquals(before + 1, windowViews(windowManager).size());
            final View overlay = windowViews(windowManager).get(before);
            assertEquals("555-0100", ((TextView) overlay.findViewById(R.id.number)).getText().toString());
            // The overlay keeps its reply button hidden.
            assertEquals(View.GONE, overlay.findViewById(R.id.reply).getVisibility());
            if (i == 0) {
                phoneState(TelephonyManager.CALL_STATE_IDLE, null);
            } else {
                overlay.findViewById(R.id.end_call).performClick();
            }
            assertEquals(before, windowViews(windowManager).size());
        }
    }
}
