/*
 * Static date helpers for a reminder app built on java.util.Calendar, LunarUtil and ChinaDate:
 * they convert between Gregorian and lunar dates, format and parse date strings, and count days,
 * seconds or minutes between dates. Lunar birthdays go through a comma-separated string of y-m-d
 * entries, one per year, which lunarMapSolarAllStr builds. The regex lookups read that string back
 * by year, and the lunarNextBirthidayGet6 variants read it back by position. Every method builds
 * its own Calendar from getInstance, so results follow the default time zone and keep the current
 * clock time wherever a field is not reset. Most y/m/d parameters take 1-based months and subtract
 * one before Calendar.set, but nextSolarBirthday and getSolarAgeByBirth pass months straight to
 * Calendar.
 */
package com.tordetia.anusualremind.app;

import com.bigkoo.pickerview.utils.ChinaDate;
import com.haibin.calendarview.LunarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarTools_xiangxiang {
    /**
     * Indexed as year minus 1900 by leapMonth and yearDays. yearDays reads the twelve bits 0x8000
     * down to 0x10, and leapMonth reads the low four bits. A year outside the table's range makes
     * those lookups throw ArrayIndexOutOfBoundsException.
     */
    final static long[] LUNARINFO = {19416, 19168, 42352, 21717, 53856, 55632, 21844, 22191, 39632, 21970,
            19168, 42422, 42192, 53840, 53845, 46415, 54944, 44450, 38320, 18807, 18815, 42160, 46261,
            27216, 27968, 43860, 11119, 38256, 21234, 18800, 25958, 54432, 59984, 27285, 23263, 11104,
            34531, 37615, 51415, 51551, 54432, 55462, 46431, 22176, 42420, 9695, 37584, 53938, 43344,
            46423, 27808, 46416, 21333, 19887, 42416, 17779, 21183, 43432, 59728, 27296, 44710, 43856,
            19296, 43748, 42352, 21088, 62051, 55632, 23383, 22176, 38608, 19925, 19152, 42192, 54484,
            53840, 54616, 46400, 46752, 38310, 38335, 18864, 43380, 42160, 45690, 27216, 27968, 44870,
            43872, 38256, 19189, 18800, 25776, 29859, 59984, 27480, 23232, 43872, 38613, 37600, 51552,
            55636, 54432, 55888, 30034, 22176, 43959, 9680, 37584, 51893, 43344, 46240, 47780, 44368,
            21977, 19360, 42416, 20854, 21183, 43312, 31060, 27296, 44368, 23378, 19296, 42726, 42208,
            53856, 60005, 54576, 23200, 30371, 38608, 19195, 19152, 42192, 53430, 53855, 54560, 56645,
            46496, 22224, 21938, 18864, 42359, 42160, 43600, 45653, 27951, 44448, 19299, 37759, 18936,
            18800, 25776, 26790, 59999, 27424, 42692, 43759, 37600, 53987, 51552, 54615, 54432, 55888,
            23893, 22176, 42704, 21972, 21200, 43448, 43344, 46240, 46758, 44368, 21920, 43940, 42416,
            21168, 45683, 26928, 29495, 27296, 44368, 19285, 19311, 42352, 21732, 53856, 59752, 54560,
            55968, 27302, 22239, 19168, 43476, 42192, 53584, 62034, 54560};

    /**
     * 农历的 闰月天数
     *
     * @param y
     * @return
     */
    final static int leapDays(int y) {
        // Only a year whose leapMonth is non-zero gets extra days. The low nibble of the entry at
        // y - 1899 then selects 30 when it is 0xf, else 29.
        if (leapMonth(y) > 0) {
            return (LUNARINFO[y - 1899] & 0xf) == 0xf ? 30 : 29;
        } else {
            return (0);
        }
    }

    /**
     * 农历的 闰月
     *
     * @param y
     * @return
     */
    final static int leapMonth(int y) {
        // The low four bits name the month; the value 15 is folded to 0, so callers can test
        // leapMonth(y) > 0 for "has a leap month".
        int mm = (int) LUNARINFO[y - 1900] & 0xf;
        return mm == 15 ? 0 : mm;
    }

    /**
     * Starts from 348 and adds one day for each set bit among the twelve mask positions, then adds
     * leapDays. An entry with none of those bits set and no leap month yields 348; one with all
     * twelve set yields 360 plus any leap days.
     */
    private final static int yearDays(int y) {
        int i, sum = 348;
        // The mask halves each pass: 0x8000, 0x4000, … 0x10, so the loop runs exactly twelve times
        // and stops before reaching 0x8.
        for (i = 0x8000; i > 0x8; i >>= 1) {
            sum += ((LUNARINFO[y - 1900] & i) != 0) ? 1 : 0;
        }
        return (sum + leapDays(y));
    }

    private final static String lunarBirthday2(int birY, int birM, int birD) {
        int i = 0;
        int countDays = 0;
        Calendar calBir2 = Calendar.getInstance();
        for (; ; ) {
            if (birY + i > Common.APP_END_TIME_YYYY) {
                break;
            }
            countDays += yearDays(birY + i);

            // 生日日期加过天数
            calBir2.set(birY, birM, birD);
            calBir2.add(Calendar.DAY_OF_MONTH, countDays - 2);
            i++;
        }
        return null;
    }

    // 获取 数组 型
    private final static int[] lunarBirthday(int birY, int birM, int birD, int curY) {
        if (birY > Common.APP_END_TIME_YYYY) {
            return null;
        }
        if (curY > Common.APP_END_TIME_YYYY) {
            return null;
        }

        if (curY < birY) {
            return null;
        }

        if (curY == birY) {
            return new int[]{birY, birM, birD};
        }

        int i = 0;
        int countDays = 0;
        for (; ; ) {
            if (birY + i >= curY) {
                break;
            }
            countDays += yearDays(birY + i);
            i++;
        }
        // 生日日期加过天数
        Calendar calBir2 = Calendar.getInstance();
        calBir2.set(birY, birM, birD);
        calBir2.add(Calendar.DAY_OF_MONTH, countDays - 2);
        return new int[]{calBir2.get(Calendar.YEAR), 1 + calBir2.get(Calendar.MONTH), calBir2.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Splits on "-" and needs exactly three parts. "2020-5-7" gives {2020, 5, 7}, "2020-05" gives
     * null, and "2020-x-7" makes parseInt throw, which is swallowed so the method falls through to
     * null.
     */
    public static int[] strYearMonthDayByLine2IntArray(String str) {
        if (str != null) {
            String[] dateArr = str.split("-");
            try {
                if (dateArr.length == 3) {
                    return new int[]{Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2])};
                }
            } catch (Exception e) {

            }
        }
        // Reached for null input, a wrong part count or any parse failure.
        return null;
    }

    /**
     * Same scheme as the date parser but on ":" with exactly two parts, so "08:30" gives {8, 30}
     * and "8:30:00" gives null.
     */
    public static int[] strYearHHMiByColon2IntArray(String str) {
        if (str != null) {
            String[] dateArr = str.split(":");
            try {
                if (dateArr.length == 2) {
                    return new int[]{Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1])};
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    public static boolean isLeapYear(int year) {
        // && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
        // by 400: 1900 → false, 2000 → true, 2024 → true.
        return ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0));
    }

    public static String lunarMapSolarAllStr(int y, int m, int d) {
        // Wraps the three values in an array so both overloads share one implementation.
        return lunarMapSolarAllStr(new int[]{y, m, d});
    }

    // 每年同一农历日期对应的公历日期 y-m-d , 逗号间隔
    public static String lunarMapSolarAllStr(int[] date) {
        // The input must hold at least y, m, d with a 1-based month. The result starts with the
        // input date itself, then holds one solar date per year from date[0] up to the end year.
        // Each of those is the input's lunar month/day converted back with the leap flag false,
        // written unpadded as "y-m-d," with a trailing comma. The regex lookups further down rely
        // on that comma.
        if (date != null && date.length > 2) {
            // Only the lunar month and day (slots 1 and 2) are reused below; the lunar year is
            // replaced by each target year in turn.
            int[] retDate = LunarUtil.solarToLunar(date[0], date[1], date[2]);
            int finalIntV = -1;
            if (date[0] == 2018 && date[1] == 1) {
                finalIntV = date[2];
            }
            StringBuilder solarMapLunarMap = new StringBuilder();
            solarMapLunarMap.append(date[0]).append("-").append(date[1]).append("-").append(date[2]).append(",");
            int i = 0;
            int flagCount = 0;
            int[] preRet = null;
            // i counts from 1 and the target year is date[0] + i - 1, so years date[0] through end
            // year - 1 are converted inside the loop. For example, a start year 100 years below
            // the end year gives 100 conversions.
            while (true) {
                i++;
                System.out.println(date[0] + i - 1);

                // 到最大年为止,最后补上最大年的日期
                if (date[0] + i - 1 >= Common.APP_END_TIME_YYYY) {
                    // The end year itself is added once, and only when the last converted date
                    // still fell in an earlier solar year. A late lunar date can spill into the
                    // next solar year, and then that year is already present.
                    if (preRet != null && preRet.length > 2) {
                        if (preRet[0] < Common.APP_END_TIME_YYYY) {
                            int[] finalRet = LunarUtil.lunarToSolar(Common.APP_END_TIME_YYYY, retDate[1], retDate[2], false);
                            solarMapLunarMap.append(finalRet[0]).append("-").append(finalRet[1]).append("-").append(finalRet[2]).append(",");
                        }
                    }
                    break;
                }

                flagCount++;

                // 这里去除了,闰年这种模式
                preRet = LunarUtil.lunarToSolar(date[0] + i - 1, retDate[1], retDate[2], false);

                // 第一次年加入
                if (flagCount == 1) {
                    String s1 = preRet[0] + "-" + preRet[1] + "-" + preRet[2] + ",";
                    if (!s1.equals(solarMapLunarMap.toString())) {
                        solarMapLunarMap.append(preRet[0]).append("-").append(preRet[1]).append("-").append(preRet[2]).append(",");
                    }
                } else {
                    solarMapLunarMap.append(preRet[0]).append("-").append(preRet[1]).append("-").append(preRet[2]).append(",");
                }

            }
            return solarMapLunarMap.toString();
        } else {
            return null;
        }
    }


    /**
     * Returns second date minus first in whole days, both taken at local midnight with 1-based
     * months. Division truncates toward zero: 2024-1-1 to 2024-3-1 gives 60, the reverse gives
     * -60. A span shortened by a daylight-saving change can lose a day.
     */
    public static long diffFrom2To_Day(int y1, int m1, int d1, int y2, int m2, int d2) {
        Calendar calendar1 = Calendar.getInstance();
        // set(y, m, d, h, mi, s) does not touch MILLISECOND, so without this reset the leftover
        // milliseconds from getInstance would shift the difference.
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, m1 - 1, d1, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        long result = diff / ONE_DAY;
        return result;
    }

    /**
     * 86,400,000 ms, which still fits in an int.
     */
    private static final int ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Same calculation as diffFrom2To_Day: second date minus first, in days truncated toward zero.
     */
    public static long diffDay(int y1, int m1, int d1, int y2, int m2, int d2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, m1 - 1, d1, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        long result = diff / ONE_DAY;
        return result;
    }

    /**
     * solarArr needs at least five values {y, m (1-based), d, hh, mi}, the layout
     * getCurrentDateTime returns. Seconds are zeroed on both sides, so the result is a multiple of
     * 60: {2024,5,1,8,0} to 2024-5-1 09:30 gives 5400.
     */
    public static long diffSecond(int[] solarArr, int y2, int m2, int d2, int hh, int mi) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(solarArr[0], solarArr[1] - 1, solarArr[2], solarArr[3], solarArr[4], 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, hh, mi, 0);

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        long result = diff / 1000;
        return result;
    }

    /**
     * 获取打开软件时候距离 d1 多少天
     *
     * @param d1
     * @return
     */
    public static long diffFromDay2Now(int y1, int m1, int d1) {
        // Measures from local midnight of the given date to the current instant, keeping the
        // current time of day. A date yesterday at 10:00 now is 34 hours back and gives 1, and any
        // future date gives 0.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, m1 - 1, d1, 0, 0, 0);

        // m2 d2 是当前
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);

        if (calendar2.before(calendar1)) {
            return 0;
        }

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        long result = diff / ONE_DAY;
        return result;
    }

    // 返回 [天数, 是否加了一年]
    public static int[] diffDistDay(int y1, int m1, int d1, int y2, int m2, int d2, boolean checkNextY) {
        // Returns {days, flag}. With checkNextY set and the second date earlier than the first,
        // the second date moves one year later and the flag becomes 1. From 2024-12-20 to 2024-1-5
        // this gives {16, 1} (2025-1-5); without checkNextY it gives a negative count.
        int retI[] = new int[]{0, 0};
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, m1 - 1, d1, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        if (checkNextY && calendar2.before(calendar1)) {
            calendar2.add(Calendar.YEAR, 1);
            retI[1] = 1;
        }

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        retI[0] = (int) (diff / ONE_DAY);
        return retI;
    }

    // 获取 day,y
    public static int[] diffDistDayGetYear(int y1, int m1, int d1, int y2, int m2, int d2, boolean checkNextY) {
        // Same as diffDistDay, but slot 1 holds the shifted year instead of a flag. It stays 0
        // when no shift happened, so 2024-12-20 to 2024-1-5 gives {16, 2025}.
        int retI[] = new int[]{0, 0};
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, m1 - 1, d1, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        if (checkNextY && calendar2.before(calendar1)) {
            calendar2.add(Calendar.YEAR, 1);
            retI[1] = calendar2.get(Calendar.YEAR);
        }

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        retI[0] = (int) (diff / ONE_DAY);
        return retI;
    }


    // 不再判断最大年
    // 返回 [天数, 是否加了一年]
    public static int[] diffDistDay_f1(int y1, int m1, int d1, int y2, int m2, int d2, boolean checkNextY) {
        // Same computation and result layout as diffDistDay.
        int retI[] = new int[]{0, 0};

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, m1 - 1, d1, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        if (checkNextY && calendar2.before(calendar1)) {
            calendar2.add(Calendar.YEAR, 1);
            retI[1] = 1;
        }

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        retI[0] = (int) (diff / ONE_DAY);
        return retI;
    }

    /**
     * 计算下次公历生日
     *
     * @return [年龄, 相差天数, 是否已到下一年]; 生日晚于当前日期时年龄为 -1
     */
    public static int[] solarNextBirthiday(int y1, int month, int day, int y2, int m2, int d2) {
        // The first triple is the reference date and the second the birth date (the three-argument
        // overload passes today first). A birth date later than the reference returns {-1, 0, 0}.
        // Otherwise slot 0 is the age at the next birthday, slot 1 is reference minus next
        // birthday in days (zero or negative), and slot 2 is 1 when the birthday rolled into the
        // next year.
        int retI[] = new int[]{-1, 0, 0};

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, month - 1, day, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        //  自己 小于 下次
        if (calendar2.after(calendar1)) {
            return retI;
        }

        // Provisional age from the year numbers alone; it gets one more year below if this year's
        // birthday has already passed.
        int diffYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);


        // 换2个相同的 年进行比较
        calendar2.set(y1, m2 - 1, d2, 0, 0, 0);
        // Both dates now share one year, so day-of-year compares month and day directly. Reference
        // 2024-6-10 with birthday 6-15 gives {24, -5, 0}. Reference 2024-6-20 rolls to 2025-6-15
        // and gives {25, -360, 1}.
        if (calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
            diffYear++;
            retI[2] = 1;
            // 去除年,相同年相减
            calendar2.add(Calendar.YEAR, 1);
        }

        long diff = calendar1.getTime().getTime() - calendar2.getTime().getTime();

        retI[0] = diffYear;
        retI[1] = (int) (diff / ONE_DAY);
        return retI;
    }

    /**
     * @param checkSelf=true 小于等于
     * @return
     */
    public static int[] solarNextBirthidayGet6(int y1, int month, int day, int y2, int m2, int d2, boolean checkSelf) {
        // Returns six slots {age, days, rolled flag, next y, next m, next d} with the same signs
        // as the three-slot version. With checkSelf false the early return never happens, so a
        // birth date later than the reference still goes through the arithmetic.
        int retI[] = new int[]{-1, 0, 0, 0, 0, 0};

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, month - 1, day, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        // 1很关键. 如果生日大于当天的 日历获取,就不计算下个提醒了,这里最小时间大于最大,也继续计算
        if (checkSelf && !(y2 == y1 && month == m2 && day == d2) && calendar2.after(calendar1)) {
            return retI;
        }

        int diffYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);


        // 换2个相同的 年进行比较
        calendar2.set(y1, m2 - 1, d2, 0, 0, 0);
        if (calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
            diffYear++;
            retI[2] = 1;
            // 去除年,相同年相减
            calendar2.add(Calendar.YEAR, 1);
        }

        // Records the next birthday date after any one-year roll, with the month back to 1-based;
        // 2024-6-10 against a 6-15 birthday gives {24, -5, 0, 2024, 6, 15}.
        retI[3] = calendar2.get(Calendar.YEAR);
        retI[4] = 1 + calendar2.get(Calendar.MONTH);
        retI[5] = calendar2.get(Calendar.DAY_OF_MONTH);


        long diff = calendar1.getTime().getTime() - calendar2.getTime().getTime();

        retI[0] = diffYear;
        retI[1] = (int) (diff / ONE_DAY);
        return retI;
    }

    /**
     * 精确 分钟
     *
     * @param y1
     * @param month
     * @param day
     * @param y2
     * @param m2
     * @param d2
     * @param checkSelf=true 小于等于
     * @return
     */
    public static int[] solarNextBirthidayGet6_seconed(int y1, int month, int day, int y2, int m2, int d2, int hh, boolean checkSelf) {
        // Minute-precision variant. calendar1 takes only year, month and day, so it keeps the
        // current hour and minute from getInstance, while the birthday is pinned to hh:00. Slot 1
        // is the reference minus the next hh:00 occurrence in minutes: at 08:30 on the birthday
        // with hh 9 it is -30.
        int retI[] = new int[]{-1, 0, 0, 0, 0, 0};

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, y1);
        calendar1.set(Calendar.MONTH, month - 1);
        calendar1.set(Calendar.DAY_OF_MONTH, day);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.YEAR, y2);
        calendar2.set(Calendar.MONTH, m2 - 1);
        calendar2.set(Calendar.DAY_OF_MONTH, d2);
        calendar2.set(Calendar.HOUR_OF_DAY, hh);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        // 1很关键. 如果生日大于当天的 日历获取,就不计算下个提醒了,这里最小时间大于最大,也继续计算
        if (checkSelf && !(y2 == y1 && month == m2 && day == d2) && calendar2.after(calendar1)) {
            return retI;
        }

        int diffYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);

        // 换2个相同的 年进行比较
        calendar2.set(y1, m2 - 1, d2, hh, 0, 0);
        // Compares full instants instead of day-of-year. At 10:20 on the birthday with hh 9, the
        // reminder time has passed and the target rolls to hh:00 of the same day next year.
        if (calendar1.after(calendar2)) {
            diffYear++;
            retI[2] = 1;
            // 去除年,相同年相减
            calendar2.add(Calendar.YEAR, 1);
        }

        retI[3] = calendar2.get(Calendar.YEAR);
        retI[4] = 1 + calendar2.get(Calendar.MONTH);
        retI[5] = calendar2.get(Calendar.DAY_OF_MONTH);


        long diff = calendar1.getTime().getTime() - calendar2.getTime().getTime();

        retI[0] = diffYear;
        retI[1] = (int) (diff / 1000 / 60);
        return retI;
    }

    /**
     * 计算生日,不把生日日期移到下一年
     *
     * @param y1
     * @param month
     * @param day
     * @param y2
     * @param m2
     * @param d2
     * @param checkSelf=true 小于等于
     * @return
     */
    public static int[] solarNextBirthidayGetNotAdd(int y1, int month, int day, int y2, int m2, int d2, boolean checkSelf) {
        // Unlike the Get6 variants, calendar2 keeps the second triple's own year, so slots 3-5
        // echo that date. Slot 1 is the second date minus the first, the opposite sign of
        // solarNextBirthidayGet6. First 2024-6-10 with second 2024-6-15 gives {0, 5, 0, 2024, 6,
        // 15}.
        int retI[] = new int[]{-1, 0, 0, 0, 0, 0};

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.MILLISECOND, 0);
        calendar1.set(y1, month - 1, day, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.MILLISECOND, 0);
        calendar2.set(y2, m2 - 1, d2, 0, 0, 0);

        // 1很关键. 如果生日大于当天的 日历获取,就不计算下个提醒了,这里最小时间大于最大,也继续计算
        if (checkSelf && !(y2 == y1 && month == m2 && day == d2) && calendar2.after(calendar1)) {
            return retI;
        }

        int diffYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);

        // 第一次生日,同一天
        if (calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
            diffYear++;
            retI[2] = 1;
        }

        retI[3] = calendar2.get(Calendar.YEAR);
        retI[4] = 1 + calendar2.get(Calendar.MONTH);
        retI[5] = calendar2.get(Calendar.DAY_OF_MONTH);

        long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
        int diffDay = (int) (diff / ONE_DAY);

        // A second date before the first in absolute time counts as one more year and sets the
        // rolled flag.
        if (diffDay < 0) {
            diffYear++;
            retI[2] = 1;
        }

        retI[0] = diffYear;
        retI[1] = diffDay;
        return retI;
    }


    public static int[] solarNextBirthiday(int birthY, int birthM, int birthDay) {
        // Passes today's date, with a 1-based month, as the reference and the birth date second.
        // The result is therefore {age at next birthday, non-positive days until it, rolled flag},
        // or age -1 for a birth date in the future.
        Calendar cal = Calendar.getInstance();
        int currentY = cal.get(Calendar.YEAR);
        return solarNextBirthiday(currentY, cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), birthY, birthM, birthDay);
    }

    public static int[] getCurrentDate() {
        int i = 0;
        int retI[] = new int[3];
        Calendar cal = Calendar.getInstance();
        // Month is converted to 1-based so the result fits the y/m/d methods here.
        retI[i++] = cal.get(Calendar.YEAR);
        retI[i++] = 1 + cal.get(Calendar.MONTH);
        retI[i++] = cal.get(Calendar.DAY_OF_MONTH);
        return retI;
    }

    // 当前 日历  年 月  日  时 分
    // y,m,d,hh,mi
    public static int[] getCurrentDateTime() {
        // Hour is HOUR_OF_DAY (0-23); the five slots match the solarArr layout diffSecond expects.
        int i = 0;
        int retI[] = new int[5];
        Calendar cal = Calendar.getInstance();
        retI[i++] = cal.get(Calendar.YEAR);
        retI[i++] = 1 + cal.get(Calendar.MONTH);
        retI[i++] = cal.get(Calendar.DAY_OF_MONTH);
        retI[i++] = cal.get(Calendar.HOUR_OF_DAY);
        retI[i++] = cal.get(Calendar.MINUTE);
        return retI;
    }

    public static String shortFormateDate(int[] date) {
        // Needs exactly three values and writes them unpadded, {2024, 5, 1} → "2024-5-1", the same
        // form as entries in the lunar map string.
        if (date != null && date.length == 3) {
            return date[0] + "-" + date[1] + "-" + date[2];
        } else {
            return null;
        }
    }

    // 返回距离下次生日的天数
    public static long nextSolarBirthday(int birY, int m, int d, int y2, int m2, int d2) {
        // Months are passed to Calendar as given, so they are 0-based (5 = June). The result is
        // days from the first triple to the second. If negative, the second date moves one year
        // later once. First 2024-5-20 (June 20) with second 2024-5-15 gives -5, then 360. A second
        // date more than a year earlier stays negative.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(birY, m, d, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(y2, m2, d2, 0, 0, 0);

        long nowTime = calendar1.getTime().getTime();
        long birTime = calendar2.getTime().getTime();
        // 同一年的天数
        long sameYDays = (birTime - nowTime) / ONE_DAY;

        if (sameYDays < 0) {
            // 加上一年,再算天数
            calendar2.add(Calendar.YEAR, 1);
            birTime = calendar2.getTime().getTime();
            sameYDays = (birTime - nowTime) / ONE_DAY;
        }

        return sameYDays;
    }

    /**
     * Months are 0-based, as in nextSolarBirthday. Returns 0 when the birth date is after the
     * second date. Otherwise returns the year difference, plus one when the second date's day of
     * year is past the birth date's.
     */
    public static int getSolarAgeByBirth(int birY, int m, int d, int y2, int m2, int d2) {
        // Each date's day-of-year comes from its own year, so after February a leap year runs one
        // ahead. Birth 2001-Mar-1 (day 60) against 2024-Feb-29 (also day 60) gives 23, and against
        // 2024-Mar-1 (day 61) gives 24.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(y2, m2, d2, 0, 0, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(birY, m, d, 0, 0, 0);

        if (calendar2.after(calendar1)) {
            return 0;
        }

        int year = calendar1.get(Calendar.YEAR);
        int curY = calendar2.get(Calendar.YEAR);
        int age = year - curY;
        if (calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
            age = age + 1;
        }
        return age;
    }

    /**
     * 公历 <br/>
     *
     * @param date 转成 数组 年月日
     */
    public static int[] convertDate2IntArr(Date date) {
        // Uses the default time zone to split the instant, returning a 1-based month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return new int[]{cal.get(Calendar.YEAR), 1 + cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)};
    }

    public static int[] lunarDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Splits the instant in the default time zone, then converts that solar day with
        // LunarUtil.
        return lunarDate(cal.get(Calendar.YEAR), 1 + cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    public static int[] lunarDate(int[] solarDate) {
        // The array must hold at least y, m, d with a 1-based month.
        return lunarDate(solarDate[0], solarDate[1], solarDate[2]);
    }

    public static int[] lunarDate(int y, int m, int d) {
        // Copies the first three values LunarUtil returns and drops the rest; a result shorter
        // than three gives null.
        int[] arr = LunarUtil.solarToLunar(y, m, d);
        if (arr.length > 2) {
            return new int[]{arr[0], arr[1], arr[2]};
        }
        return null;
    }

    public static String zodiacs(int birY) {
        // Cycles every 12 years counted from 1900 at index 0, so 2024 → (124 % 12) = 4 → "龙". The
        // Gregorian year is used as given, without checking where the lunar new year falls.
        if (birY < 1900) {
            return "未知";
        }
        final String[] zodiacs = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        return zodiacs[(birY - 1900) % zodiacs.length];
    }

    public static String astrology(int m, int d) {
        // arr[i] is the first day of month i+1 that belongs to the next sign. A smaller day keeps
        // astrology[m-1], otherwise it takes astrology[m]; 3-21 gives "白羊座". The thirteenth entry
        // covers December from the 22nd on. A month outside 1..12 throws
        // ArrayIndexOutOfBoundsException.
        final String[] astrology = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] arr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String star = "";
        int i = m - 1;
        if (d < arr[i]) {
            star = astrology[i];
        } else {
            star = astrology[m];
        }

        return star;
    }

    public static String getChinaDate(int[] cal) {
        return getChinaDate(cal[0], cal[1], cal[2]);
    }

    public static String getChinaDate(int[] cal, int burY) {
        return getChinaDate(cal[0], cal[1], cal[2], burY);
    }

    // 农历,带年份
    public static String getChinaDateLunarYear(int[] cal) {
        return getChinaDateLunarYear(cal[0], cal[1], cal[2]);
    }

    public static String getChinaDate(int y, int m, int d) {
        // Expects lunar y/m/d. It joins ChinaDate's year text, a space, the month text plus "月",
        // and the day text.
        return ChinaDate.getLunarYearText(y) + " " + ChinaDate.getChinaMonth(m) + "月" + ChinaDate.getChinaDate(d);
    }

    public static String getChinaDate(int y, int m, int d, String split) {
        // Same as the three-argument form with the caller's separator in place of the space.
        return ChinaDate.getLunarYearText(y) + split + ChinaDate.getChinaMonth(m) + "月" + ChinaDate.getChinaDate(d);
    }

    // 农历,带年份
    public static String getChinaDateLunarYear(int y, int m, int d) {
        // Inserts the numeric year in parentheses after the year text and adds a space after "月".
        return ChinaDate.getLunarYearText(y) + "(" + y + ")" + " " + ChinaDate.getChinaMonth(m) + "月 " + ChinaDate.getChinaDate(d);
    }

    /**
     * ui 显示序号
     */
    public static String getChinaDate(int y, int m, int d, int eventSolarBithNum) {
        // Same layout as getChinaDateLunarYear, except the parenthesised number is
        // eventSolarBithNum instead of the year.
        return ChinaDate.getLunarYearText(y) + "(" + eventSolarBithNum + ")" + " " + ChinaDate.getChinaMonth(m)
                + "月 " + ChinaDate.getChinaDate(d);
    }

    /**
     * 农历 月日
     */
    public static String getChinaDate(int m, int d) {
        // Month and day text only, with no year prefix.
        return ChinaDate.getChinaMonth(m) + "月" + ChinaDate.getChinaDate(d);
    }

    // 3个字符串转成 年月日 数组
    public static int[] fromateIntArr3Date(String[] arr) {
        // Exactly three strings are required. Leading zeros are accepted ("05" → 5), and any
        // non-numeric part returns null through the catch. The regex lookups below pass their
        // split matches through here.
        if (arr != null && arr.length == 3) {
            int retArr[] = new int[3];
            try {
                retArr[0] = Integer.parseInt(arr[0]);
                retArr[1] = Integer.parseInt(arr[1]);
                retArr[2] = Integer.parseInt(arr[2]);
                return retArr;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 转成 yyyy-MM-dd
     */
    public static String fomateDateInt2String(int[] arr) {
        if (arr != null && arr.length > 2) {
            return fomateDateInt2String(arr[0], arr[1], arr[2]);
        }
        return null;
    }

    /**
     * 转成 yyyy-MM-dd
     */
    public static String fomateDateInt2String(int y, int m, int d) {
        // Pads month and day to two digits but leaves the year as is: (2024, 5, 1) → "2024-05-01".
        StringBuilder mst = new StringBuilder();
        mst.append(y).append("-").append(m < 10 ? "0" + m : m).append("-").append(d < 10 ? "0" + d : d);
        return mst.toString();
    }

    public static String fomateDayT2(int day) {
        String result = "";
        // Values under 10 get a leading zero, so 7 → "07".
        if (day < 10) {
            result = "0" + day;
        } else {
            result = day + "";
        }
        return result;
    }


    /**
     * 两个时间相差的秒数
     *
     * @param calendar1
     * @param calendar2
     * @return
     */
    public static int diffSecond(Date calendar1, Date calendar2) {
        // Second instant minus first, truncated to whole seconds; the int cast holds spans up to
        // about 68 years.
        long diff = calendar1.getTime();
        long diff2 = calendar2.getTime();
        long result = (diff2 - diff) / 1000;
        return (int) result;
    }

    // 计算前先转
    public static String[] db_FormateDate(int y, int m, int d) {
        // Returns the parts as strings with month and day padded to two digits: (2024, 5, 1) →
        // {"2024", "05", "01"}.
        String date[] = new String[3];
        date[0] = y + "";

        date[1] = m < 10 ? "0" + m : "" + m;
        date[2] = d < 10 ? "0" + d : "" + d;

        return date;
    }

    /**
     * 获取系统当前毫秒数
     *
     * @return
     */
    public static long getSystemCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前默认时区的日历
     *
     * @return
     */
    public Calendar getCurrentDefaultTimeZoneCalendar() {
        // Unlike the other helpers this is an instance method, so it needs an object of this
        // class.
        return Calendar.getInstance();
    }

    /**
     * 获取年月日
     *
     * @param date
     * @return
     */
    public static String getYMMDDTime(Date date) {
        // A new formatter per call, so no formatter instance is shared between callers.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 获取小时分钟
     *
     * @param date
     * @return
     */
    public static String getHHMMTime(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public static String[] getYMMDDTime2Array(String date) {
        if (date != null) {
            // Returns the raw parts without checking that they are numeric; fromateIntArr3Date
            // does that check.
            String dateArr[] = date.split("-");
            if (dateArr != null && dateArr.length == 3) {
                return dateArr;
            }
        }
        return null;
    }

    public static String[] getHHMMTime2Array(String date) {
        if (date != null) {
            // Exactly two parts are needed, so "HH:mm:ss" input returns null.
            String dateArr[] = date.split(":");
            if (dateArr != null && dateArr.length == 2) {
                return dateArr;
            }
        }
        return null;
    }

    /**
     * 获取十年以后的日期作为结束日期 yyyy,MM,dd,HH,mm --> return yyyy-MM-dd
     */
    public static String getNextMonthEnd(int y, int m, int d, int hh, int mi) {
        Calendar calendar2 = Calendar.getInstance();
        // Adds ten years to the given moment, not a month. Calendar.add clamps the day, so
        // 2024-2-29 becomes "2034-02-28".
        calendar2.set(y, m - 1, d, hh, mi);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendar2.add(Calendar.YEAR, 10);
        return sdf.format(calendar2.getTime());
    }

    /**
     * 从当前时间  年增加到  APP_BIRTHDAY_DURATION_YEAR <br/>
     * 返回 [RRULE, DURATION]
     */
    public static String[] getRRULE_DURATION() {
        // Slot 0 is the iCalendar repeat rule "FREQ=YEARLY". Slot 1 is a seconds-only ISO-8601
        // duration from 1 January 00:00:01 this year to 1 January 01:01:01 of this year plus
        // APP_BIRTHDAY_DURATION_YEAR, capped at APP_END_TIME_YYYY. A one-year span from a non-leap
        // year gives 31,536,000 + 3,660 = "P31539660S".
        String strRRULE[] = new String[2];
        SimpleDateFormat sdf;
        Calendar currentCalendar = Calendar.getInstance();

        int nowY = currentCalendar.get(Calendar.YEAR);
        String startDate = nowY + "-01-01 00:00:01";
        // The cap keeps the end year at or below the app's end year even when the duration would
        // run past it.
        nowY = nowY + Common.APP_BIRTHDAY_DURATION_YEAR;
        if (nowY > Common.APP_END_TIME_YYYY) {
            nowY = Common.APP_END_TIME_YYYY;
        }
        String endDate = nowY + "-01-01 01:01:01";


        try {

            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentCalendar.setTime(sdf.parse(startDate));

            // 生成 结束年,用来 2个日期间隔
            Calendar currentCalendar2 = Calendar.getInstance();
            currentCalendar2.setTime(sdf.parse(endDate));

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd HHmmss");
            String endTimeStr = sdf2.format(currentCalendar2.getTime());
            endTimeStr = endTimeStr.replaceFirst(" ", "T");
            strRRULE[0] = "FREQ=YEARLY";
            // Slot 1 is the distance between the two parsed instants in milliseconds, converted to
            // whole seconds.
            strRRULE[1] = "P" + ((currentCalendar2.getTimeInMillis() - currentCalendar.getTimeInMillis()) / 1000) + "S";
            return strRRULE;

        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Builds the same start, end and "P<seconds>S" value as slot 1 of getRRULE_DURATION.
     */
    public static String getDefaultDURATION() {
        SimpleDateFormat sdf;
        Calendar currentCalendar = Calendar.getInstance();
        int nowY = currentCalendar.get(Calendar.YEAR);
        String startDate = nowY + "-01-01 00:00:01";
        nowY = nowY + Common.APP_BIRTHDAY_DURATION_YEAR;
        if (nowY > Common.APP_END_TIME_YYYY) {
            nowY = Common.APP_END_TIME_YYYY;
        }
        String endDate = nowY + "-01-01 01:01:01";


        try {

            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentCalendar.setTime(sdf.parse(startDate));

            // 生成 结束年,用来 2个日期间隔
            Calendar currentCalendar2 = Calendar.getInstance();
            currentCalendar2.setTime(sdf.parse(endDate));


            return "P" + ((currentCalendar2.getTimeInMillis() - currentCalendar.getTimeInMillis()) / 1000) + "S";

        } catch (Exception e) {

        }
        return null;
    }


    /**
     * 获取 星期X
     *
     * @param y
     * @param m
     * @param d
     * @return
     */
    public static String getChinkWeek(int y, int m, int d) {
        // DAY_OF_WEEK runs 1 = Sunday to 7 = Saturday, hence the minus one into a Sunday-first
        // table: 2024-6-15 → "六".
        final String[] weeks = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        Calendar cal = Calendar.getInstance();
        cal.set(y, m - 1, d);
        return weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 设置 Calendar ,用于计算
     */
    public static void aa(String text) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(text);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.set(Common.APP_END_TIME_YYYY, Common.APP_END_TIME_MM, Common.APP_END_TIME_DD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    // 当前年 清明节在4月的日期
    public static int qing(int y) {

        // Returns the April day as (yy × 0.2422 + table value − yy/4) truncated, where yy/4 is
        // integer division and the table row is century − 17. For 2024: 24 × 0.2422 + 4.82 − 6 =
        // 4.63, which gives 4.
        final double qmR[] = {5.15, 5.37, 5.59, 4.82, 5.02, 5.26, 5.48,
                4.70, 4.92, 5.135, 5.36, 4.60, 4.81, 5.04, 5.26};

        // This year is answered before the range checks.
        if (y == 2232) {
            return 4;
        }

        // Years before 1700 or from 3100 on throw, which keeps the century index inside the table.
        if (y < 1700) {
            throw new RuntimeException("1700年以前暂时不支持");
        }
        if (y >= 3100) {
            throw new RuntimeException("3100年以后暂时不支持");
        }
        int yy = y % 100;
        // 世纪数减去17则为数组下标
        int index = y / 100 - 17;
        return (int) (yy * 0.2422 + qmR[index] - yy / 4);
    }

    /**
     * 获取清明 日期数组 [y,4,d]
     */
    public static int[] qingDate(int y) {
        // 5 is what callers get when qing throws for an out-of-range year, so qingDate(1600)
        // returns {1600, 4, 5}.
        int hhmm = 5;

        try {
            hhmm = qing(y);
        } catch (Exception e) {

        }
        return new int[]{y, 4, hhmm};
    }

    /**
     * 获取 5月第二个周日, 6月第三个周日, 11月第四个周四
     * <p>
     * 返回 3组 y,m,d
     */
    public static int[] getSpecialFestivalsIntArr(final int y) {
        // Calendar months are 0-based here (4 = May, 5 = June, 10 = November), and n = 1 is both
        // the day of month and Calendar.SUNDAY. For each month the first day's weekday sets day =
        // 8 - weekday. The result packs three y, m, d groups with 1-based months.
        int retArr[] = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        final int m = 4;
        final int n = 1;
        Calendar cal = Calendar.getInstance();
        cal.set(y, m, n);
        // When the first is a Sunday, day is 7 and the second Sunday is the 8th. Otherwise the
        // first Sunday is day + 1 and the second is a week later: May 2024 starts on a Wednesday,
        // so day = 4 and the result is 12.
        int day = 7 - (cal.get(Calendar.DAY_OF_WEEK) - n);
        if (day == 7) {
            retArr[0] = y;
            retArr[1] = 5;
            retArr[2] = day + 1;
        } else {
            retArr[0] = y;
            retArr[1] = 5;
            retArr[2] = day + 7 + n;
        }

        cal.set(y, 5, n);
        // Third Sunday of June: 15 when the first is a Sunday, else day + 15. June 2024 starts on
        // a Saturday, so day = 1 and the result is 16.
        day = 7 - (cal.get(Calendar.DAY_OF_WEEK) - n);
        if (day == 7) {
            retArr[3] = y;
            retArr[4] = 6;
            retArr[5] = day + 7 + n;
        } else {
            retArr[3] = y;
            retArr[4] = 6;
            retArr[5] = day + 7 + 7 + n;
        }

        cal.set(y, 10, n);
        // Fourth Thursday of November. A month starting on Friday or Saturday (day ≤ 2) has its
        // first Thursday in the second week, so the result is day + 26; otherwise it is day + 19.
        // November 2024 starts on a Friday, so day = 2 and the result is 28.
        day = 7 - (cal.get(Calendar.DAY_OF_WEEK) - n);
        if (day <= 2) {
            retArr[6] = y;
            retArr[7] = 11;
            retArr[8] = day + 21 + 5;
        } else {
            retArr[6] = y;
            retArr[7] = 11;
            retArr[8] = day + 14 + 5;
        }

        return retArr;
    }

    /**
     * @return 无效 null
     */
    public static int[] getLuarBithdayFromLuarMapSolar(int curY, String luarMapSolar) {
        // Finds the first "curY-m-d," entry in a lunar map string. "2023-2-10,2024-1-30," with
        // curY 2024 gives {2024, 1, 30}. The pattern needs the trailing comma that
        // lunarMapSolarAllStr writes after every entry.
        if (Common.isNotEmpty(luarMapSolar)) {
            String matchRegexPatters = "(" + curY + "-\\d+-\\d+),";
            Pattern pattern = Pattern.compile(matchRegexPatters);
            Matcher matcher = pattern.matcher(luarMapSolar);
            String result = null;
            while (matcher.find()) {
                result = matcher.group(1);
                break;
            }
            if (result != null) {
                return fromateIntArr3Date(result.split("-"));
            }
        }
        return null;

    }

    public static int[] getLuarBithdayFromLuarMapSolar(String luarMapSolar, int[] luarMapSolarFirstDate, int y, int eventLunarBirth, int hh) {
        // 把农历 第一年拼接上
        luarMapSolar = luarMapSolarFirstDate[0] + "-" + luarMapSolarFirstDate[1] + "-" + luarMapSolarFirstDate[2] + "," + luarMapSolar;

        String matchRegexPatters = "(" + y + "-\\d+-\\d+),";
        Pattern pattern = Pattern.compile(matchRegexPatters);
        Matcher matcher = pattern.matcher(luarMapSolar);

        String result = null;
        // The loop exits after the first match, so with duplicate years the earliest entry wins.
        while (matcher.find()) {
            result = matcher.group(1);
            break;
        }
        if (result != null) {

            String[] preToken = result.split("-");

            return fromateIntArr3Date(preToken);

        }
        return null;
    }


    // 按天计算
    public static int[] lunarNextBirthidayGet6(int y, int m, int d, int birY, int birM, int birD, String lunarMapSolar) {
        // Packs the birth date into an array for the index-based day version below.
        int[] bir = {birY, birM, birD};
        return lunarNextBirthidayGet6(y, m, d, bir, lunarMapSolar);
    }

    // 按分钟计算
    public static int[] lunarNextBirthidayGet6_seconed(int y, int m, int d, int birY, int birM, int birD, String lunarMapSolar) {
        // Packs the birth date into an array for the index-based minute version below.
        int[] bir = {birY, birM, birD};
        return lunarNextBirthidayGet6_seconed(y, m, d, bir, lunarMapSolar);
    }


    /**
     * 农历生日 按分钟计算
     *
     * @param y             当前年
     * @param m
     * @param d
     * @param bir
     * @param lunarMapSolar
     * @return [下标, 相差分钟, 是否取了下一个, 年, 月, 日]
     */
    public static int[] lunarNextBirthidayGet6_seconed(int y, int m, int d, int[] bir, String lunarMapSolar) {
        // Same entry selection as the day version below. The result is {index, minutes, advanced
        // flag, y, m, d}. An index outside the list, including y earlier than bir[0], fails in the
        // outer catch and leaves {-1, 0, 0, 0, 0, 0}.
        int[] retI = new int[]{-1, 0, 0, 0, 0, 0};

        if (lunarMapSolar != null) {
            try {
                String[] preToken = lunarMapSolar.split(",");

                // 当前年与生日年之差即为下标
                int index = y - bir[0];
                int[] solarDate = fromateIntArr3Date(preToken[index].split("-"));

                boolean isLastReset = false;
                // 当前日期已过该公历日期,取下一个
                if (y > solarDate[0] || y == solarDate[0] && m > solarDate[1] || y == solarDate[0] && m == solarDate[1] && d > solarDate[2]) {
                    index++;
                    try {
                        solarDate = fromateIntArr3Date(preToken[index].split("-"));
                        retI[2] = 1;

                    } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                        // Running off the end of the list substitutes a fixed end date, index 100
                        // and a sentinel distance instead of throwing.
                        solarDate = new int[]{2098, 12, 31};
                        retI[2] = 1;
                        isLastReset = true;
                        index = 100;
                    }
                }

                // The check repeats once, so the method can advance up to two entries, for example
                // when the list carries an extra leading entry and the next one is still behind
                // the current date.
                if (y > solarDate[0] || y == solarDate[0] && m > solarDate[1] || y == solarDate[0] && m == solarDate[1] && d > solarDate[2]) {
                    index++;
                    try {
                        solarDate = fromateIntArr3Date(preToken[index].split("-"));
                        retI[2] = 1;

                    } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                        solarDate = new int[]{2098, 12, 31};
                        retI[2] = 1;
                        isLastReset = true;
                        index = 100;
                    }
                }

                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.MILLISECOND, 0);
                calendar1.set(y, m - 1, d);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.MILLISECOND, 0);
                calendar2.set(solarDate[0], solarDate[1] - 1, solarDate[2], 0, 0, 0);

                // This is the same distance as the day version, but in minutes. calendar1 keeps
                // the current hour, minute and second from getInstance, so the count includes
                // them.
                int diffDay = (int) ((calendar1.getTime().getTime() - calendar2.getTime().getTime()) / 1000 / 60);

                // The sentinel replaces the computed distance so callers can recognise the
                // exhausted list.
                if (isLastReset) {
                    diffDay = 999999;
                }


                retI[3] = solarDate[0];
                retI[4] = solarDate[1];
                retI[5] = solarDate[2];
                retI[0] = index;
                retI[1] = diffDay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retI;
    }

    /**
     * 农历生日 按天计算
     *
     * @return [下标, 相差天数, 是否取了下一个, 年, 月, 日]
     */
    public static int[] lunarNextBirthidayGet6(int y, int m, int d, int[] bir, String lunarMapSolar) {

        // Returns {index, days, advanced flag, y, m, d}. Given the list
        // "2000-2-5,2001-2-20,2002-2-9," with birth year 2000 and current date 2001-3-1, index 1
        // is already past, so it moves to index 2 and returns {2, negative days, 1, 2002, 2, 9}.
        int retI[] = new int[]{-1, 0, 0, 0, 0, 0};

        if (lunarMapSolar != null) {
            try {
                String[] preToken = lunarMapSolar.split(",");

                // 当前年与生日年之差即为下标
                int index = y - bir[0];
                int[] solarDate = fromateIntArr3Date(preToken[index].split("-"));

                boolean isLastReset = false;

                // 当前日期已过该公历日期,取下一个
                if (y > solarDate[0] || y == solarDate[0] && m > solarDate[1] || y == solarDate[0] && m == solarDate[1] && d > solarDate[2]) {
                    index++;
                    try {
                        solarDate = fromateIntArr3Date(preToken[index].split("-"));
                        retI[2] = 1;

                    } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                        solarDate = new int[]{2098, 12, 31};
                        retI[2] = 1;
                        isLastReset = true;
                        index = 100;
                    }
                }

                if (y > solarDate[0] || y == solarDate[0] && m > solarDate[1] || y == solarDate[0] && m == solarDate[1] && d > solarDate[2]) {
                    index++;
                    try {
                        solarDate = fromateIntArr3Date(preToken[index].split("-"));
                        retI[2] = 1;

                    } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                        solarDate = new int[]{2098, 12, 31};
                        retI[2] = 1;
                        isLastReset = true;
                        index = 100;
                    }
                }

                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.MILLISECOND, 0);
                calendar1.set(y, m - 1, d, 0, 0, 0);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.MILLISECOND, 0);
                calendar2.set(solarDate[0], solarDate[1] - 1, solarDate[2]);

                // Current minus target, negative until the target. calendar2 keeps the current
                // time of day, so at 10:00 on 2024-6-10 a 2024-6-15 target is -5 days 10 hours,
                // which truncates to -5.
                int diffDay = (int) ((calendar1.getTime().getTime() - calendar2.getTime().getTime()) / 1000 / 60 / 60 / 24);
                if (isLastReset) {
                    diffDay = 999999;
                }


                retI[3] = solarDate[0];
                retI[4] = solarDate[1];
                retI[5] = solarDate[2];
                retI[0] = index;
                retI[1] = diffDay;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retI;
    }

    /**
     * 根据农历映射的公历日期列表计算下次生日
     *
     * @return [年龄, 相差天数, 是否取了下一年, 年, 月, 日]
     */
    public static int[] lunarNextBirthidayGet6_bakbak(int y, int m, int d, int[] bir, String lunarMapSolar) {
        // Looks entries up by year with getLunarMapDayFromMap rather than by position. Returns -1
        // when the birth date is after the current date. Slot 1 is current minus target in days,
        // and slot 2 is 1 when next year's entry was used.
        int retI[] = new int[]{-1, 0, 0, 0, 0, 0};
        int[] nextArr = getLunarMapDayFromMap(y, lunarMapSolar);
        if (nextArr != null) {

            int diffDay = 0;

            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.MILLISECOND, 0);
            calendar1.set(y, m - 1, d, 0, 0, 0);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(Calendar.MILLISECOND, 0);
            calendar2.set(bir[0], bir[1] - 1, bir[2]);

            if ((!(bir[0] == y && bir[1] == m && bir[2] == d) && calendar2.after(calendar1))) {
                return retI;
            }

            calendar2.set(nextArr[0], nextArr[1] - 1, nextArr[2], 0, 0, 0);

            // An entry in an earlier year, or later in the year than today's day-of-year, counts
            // as passed, and the following year's entry is used.
            if (calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR) || calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
                nextArr = getLunarMapDayFromMap(y + 1, lunarMapSolar);
                // 后面没有了,直接退出
                if (nextArr == null) {
                    retI[0] = -1;
                    retI[1] = 0;
                    return retI;
                }
                retI[2] = 1;
                calendar2.set(nextArr[0], nextArr[1] - 1, nextArr[2], 0, 0, 0);
            }

            diffDay = (int) ((calendar1.getTime().getTime() - calendar2.getTime().getTime()) / 1000 / 60 / 60 / 24);


            retI[3] = nextArr[0];
            retI[4] = nextArr[1];
            retI[5] = nextArr[2];

            // Both calendars are reused to compute the age at the chosen entry: that entry's year
            // minus the birth year.
            calendar1.set(nextArr[0], nextArr[1] - 1, nextArr[2], 0, 0, 0);
            calendar2.set(bir[0], bir[1] - 1, bir[2]);

            int diffYear = calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);

            // 第一次生日,同一年
            if (diffYear == 0 && calendar1.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
                diffYear++;
            }
            retI[0] = diffYear;
            retI[1] = diffDay;
        }

        System.out.println("ret:" + retI[0] + "  " + retI[1] + "  " + retI[2]);
        return retI;
    }

    /**
     * Same first-match lookup as the public getLuarBithdayFromLuarMapSolar, but without the
     * emptiness check.
     */
    private static int[] getLunarMapDayFromMap(int curY, String luarMapSolar) {
        String matchRegexPatters = "(" + curY + "-\\d+-\\d+),";
        Pattern pattern = Pattern.compile(matchRegexPatters);
        Matcher matcher = pattern.matcher(luarMapSolar);

        String result = null;
        while (matcher.find()) {
            result = matcher.group(1);
            break;
        }
        if (result != null) {

            return fromateIntArr3Date(result.split("-"));

        }
        return null;
    }

    // 时间戳(10位秒或13位毫秒) 按 pattern 格式化
    public static String timeStamp2DateStr(String timeStamp, String pattern) {
        // Only 10-digit (seconds) or 13-digit (milliseconds) strings are accepted; other lengths
        // return null. "1700000000" becomes 1700000000000 ms before formatting.
        if (timeStamp != null && (timeStamp.length() == 10 || timeStamp.length() == 13)) {

            if (timeStamp.length() == 10) {
                timeStamp += "000";
            }

            SimpleDateFormat sdf = null;
            try {
                sdf = new SimpleDateFormat(pattern);
                Long lo = Long.parseLong(timeStamp);
                return sdf.format(new Date(lo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;


    }

    /**
     * 公历日期对应的农历日期,距离今年(或明年)该农历日期的天数
     *
     * @return [相差天数, 农历月, 农历日]
     */
    public static long[] lunarDiffDay(int y, int m, int d) throws Exception {

        // Finds the input's lunar month and day, maps them into this year with leap flag false,
        // and sets next[0] to today minus that date. Zero means today and a negative value counts
        // days remaining. If today is 2024-6-10 and the mapping is 2024-6-15, the result is {-5,
        // month, day}.
        long[] next = new long[]{0, 0, 0};
        int[] current = getCurrentDate();
        int retArr[] = LunarUtil.solarToLunar(y, m, d);
        next[1] = retArr[1];
        next[2] = retArr[2];

        // 今年该农历日期对应的公历
        int[] nextSolarThisY = LunarUtil.lunarToSolar(current[0], retArr[1], retArr[2], false);


        // 计算当前y
        long diff = diffFrom2To_Day(nextSolarThisY[0], nextSolarThisY[1], nextSolarThisY[2],
                current[0], current[1], current[2]);
        // 相差天数,天数相减为0,就是今天
        if (diff <= 0) {
            next[0] = diff;
            return next;
        }

        // 明年该农历日期对应的公历
        int[] nextSolarNextY = LunarUtil.lunarToSolar(current[0] + 1, retArr[1], retArr[2], false);
        next[0] = diffFrom2To_Day(nextSolarNextY[0], nextSolarNextY[1], nextSolarNextY[2],
                current[0], current[1], current[2]);

        return next;

    }
}
