/*
 * Drives the restore entry points of DeviceUtils and CalendarUtils against in-memory TableProvider
 * stores registered under the contacts, call log, SMS and calendar authorities, then reads the
 * stored rows back to check the columns written. Each test polls with waitFor instead of checking
 * right after the call, and waitFor also idles the main looper. Errors reach the shared listener
 * and collect in errors, which the tests assert on. setUp registers fresh providers for every
 * test, and the last calendar test replaces the calendar registration with RefusingProvider.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.CallRecordsEntity;
import com.weltavel.evdavik.bean.ContactsBean;
import com.weltavel.evdavik.bean.SmsInPhoneEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each restore writes the received records into its system store with the right columns. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    /**
     * Passed to each restore as its context; it is built only after the providers are registered
     * in setUp.
     */
    private Activity activity;
    /**
     * One store per authority, read back through rows(table); values come back as text, so numbers
     * are checked through getAsInteger or getAsLong conversions.
     */
    private TableProvider contacts, callLog, sms, calendar;
    private final List<String> errors = new ArrayList<>();
    /**
     * Shared by all restores in a test: progress is ignored and each error message is appended to
     * errors, whose size is asserted as 0 on success and 1 when no calendar can be made.
     */
    private final RestoreListener listener = new RestoreListener() {
        public void onProgress(int total, int progress) { }
        public void onError(String msg) { errors.add(msg); }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any restore runs, and a fresh TableProvider is registered
        // per authority, so rows from one test never reach the next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        contacts = TableProvider.register(ContactsContract.AUTHORITY);
        callLog = TableProvider.register(CallLog.AUTHORITY);
        sms = TableProvider.register("sms");
        calendar = TableProvider.register(CalendarContract.AUTHORITY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A calendar store that adds no row to one table, or no calendar for one account. */
    public static class RefusingProvider extends TableProvider {
        /**
         * Static, so it must be set before syncing: every registered RefusingProvider reads it on
         * each insert and matches it against the target table name or the row's account_name.
         */
        static String refused;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null instead of a row URI is the refusal; with refused set to "reminders",
            // an insert into a reminders URI gets null while calendars and events still go to the
            // superclass.
            return refused.equals(uri.getLastPathSegment()) || refused.equals(values.getAsString("account_name"))
                    ? null : super.insert(uri, values);
        }
    }

    /**
     * Polls for up to 10 s (10_000_000_000 ns) in 50 ms steps, idling the main looper after each
     * sleep so callbacks posted to it, such as listener calls, run while the test thread waits.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.nanoTime() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // ok holds the result of the last check, so a condition that turns true on the final poll
        // before the deadline still passes.
        assertTrue("timed out", ok);
    }

    @Test
    public void contactsGetARawContactANameAndOneMobileRowPerNumber() throws Exception {
        ContactsBean bean = new ContactsBean();
        bean.setName("张三");
        bean.setPhoneNumber(new ArrayList<>(Arrays.asList("13800000001", "010-1234")));
        // One contact with two numbers; the test expects one raw contact, one name row and one
        // phone row per number.
        DeviceUtils.restoreContacts(activity, Arrays.asList(bean), listener);

        // 4 data rows: the permission check's name row plus this contact's name row and two phone
        // rows.
        waitFor(() -> contacts.rows("data").size() == 4);
        // The permission library's write check leaves its own raw contact and name row first.
        List<ContentValues> raw = contacts.rows("raw_contacts");
        // The restored raw contact is the last one inserted; its _id selects only its own data
        // rows below.
        Object rawId = raw.get(raw.size() - 1).get("_id");
        List<ContentValues> data = new ArrayList<>();
        for (ContentValues row : contacts.rows("data")) {
            // Both sides were read back as text, so equals compares strings.
            if (rawId.equals(row.get(ContactsContract.Data.RAW_CONTACT_ID))) {
                data.add(row);
            }
        }
        // 3 = one name row followed by one row per number, in the order of the bean's list.
        assertEquals(3, data.size());
        assertEquals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, data.get(0).getAsString("mimetype"));
        assertEquals("张三", data.get(0).getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("13800000001", data.get(1).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("010-1234", data.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Only the last phone row's type is checked; getAsInteger turns its stored text back into
        // a number.
        assertEquals(Integer.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE),
                data.get(2).getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE));
        assertEquals(0, errors.size());
    }

    @Test
    public void callLogRowsGetTheParsedDateAndTheNameOfTheContactWithThatNumber() throws Exception {
        ContentValues known = new ContentValues();
        known.put(ContactsContract.Contacts.DISPLAY_NAME, "李四");
        known.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "10086");
        // Seeds a contact, in the table named by the last path segment of Phone.CONTENT_URI, whose
        // display name and number the restore's lookup must match for 10086.
        contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, known);
        // The second record's number matches no seeded contact, and its zero duration and missed
        // type must still pass through.
        DeviceUtils.restoreCallLogs(activity, Arrays.asList(
                new CallRecordsEntity("", "10086", "2024-01-02 03:04:05", 65, CallLog.Calls.INCOMING_TYPE),
                new CallRecordsEntity("", "10010", "2024-02-03 04:05:06", 0, CallLog.Calls.MISSED_TYPE)), listener);

        // Rows come back in insertion order, so index 0 is the first record.
        waitFor(() -> callLog.rows("calls").size() == 2);
        ContentValues first = callLog.rows("calls").get(0);
        assertEquals("10086", first.getAsString(CallLog.Calls.NUMBER));
        assertEquals("李四", first.getAsString(CallLog.Calls.CACHED_NAME));
        // The expected time is the string parsed with the same pattern in the default time zone,
        // so the check holds in any zone as long as the restore parses it the same way.
        assertEquals(Long.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05").getTime()),
                first.getAsLong(CallLog.Calls.DATE));
        assertEquals(Integer.valueOf(65), first.getAsInteger(CallLog.Calls.DURATION));
        assertEquals(Integer.valueOf(CallLog.Calls.INCOMING_TYPE), first.getAsInteger(CallLog.Calls.TYPE));
        ContentValues second = callLog.rows("calls").get(1);
        // A number with no matching contact is written with an empty cached name rather than left
        // without one.
        assertEquals("", second.getAsString(CallLog.Calls.CACHED_NAME));
        assertEquals(Integer.valueOf(CallLog.Calls.MISSED_TYPE), second.getAsInteger(CallLog.Calls.TYPE));
    }

    @Test
    public void smsRowsKeepAddressBodyDateTypeAndReadState() throws Exception {
        // Per the assertions below, the entity arguments are address, person, body, date, type and
        // read; type 1 is an incoming message and type 2 a sent one in the SMS store.
        DeviceUtils.restoreSms(activity, Arrays.asList(
                new SmsInPhoneEntity("10086", 0, "余额提醒", 1700000000123L, 1, 1),
                new SmsInPhoneEntity("13800000001", 3, "晚上见", 1700000100000L, 2, 0)), listener);

        waitFor(() -> sms.rows("sms").size() == 2);
        ContentValues in = sms.rows("sms").get(0);
        assertEquals("10086", in.getAsString("address"));
        assertEquals("余额提醒", in.getAsString("body"));
        // The date is stored unchanged in milliseconds, keeping its 123 ms part.
        assertEquals(Long.valueOf(1700000000123L), in.getAsLong("date"));
        assertEquals(Integer.valueOf(1), in.getAsInteger("type"));
        assertEquals(Integer.valueOf(1), in.getAsInteger("read"));
        ContentValues sent = sms.rows("sms").get(1);
        assertEquals(Integer.valueOf(2), sent.getAsInteger("type"));
        assertEquals(Integer.valueOf(0), sent.getAsInteger("read"));
        // person is checked only on the second message, which carries 3.
        assertEquals(Integer.valueOf(3), sent.getAsInteger("person"));
    }

    @Test
    public void calendarEventsGoIntoACreatedCalendarWithTheirEndAndEachReminder() throws Exception {
        // Start and end are given in seconds here, and the two reminder values are minutes.
        CalendarEventEntity event = new CalendarEventEntity("会议", "带材料", 1700000000L, 1700003600L, "0", null,
                "三楼", new ArrayList<>(Arrays.asList(10L, 30L)));
        CalendarUtils.syncCalendarEvents(activity, Arrays.asList(event), listener);

        // Reminder rows carry the event's _id, so once both exist the calendar and event rows are
        // already in place.
        waitFor(() -> calendar.rows("reminders").size() == 2);
        // Exactly one calendar is created, under CalendarUtils.accountName.
        assertEquals(1, calendar.rows("calendars").size());
        ContentValues cal = calendar.rows("calendars").get(0);
        assertEquals(CalendarUtils.accountName, cal.getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
        ContentValues row = calendar.rows("events").get(0);
        assertEquals("会议", row.getAsString(CalendarContract.Events.TITLE));
        assertEquals("带材料", row.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals("三楼", row.getAsString(CalendarContract.Events.EVENT_LOCATION));
        // The event points at the created calendar through that calendar's _id.
        assertEquals(cal.getAsLong("_id"), row.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // Seconds become milliseconds: 1700000000 × 1000 = 1700000000000; the end likewise becomes
        // 1700003600000, an hour later.
        assertEquals(Long.valueOf(1700000000000L), row.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(Long.valueOf(1700003600000L), row.getAsLong(CalendarContract.Events.DTEND));
        List<ContentValues> reminders = calendar.rows("reminders");
        // One reminder row per listed minute value, in list order, each linked to the event's _id.
        assertEquals(Long.valueOf(10), reminders.get(0).getAsLong(CalendarContract.Reminders.MINUTES));
        assertEquals(Long.valueOf(30), reminders.get(1).getAsLong(CalendarContract.Reminders.MINUTES));
        assertEquals(row.getAsLong("_id"), reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(0, errors.size());
    }

    @Test
    public void calendarWithNoCalendarReportsAnErrorAndAFailedReminderSkipsNoEvent() throws Exception {
        CalendarEventEntity event = new CalendarEventEntity("会议", "", 1700000000L, 1700003600L, "0", null, "", null);
        // First run: calendar inserts for the app's account return null, so no calendar exists and
        // the sync must report exactly one error.
        RefusingProvider.refused = CalendarUtils.accountName;
        // A RefusingProvider is registered for the calendar authority; it reads refused on each
        // insert.
        Robolectric.setupContentProvider(RefusingProvider.class, CalendarContract.AUTHORITY);
        CalendarUtils.syncCalendarEvents(activity, Arrays.asList(event), listener);
        waitFor(() -> errors.size() == 1);

        // Second run: only reminder inserts are refused; both events must still be stored, and the
        // error count must stay at the 1 left by the first run.
        RefusingProvider.refused = "reminders";
        TableProvider store = Robolectric.setupContentProvider(RefusingProvider.class, CalendarContract.AUTHORITY);
        CalendarUtils.syncCalendarEvents(activity, Arrays.asList(event, event), listener);
        waitFor(() -> store.rows("events").size() == 2);
        assertEquals(1, errors.size());
    }
}
