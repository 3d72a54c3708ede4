/*
 * Converts between recurrence rule text and RepeatEntity objects, and manages access to the device
 * calendar through the Android calendar content provider. syncCalendarEvents and
 * loadCalendarEvents request the READ_CALENDAR and WRITE_CALENDAR runtime permissions and hand the
 * real work to callback objects. getOrCreateCalendarId and queryCalendarId find or insert a
 * calendar row and return its id. parseRRule splits a rule string into fields, and buildRRule with
 * appendRepeatLimits writes a RepeatEntity back out, using toWeekdayNumber and toWeekdayCode to
 * move between two-letter day codes and the digits "1" to "7". The static strings are mutable
 * public fields shared by every caller.
 */
package app.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import com.weltavel.evdavik.bean.CalendarEventEntity;
import com.weltavel.evdavik.bean.RepeatEntity;

import app.hotspot.core.AppHelper;

import com.yanzhenjie.permission.AndPermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Provider addresses for calendars, events and reminders, held as plain strings. In this class
     * only calendarsUri is parsed: once for the lookup query, and once with sync-adapter
     * parameters added for the insert.
     */
    public static String calendarsUri = "content://com.android.calendar/calendars";
    public static String eventsUri = "content://com.android.calendar/events";
    public static String remindersUriString = "content://com.android.calendar/reminders";

    /**
     * Identity of the calendar that getOrCreateCalendarId creates. accountName and accountType go
     * both into the inserted row and into the insert URI's query parameters, so changing a field
     * here changes both at once.
     */
    public static String calendarName = "syncal";
    public static String accountName = "SYNCAL@syncal.example";
    public static String accountType = "com.android.syncal";
    public static String calendarDisplayName = "SYNCAL账户";
    public static Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;


    /**
     * Projection for reminder queries, in this order: row id, owning event id, minutes before the
     * event, and reminder method.
     */
    public static final String[] reminderColumns = new String[]{
            CalendarContract.Reminders._ID,
            CalendarContract.Reminders.EVENT_ID,
            CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD
    };


    /**
     * SU->7
     * MO->1
     * TU->2
     * WE->3
     * TH->4
     * FR->5
     * SA->6
     * 其他->7
     */
    public static String toWeekdayNumber(String weekDayCode) {
        // Starts at "7", so an unknown code falls through to Sunday's number. A null code throws
        // NullPointerException from the string switch.
        String weekDayNumber = "7";
        switch (weekDayCode) {
            case "SU":
                weekDayNumber = "7";
                break;
            case "MO":
                weekDayNumber = "1";
                break;
            case "TU":
                weekDayNumber = "2";
                break;
            case "WE":
                weekDayNumber = "3";
                break;
            case "TH":
                weekDayNumber = "4";
                break;
            case "FR":
                weekDayNumber = "5";
                break;
            case "SA":
                weekDayNumber = "6";
                break;
            default:
                break;
        }
        return weekDayNumber;
    }


    /**
     * Asks for both calendar permissions. On grant, CalendarInsertCallback receives the event
     * list, the context and the listener. On denial, CalendarPermissionDeniedListener receives the
     * same listener. The method returns nothing, so callers learn the outcome only through
     * RestoreListener.
     */
    public static void syncCalendarEvents(final Context context, List<CalendarEventEntity> eventEntityList, RestoreListener callback) {
        AndPermission.with(context).runtime()
                .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .onGranted(new CalendarInsertCallback(eventEntityList, context, callback))
                .onDenied(new CalendarPermissionDeniedListener(callback))
                .start();
    }



    /**
     * Returns the id of an existing calendar when queryCalendarId finds one. Otherwise it inserts
     * a visible, syncing, owner-level calendar in the device's default time zone and looks the id
     * up again. A result of -1 means no calendar could be found or created.
     */
    public static int getOrCreateCalendarId(Context context) {
        int calID = queryCalendarId(context);
        if (calID < 0) {
            final TimeZone tz = TimeZone.getDefault();
            ContentValues cv = new ContentValues();
            cv.put(CalendarContract.Calendars.NAME, calendarName);
            cv.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
            cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
            cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
            cv.put(CalendarContract.Calendars.VISIBLE, 1);
            cv.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
            cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, tz.getID());
            cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
            cv.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            // Writing to the calendars table requires acting as a sync adapter. The provider
            // recognises this by CALLER_IS_SYNCADAPTER=true together with the account name and
            // type given as query parameters.
            Uri calendarUri = Uri.parse(calendarsUri)
                    .buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                    .build();

            Uri result = context.getContentResolver().insert(calendarUri, cv);
            // A null insert result maps to -1. On success the parsed row id only signals that the
            // insert worked; the id actually returned is read again through queryCalendarId.
            long id = result == null ? -1 : ContentUris.parseId(result);
            if (id >= 0) {
                calID = queryCalendarId(context);
            } else {
                calID = -1;
            }
        }
        return calID;
    }

    /**
     * Queries every calendar with no projection or selection and returns the _ID of the first row,
     * whatever its account. It returns -1 for a null cursor, an empty result or any exception, and
     * the cursor is closed in every case.
     */
    public static int queryCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            cursor.close();
        }

    }




    public static List<CalendarEventEntity> loadCalendarEvents(Context context) {
        List<CalendarEventEntity> result = new ArrayList<>();
        // With the permissions already granted the query runs here, so the list is filled before
        // it is returned; otherwise they are requested and the list comes back empty.
        if (AndPermission.hasPermissions(context, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            new CalendarQueryCallback(context, result).onAction(null);
            return result;
        }
        AndPermission.with(context).runtime()
                .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                .onGranted(new CalendarQueryCallback(context, result))
                .onDenied(new CalendarPermissionToastCallback(context))
                .start();
        return result;
    }


    /**
     * 重复规则
     *
     * @param rRule 例FREQ=MONTHLY;UNTIL=20181201T160000Z;WKST=SU;BYSETPOS=3;BYDAY=SA;INTERVAL=1
     * @return RepeatEntity
     */
    public static RepeatEntity parseRRule(String rRule) {
        // Fields absent from the rule keep RepeatEntity's defaults. A null or empty rule returns
        // the untouched entity.
        RepeatEntity entity = new RepeatEntity();
        if (rRule != null && !TextUtils.isEmpty(rRule)) {
            Map<String, String> rMap = new HashMap<String, String>();
            // Each ';'-separated part must hold a '=' with a value after it, or split1[1] throws.
            // A repeated key keeps its last value. For the sample rule the map gets FREQ=MONTHLY,
            // UNTIL=20181201T160000Z, WKST=SU, BYSETPOS=3, BYDAY=SA and INTERVAL=1; WKST and
            // BYSETPOS are read but not used below.
            String[] split = rRule.split(";");
            for (int i = 0; i < split.length; i++) {
                String[] split1 = split[i].split("=");
                rMap.put(split1[0], split1[1]);
            }
            if (rMap.containsKey("FREQ")) {
                // Frequency codes are DAILY "0", WEEKLY "1", MONTHLY "2", YEARLY "3", and "0" for
                // any other value. Without a FREQ key the frequency stays unset. These are the
                // codes buildRRule switches on.
                switch (rMap.get("FREQ")) {
                    case "DAILY":
                        //一天
                        entity.setFreq("0");
                        break;
                    case "WEEKLY":
                        //一周
                        entity.setFreq("1");
                        break;
                    case "MONTHLY":
                        //一月
                        entity.setFreq("2");
                        break;
                    case "YEARLY":
                        //一年
                        entity.setFreq("3");
                        break;
                    default:
                        //一天
                        entity.setFreq("0");
                        break;
                }
            }

            if (rMap.containsKey("UNTIL")) {
                //重复结束时间
                String rUntilTime = rMap.get("UNTIL");


                Calendar calendar = Calendar.getInstance();

                // SimpleDateFormat.parse(String) reads only the leading yyyyMMdd and ignores the
                // rest. So "20181201T160000Z" becomes midnight of 1 December 2018 in the default
                // time zone, and the time and the Z are dropped. If parsing fails, the calendar
                // keeps the current time.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                try {
                    calendar.setTime(sdf2.parse(rUntilTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Stored in seconds. appendRepeatLimits multiplies by 1000 and formats with the
                // same pattern, so a date parsed here writes back as the same yyyyMMdd when both
                // run in the same time zone.
                long result = calendar.getTimeInMillis() / 1000;
                //单位秒
                entity.setUntil(result);
            }
            if (rMap.containsKey("COUNT")) {
                //COUNT 发生的次数
                entity.setCount(rMap.get("COUNT"));
            }
            // BYMONTH and BYMONTHDAY are kept as lists of the raw comma-separated strings, with no
            // range check; for example "1,15" becomes ["1", "15"].
            if (rMap.containsKey("BYMONTH")) {
                ArrayList<String> monthsOfTheYearNumbers = new ArrayList<>(Arrays.asList(rMap.get("BYMONTH").split(",")));
                entity.setMonthsOfTheYear(monthsOfTheYearNumbers);
            }
            if (rMap.containsKey("BYMONTHDAY")) {
                ArrayList<String> daysOfTheMonthNumbers = new ArrayList<>(Arrays.asList(rMap.get("BYMONTHDAY").split(",")));
                entity.setDaysOfTheMonth(daysOfTheMonthNumbers);
            }
            if (rMap.containsKey("BYDAY")) {
                //SU,MO,TU,WE,TH,FR,SA
                //3WE->第三个周三 -3WE-->倒数第三个周三
                String[] dayOfTheWeekNumbers = rMap.get("BYDAY").split(",");

                // Each BYDAY entry becomes a map with the keys "weekNumbers" and "dayOfTheWeek".
                // buildRRule requires these same keys before it writes an entry back.
                ArrayList<Map<String, String>> daysOfTheWeekNumbers = new ArrayList<>();

                for (int j = 0; j < dayOfTheWeekNumbers.length; j++) {
                    Map<String, String> daysOfTheWeek = new HashMap<>();
                    String dayOfTheWeek = dayOfTheWeekNumbers[j];
                    // The last two characters are the day code and the rest the week number:
                    // "-3WE" gives weekNumbers "-3" and dayOfTheWeek "3". A plain "WE" gives an
                    // empty weekNumbers.
                    if (dayOfTheWeek.length() > 2) {
                        // Logs the entry for debugging only and has no effect on the parsed
                        // result.
                        DebugLog.printLog("loadCalendarDataweekNumbers",dayOfTheWeek.substring(1)+"--"+dayOfTheWeek.substring(0, 1));
                        daysOfTheWeek.put("weekNumbers",  dayOfTheWeek.substring(0, dayOfTheWeek.length() - 2));
                        daysOfTheWeek.put("dayOfTheWeek", toWeekdayNumber(dayOfTheWeek.substring(dayOfTheWeek.length() - 2)));
                    } else {
                        daysOfTheWeek.put("weekNumbers", "");
                        // Codes of two characters or fewer go through toWeekdayNumber unchanged,
                        // so an unknown code such as "XX" becomes "7".
                        daysOfTheWeek.put("dayOfTheWeek", toWeekdayNumber(dayOfTheWeekNumbers[j]));
                    }
                    daysOfTheWeekNumbers.add(daysOfTheWeek);
                }
                entity.setDaysOfTheWeek(daysOfTheWeekNumbers);
            }

            if (rMap.containsKey("INTERVAL")) {
                // A non-numeric INTERVAL throws NumberFormatException, which is not caught here.
                entity.setInterval(Integer.parseInt(rMap.get("INTERVAL")));
            }

        }

        return entity;
    }


    /**
     * Inverse of toWeekdayNumber for "1" to "7". Any other string, including "0", yields "SU", and
     * null throws from the string switch.
     */
    public static String toWeekdayCode(String weekdayNumber) {
        String recurrenceWeekDay = "SU";
        switch (weekdayNumber) {
            case "1":
                recurrenceWeekDay = "MO";
                break;
            case "2":
                recurrenceWeekDay = "TU";
                break;
            case "3":
                recurrenceWeekDay = "WE";
                break;
            case "4":
                recurrenceWeekDay = "TH";
                break;
            case "5":
                recurrenceWeekDay = "FR";
                break;
            case "6":
                recurrenceWeekDay = "SA";
                break;
            case "7":
                recurrenceWeekDay = "SU";
                break;
            default:
                break;
        }
        return recurrenceWeekDay;
    }

    /**
     * 生成重复规则字符串
     */
    public static String buildRRule(long timeMillis, RepeatEntity repeatEntity) {
        // Day of the month of timeMillis, as AppHelper formats it. Only the yearly case uses it.
        String day = AppHelper.formatDate("dd", timeMillis);

        StringBuilder sb = new StringBuilder();
        try {

            Log.d("StringBuilder", repeatEntity.getFreq());
            // Switches on the frequency code that parseRRule produces. Each case writes FREQ and
            // WKST=SU, then the count or until limit and the interval, then any BY parts; unknown
            // codes build a daily rule. For example, a weekly entity with count unset, until 0,
            // interval 1 and days [{"", "1"}, {"-1", "5"}] yields
            // "FREQ=WEEKLY;WKST=SU;INTERVAL=1;BYDAY=MO,-1FR".
            switch (repeatEntity.getFreq()) {
                case "0":
                    sb.append("FREQ=DAILY");
                    sb.append(";WKST=SU");
                    appendRepeatLimits(repeatEntity, sb);
                    break;
                case "1":
                    sb.append("FREQ=WEEKLY").append(";WKST=SU");
                    appendRepeatLimits(repeatEntity, sb);
                    //SU,MO,TU,WE,TH,FR,SA
                    if (repeatEntity.getDaysOfTheWeek() != null && !repeatEntity.getDaysOfTheWeek().isEmpty()) {
                        sb.append(";BYDAY=");
                        for (int i = 0; i < repeatEntity.getDaysOfTheWeek().size(); i++) {
                            //3WE->第三个周三 -3WE-->倒数第三个周三
                            if (repeatEntity.getDaysOfTheWeek().get(i).containsKey("weekNumbers") && repeatEntity.getDaysOfTheWeek().get(i).containsKey("dayOfTheWeek")) {
                                if (!TextUtils.isEmpty(repeatEntity.getDaysOfTheWeek().get(i).get("weekNumbers"))) {
                                    Log.d("StringBuilder", toWeekdayCode(repeatEntity.getDaysOfTheWeek().get(i).get("dayOfTheWeek")));
                                    sb.append(repeatEntity.getDaysOfTheWeek().get(i).get("weekNumbers"))
                                            .append(toWeekdayCode(repeatEntity.getDaysOfTheWeek().get(i).get("dayOfTheWeek"))).append(",");
                                } else {
                                    sb.append(toWeekdayCode(repeatEntity.getDaysOfTheWeek().get(i).get("dayOfTheWeek"))).append(",");
                                }
                            }
                        }
                        // Removes the comma left after the last entry.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    break;
                case "2":
                    sb.append("FREQ=MONTHLY").append(";WKST=SU");
                    appendRepeatLimits(repeatEntity, sb);
                    //SU,MO,TU,WE,TH,FR,SA
                    if (repeatEntity.getDaysOfTheWeek() != null && !repeatEntity.getDaysOfTheWeek().isEmpty()) {
                        sb.append(";BYDAY=");
                        for (int i = 0; i < repeatEntity.getDaysOfTheWeek().size(); i++) {
                            //3WE->第三个周三 -3WE-->倒数第三个周三
                            if (repeatEntity.getDaysOfTheWeek().get(i).containsKey("weekNumbers") && repeatEntity.getDaysOfTheWeek().get(i).containsKey("dayOfTheWeek")) {
                                if (!TextUtils.isEmpty(repeatEntity.getDaysOfTheWeek().get(i).get("weekNumbers"))) {
                                    Log.d("StringBuilder", toWeekdayCode(repeatEntity.getDaysOfTheWeek().get(i).get("dayOfTheWeek")));
                                    sb.append(repeatEntity.getDaysOfTheWeek().get(i).get("weekNumbers"))
                                            .append(toWeekdayCode(repeatEntity.getDaysOfTheWeek().get(i).get("dayOfTheWeek"))).append(",");
                                } else {
                                    sb.append(toWeekdayCode(repeatEntity.getDaysOfTheWeek().get(i).get("dayOfTheWeek"))).append(",");
                                }
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                    } else if (repeatEntity.getDaysOfTheMonth() != null && !repeatEntity.getDaysOfTheMonth().isEmpty()) {
                        sb.append(";BYMONTHDAY=");
                        //获取的月主要是1-30
                        for (int i = 0; i < repeatEntity.getDaysOfTheMonth().size(); i++) {
                            sb.append(repeatEntity.getDaysOfTheMonth().get(i)).append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    break;
                case "3":

                    // Yearly rules always pin BYMONTHDAY to the start date's day, placed before
                    // the limits. A start on the 5th therefore gives
                    // FREQ=YEARLY;WKST=SU;BYMONTHDAY= followed by that day as AppHelper formats
                    // it.
                    sb.append("FREQ=YEARLY").append(";WKST=SU").append(";BYMONTHDAY=").append(day);
                    appendRepeatLimits(repeatEntity, sb);
                    if (repeatEntity.getMonthsOfTheYear() != null && !repeatEntity.getMonthsOfTheYear().isEmpty()) {
                        sb.append(";BYMONTH=");
                        //获取的月主要是1-12月
                        for (int i = 0; i < repeatEntity.getMonthsOfTheYear().size(); i++) {
                            sb.append(repeatEntity.getMonthsOfTheYear().get(i)).append(",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    break;
                default:
                    sb.append("FREQ=DAILY");
                    sb.append(";WKST=SU");
                    appendRepeatLimits(repeatEntity, sb);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Appends COUNT when the count string is non-empty, otherwise UNTIL when the stored seconds
     * are positive, never both. INTERVAL follows whenever it is zero or more. For example, count
     * null, until 0 and interval 2 append only ";INTERVAL=2".
     */
    public static void appendRepeatLimits(RepeatEntity repeatEntity, StringBuilder stringBuilder) {
        if (repeatEntity.getCount() != null && !TextUtils.isEmpty(repeatEntity.getCount())) {
            stringBuilder.append(";COUNT=").append(repeatEntity.getCount());
        } else {
            if (repeatEntity.getUntil() > 0) {
                stringBuilder.append(";UNTIL=")
                        .append(new SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA)
                                .format(new Date(repeatEntity.getUntil() * 1000)));
            }
        }
        if (repeatEntity.getInterval() >= 0) {
            //INTERVAL=1
            stringBuilder.append(";INTERVAL=").append(repeatEntity.getInterval());
        }
    }



}
