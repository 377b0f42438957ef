package com.tordetia.anusualremind.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeIntervalUtils {

    /**
     * Years, months and days from year-month-day to endDate (text in the given format; null means
     * now), as {years, months, days}, e.g. 2020-01-31 to 2021-03-01 gives {1, 1, 1}. The order of
     * the two dates doesn't matter. Null when endDate can't be parsed.
     */
    public static int[] getTimeIntervalArray(String endDate, int year, int month, int day, String format) {
        Calendar end = Calendar.getInstance();
        if (endDate != null) {
            try {
                Date date = new SimpleDateFormat(format).parse(endDate);
                end.setTime(date);
            } catch (Exception e) {
                return null;
            }
        }
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(year, month - 1, day);
        end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        end.set(Calendar.MILLISECOND, 0);
        if (start.after(end)) {
            Calendar t = start;
            start = end;
            end = t;
        }
        int totalMonths = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        Calendar reached = addMonths(start, totalMonths);
        if (reached.after(end)) {
            totalMonths--;
            reached = addMonths(start, totalMonths);
        }
        // Rounded, so a daylight saving hour in between doesn't cost a day.
        int days = Math.round((end.getTimeInMillis() - reached.getTimeInMillis()) / 86400000f);
        int years = totalMonths / 12;
        int months = totalMonths % 12;
        return new int[]{years, months, days};
    }

    private static Calendar addMonths(Calendar start, int months) {
        Calendar c = (Calendar) start.clone();
        c.add(Calendar.MONTH, months);
        return c;
    }
}
