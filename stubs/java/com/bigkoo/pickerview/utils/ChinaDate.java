// Replacement for com.bigkoo.pickerview 4.1.x utils.ChinaDate (not served by the registry): lunar names and conversions, computed by android.icu ChineseCalendar.
package com.bigkoo.pickerview.utils;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChinaDate {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** ICU's Chinese extended year minus the lunar year that starts in the same Gregorian year. */
    private static final int EPOCH = 2637;

    /** The sexagenary name of a lunar year, e.g. 2024 gives "甲辰年". */
    public static String getLunarYearText(int year) {
        int i = year - 4;
        return GAN[((i % 10) + 10) % 10] + ZHI[((i % 12) + 12) % 12] + "年";
    }

    /** The lunar month name without "月": 1 gives "正", 11 "冬", 12 "腊". */
    public static String getChinaMonth(int month) {
        return month >= 1 && month <= 12 ? MONTHS[month - 1] : "";
    }

    /** The lunar day name: 1 gives "初一", 20 "二十", 21 "廿一", 30 "三十". */
    public static String getChinaDate(int day) {
        if (day < 1 || day > 30) {
            return "";
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + UNITS[day % 10 - 1];
    }

    /** Solar y, m (1-12), d to {lunar year, month, day, 1 if leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        Calendar g = Calendar.getInstance();
        g.clear();
        g.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(g.getTimeInMillis());
        return new int[]{cc.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH, cc.get(ChineseCalendar.MONTH) + 1,
                cc.get(ChineseCalendar.DAY_OF_MONTH), cc.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** Lunar date to solar {year, month (1-12), day}. */
    public static int[] lunarToSolar(int year, int month, int day, boolean leap) {
        ChineseCalendar cc = lunar(year, month, leap);
        cc.set(ChineseCalendar.DAY_OF_MONTH, Math.min(day, cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)));
        Calendar g = Calendar.getInstance();
        g.setTimeInMillis(cc.getTimeInMillis());
        return new int[]{g.get(Calendar.YEAR), g.get(Calendar.MONTH) + 1, g.get(Calendar.DAY_OF_MONTH)};
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int leapMonth(int year) {
        for (int m = 1; m <= 12; m++) {
            ChineseCalendar cc = lunar(year, m, true);
            if (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && cc.get(ChineseCalendar.MONTH) == m - 1) {
                return m;
            }
        }
        return 0;
    }

    /** The months of a lunar year in order, each {month, 1 if leap else 0}. */
    public static List<int[]> lunarMonths(int year) {
        int leap = leapMonth(year);
        List<int[]> list = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            list.add(new int[]{m, 0});
            if (m == leap) {
                list.add(new int[]{m, 1});
            }
        }
        return list;
    }

    /** Days (29 or 30) in a lunar month. */
    public static int monthDays(int year, int month, boolean leap) {
        return lunar(year, month, leap).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    private static ChineseCalendar lunar(int year, int month, boolean leap) {
        ChineseCalendar cc = new ChineseCalendar();
        cc.clear();
        cc.set(ChineseCalendar.EXTENDED_YEAR, year + EPOCH);
        cc.set(ChineseCalendar.MONTH, month - 1);
        cc.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
        return cc;
    }
}
