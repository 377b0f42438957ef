/*
 * Keeps a local calendar in the Android calendar provider, writes dated reminder events into it
 * and attaches alert reminders to them. The class is a singleton that `init` builds from the
 * application context. `setCalendarID` (called directly, or through `requestSetCalendarID` once
 * both calendar permissions are held) finds or creates the local calendar and caches its id in
 * `calendarID`. Every event insertion uses that field, so it must run before `insertCalendar`. The
 * `insertCalendar` overloads turn the remind string into index arrays and route lunar items to
 * `insertLunarEvent`, which inserts one event per mapped solar date, and other items to a single
 * event. The ids come back comma-separated, a form that `delEventIDByStr` accepts to delete them
 * again.
 */
package com.tordetia.anusualremind.controller.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.controller.vo.CalendarItemVo;
import com.tordetia.anusualremind.controller.vo.RemindVo;
import com.tordetia.anusualremind.controller.vo.SaveUserInfoItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日历地管理类,提供,添加新的日程,删除日程等方法
 *
 */
public class CalendarManager {

	private static final String LOG_TAG = "CalendarManager";

    //account 账户信息
    private static final String DEFAULT_CALENDAR_ACCOUNT_NAME = "zzCalendarAccount";

    //日程相关提供者
    private static String calanderURL = "content://com.android.calendar/calendars";
    /**
     * Events table URI; the insertions parse the new event id from the last path segment of the
     * URI the provider returns for it.
     */
    private static String calanderEventURL = "content://com.android.calendar/events";
    /**
     * Reminders table URI; each row links one event id to one minute offset.
     */
    private static String calanderRemiderURL = "content://com.android.calendar/reminders";


    /**
     * Stays null until `init` runs; `getInstance` throws before then.
     */
    private static CalendarManager mInstance;


    /**
     * Provider `_ID` of the local calendar; -1 means not yet found or created, and events inserted
     * while it is -1 carry that value as their `calendar_id`.
     */
    int calendarID = -1;

    /**
     * Application context, kept so the singleton holds no Activity; used for every content
     * resolver call.
     */
    Context mContext;

    /**
     * Only the first call creates the instance; later calls, even with another context, keep the
     * existing one.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new CalendarManager(context);
        }
    }

    private CalendarManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Callers must have called `init` first, otherwise this throws a `NullPointerException`.
     */
    public static CalendarManager getInstance() {
        if (null == mInstance)
            throw new NullPointerException("未初始化");
        return mInstance;
    }

    public void delEvent() {
    }

    /**
     * 获取日历表,并将账户ID保留在calendarID字段中(如果有先获取此账户,否则新建此账户)
     */
    public void setCalendarID() {
        // Any exception from the lookup or the insert resets the id to -1 instead of reaching the
        // caller.
        try {
            int calendarIDTmp;
            // Once a valid id is cached this method does nothing, so repeated calls do not create
            // a second calendar. The lookup runs first and the account is created only when none
            // is found.
            if (calendarID < 0) {//还未获得日历账户
                calendarIDTmp = checkCalendarAccount();
                if (calendarIDTmp >= 0) {
                    calendarID = calendarIDTmp;
                } else {
                    // A provider insert failure returns -1 here, which leaves `calendarID` at -1.
                    long id = addCalendarAccount();
                    if (id >= 0) {
                        calendarID = (int) id;
                    } else {
                        this.calendarID = -1;
                    }

                }
            }
        } catch (Exception e) {
            LogUtils.e("setCalendarID() error ", e);
            this.calendarID = -1;
        }
    }

    /**
     * 是否获得日历账户(目前始终返回true)
     *
     * @return
     */
    public boolean isGetCalendarID() {
        return true;
    }

