/*
 * Drives CallLogWithoutContactActivity under Robolectric, with a contacts provider from
 * TestContacts and a call log provider registered under CallLog.AUTHORITY, both filled per test.
 * Each test opens the activity with a number, a hasCallLogs flag and a start position, and idles
 * the main looper so the queries finish. It then reads the header, the call log list or the
 * intents the buttons start. Every opened controller is kept so tearDown can stop and destroy it.
 */
package com.common.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.*;
import android.view.*;
import android.widget.*;

import com.common.dialer.ui.widget.CallLogsListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

import standin.CallLogProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CallLogWithoutContactActivityTest {

    /**
     * One day in milliseconds, used to put one call on an earlier day than the rest.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private ContentResolver resolver;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // register also returns the resolver the tests write through.
        resolver = TestContacts.register();
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
    }

    /** Stopping closes the call logs' cursors, which a finalizer must not close. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy, in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sets the extras the activity reads: phoneNum, hasCallLogs, position and mode; setup then
     * runs create, start and resume.
     */
    private CallLogWithoutContactActivity open(String number, boolean hasCallLogs, int position) {
        final Intent intent = new Intent().putExtra("phoneNum", number).putExtra("hasCallLogs", hasCallLogs)
                .putExtra("position", position).putExtra("mode", CallLogsListView.MODE_ALL);
        final ActivityController<CallLogWithoutContactActivity> controller =
                Robolectric.buildActivity(CallLogWithoutContactActivity.class, intent).setup();
        opened.add(controller);
        final CallLogWithoutContactActivity activity = controller.get();
        // Runs the work the activity posted, so the header and list are bound before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap photo(Activity activity) {
        final View header = activity.findViewById(R.id.contact_header_widget);
        // The header widget adds its photo view first, so child 0 is the ImageView.
        return ((BitmapDrawable) ((ImageView) ((ViewGroup) header).getChildAt(0)).getDrawable()).getBitmap();
    }

    private static String text(View row, int id) {
        final TextView view = row.findViewById(id);
        // A hidden field counts as empty, so assertions compare against "" rather than leftover
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void headerShowsNumberOrItsContactAndCallAndSmsActOnTheNumberOnly() {
        // No contact has the number, so the header shows the number itself with the placeholder
        // photo, which is expected to be 48 pixels wide. A false hasCallLogs hides the list.
        CallLogWithoutContactActivity activity = open("555-0100", false, -1);
        assertEquals("555-0100", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(48, photo(activity).getWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.unknown_person_logs).getVisibility());
        activity.findViewById(R.id.btn_call_number_detail).performClick();
        assertEquals(Intent.ACTION_CALL + " tel:555-0100", describe(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.btn_msg_number_detail).performClick();
        assertEquals(Intent.ACTION_SENDTO + " smsto:555-0100", describe(shadowOf(activity).getNextStartedActivity()));
        // With an empty number, neither the call button nor the message button starts an activity.
        activity = open("", false, -1);
        activity.findViewById(R.id.btn_call_number_detail).performClick();
        activity.findViewById(R.id.btn_msg_number_detail).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());

        // A photo added with size 20 replaces the placeholder. The lookup for "(555) 0100" still
        // finds the contact saved as "555-0100".
        TestContacts.addPhoto(resolver, TestContacts.insert(resolver, "Alice Zephyr", "555-0100"), 20);
        activity = open("(555) 0100", false, -1);
        assertEquals("Alice Zephyr", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(20, photo(activity).getWidth());
    }

    @Test
    public void callLogsShowTheNumbersRunFromPosition() {
        // As the expected rows show, the log is read newest first: positions 0 to 2 are the calls
        // to 555-0100, and positions 3 to 5 are the calls to 555-0199, the last of them a day
        // older.
        final long now = System.currentTimeMillis();
        TestContacts.call(resolver, "555-0100", now - 1000, Calls.INCOMING_TYPE, 65);
        TestContacts.call(resolver, "555-0100", now - 2000, Calls.OUTGOING_TYPE, 5);
        TestContacts.call(resolver, "555-0100", now - 3000, Calls.MISSED_TYPE, 0);
        TestContacts.call(resolver, "555-0199", now - 4000, Calls.INCOMING_TYPE, 7);
        TestContacts.call(resolver, "555-0199", now - 5000, Calls.INCOMING_TYPE, 7);
        TestContacts.call(resolver, "555-0199", now - DAY - 4000, Calls.INCOMING_TYPE, 7);

        ListView list = open("555-0100", true, 0).findViewById(R.id.unknown_person_logs);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Incoming calls", text(row, R.id.label));
        // 65 seconds is shown as 01:05.
        assertEquals("01:05", text(row, R.id.duration));
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Outgoing calls", text(row, R.id.label));

        list = open("555-0100", true, 2).findViewById(R.id.unknown_person_logs);
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        // The missed call shows "Missed call" in its duration field, while its label reads
        // "Incoming calls".
        assertEquals("Missed call", text(row, R.id.duration));
        assertEquals("Incoming calls", text(row, R.id.label));

        list = open("555-0199", true, 3).findViewById(R.id.unknown_person_logs);
        assertEquals(3, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        // The third row is the day-old call, so it opens a new date head. The second row shares
        // the first row's day and shows no date head, even when it reuses the first row's view.
        assertFalse(text(list.getAdapter().getView(2, null, list), R.id.date_head).isEmpty());
        assertEquals("", text(list.getAdapter().getView(1, row, list), R.id.date_head));
        // Position 3 belongs to the other number, so nothing is listed for 555-0100.
        assertEquals(0, ((ListView) open("555-0100", true, 3).findViewById(R.id.unknown_person_logs))
                .getAdapter().getCount());
    }

    private static String describe(Intent intent) {
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void savedContactOpensWithCallLogsOnlyForTheSameNumber() {
        // Each pass opens a fresh activity, and both buttons hand the number to the contact
        // editor.
        for (int button : new int[] { R.id.btn_add_number_detail, R.id.btn_create_number_detail }) {
            final CallLogWithoutContactActivity activity = open("555-0100", true, 4);
            activity.findViewById(button).performClick();
            final Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(button == R.id.btn_add_number_detail ? Intent.ACTION_INSERT : Intent.ACTION_INSERT_OR_EDIT,
                    request.getAction());
            assertEquals("555-0100", request.getStringExtra(Intents.Insert.PHONE));

            // The add case saves the number as shown; the create case saves it without the dash.
            final long id = TestContacts.insert(resolver, "Alice", button == R.id.btn_add_number_detail ? "555-0100" : "5550100");
            // The editor's result carries the new contact's URI. The activity follows it with a
            // view intent and then finishes.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                    new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, id)));
            final Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only a contact saved with the same number text keeps hasCallLogs; the dashless one
            // gets false.
            assertEquals(button == R.id.btn_add_number_detail, view.getBooleanExtra("hasCallLogs", false));
            assertEquals(4, view.getIntExtra("position", -1));
            assertEquals("555-0100", view.getStringExtra("phoneNumber"));
            assertTrue(activity.isFinishing());
        }
    }
}
