/*
 * Checks the phone-data loaders with Robolectric: contacts, SMS, call log, media files, calendar
 * events and installed apps, each read into a list of beans. Each test registers fake
 * content-provider tables through TableProvider, with column definitions and rows, and grants
 * permissions where a loader needs them. It then calls one loader and checks filtering, grouping,
 * ordering and field conversion.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;

import com.weltavel.evdavik.bean.AppInfoEntity;
import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.CallRecordsEntity;
import com.weltavel.evdavik.bean.ContactsBean;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.SmsInPhoneEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.hotspot.core.AppHelper;

/** What the old phone's loaders make of the phone's data stores (the lists it sends). */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contactsAreMergedByContactAndKeepOnlyTheListedNumberTypes() {
        // Rows sharing a contact_id merge into one contact, and data2 is the number type. Types 2,
        // 3 and 7 are kept, type 17 is not.
        TableProvider.register("com.android.contacts")
                .table("phones", "contact_id TEXT, data1 TEXT, display_name TEXT, has_phone_number INTEGER, data2 INTEGER")
                .row("phones", "1", "13800000001", "Ann", 1, 2)   // mobile
                .row("phones", "1", "010-1", "Ann", 1, 3)         // work
                .row("phones", "1", "555", "Ann", 1, 17)          // work mobile: not kept
                .row("phones", "2", "13900000002", "Bob", 1, 7);  // other
        Map<String, List<String>> byName = new HashMap<>();
        for (ContactsBean c : DeviceUtils.getContacts(app)) {
            byName.put(c.getName(), c.getPhoneNumber());
        }
        assertEquals(2, byName.size());
        // Numbers stay in row order within a contact.
        assertEquals(Arrays.asList("13800000001", "010-1"), byName.get("Ann"));
        assertEquals(Arrays.asList("13900000002"), byName.get("Bob"));
    }

    @Test
    public void smsNeedReadSmsAndKeepRawDateTypeAndReadNewestFirst() {
        TableProvider.register("sms")
                .table("sms", "_id INTEGER, address TEXT, person INTEGER, body TEXT, date INTEGER, type INTEGER, read INTEGER")
                .row("sms", 1, "10086", 0, "old", 1000L, 1, 1)
                .row("sms", 2, "13800000001", 3, "new", 2000L, 2, 0);
        // Without READ_SMS the loader returns an empty list even though rows exist.
        assertTrue(DeviceUtils.getSmsInPhone(app).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        // Ordered by date, newest first, so the row dated 2000 comes before the row dated 1000.
        List<SmsInPhoneEntity> sms = DeviceUtils.getSmsInPhone(app);
        assertEquals(2, sms.size());
        SmsInPhoneEntity first = sms.get(0);
        assertEquals("13800000001", first.getAddress());
        assertEquals(3, first.getPerson());
        assertEquals("new", first.getBody());
        // Date, type, read and person are copied raw, with the date in milliseconds and no
        // formatting.
        assertEquals(2000L, first.getDate());
        assertEquals(2, first.getType());
        assertEquals(0, first.getRead());
        assertEquals("old", sms.get(1).getBody());
    }

    @Test
    public void callLogIsNewestFirstWithTheDateRestoreParses() {
        long older = 1_600_000_000_000L;
        // One hour, 3,600,000 ms, later than the other call.
        long newer = older + 3_600_000L;
        TableProvider.register("call_log")
                .table("calls", "name TEXT, number TEXT, date INTEGER, duration INTEGER, type INTEGER")
                .row("calls", "Ann", "13800000001", older, 30, 1)
                .row("calls", null, "10086", newer, 0, 3);
        List<CallRecordsEntity> calls = DeviceUtils.getCallRecords(app);
        assertEquals(2, calls.size());
        CallRecordsEntity first = calls.get(0);
        assertEquals("10086", first.getNumber());
        // The date becomes a "yyyy-MM-dd HH:mm:ss" string in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newer)), first.getDate());
        assertEquals(3, first.getType());
        assertEquals("Ann", calls.get(1).getName());
        assertEquals(30, calls.get(1).getDuration());
    }

    @Test
    public void mediaListsTheTypeWithSizeOldestFirstSizedFromTheFile() throws Exception {
        // Real files, because the sizes are read from disk.
        File dir = Files.createTempDirectory("media").toFile();
        File a = new File(dir, "a.jpg");
        File b = new File(dir, "b.jpg");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{1, 2, 3, 4, 5});
        // Row b claims 99 bytes but its file holds 5, and the third row's path does not exist, so
        // that row is dropped.
        TableProvider.register("media")
                .table("file", "_data TEXT, _display_name TEXT, _size INTEGER, media_type INTEGER, date_modified INTEGER")
                .row("file", b.getPath(), "b.jpg", 99, 1, 20)
                .row("file", a.getPath(), "a.jpg", 3, 1, 10)
                .row("file", "/gone.jpg", "gone.jpg", 0, 1, 40);
        List<FileTransferBean> images = MediaFiles.queryImageFiles(app);
        assertEquals(2, images.size());
        // Sorted by date_modified ascending, so a (10) comes before b (20).
        assertEquals("a.jpg", images.get(0).getFileName());
        assertEquals(a.getPath(), images.get(0).getFilePath());
        // The md5 field holds the file path.
        assertEquals(a.getPath(), images.get(0).getMd5());
        // The size comes from the file on disk, not from _size.
        assertEquals(5L, images.get(1).getFileSize());
    }

    @Test
    public void musicListsTheAudioRowsAndVideoTheVideoRows() {
        TableProvider.register("media")
                .table("file", "_data TEXT, _display_name TEXT, _size INTEGER, media_type INTEGER, date_modified INTEGER")
                .row("file", "/s.mp3", "s.mp3", 1, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, 10)
                .row("file", "/v.mp4", "v.mp4", 1, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 20);
        // Each query keeps only the rows of its media_type.
        assertEquals("s.mp3", MediaFiles.queryAudioFiles(app).get(0).getFileName());
        assertEquals(1, MediaFiles.queryAudioFiles(app).size());
        assertEquals("v.mp4", MediaFiles.queryVideoFiles(app).get(0).getFileName());
        assertEquals(1, MediaFiles.queryVideoFiles(app).size());
    }

    @Test
    public void calendarEventsAreReadBeforeTheListIsReturned() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TableProvider.register("com.android.calendar")
                .table("events", "_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, description TEXT, allDay TEXT, rrule TEXT, eventLocation TEXT")
                .table("reminders", "_id INTEGER, event_id INTEGER, minutes INTEGER, method INTEGER")
                .row("events", 7, "Standup", 1_600_000_000_000L, 1_600_000_900_000L, "daily sync", "0", "FREQ=WEEKLY;INTERVAL=1", "Room 1")
                .row("reminders", 1, 7, 10, 1)
                .row("reminders", 2, 7, 30, 1)
                .row("reminders", 3, 8, 99, 1);
        List<CalendarEventEntity> events = CalendarUtils.loadCalendarEvents(app);
        assertEquals(1, events.size());
        CalendarEventEntity e = events.get(0);
        assertEquals("Standup", e.getTitle());
        assertEquals("daily sync", e.getNotes());
        // dtstart and dtend are milliseconds divided by 1000: 1,600,000,000,000 ms gives
        // 1,600,000,000 s.
        assertEquals(1_600_000_000L, e.getStartDate());
        assertEquals(1_600_000_900L, e.getEndDate());
        assertEquals("Room 1", e.getLocation());
        // FREQ=WEEKLY maps to the frequency "1".
        assertEquals("1", e.getRepeat().getFreq());
        // The reminder minutes of the event, in row order.
        assertEquals(Arrays.asList(10L, 30L), e.getAlmarsList());
    }

    @Test
    public void aWeekdayCountedFromTheMonthsEndKeepsItsNumberAndDay() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TableProvider.register("com.android.calendar")
                .table("events", "_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, description TEXT, allDay TEXT, rrule TEXT, eventLocation TEXT")
                .row("events", 1, "Review", 0L, 0L, "", "0", "FREQ=MONTHLY;BYDAY=-1FR", "");
        // BYDAY=-1FR must give the week number "-1" and the day "5".
        Map<String, String> day = CalendarUtils.loadCalendarEvents(app).get(0).getRepeat().getDaysOfTheWeek().get(0);
        assertEquals("-1", day.get("weekNumbers"));
        assertEquals("5", day.get("dayOfTheWeek"));
    }

    @Test
    public void appListHoldsUserAppsOnly() {
        PackageInfo user = new PackageInfo();
        user.packageName = "com.example.notes";
        user.applicationInfo = new ApplicationInfo();
        user.applicationInfo.packageName = user.packageName;
        PackageInfo system = new PackageInfo();
        system.packageName = "com.android.phone";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        // FLAG_SYSTEM marks the package the list must leave out.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(user);
        shadowOf(app.getPackageManager()).installPackage(system);
        boolean hasUser = false;
        for (AppInfoEntity entity : AppHelper.getInstalledAppInfos(app)) {
            hasUser |= entity.getPkgName().equals("com.example.notes");
            // Every listed app is checked, so the system package must appear nowhere.
            assertTrue(!entity.getPkgName().equals("com.android.phone"));
        }
        assertTrue(hasUser);
    }
}
