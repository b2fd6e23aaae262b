/*
 * Drives TwelveKeyDialer through Robolectric: keypad entry, the quick-action strip, the dial-mode
 * dialog, placing a call, and the recent-calls list with its edit mode, fling-to-delete and tab
 * filter. Each test registers the contacts and call log providers before opening the activity.
 * started pops the next started intent, so assertions must follow the order in which the activity
 * starts things. open idles the main looper after setup so posted work has run before any check.
 */
package com.common.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.view.*;
import android.widget.*;

import com.common.dialer.ui.RecentCallListItem;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.CallLogProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwelveKeyDialerTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
        // Both authorities must be registered before open, since the activity queries them during
        // setup.
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
    }

    private TwelveKeyDialer open(Intent intent) {
        final TwelveKeyDialer dialer = Robolectric.buildActivity(TwelveKeyDialer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dialer;
    }

    /**
     * Pops the next started intent and renders it as the component's short class name if it has a
     * component, else as action, a space, then data. For example, a message to 10 gives
     * ACTION_SENDTO followed by " smsto:10". null means nothing was started.
     */
    private static String started(TwelveKeyDialer dialer) {
        final Intent intent = shadowOf(dialer).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName()
                : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void keysTypeAndCallAndModesActOnTheNumber() {
        TwelveKeyDialer dialer = open(new Intent());
        final ViewGroup keys = dialer.findViewById(R.id.keypad);
        // Calling with no digits starts nothing, and the quick-action strip starts hidden.
        dialer.findViewById(R.id.call).performClick();
        assertNull(started(dialer));
        assertEquals(View.GONE, dialer.findViewById(R.id.easy_free).getVisibility());
        // Clicking children 0, 10 and 4, then deleting once, leaves "10". So child 0 types 1,
        // child 10 types 0, and delete drops the last digit typed.
        keys.getChildAt(0).performClick();
        keys.getChildAt(10).performClick();
        keys.getChildAt(4).performClick();
        assertEquals("ABC", ((TextView) keys.getChildAt(1).findViewById(R.id.dial_btn_secondary_text)).getText().toString());
        dialer.findViewById(R.id.delete).performClick();
        assertEquals("10", ((TextView) dialer.findViewById(R.id.digits)).getText().toString());

        // With digits present the strip's primary action messages the number and its secondary
        // action opens contact insertion. Close hides the strip again.
        dialer.findViewById(R.id.easy_free_primary).performClick();
        assertEquals(Intent.ACTION_SENDTO + " smsto:10", started(dialer));
        dialer.findViewById(R.id.easy_free_secondary).performClick();
        assertEquals(Intent.ACTION_INSERT + " content://com.android.contacts/contacts", started(dialer));
        dialer.findViewById(R.id.easy_free_close).performClick();
        assertEquals(View.GONE, dialer.findViewById(R.id.easy_free).getVisibility());

        // The mode dialog lists three modes with "Send message" at item 1. Item 2 starts the same
        // contact insert as the strip's secondary action.
        dialer.findViewById(R.id.dial_modes).performClick();
        final ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, modes.getAdapter().getCount());
        assertEquals("Send message", ((TextView) modes.getAdapter().getView(1, null, modes)
                .findViewById(R.id.mode_text)).getText().toString());
        shadowOf(modes).performItemClick(2);
        assertEquals(Intent.ACTION_INSERT + " content://com.android.contacts/contacts", started(dialer));

        // A call starts two activities in order, CallScreenActivity and then ACTION_CALL on the
        // number, and puts the dialer in call mode.
        dialer.findViewById(R.id.call).performClick();
        assertEquals(".phone.CallScreenActivity", started(dialer));
        assertEquals(Intent.ACTION_CALL + " tel:10", started(dialer));
        assertTrue(dialer.isInCallMode());
        // A key pressed in call mode does not change the number the next call dials.
        keys.getChildAt(6).performClick();
        dialer.findViewById(R.id.call).performClick();
        assertEquals("tel:10", shadowOf(dialer).getNextStartedActivity().getDataString());
        // A state of 0, idle in TelephonyManager, passed through CallStateListener ends call mode.
        new CallStateListener(dialer).onCallStateChanged(0, null);
        assertFalse(dialer.isInCallMode());

        // A VIEW intent with a tel: URI fills inputNumber with the number after the scheme.
        dialer = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123")));
        assertEquals("123", dialer.inputNumber);
    }

    @Test
    public void recentCallsEditFlingTabsAndOpen() {
        // The dates are 1000, 3000 and 2000, and rows come newest first. The list order is
        // therefore 555-0199, the blank number, then 555-0100.
        TestContacts.call(resolver, "555-0100", 1000, Calls.MISSED_TYPE, 0);
        TestContacts.call(resolver, "555-0199", 3000, Calls.INCOMING_TYPE, 0);
        TestContacts.call(resolver, "", 2000, Calls.MISSED_TYPE, 0);
        final TwelveKeyDialer dialer = open(new Intent());
        final ListView list = dialer.findViewById(R.id.recent_calls);
        assertEquals(3, list.getAdapter().getCount());
        final RecentCallListItem first = (RecentCallListItem) list.getChildAt(0);
        final RecentCallListItem second = (RecentCallListItem) list.getChildAt(1);
        assertEquals("555-0199", first.getTitleView().getText().toString());

        // Clicking row 1, the blank number, opens CallLogWithoutContactActivity. The number, the
        // list position and hasCallLogs travel as extras.
        list.performItemClick(list.getChildAt(1), 1, 0);
        final Intent open = shadowOf(dialer).getNextStartedActivity();
        assertEquals(CallLogWithoutContactActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("", open.getStringExtra("phoneNum"));
        assertEquals(1, open.getIntExtra("position", -1));
        assertTrue(open.getBooleanExtra("hasCallLogs", false));

        // The long click on the first row puts the list into its edit state before the gestures.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        // Held on a row, a touch edits it and removes it with a fast fling past two thirds; unheld, it can't.
        fling(dialer, true, 100, 120);
        // The held, short, slow drag to x 120 leaves the long-clicked first row at mode 0 and sets
        // the touched second row to mode 3, deleting nothing.
        assertEquals(0, first.getMode());
        assertEquals(3, second.getMode());
        // A 60 ms drag to x 300 without the hold deletes nothing. The same drag after the hold
        // removes row 1, so 555-0100, read from cursor column 3, moves up to position 1.
        fling(dialer, false, 60, 300);
        assertEquals(3, list.getAdapter().getCount());
        fling(dialer, true, 60, 300);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("555-0100", ((Cursor) list.getAdapter().getItem(1)).getString(3));

        // The missed tab receives a DOWN before its click. It then shows one row, because the
        // blank missed call was deleted.
        final View missedTab = ((ViewGroup) dialer.findViewById(R.id.tabs)).getChildAt(1);
        missedTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        missedTab.performClick();
        assertEquals(1, list.getAdapter().getCount());
        // A newly opened dialer also shows one of the two remaining calls, so the chosen tab
        // carries over to a new instance.
        assertEquals(1, open(new Intent()).<ListView>findViewById(R.id.recent_calls).getAdapter().getCount());
    }

    /**
     * Swipes row 1. It sends DOWN 5 px below the row's top at x 10, then idles one second if hold
     * is set. Two MOVEs and an UP follow, spread evenly over millis to x toX. With millis 60 and
     * toX 300 the events fall at +0, +30 and +60 ms, at x 10, 155 and 300.
     */
    private static void fling(TwelveKeyDialer dialer, boolean hold, long millis, float toX) {
        final int[] at = new int[2];
        dialer.<ListView>findViewById(R.id.recent_calls).getChildAt(1).getLocationInWindow(at);
        final long t = SystemClock.uptimeMillis();
        dialer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, at[1] + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(hold ? 1 : 0));
        // Event times after the hold count from the clock as read after idling, while downTime
        // stays t.
        final long u = SystemClock.uptimeMillis();
        for (int i = 0; i <= 2; i++) {
            dialer.dispatchTouchEvent(MotionEvent.obtain(t, u + millis * i / 2, i < 2 ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, 10 + (toX - 10) * i / 2, at[1] + 5, 0));
        }
        // Lets any work posted by the gesture run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
