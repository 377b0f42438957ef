// Replacement for com.haibin.calendarview (not served by the registry): date arithmetic for the month grid and week rows.
package com.haibin.calendarview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Month grid and week-row arithmetic. Week starts use java.util.Calendar numbering (1 = Sunday ... 7 = Saturday).
 */
final class CalendarUtil {

    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;
    static final int MONTH_COUNT = (MAX_YEAR - MIN_YEAR + 1) * 12;

    private CalendarUtil() {
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date. */
    static long toEpochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        long doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    /** {year, month, day} of a day count since 1970-01-01. */
    static int[] fromEpochDay(long epochDay) {
        long z = epochDay + 719468;
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int day = (int) (doy - (153 * mp + 2) / 5 + 1);
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        return new int[]{(int) (yoe + era * 400 + (month <= 2 ? 1 : 0)), month, day};
    }

    /** 1 = Sunday ... 7 = Saturday. */
    static int dayOfWeek(long epochDay) {
        return (int) Math.floorMod(epochDay + 4, 7L) + 1;
    }

    static int getMonthDaysCount(int year, int month) {
        return (int) (toEpochDay(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, 1) - toEpochDay(year, month, 1));
    }

    /** Cells of the previous month shown before day 1 of the calendar's month. */
    static int getMonthViewStartDiff(Calendar calendar, int weekStart) {
        return getMonthViewStartDiff(calendar.getYear(), calendar.getMonth(), weekStart);
    }

    static int getMonthViewStartDiff(int year, int month, int weekStart) {
        return (dayOfWeek(toEpochDay(year, month, 1)) - weekStart + 7) % 7;
    }

    /** Height of the month's real rows (4 to 6). */
    static int getMonthViewHeight(int year, int month, int itemHeight, int weekStart) {
        int cells = getMonthViewStartDiff(year, month, weekStart) + getMonthDaysCount(year, month);
        return (cells + 6) / 7 * itemHeight;
    }

    /** 1-based row of the day in its month grid. */
    static int getWeekFromDayInMonth(Calendar calendar, int weekStart) {
        return (getMonthViewStartDiff(calendar, weekStart) + calendar.getDay() - 1) / 7 + 1;
    }

    static boolean isInRange(Calendar calendar) {
        return calendar.getYear() >= MIN_YEAR && calendar.getYear() <= MAX_YEAR;
    }

    static int getMonthPosition(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    /** Epoch day of the first cell of week row 0 (the week holding MIN_YEAR-01-01). */
    private static long firstWeekStart(int weekStart) {
        long first = toEpochDay(MIN_YEAR, 1, 1);
        return first - (dayOfWeek(first) - weekStart + 7) % 7;
    }

    static int getWeekPosition(long epochDay, int weekStart) {
        return (int) ((epochDay - firstWeekStart(weekStart)) / 7);
    }

    static int getWeekCount(int weekStart) {
        return getWeekPosition(toEpochDay(MAX_YEAR, 12, 31), weekStart) + 1;
    }

    static Calendar createCalendar(long epochDay, CalendarViewDelegate delegate) {
        int[] ymd = fromEpochDay(epochDay);
        Calendar calendar = new Calendar();
        calendar.setYear(ymd[0]);
        calendar.setMonth(ymd[1]);
        calendar.setDay(ymd[2]);
        calendar.setCurrentDay(calendar.equals(delegate.mCurrentDate));
        LunarUtil.setupLunarCalendar(calendar);
        return calendar;
    }

    /** The 42 cells (6 rows) of a month page, the days of other months included. */
    static List<Calendar> initCalendarForMonthView(int year, int month, CalendarViewDelegate delegate) {
        long start = toEpochDay(year, month, 1) - getMonthViewStartDiff(year, month, delegate.getWeekStart());
        List<Calendar> list = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            Calendar calendar = createCalendar(start + i, delegate);
            calendar.setCurrentMonth(calendar.getYear() == year && calendar.getMonth() == month);
            list.add(calendar);
        }
        return list;
    }

    /** The 7 cells of week row {@code position}. */
    static List<Calendar> initCalendarForWeekView(int position, CalendarViewDelegate delegate) {
        long start = firstWeekStart(delegate.getWeekStart()) + 7L * position;
        List<Calendar> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            list.add(createCalendar(start + i, delegate));
        }
        return list;
    }

    /** Builds a MonthView/WeekView from the class name given in the CalendarView's XML attributes. */
    static BaseView newCellView(String className, Context context) {
        if (className == null) {
            throw new IllegalStateException("CalendarView needs the month_view and week_view attributes");
        }
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create calendar cell view " + className, e);
        }
    }
}
