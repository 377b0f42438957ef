/*
 * Static helpers that read the current date from Calendar.getInstance() and pull the day and a
 * yyyyMMdd form out of date-time strings. The parsing methods first check the text with
 * SimpleDateFormat using formatDate and then read the day from fixed character positions 8–9. The
 * input must therefore start with a zero-padded yyyy-MM-dd prefix. On a parse failure they print
 * the stack trace and return 0 or null instead of throwing. Each call builds its own formatter, so
 * no formatter is shared.
 */
package com.tordetia.anusualremind.app;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Used only as a validity check; the day itself is read by position from the original string,
     * not from the parsed Date.
     */
    final static String formatDate = "yyyy-MM-dd hh:mm:ss";
    final static String formatDateYMD = "yyyyMMdd";

    public static int getCurrentMonthLastDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        // Rolling the date back from the 1st wraps within the same month without changing it, so
        // the result is the month's last day, for example 30 in a 30-day month.
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    public static String getCurrentYearAndMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1; the month is not zero-padded, so March reads as
        // 3月.
        return cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月";
    }

    public static int[] getCurrentYearAndMonthArr() {
        Calendar cal = Calendar.getInstance();
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1};
    }

    public static int getCurrentYearAndMonthIdx() {
        Calendar cal = Calendar.getInstance();
        // Packs year and month into one sortable int as year × 100 + month; month 3 adds 03 to
        // year × 100, so months compare in calendar order.
        return cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH) + 1);
    }

    public static int getFirstDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Returns a Calendar day-of-week constant for the 1st of the current month, where SUNDAY
        // is 1 and SATURDAY is 7.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String getToDayFormateyyyyMMDD() {
        String mDateTime;
        try {
            Date dt = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(formatDateYMD);
            mDateTime = sdf.format(dt);
            return mDateTime;
        } catch (Exception e) {
            // A formatting failure returns null, so callers must handle a null date string.
            return null;
        }
    }

    /**
     * 取日期字符串中的日（dd），格式不对时返回0
     */
    public static int isDateGetDay(String pTime) {
        // Null or empty input returns 0, which also stands for any malformed input.
        if (pTime == null || TextUtils.isEmpty(pTime)) return 0;
        int dayForMonth;
        SimpleDateFormat format = new SimpleDateFormat(formatDate);
        try {
            // parse throws when the start of the text does not fit the pattern, and the catch
            // turns that into 0; the result is never used.
            Date tmpDate = format.parse(pTime);
            String d = pTime;
            // Characters 8–9 hold the day in yyyy-MM-dd, so a day written "07" yields the int 7.
            dayForMonth = Integer.parseInt(d.substring(8, 10));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return dayForMonth;
    }

    /**
     * 返回日期字符串中的日（dd）和yyyyMMdd形式的日期，格式不对时返回null
     */
    public static String[] getDayAndYYYYMMDD(String pTime) {
        // Null or empty input returns null instead of an array.
        if (pTime == null || TextUtils.isEmpty(pTime)) return null;
        int dayForMonth;
        String YYYYMMDD;
        SimpleDateFormat format = new SimpleDateFormat(formatDate);
        try {
            Date tmpDate = format.parse(pTime);
            String d = pTime;
            dayForMonth = Integer.parseInt(d.substring(8, 10));
            // The first ten characters with the dashes removed give eight digits in yyyyMMdd form.
            YYYYMMDD = pTime = pTime.substring(0, 10).replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The day goes through an int first, so "07" comes back as "7" while the yyyyMMdd part
        // keeps its zeros.
        return new String[]{String.valueOf(dayForMonth), YYYYMMDD};
    }

    /**
     * 取日期字符串中的日（dd），格式不对时返回0
     */
    public static int getCurrent(String pTime) {
        // Same checks and result as isDateGetDay: 0 for null, empty or unparsable text, otherwise
        // the day from characters 8–9.
        if (pTime == null || TextUtils.isEmpty(pTime)) return 0;
        int dayForMonth;
        SimpleDateFormat format = new SimpleDateFormat(formatDate);
        try {
            Date tmpDate = format.parse(pTime);
            String d = pTime;
            dayForMonth = Integer.parseInt(d.substring(8, 10));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return dayForMonth;
    }

}
