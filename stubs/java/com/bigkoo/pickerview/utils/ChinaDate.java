// Replacement for com.bigkoo.pickerview 4.1.x utils.ChinaDate (not served by the registry): lunar names and conversions, handed on to the served lunar calendar (cn.6tail:lunar), which follows the official tables.
package com.bigkoo.pickerview.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.List;

public class ChinaDate {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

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
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getMonth() < 0 ? 1 : 0};
    }

    /** Lunar date to solar {year, month (1-12), day}. */
    public static int[] lunarToSolar(int year, int month, int day, boolean leap) {
        LunarMonth lunarMonth = lunar(year, month, leap);
        Solar solar = Lunar.fromYmd(year, lunarMonth.getMonth(), Math.min(day, lunarMonth.getDayCount())).getSolar();
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }

    /** The leap month of a lunar year, 0 when it has none. */
    public static int leapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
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
        return lunar(year, month, leap).getDayCount();
    }

    /** The month asked for; a leap month that the year does not have gives the ordinary month. */
    private static LunarMonth lunar(int year, int month, boolean leap) {
        LunarMonth lunarMonth = leap ? LunarMonth.fromYm(year, -month) : null;
        return lunarMonth != null ? lunarMonth : LunarMonth.fromYm(year, month);
    }
}
