/*
 * Opens ViewContactActivity on a contact seeded with a name, an organisation, an email and three
 * phones, two of which differ only by a dash. It checks the merged list, the row actions, and the
 * call-log panel. rows renders each adapter position as "kind|label|value", so ordering and
 * merging are asserted as a single list. setUp keeps the email and mobile row ids for the status
 * and merge checks.
 */
package com.common.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.*;
import android.provider.ContactsContract.*;
import android.view.View;
import android.widget.*;

import com.common.dialer.ui.EditContactActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ViewContactActivityTest {

    private ContentResolver resolver;
    private long contactId;
    private long mobilePhoneId;
    private long emailId;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
        // The contact is created with no numbers. Its phones come from addData below, so all data
        // rows share one raw contact.
        contactId = TestContacts.insert(resolver, "Alice Zephyr");
        TestContacts.addData(resolver, contactId, Organization.CONTENT_ITEM_TYPE, "Acme", Organization.TYPE_WORK);
        emailId = TestContacts.addData(resolver, contactId, Email.CONTENT_ITEM_TYPE, "alice@example.com", Email.TYPE_HOME);
        // 555-0100 as home and 5550100 as mobile collapse into one entry in the checks below,
        // while the work number stays separate.
        TestContacts.addData(resolver, contactId, Phone.CONTENT_ITEM_TYPE, "555-0100", Phone.TYPE_HOME);
        TestContacts.addData(resolver, contactId, Phone.CONTENT_ITEM_TYPE, "555-0199", Phone.TYPE_WORK);
        mobilePhoneId = TestContacts.addData(resolver, contactId, Phone.CONTENT_ITEM_TYPE, "5550100", Phone.TYPE_MOBILE);
    }

    private ViewContactActivity open() {
        return Robolectric.buildActivity(ViewContactActivity.class, new Intent(Intent.ACTION_VIEW,
                ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId))).setup().get();
    }

    /**
     * Each row is built with getView and a null convertView, so it is read from the adapter, not
     * from laid-out children.
     */
    private static List<String> rows(ViewContactActivity activity) {
        final ListView list = activity.findViewById(android.R.id.list);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.entry_label)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.entry_number)).getText());
        }
        return rows;
    }

    @Test
    public void lookupUriShowsOneEntryPerDistinctValueInKindAndRankOrderAValidStatusActionsAndGoneFinishes() {
        // A status tied to the email row's id makes that row show the status text and carry
        // AVAILABLE presence.
        final ContentValues status = new ContentValues();
        status.put(StatusUpdates.DATA_ID, emailId);
        status.put(StatusUpdates.PRESENCE, StatusUpdates.AVAILABLE);
        status.put(StatusUpdates.STATUS, "At lunch");
        resolver.insert(StatusUpdates.CONTENT_URI, status);
        // Opening through the lookup URI, not the plain contact URI, requires the activity to
        // resolve lookup URIs.
        final ViewContactActivity activity = Robolectric.buildActivity(ViewContactActivity.class,
                new Intent(Intent.ACTION_VIEW, Contacts.getLookupUri(resolver,
                        ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)))).setup().get();
        assertEquals("Alice Zephyr", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // Phones come before email, which comes before organisation, and mobile ranks ahead of
        // work. The merged phone shows 555-0100 under the Mobile label.
        assertEquals(List.of("Phone|Mobile|555-0100", "Phone|Work|555-0199",
                "Email|Home|At lunch", "Organisation|Work|Acme"), rows(activity));
        assertEquals(StatusUpdates.AVAILABLE, activity.entries.get(2).presence);

        // The entry keeps the home row's value but takes the better-ranked mobile type. mergedIds
        // holds only the id of the absorbed mobile row.
        final MergedContact merged = activity.entries.get(0);
        assertEquals(Phone.TYPE_MOBILE, merged.type);
        assertEquals(List.of(mobilePhoneId), merged.mergedIds);
        // Clicking position 0 with a null view places ACTION_CALL to the shown number.
        activity.<ListView>findViewById(android.R.id.list).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:555-0100", intent.getData().toString());

        activity.findViewById(R.id.options).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactOptionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), intent.getData());

        activity.findViewById(R.id.edit).performClick();
        final Intent edit = shadowOf(activity).getNextStartedActivity();
        // The intent is given the type the resolver reports for its data, so that resolution can
        // reach EditContactActivity.
        edit.setDataAndType(edit.getData(), edit.resolveType(resolver));
        assertEquals(EditContactActivity.class.getName(), activity.getPackageManager().resolveActivity(edit, 0).activityInfo.name);

        // Deleting the contact leaves an already open activity running. A new one opened on the
        // missing contact finishes during setup.
        resolver.delete(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), null, null);
        assertFalse(activity.isFinishing());
        assertTrue(open().isFinishing());
    }

    @Test
    public void callLogExtrasShowTheNumbersCalls() {
        // Only this test needs the call log provider, so it registers it here rather than in
        // setUp.
        Robolectric.setupContentProvider(standin.CallLogProviderStandIn.class, CallLog.AUTHORITY);
        TestContacts.call(resolver, "555-0100", 0, Calls.INCOMING_TYPE, 0);
        // The hasCallLogs, phoneNumber and position extras make the call_logs list visible. It
        // holds the one call logged for 555-0100.
        final Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId))
                .putExtra("hasCallLogs", true).putExtra("phoneNumber", "555-0100").putExtra("position", 0);
        final ActivityController<ViewContactActivity> controller =
                Robolectric.buildActivity(ViewContactActivity.class, intent).setup();
        final ListView logs = controller.get().findViewById(R.id.call_logs);
        assertEquals(View.VISIBLE, logs.getVisibility());
        assertEquals(1, logs.getAdapter().getCount());
        // Takes the activity through teardown after the panel has loaded.
        controller.pause().stop().destroy();
    }
}
