// Replacement for com.haibin.calendarview (not served by the registry): solar <-> lunar conversion, handed on to the served lunar calendar (cn.6tail:lunar), which follows the official tables.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

/**
 * Chinese lunar calendar conversions (used for 1900-2099) and the lunar texts of a calendar cell.
 */
public final class LunarUtil {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /** Solar terms by the sun's apparent longitude / 15 degrees, from 0 degrees (春分). */
    private static final String[] SOLAR_TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String[] GREGORIAN_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0501劳动节",
            "0601儿童节", "1001国庆节", "1225圣诞节"};
    private static final String[] TRADITION_FESTIVALS = {"0101春节", "0115元宵节", "0505端午节", "0707七夕",
            "0815中秋节", "0909重阳节", "1208腊八节"};

    private LunarUtil() {
    }

    /**
     * @return {lunar year, lunar month, lunar day, 1 when the month is a leap month else 0}
     */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getMonth() < 0 ? 1 : 0};
    }

    /**
     * A day past the end of a short (29-day) lunar month gives that month's last day. A leap month
     * asked for in a year that has none gives the ordinary month.
     *
     * @return {year, month, day} of the solar date
     */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
        LunarMonth month = isLeap ? LunarMonth.fromYm(lunarYear, -lunarMonth) : null;
        if (month == null) {
            month = LunarMonth.fromYm(lunarYear, lunarMonth);
        }
        Solar solar = Lunar.fromYmd(lunarYear, month.getMonth(), Math.max(1, Math.min(lunarDay, month.getDayCount()))).getSolar();
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }

    /** Fills the lunar date, festivals, solar term and the cell text of a day. */
    static void setupLunarCalendar(Calendar calendar) {
        int[] lunar = solarToLunar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        Calendar lunarCalendar = new Calendar();
        lunarCalendar.setYear(lunar[0]);
        lunarCalendar.setMonth(lunar[1]);
        lunarCalendar.setDay(lunar[2]);
        calendar.setLunarCalendar(lunarCalendar);
        calendar.setLeapMonth(lunar[3] == 1 ? lunar[1] : 0);

        String tradition = lunar[3] == 1 ? null : festival(TRADITION_FESTIVALS, lunar[1], lunar[2]);
        if (tradition == null && lunar[1] == 12) {
            long next = CalendarUtil.toEpochDay(calendar.getYear(), calendar.getMonth(), calendar.getDay()) + 1;
            int[] ymd = CalendarUtil.fromEpochDay(next);
            int[] nextLunar = solarToLunar(ymd[0], ymd[1], ymd[2]);
            if (nextLunar[1] == 1 && nextLunar[2] == 1 && nextLunar[3] == 0) {
                tradition = "除夕";
            }
        }
        calendar.setTraditionFestival(tradition);
        calendar.setGregorianFestival(festival(GREGORIAN_FESTIVALS, calendar.getMonth(), calendar.getDay()));
        calendar.setSolarTerm(solarTerm(CalendarUtil.toEpochDay(calendar.getYear(), calendar.getMonth(), calendar.getDay())));

        String text;
        if (tradition != null) {
            text = tradition;
        } else if (calendar.getGregorianFestival() != null) {
            text = calendar.getGregorianFestival();
        } else if (calendar.getSolarTerm() != null) {
            text = calendar.getSolarTerm();
        } else if (lunar[2] == 1) {
            text = (lunar[3] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + "月";
        } else {
            text = DAY_NAMES[lunar[2] - 1];
        }
        calendar.setLunar(text);
    }

    private static String festival(String[] table, int month, int day) {
        String key = (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
        for (String f : table) {
            if (f.startsWith(key)) {
                return f.substring(4);
            }
        }
        return null;
    }

    /** The solar term that begins on this day in China time (UTC+8), or null. */
    private static String solarTerm(long epochDay) {
        double start = sunLongitude(epochDay - 8 / 24.0);
        double end = sunLongitude(epochDay + 1 - 8 / 24.0);
        int a = (int) (start / 15);
        int b = (int) (end / 15);
        return a == b ? null : SOLAR_TERMS[b];
    }

    /** The sun's apparent longitude in degrees [0, 360) at a time given in days since 1970-01-01 UTC (low-precision solar formula). */
    private static double sunLongitude(double epochDays) {
        double t = (epochDays + 2440587.5 - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        lon %= 360;
        return lon < 0 ? lon + 360 : lon;
    }
}
