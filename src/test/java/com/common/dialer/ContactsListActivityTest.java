/*
 * Exercises ContactsListActivity under Robolectric over contacts that TestContacts inserts before
 * launch. The tests read row names from the list adapter and drive the filter field, favourites
 * strip, row popup, letter index and fade overlay. After each change they idle the main looper so
 * reloads and posted work have run. Several assertions use package-visible fields such as mList,
 * adapter, popup and fadeAnimator.
 */
package com.common.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.common.dialer.ui.widget.DontPressWithParentImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = TestContacts.register();
    }

    private ContactsListActivity launch() {
        // setupActivity runs create, start and resume; idling lets the first query deliver its
        // rows.
        final ContactsListActivity activity = Robolectric.setupActivity(ContactsListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(ContactsListActivity activity) {
        // Each row is built fresh from the adapter, so the names follow adapter order even for
        // rows that are not laid out.
        final List<String> names = new ArrayList<>();
        final ListView list = activity.mList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    private void star(long id) {
        final ContentValues values = new ContentValues();
        values.put(Contacts.STARRED, 1);
        // Starring pins the contact above the others and puts it in the favourites strip.
        resolver.update(ContentUris.withAppendedId(Contacts.CONTENT_URI, id), values, null, null);
    }

    @Test
    public void launchListsContactsInSortOrderAndEmptyShowsEmptyView() {
        ContactsListActivity activity = launch();
        // With no contacts the empty view shows and the header stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.headerView.getVisibility());
        // Finished so the next launch gets a fresh activity that sees the new contacts.
        activity.finish();

        TestContacts.insert(resolver, "Carol Adams");
        TestContacts.insert(resolver, "Alice Zephyr");
        TestContacts.insert(resolver, "Bob Young");
        activity = launch();
        // The default order follows given names.
        assertEquals(List.of("Alice Zephyr", "Bob Young", "Carol Adams"), names(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

        // Notified as the settings provider would.
        Settings.System.putInt(resolver, "android.contacts.SORT_ORDER", 2);
        resolver.notifyChange(Settings.System.getUriFor("android.contacts.SORT_ORDER"), null);
        activity.adapter.reloadData();
        shadowOf(Looper.getMainLooper()).idle();
        // After the setting changes, the expected order follows family names: Adams, Young,
        // Zephyr.
        assertEquals(List.of("Carol Adams", "Bob Young", "Alice Zephyr"), names(activity));
    }

    @Test
    public void filterNarrowsAndClearingRestores() {
        TestContacts.insert(resolver, "Alice Zephyr");
        TestContacts.insert(resolver, "Bob Young");
        TestContacts.insert(resolver, "Alfred Brown");
        final ContactsListActivity activity = launch();
        final ClearableEditText filter = activity.findViewById(R.id.filter);
        // Index 2 is the end drawable, which serves as the clear button.
        final Object clear = filter.getCompoundDrawables()[2];
        assertNotNull(clear);

        filter.setText("Al");
        shadowOf(Looper.getMainLooper()).idle();
        // The field updates its drawable in onPreDraw, so the test calls it by hand after changing
        // the text.
        filter.onPreDraw();
        assertNull(filter.getCompoundDrawables()[2]);
        // "Al" matches the start of two given names, which appear in sorted order.
        assertEquals(List.of("Alfred Brown", "Alice Zephyr"), names(activity));
        filter.setText("you");
        shadowOf(Looper.getMainLooper()).idle();
        // "you" matches the start of the family name Young, regardless of case.
        assertEquals(List.of("Bob Young"), names(activity));

        filter.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        filter.onPreDraw();
        // Clearing the text brings back the same drawable object and all three rows.
        assertEquals(clear, filter.getCompoundDrawables()[2]);
        assertEquals(3, names(activity).size());
    }

    @Test
    public void pinnedContactsComeFirstChangesReloadAndARowOrFavouriteOpens() {
        TestContacts.insert(resolver, "Alice Zephyr");
        final long bob = TestContacts.insert(resolver, "Bob Young");
        star(bob);
        final ContactsListActivity activity = launch();
        assertEquals(List.of("Bob Young", "Alice Zephyr"), names(activity));
        // Clicking a row with its id opens that contact with ACTION_VIEW.
        activity.mList.performItemClick(null, 0, bob);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(ContentUris.withAppendedId(Contacts.CONTENT_URI, bob), intent.getData());

        final LinearLayout strip = activity.findViewById(R.id.favorites_strip);
        // The strip has one child per starred contact.
        assertEquals(1, strip.getChildCount());
        final DontPressWithParentImageView favourite = (DontPressWithParentImageView) strip.getChildAt(0);
        favourite.performClick();
        final ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        // Favourites are opened for a result with request code 2, and the "from" extra is set to
        // "favorite".
        assertEquals(2, started.requestCode);
        assertEquals("favorite", started.intent.getStringExtra("from"));
        assertEquals(ContentUris.withAppendedId(Contacts.CONTENT_URI, bob), started.intent.getData());
        // A tag that is not a contact id makes the click show a toast instead of starting
        // anything.
        favourite.setTag("not an id");
        favourite.performClick();
        assertEquals(activity.getString(R.string.favorite_open_failed), ShadowToast.getTextOfLatestToast());

        // The insert triggers a reload; Aaron sorts before Alice, both below the pinned Bob.
        TestContacts.insert(resolver, "Aaron Able");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Bob Young", "Aaron Able", "Alice Zephyr"), names(activity));

        // Without merging, the rest query lists every visible contact after the pinned set.
        activity.mergeEnabled = false;
        activity.adapter.reloadData();
        shadowOf(Looper.getMainLooper()).idle();
        // Bob now appears twice, once pinned and once among the rest.
        assertEquals(List.of("Bob Young", "Aaron Able", "Alice Zephyr", "Bob Young"), names(activity));
    }

    @Test
    public void popupActionsCallMessageAndStar() {
        TestContacts.insert(resolver, "Alice Zephyr", "555-0100");
        final ContactsListActivity activity = launch();
        final List<String> done = new ArrayList<>();
        // Items 0, 1 and 2 of the row popup: call, message and star. Each pass builds the row
        // again and reopens the popup.
        for (int item = 0; item < 3; item++) {
            final View row = activity.adapter.getView(0, null, activity.mList);
            ((ContactListAdapter.ContactItemView) row).actionButton.performClick();
            assertTrue(activity.popup.isShowing());
            final ListView popupList = (ListView) activity.popup.getContentView();
            // Measuring and laying out the popup's list creates its child views, so
            // getChildAt(item) returns a row.
            popupList.measure(0, 0);
            popupList.layout(0, 0, 400, 600);
            popupList.performItemClick(popupList.getChildAt(item), item, item);
            assertFalse(activity.popup.isShowing());
            final Intent intent = shadowOf(activity).getNextStartedActivity();
            // The star item starts no activity, so only two intents are collected.
            if (intent != null) {
                done.add(intent.getAction() + " " + intent.getData());
            }
        }
        assertEquals(List.of(Intent.ACTION_CALL + " tel:555-0100", Intent.ACTION_SENDTO + " smsto:555-0100"), done);
        shadowOf(Looper.getMainLooper()).idle();
        // Starring from the popup makes the contact pinned once the reload has run.
        assertEquals(1, activity.adapter.pinnedCount);
    }

    @Test
    public void letterIndexMovesToSection() {
        // Sixteen contacts, from "Al A" to "Pl P", so the list has sections to scroll to.
        for (char letter = 'A'; letter <= 'P'; letter++) {
            TestContacts.insert(resolver, letter + "l " + letter);
        }
        final ContactsListActivity activity = launch();
        final View index = activity.findViewById(R.id.index);
        final long now = SystemClock.uptimeMillis();
        // No header: 12 px offset, 12 px cells; the fifth is "C", the bottom one "Z".
        assertEquals("Z", ((ContactsImageIndex) index).letterAt(5, index.getHeight() - 1));
        // y = 12 + 4 × 12 + 6 = 66, the middle of the fifth cell. The list jumps to the first "C"
        // contact, which is position 2 after the A and B contacts.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 12 + 4 * 12 + 6, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.mList.getFirstVisiblePosition());
    }

    @Test
    public void fadeDimsRowsWhileFilterFocusedAndEmpty() throws InterruptedException {
        TestContacts.insert(resolver, "Alice Zephyr");
        final ContactsListActivity activity = launch();
        final View row = activity.mList.getAdapter().getView(0, null, activity.mList);
        // Each row's foreground is the FadeHandle that the overlay drives.
        assertTrue(row.getForeground() instanceof FadeHandle);
        final ClearableEditText filter = activity.findViewById(R.id.filter);
        filter.requestFocus();
        settle();
        // Focus on an empty filter dims the rows to alpha 50; any text restores full alpha 255.
        assertEquals(50, alpha(activity));
        filter.setText("x");
        settle();
        assertEquals(255, alpha(activity));
    }

    /** The animator times its fade by the wall clock. */
    private static void settle() throws InterruptedException {
        // 350 ms of real time lets the fade run its course, and idling then runs the frames it
        // posted.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int alpha(ContactsListActivity activity) {
        return activity.fadeAnimator.overlay.getAlpha();
    }
}