    /**
     * 申请设置日程,需要Activity类来提供请求调起系统日历权限对话框回调
     */
    public void requestSetCalendarID(Activity context) {
        // If either permission is missing, both are requested with request code 301 and this
        // branch does not call `setCalendarID`. The Activity's permission result callback has to
        // trigger it after the grant.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat
                    .requestPermissions(
                            context,
                            new String[]{Manifest.permission.READ_CALENDAR,
                                    Manifest.permission.WRITE_CALENDAR},
                            301);
        } else {
            setCalendarID();

        }

    }

    /**
     * 查找指定\<info\>日程,并删除
     */
    public int delEventIDByStr(String eventIDstr) {
        // Accepts the comma-separated id string returned by `insertCalendar`, for example "12,13".
        // It deletes each event row and returns the total number of rows removed, which is 2 if
        // both exist. A null string gives 0.
        int delitem = 0;
        if (eventIDstr != null) {
            String[] eventIDs = eventIDstr.split(",");
            for (String itemEventID : eventIDs) {
                // Non-numeric pieces are skipped rather than stopping the whole deletion.
                if (Common.isNumeric(itemEventID)) {
                    try {
                        Uri uri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), Long.valueOf(itemEventID));

                        // `delete` returns the number of rows it removed, so an id with no
                        // matching event adds 0.
                        delitem += mContext.getContentResolver().delete(uri, null, null);
                    } catch (Exception e) {
                        // A failure on one id is logged and the loop continues with the remaining
                        // ids.
                        Log.e("TaskManager", e.getMessage(), e);
                    }
                }
            }
        }
        return delitem;
    }

    /**
     * 检测是否已配置了账目,取得配置账目的id
     *
     * @return
     */
    private int checkCalendarAccount() {
        // Reads only the calendars of this app's own local account and takes the _ID of the
        // first row.
        Cursor userCursor = mContext.getContentResolver().query(Uri.parse(calanderURL), null,
                Calendars.ACCOUNT_NAME + " = ? AND " + Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{"zz_account_name_local", "LOCAL"}, null);
        // Returns the `_ID` of the first matching calendar, or -1 when the cursor is null, empty
        // or throws.
        try {
            if (userCursor == null)
                return -1;
            int count = userCursor.getCount();
            // 存在现有账户，取第一个账户的id返回
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor
                        .getColumnIndex(CalendarContract.Calendars._ID));

            } else {
                return -1;
            }
        } catch (Exception e) {
            Log.e("TaskManager", "error:" + e.getMessage(), e);
            return -1;

        } finally {
            // Closed in `finally` so the cursor is released on every return path, including the
            // early ones.
            if (userCursor != null)
                userCursor.close();
        }

    }

    /**
     * 添加账户
     *
     * @return 新增的账户ID
     */
    private long addCalendarAccount() {
        TimeZone timeZone = TimeZone.getDefault();

        // These values use the same account name and type that `checkCalendarAccount` filters on,
        // so the next lookup finds this calendar instead of creating another one.
        ContentValues value = new ContentValues();
        value.put(Calendars.ACCOUNT_NAME, "zz_account_name_local");
        value.put(Calendars.ACCOUNT_TYPE, "LOCAL");
        value.put(Calendars._SYNC_ID, "");
        value.put(Calendars.DIRTY, "1");
        value.put(Calendars.NAME, DEFAULT_CALENDAR_ACCOUNT_NAME);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, "纪念日提醒app");
        value.put(Calendars.CALENDAR_COLOR, "-16737844");
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, "700");
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.VISIBLE, "1");
        value.put(Calendars.SYNC_EVENTS, "1");
        value.put(Calendars.OWNER_ACCOUNT, "owner_account_local");
        value.put(Calendars.CAN_ORGANIZER_RESPOND, "1");

        value.put(Calendars.CAN_MODIFY_TIME_ZONE, "1");
        value.put(Calendars.MAX_REMINDERS, "1024");

        // Inserting into the calendars table needs the sync-adapter flag and account name and type
        // on the URI; the query parameters are appended for that.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "ymq")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "ymq").build();

        Uri result = mContext.getContentResolver().insert(calendarUri, value);
        // The new row id is parsed from the returned URI; a null result from the provider maps to
        // -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 插入一个新的日程
     *
     * @param calendarID
     * @param title
     * @param description
     * @param startMillis
     * @param endMillis
     * @return 返回日程ID
     */
    public long insertEvent(long calendarID, String title, String description, long startMillis,
                            long endMillis) {
        // Plain event with an explicit start and end; the time zone is the device default, so the
        // millisecond values are fixed instants.
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        // 插入账户
        event.put("calendar_id", calendarID);

        // 开始时间
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // 结束时间
        event.put(CalendarContract.Events.DTEND, endMillis);

        event.put(Events.STATUS, 1);
        event.put(Events.HAS_ATTENDEE_DATA, 1);
        event.put(Events.HAS_ALARM, 1);

        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = mContext.getContentResolver().insert(Uri.parse(calanderEventURL), event);
        // The id is the last path segment of the inserted row's URI, for example "…/events/42"
        // gives 42.
        long id = Long.parseLong(newEvent.getLastPathSegment());
        return id;
    }

    /**
     * 插入一个新的生日日程
     *
     * @param calendarID
     * @param title
     * @param description
     * @param rightclick    点击查看的链接(存入地点字段)
     * @param startMillis
     * @param isYearlyRepeat 是否按年重复
     * @return 返回日程ID
     */
    public long insertBirstEvent(long calendarID, String title, String description, String rightclick, long startMillis
            , boolean isYearlyRepeat) {

        // Stays -1 if anything in the try block throws, for example a null URI from the provider,
        // so callers test `>= 0` for success.
        long id = -1;
        try {
            ContentValues event = new ContentValues();
            event.put("title", title);
            event.put("description", description);
            // 插入账户
            event.put("calendar_id", calendarID);
            // The location field holds the link text built by `insertEventItemAndRemind`.
            event.put(Events.EVENT_LOCATION, rightclick);

            // 开始时间
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(Events.STATUS, 1);
            event.put(Events.HAS_ATTENDEE_DATA, 1);
            event.put(Events.HAS_ALARM, 1);
            event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(Events.ALL_DAY, false);


            // A repeating event needs DURATION and RRULE with DTEND cleared, giving a one-hour
            // slot every year. A single event gets an explicit end 3600000 / 6 = 600000 ms, that
            // is 10 minutes, after the start.
            if (isYearlyRepeat) {
                // 按年重复,持续1小时
                event.put(Events.DTEND, (byte[]) null);
                event.put(Events.DURATION, "PT1H");
                event.put(Events.RRULE, "FREQ=YEARLY;WKST=SU");
            } else {
                // 单次日程,持续10分钟
                event.put(Events.DTEND, startMillis + 3600000 / 6);
            }

            Uri newEvent = mContext.getContentResolver().insert(Uri.parse(calanderEventURL), event);
            id = Long.parseLong(newEvent.getLastPathSegment());
        } catch (Exception e) {
            LogUtils.e("insertBirstEvent() error01:", e);
        }
        return id;
    }

    /**
     * 添加日历提醒
     *
     * @param eventID
     * @param minutes
     */
    public void insertRemind(long eventID, int minutes) {
        // Adds one reminder row using the alert method; called once per selected offset after the
        // event exists.
        ContentValues values = new ContentValues();
        values.put(Reminders.EVENT_ID, eventID);
        values.put(Reminders.MINUTES, minutes);
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        mContext.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);

    }

    /**
     * 插入日历事件及提醒
     *
     * @param classify                  分类编号
     * @param identifier                事件标识符str
     * @param ymd                       年月日
     * @param hour                      时
     * @param min
     * @param title
     * @param outRemind                 提醒时间
     * @param outRemindlenth            提前time是时间计数
     * @param calendarCalendar_isrepeat 是否按年重复,否则只提醒当前
     * @return 日历事件ID
     */
    private long insertEventItemAndRemind(int classify, String identifier, int[]
            ymd, Integer hour, Integer min, String title,
                                          int[] outRemind, int outRemindlenth, boolean calendarCalendar_isrepeat) {
        // Missing times default to 10:10. For example, ymd {2017,3,5} with a null hour and a
        // minute of 5 builds "2017-3-5 10:5:00".
        if (hour == null) {
            hour = 10;
        }
        if (min == null) {
            min = 10;
        }

        // The fields are not zero-padded, which matches the single-letter pattern in
        // `intDate2String2DCalendar`. The string is parsed in the default time zone to get the
        // start instant.
        String tmp = ymd[0] + "-" + ymd[1] + "-" + ymd[2] + " " + hour + ":" + min + ":00";
        Calendar cal = intDate2String2DCalendar(tmp);
        // Text stored in the event location, built from the classify number and the identifier.
        String rightCilck = "点击查看详细内容:" + "http://app.example/index/index/downloadts?cid=" + classify +
                "&item=" +
                identifier;

        long al = cal.getTime().getTime();
        // Uses the cached `calendarID` field, not a parameter, so `setCalendarID` must have
        // succeeded before this call.
        long birstEventID = insertBirstEvent(this.calendarID,
                title, title, rightCilck, al, calendarCalendar_isrepeat);
        // Reminders are added only when the event insert succeeded. Only the first
        // `outRemindlenth` entries of `outRemind` are read.
        if (birstEventID >= 0) {
            int vv;
            for (int j = 0; j < outRemindlenth; j++) {
                vv = outRemind[j];
                // Each entry is an index into `Common.REMIN_ITEMS_MINUTE_VAL`; indexes at or past
                // its length are skipped. For example, {0,2} adds the minute values stored at
                // positions 0 and 2.
                if (vv < Common.REMIN_ITEMS_MINUTE_VAL.length) {
                    insertRemind(birstEventID, Common.REMIN_ITEMS_MINUTE_VAL[vv]);
                }
            }
        }
        return birstEventID;
    }

    /**
     * 一个 年-月-日 时:分:秒 字符串转日历
     *
     * @param timestr 要转换的 年-月-日 时:分:秒
     * @return 时间,解析失败返回null
     */
    public static Calendar intDate2String2DCalendar(String timestr) {

        // The pattern accepts one or two digits per field, so "2017-3-5 8:5:00" and "2017-03-05
        // 08:05:00" parse to the same time. A new formatter is created on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d H:m:s");
        Date d = null;
        try {
            d = formatter.parse(timestr);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a `ParseException`.
        return null;
    }

    /**
     * 插入日程,并设置提醒
     *
     * @param crum
     * @param outRemind
     * @param remindtime
     * @param canRepeatYearly
     * @return 返回新的日历事件ID
     */
    private long insertEventItemAndRemind(RemindVo crum, int[] outRemind, int remindtime, boolean
            canRepeatYearly) {
        // Values are read from the `RemindVo`; year, month and day are all required, while hour
        // and minute may be null and get defaults further down.
        Integer year = crum.getYear();
        Integer month = crum.getMonth();
        Integer day = crum.getDay();
        Integer hour = crum.getHour();
        Integer min = crum.getMinute();

        long newEventID = -1;
        // A missing date part returns -1 without inserting anything.
        if (year == null || month == null || day == null)
            return newEventID;
        int[] intYMD = new int[]{year, month, day};
        return insertEventItemAndRemind(crum.getClassify(), crum.getIdentifier(), intYMD,
                hour, min, crum.getTitle(), outRemind, remindtime, canRepeatYearly);

    }

    private long insertEventItemAndRemind(CalendarItemVo crum, int[] outRemind, int remindtime, boolean
            canRepeatYearly) {
        // Same as the `RemindVo` variant, except that the event title comes from `getTitle2`.
        Integer year = crum.getYear();
        Integer month = crum.getMonth();
        Integer day = crum.getDay();
        Integer hour = crum.getHour();
        Integer min = crum.getMinute();

        long newEventID = -1;
        if (year == null || month == null || day == null)
            return newEventID;
        int[] intYMD = new int[]{year, month, day};
        return insertEventItemAndRemind(crum.getClassify(), crum.getIdentifier(), intYMD,
                hour, min, crum.getTitle2(), outRemind, remindtime, canRepeatYearly);

    }

    /**
     * 将oldvo保存为日历，返回结果
     * @param oldvo
     * @param calendarYearStart 起始年
     * @return 插入的日程ID串,失败为null
     */
    public String insertCalendar(SaveUserInfoItem oldvo, int calendarYearStart) {
        String result = null;
        // `isGetCalendarID` currently always returns true, so insertion always proceeds. Parse
        // errors, a null datetype and provider failures all end in the catch block and return
        // null.
        if (isGetCalendarID()) {
            try {
                String datetype = oldvo.getDatetype();
                String remind = oldvo.getRemind();
                // Classify 0 with datetype "1" is a lunar date, expanded to several solar events.
                // Classify 0 on a solar date and classify 1 give one yearly repeating event.
                // Classify 2 gives one non-repeating event. Any other classify leaves the result
                // null.
                if (oldvo.out_classify == 0) {// 农历即只判断生日

                    int[] outRemind = stringRemind2IntRemindArr(remind);
                    int remindtimeCount = outRemind.length;

                    // Lunar path: the result is a comma-joined list of up to 11 event ids instead
                    // of a single id.
                    if (datetype.equals("1")) {
                        result = insertLunarEvent(oldvo,

                                calendarYearStart, outRemind, remindtimeCount, true);
                    } else {

                        // Hour and minute must be numeric strings here; `parseInt` on anything
                        // else throws and the result stays null.
                        int[] ymd = CalendarTools.fromateIntArr3Date(new String[]{oldvo.getYear(), oldvo.getMonth(),
                                oldvo.getDay()});
                        int hour = Integer.parseInt(oldvo.getHour());
                        int min = Integer.parseInt(oldvo.getMinute());

                        long eventID = insertEventItemAndRemind(oldvo.out_classify, oldvo.getIdentifier(), ymd, hour,
                                min, oldvo.getTitle(), outRemind, remindtimeCount, true);
                        if (eventID > -1) {
                            result = String.valueOf(eventID);
                        }
                    }

                } else if (oldvo.out_classify == 1) {

                    int[] outRemind = stringRemind2IntRemindArr(remind);
                    int remindtimeCount = outRemind.length;

                    int[] ymd = CalendarTools.fromateIntArr3Date(new String[]{oldvo.getYear(), oldvo.getMonth(),
                            oldvo.getDay()});
                    int hour = Integer.parseInt(oldvo.getHour());
                    int min = Integer.parseInt(oldvo.getMinute());

                    long eventID = insertEventItemAndRemind(oldvo.out_classify, oldvo.getIdentifier(), ymd, hour, min,
                            oldvo.getTitle(), outRemind, remindtimeCount, true);
                    if (eventID > -1) {
                        result = String.valueOf(eventID);
                    }


                } else if (oldvo.out_classify == 2) {

                    int[] outRemind = stringRemind2IntRemindArr(remind);
                    int remindtimeCount = outRemind.length;

                    int[] ymd = CalendarTools.fromateIntArr3Date(new String[]{oldvo.getYear(), oldvo.getMonth(),
                            oldvo.getDay()});
                    int hour = Integer.parseInt(oldvo.getHour());
                    int min = Integer.parseInt(oldvo.getMinute());

                    long eventID = insertEventItemAndRemind(oldvo.out_classify, oldvo.getIdentifier(), ymd, hour, min,
                            oldvo.getTitle(), outRemind, remindtimeCount, false);
                    if (eventID > -1) {
                        result = String.valueOf(eventID);
                    }


                }
            } catch (Exception e1) {
                LogUtils.e("insertEventItemAndRemind() error:",
                        e1);
            }
        }
        return result;
    }


    /**
     *
     * @param corbJ
     * @param calendarYearStart 例如：2016
     * @return
     */
    public String insertCalendar(RemindVo corbJ, int calendarYearStart, int j, int remindtimeCount) {
        // Same routing as the `SaveUserInfoItem` overload, but the date and time come from the
        // `RemindVo` getters, which lets a missing date part return -1 and so a null result.
        String result = null;
        if (isGetCalendarID()) {
            try {
                if (corbJ.getClassify() == 0) {

                    String datetype = corbJ.getDatetype();
                    int[] outRemind = stringRemind2IntRemindArr(corbJ.getRemind());
                    // The count passed in is replaced by the length of the parsed remind array, so
                    // every parsed reminder index is used.
                    remindtimeCount = outRemind.length;
                    if (datetype.equals("1")) {
                        result = insertLunarEvent(corbJ,
                                calendarYearStart, outRemind, remindtimeCount, true);
                    } else {
                        long eventID = insertEventItemAndRemind(corbJ, outRemind, remindtimeCount, true);
                        if (eventID > -1) {
                            result = String.valueOf(eventID);
                        }
                    }

                } else if (corbJ.getClassify() == 1) {

                    String datetype = corbJ.getDatetype();
                    int[] outRemind = stringRemind2IntRemindArr(corbJ.getRemind());
                    remindtimeCount = outRemind.length;
                    long eventID = insertEventItemAndRemind(corbJ, outRemind, remindtimeCount, true);
                    if (eventID > -1) {
                        result = String.valueOf(eventID);
                    }

                } else if (corbJ.getClassify() == 2) {

                    String datetype = corbJ.getDatetype();
                    int[] outRemind = stringRemind2IntRemindArr(corbJ.getRemind());
                    remindtimeCount = outRemind.length;
                    // Non-repeating single event for classify 2, the same as in the other
                    // overloads.
                    long eventID = insertEventItemAndRemind(corbJ, outRemind, remindtimeCount, false);
                    if (eventID > -1) {
                        result = String.valueOf(eventID);
                    }
                }
            } catch (Exception e1) {
                LogUtils.e("insertEventItemAndRemind() error:",
                        e1);
            }
        }
        return result;
    }

    /**
     * @param corbJ
     * @param calendarYearStart 例如：2016
     * @return
     */
    public String insertCalendar(CalendarItemVo corbJ, int calendarYearStart, int j, int remindtimeCount) {
        // `CalendarItemVo` counterpart of the `RemindVo` overload; the titles come from
        // `getTitle2`.
        String result = null;
        if (isGetCalendarID()) {
            try {
                if (corbJ.getClassify() == 0) {

                    String datetype = corbJ.getDatetype();
                    int[] outRemind = stringRemind2IntRemindArr(corbJ.getRemind());
                    remindtimeCount = outRemind.length;
                    if (datetype.equals("1")) {
                        result = insertLunarEvent(corbJ,
                                calendarYearStart, outRemind, remindtimeCount, true);
                    } else {
                        long eventID = insertEventItemAndRemind(corbJ, outRemind, remindtimeCount, true);
                        if (eventID > -1) {
                            result = String.valueOf(eventID);
                        }
                    }

                } else if (corbJ.getClassify() == 1) {
                    // Classify 1 gives one yearly repeating event, and its datetype is not
                    // checked.
                    int[] outRemind = stringRemind2IntRemindArr(corbJ.getRemind());
                    remindtimeCount = outRemind.length;
                    long eventID = insertEventItemAndRemind(corbJ, outRemind, remindtimeCount, true);
                    if (eventID > -1) {
                        result = String.valueOf(eventID);
                    }

                } else if (corbJ.getClassify() == 2) {
                    int[] outRemind = stringRemind2IntRemindArr(corbJ.getRemind());
                    remindtimeCount = outRemind.length;
                    long eventID = insertEventItemAndRemind(corbJ, outRemind, remindtimeCount, false);
                    if (eventID > -1) {
                        result = String.valueOf(eventID);
                    }
                }
            } catch (Exception e1) {
                LogUtils.e("insertCalendar error:",
                        e1);
            }
        }
        return result;
    }

    public static int[] stringRemind2IntRemindArr(String remindStr) {
        // A null input keeps this default, a single reminder at index 0.
        int[] outRemind = new int[]{0};

        String[] s;
        // Splits on commas and keeps one entry per piece; non-numeric pieces become 0. For
        // example, "1,x,3" gives {1,0,3}.
        if (remindStr != null && remindStr != "" && remindStr.split(",").length > 0) {
            s = remindStr.split(",");
            if (s != null && s.length > 0) {
                outRemind = new int[s.length];
                for (int i = 0, len = s.length; i < len; i++) {
                    if (Common.isNumeric(s[i])) {
                        outRemind[i] = Integer.parseInt(s[i]);
                    } else {
                        outRemind[i] = 0;
                    }
                }
            }
        }
        return outRemind;
    }

    /**
     * 插入农历用的方法,并添加备注,提醒(最多插入11条日程)
     *
     * @param oldvo
     * @param calendarYearStart 起始年
     * @param outRemind         提醒量
     * @param remindtime        提醒count
     * @return 返回插入的日程ID,以逗号分隔
     */
    protected String insertLunarEvent(SaveUserInfoItem oldvo, int calendarYearStart, int[] outRemind, int remindtime, boolean isYearrepeat) {
        String result = null;


        // Copies the lunar date map, time, title, classify and identifier into a RemindVo so the
        // RemindVo overload does the insertion.
        RemindVo crum = new RemindVo();
        String out_lunarmap = oldvo.out_lunarmap;
        crum.setLunarmapsolar(out_lunarmap);
        // Both fields are parsed with `parseInt`, so a non-numeric hour or minute throws out of
        // this method to the caller.
        crum.setHour(Integer.parseInt(oldvo.getHour()));
        crum.setMinute(Integer.parseInt(oldvo.getMinute()));
        crum.setTitle(oldvo.getTitle());
        crum.setClassify(oldvo.out_classify);
        crum.setIdentifier(oldvo.getIdentifier());
        result = insertLunarEvent(crum, calendarYearStart, outRemind, remindtime, isYearrepeat);
        return result;
    }

    private String insertLunarEvent(RemindVo crum, int calendarYearStart, int[] outRemind, int remindtime, boolean isYearrepeat) {
        String result = null;
        // Upper limit on how many yearly events one lunar item produces; the loop stops once this
        // many ids have been collected.
        int finish = 11;
        int startIndex;
        int outj;
        String lunarmapsolar = crum.getLunarmapsolar();

        if (lunarmapsolar != null) {
            // Drops the map entries before the first one that starts with the start year. Take
            // "2015-2-19,2016-2-8,2017-1-28" with a start of 2016: this leaves
            // "2016-2-8,2017-1-28". Index 0 already starts there, and -1 (year absent) keeps the
            // whole map.
            startIndex = lunarmapsolar.indexOf(calendarYearStart + "-");
            if (startIndex > 0) {
                lunarmapsolar = lunarmapsolar.substring(startIndex);
            }
            String[] solar = lunarmapsolar.split(",");
            // 插件日程的方法;
            String hh;
            long id;
            StringBuilder sb = new StringBuilder();
            int solarcount = solar.length;
            String mapi;
            for (int i = 0; i < solarcount; i++) {
                mapi = solar[i];
                if (mapi != null) {
                    hh = mapi;
                    // Each entry is a "y-m-d" solar date. Only a three-element result whose year
                    // is at least the start year is inserted, so earlier years are skipped even if
                    // the trim did not remove them.
                    int[] hh_arr = CalendarTools.fromateIntArr3Date(hh.split("-"));
                    if (hh_arr != null && hh_arr.length == 3 && hh_arr[0] >= calendarYearStart) {

                        id = insertEventItemAndRemind(crum.getClassify(), crum.getIdentifier(),
                                hh_arr, crum.getHour(), crum.getMinute(),
                                crum.getTitle(), outRemind, remindtime, isYearrepeat);
                        if (id >= 0) {
                            sb.append(id).append(",");
                            // Counts the ids appended so far by splitting the builder's text;
                            // failed inserts add nothing, so only successful events count toward
                            // the limit of 11.
                            outj = sb.toString().split(",").length;
                            if (outj >= finish) {//设置只在最近的完成插件
                                break;
                            }
                        }
                    }
                }
            }
            // 插入完成
            result = sb.toString();
            // Removes the trailing comma by appending "-" and deleting ",-", so "12,13," becomes
            // "12,13". If nothing was inserted the result is an empty string, not null, while a
            // null map returns null.
            if (result != null && result.endsWith(",")) {
                result = (result + "-").replaceAll(",-", "");
            }
        }
        return result;
    }

    /**
     * Same expansion as the `RemindVo` variant: start-year trim, limit of 11, trailing-comma
     * removal. The event titles come from `getTitle2`.
     */
    private String insertLunarEvent(CalendarItemVo crum, int calendarYearStart, int[] outRemind, int remindtime, boolean isYearrepeat) {
        String result = null;

        int finish = 11;
        int startIndex;
        int outj;
        String lunarmapsolar = crum.getLunarmapsolar();

        if (lunarmapsolar != null) {
            // Here too the map is trimmed to begin at the first entry for the start year, when
            // that year is found past index 0.
            startIndex = lunarmapsolar.indexOf(calendarYearStart + "-");
            if (startIndex > 0) {
                lunarmapsolar = lunarmapsolar.substring(startIndex);
            }
            String[] solar = lunarmapsolar.split(",");
            // 插件日程的方法;
            String hh;
            long id;
            StringBuilder sb = new StringBuilder();
            int solarcount = solar.length;
            String mapi;
            for (int i = 0; i < solarcount; i++) {
                mapi = solar[i];
                if (mapi != null) {
                    hh = mapi;
                    int[] hh_arr = CalendarTools.fromateIntArr3Date(hh.split("-"));
                    // The same three-part and start-year filter as the `RemindVo` variant decides
                    // which dates become events.
                    if (hh_arr != null && hh_arr.length == 3 && hh_arr[0] >= calendarYearStart) {
                        id = insertEventItemAndRemind(crum.getClassify(), crum.getIdentifier(),
                                hh_arr, crum.getHour(), crum.getMinute(),
                                crum.getTitle2(), outRemind, remindtime, isYearrepeat);
                        if (id >= 0) {
                            sb.append(id).append(",");
                            outj = sb.toString().split(",").length;
                            if (outj >= finish) {//设置只在最近的完成插件
                                break;
                            }
                        }
                    }
                }
            }
            // 插入完成
            result = sb.toString();
            // Strips the trailing comma the same way; an empty builder gives an empty string.
            if (result != null && result.endsWith(",")) {
                result = (result + "-").replaceAll(",-", "");
            }
        }
        return result;
    }
}
