package com.tordetia.anusualremind.app;

import com.bigkoo.pickerview.utils.ChinaDate;
import com.haibin.calendarview.LunarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期计算工具类
 *
 */
public class CalendarTools {

    // 一天的毫秒数
    private static final int ONE_DAY = 86400000;

    // 从1900年起每年一个值的农历数据：低4位为闰月月份(15表示无闰月)，
    // 0x8000 到 0x10 的各位依次表示各月是否为大月(30天)
    final static long[] LUNARINFO = {
            19416, 19168, 42352, 21717, 53856, 55632, 21844, 22191, 39632, 21970,
            19168, 42422, 42192, 53840, 53845, 46415, 54944, 44450, 38320, 18807,
            18815, 42160, 46261, 27216, 27968, 43860, 11119, 38256, 21234, 18800,
            25958, 54432, 59984, 27285, 23263, 11104, 34531, 37615, 51415, 51551,
            54432, 55462, 46431, 22176, 42420, 9695, 37584, 53938, 43344, 46423,
            27808, 46416, 21333, 19887, 42416, 17779, 21183, 43432, 59728, 27296,
            44710, 43856, 19296, 43748, 42352, 21088, 62051, 55632, 23383, 22176,
            38608, 19925, 19152, 42192, 54484, 53840, 54616, 46400, 46752, 38310,
            38335, 18864, 43380, 42160, 45690, 27216, 27968, 44870, 43872, 38256,
            19189, 18800, 25776, 29859, 59984, 27480, 23232, 43872, 38613, 37600,
            51552, 55636, 54432, 55888, 30034, 22176, 43959, 9680, 37584, 51893,
            43344, 46240, 47780, 44368, 21977, 19360, 42416, 20854, 21183, 43312,
            31060, 27296, 44368, 23378, 19296, 42726, 42208, 53856, 60005, 54576,
            23200, 30371, 38608, 19195, 19152, 42192, 53430, 53855, 54560, 56645,
            46496, 22224, 21938, 18864, 42359, 42160, 43600, 45653, 27951, 44448,
            19299, 37759, 18936, 18800, 25776, 26790, 59999, 27424, 42692, 43759,
            37600, 53987, 51552, 54615, 54432, 55888, 23893, 22176, 42704, 21972,
            21200, 43448, 43344, 46240, 46758, 44368, 21920, 43940, 42416, 21168,
            45683, 26928, 29495, 27296, 44368, 19285, 19311, 42352, 21732, 53856,
            59752, 54560, 55968, 27302, 22239, 19168, 43476, 42192, 53584, 62034,
            54560
    };

    /**
     * 闰月的天数，闰月大小由下一年数据的低4位是否为15决定
     *
     * @param year
     * @return 无闰月为0，否则为29或30
     */
    final static int leapDays(int year) {
        // leapMonth reads entry year - 1900 while this line reads entry year - 1899, so both
        // indexes must lie inside LUNARINFO or an ArrayIndexOutOfBoundsException escapes. Low 4
        // bits of 15 in the later entry pick a 30-day leap month; any other value gives 29.
        if (leapMonth(year) > 0) {
            return ((LUNARINFO[year - 1899] & 0xf) == 15) ? 30 : 29;

        } else
            return 0;
    }
    /**
     * 闰几月
     * @param year
     * @return 无闰月为0，否则为闰月的月份
     */
    final static int leapMonth(int year) {
        // The low 4 bits give the leap month number; 15 means no leap month and is mapped to 0,
        // which is why leapDays tests for > 0. Years before 1900 give a negative index and throw.
        int leapMonth =   ((int)LUNARINFO[year - 1900] & 0xf);
        return ((leapMonth == 15)? 0 :leapMonth );
    }
    /**
     * 农历年的总天数
     *
     * @param year
     * @return
     */
    private final static int yearDays(int year) {
        // Starts from twelve 29-day months (12 × 29 = 348). The mask walks 0x8000, 0x4000 … 0x10,
        // twelve bits, stopping once it shifts down to 8, and each set bit adds one day. Example:
        // an entry with 7 of those bits set and no leap month gives 348 + 7 = 355; a 30-day leap
        // month would make it 385.
        int i, sum = 348; // 12个月各29天
        for (i = 0x8000; i > 8; i >>= 1) {
            if ((LUNARINFO[year - 1900] & i) != 0)
                sum += 1;// 大月多一天
        }
        return (sum + leapDays(year));
    }

    private final static String lunarBirthday2(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();// 默认当前日期
        int span = 0;
        for (int i = 0; i + year <= Common.APP_END_TIME_YYYY; i++) {
            span = span + yearDays(i + year);
            calendar.set(year, month, day);
            calendar.add(Calendar.DAY_OF_MONTH, span - 2);
        }
        return null;

    }

    /**
     * @param year
     * @param month
     * @param day
     *            阳历日期
     * @param compareYear
     *            阳历比较年份
     * @return 按农历年天数推算到比较年份后的年月日
     */
    private final static int[] lunarBirthday(int year, int month, int day,
                                             int compareYear) {
        // Returns null when either year lies past Common.APP_END_TIME_YYYY or when compareYear
        // comes before year.
        if (year > Common.APP_END_TIME_YYYY)
            return null;
        if (compareYear > Common.APP_END_TIME_YYYY)
            return null;
        if (compareYear < year)
            return null;

        // For the same year the input is returned unchanged, month exactly as passed in.
        if (compareYear == year) {
            return new int[] { year, month, day };
        } else {
            int i = 0;
            int span = 0;
            // Sums the lunar year lengths from yearDays for year up to compareYear - 1; year 2000
            // with compareYear 2002 gives yearDays(2000) + yearDays(2001).
            for (; i + year < compareYear; i++) {
                span = span + yearDays(i + year);
            }
            // Calendar.getInstance keeps the present time of day, and set(year, month, day) passes
            // month to Calendar unchanged, so it is read as 0-based. The span minus 2 days is then
            // added, and the result is read back with a 1-based month.
            Calendar calendar = Calendar.getInstance();// 默认当前日期
            calendar.set(year, month, day);
            calendar.add(Calendar.DAY_OF_MONTH, span - 2);
            return new int[] { calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), };
        }

    }

    /**
     * 将 年-月-日 字符串转换为整数数组
     */
    public static int[] strYearMonthDayByLine2IntArray(String yearMonthDay){
        // Splits on "-" and returns three ints only when there are exactly three parts that all
        // parse; a NumberFormatException is swallowed and null returned. Example: "2024-3-05"
        // gives {2024, 3, 5}, while "2024-3" gives null.
        if (yearMonthDay != null){
            String str[] = yearMonthDay.split("-");
            try{
                if(str.length == 3){

                    return new int[]{Integer.parseInt(str[0]),Integer.parseInt(str[1]),Integer.parseInt(str[2])};
                }
            }catch(Exception e){

            }
        }

        return null;
    }


    /**
     * Same pattern on ':' for hour and minute: "08:30" gives {8, 30}; anything other than two
     * numeric parts gives null.
     */
    public static int[] strYearHHMiByColon2IntArray(String yearMonthDay){
        if (yearMonthDay != null){
            String str[] = yearMonthDay.split(":");
            try{
                if(str.length == 2){

                    return new int[]{Integer.parseInt(str[0]),Integer.parseInt(str[1])};
                }
            }catch(Exception e){

            }
        }

        return null;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 1900 is not a leap
        // year, 2000 is.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return true;
        } else {
            return false;
        }
    }

    public static String lunarMapSolarAllStr(int year, int month, int day) {
        return lunarMapSolarAllStr(new int[] { year, month, day });
    }

    /**
     * 生成农历生日在各年对应的阳历日期，以逗号分隔
     */
    public static String lunarMapSolarAllStr(int solarArr[]) {
        // Needs at least three elements {year, month 1-based, day}, otherwise null. The lunar
        // month and day of the birth date are fixed once here and converted back for each year.
        if ((solarArr != null && solarArr.length > 2)) {
            int year = solarArr[0];
            // Indexes 1 and 2 of the LunarUtil result are used as the lunar month and day.
            int[] lunarInfo = LunarUtil.solarToLunar(solarArr[0],solarArr[1],solarArr[2]);
            int[]      tempLunar = null;
            StringBuilder stringBuilder = new StringBuilder();
            // The birth date itself is always the first entry, so callers read entry k of the
            // comma-split result as birth year + k.
            stringBuilder.append(solarArr[0])
                    .append("-")
                    .append(solarArr[1])
                    .append("-")
                    .append(solarArr[2]).append(",");

            // index and tIndex advance together, and the loop only ends through the break once
            // year reaches Common.APP_END_TIME_YYYY; the end year itself is handled after the
            // loop.
            for (int index = 0, tIndex = 1; ; index++, tIndex++) {
                year = solarArr[0] + index;
                System.out.println(year);
                if (year >= Common.APP_END_TIME_YYYY) {
                    break;
                }
                // Converts the fixed lunar month and day in lunar year (birth year + index) as a
                // non-leap month.
                tempLunar = LunarUtil.lunarToSolar(year, lunarInfo[1],lunarInfo[2],false);
                // In the first year the builder still holds only the birth date. This skips the
                // entry when the conversion lands on that date or before it (a leap-month birth
                // converts to the ordinary month before it), so entry k stays in year birth + k.
                if (tIndex == 1){
                    // Compares dates as yyyymmdd integers: 2024-3-5 becomes 20240305, so a later
                    // month or day always gives the larger number.
                    if (tempLunar[0] * 10000 + tempLunar[1] * 100 + tempLunar[2] > solarArr[0] * 10000 + solarArr[1] * 100 + solarArr[2]){
                        stringBuilder.append(tempLunar[0])
                                .append("-")
                                .append(tempLunar[1])
                                .append("-")
                                .append(tempLunar[2]).append(",");
                    }
                    continue;
                }
                stringBuilder.append(tempLunar[0])
                        .append("-")
                        .append(tempLunar[1])
                        .append("-")
                        .append(tempLunar[2]).append(",");

            }
            // tempLunar stays null when the birth year is already at or past the end year, leaving
            // the single birth entry "y-m-d," as the whole result.
            if (tempLunar != null){
                if (tempLunar.length >2){
                    // When the last converted date still fell before the end year, the end year's
                    // conversion is appended so the list reaches it.
                    if (tempLunar[0] < Common.APP_END_TIME_YYYY){
                        tempLunar = LunarUtil.lunarToSolar(Common.APP_END_TIME_YYYY, lunarInfo[1],lunarInfo[2],false);
                        stringBuilder.append(tempLunar[0])
                                .append("-")
                                .append(tempLunar[1])
                                .append("-")
                                .append(tempLunar[2]).append(",");
                    }
                }
            }
            // Every entry, the last one included, ends with a comma, which the "(year-\d+-\d+),"
            // patterns in the lookup methods need in order to match.
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * 获取两个日期相差的天数
     */
    public static long  diffFrom2To_Day( int year1 , int month1 , int day1 , int year2 , int month2 , int day2 ){
        // Both Calendars sit at local midnight with milliseconds zeroed, so the gap is in whole
        // days: second date minus first, positive when the second is later. Example: 2024-2-28 to
        // 2024-3-1 gives 2. The constant 86 400 000 fits in an int before it widens to long.
        long ONE_DAY_MILLISECOND = 1000 * 60 * 60 * 24 ;
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND,0);
        c1.set(year1, month1 -1 , day1, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND,0);
        c2.set(year2, month2 -1 , day2, 0, 0, 0);
        return  (c2.getTime().getTime()-c1.getTime().getTime()) / ONE_DAY_MILLISECOND;
    }



    /**
     * Same computation as diffFrom2To_Day: days from the first date to the second, negative when
     * the second is earlier.
     */
    public static long diffDay(int year1, int month1, int day1,
                               int year2, int month2, int day2) {
        long ONE_DAY_MILLISECOND = 1000 * 60 * 60 * 24;
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year1, month1 - 1, day1, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(year2, month2 - 1, day2, 0, 0, 0);
        return (c2.getTime().getTime() - c1.getTime().getTime())
                / ONE_DAY_MILLISECOND;
    }

    /**
     * first must hold at least five ints {year, month 1-based, day, hour, minute}, the shape
     * getCurrentDateTime returns. Seconds and milliseconds are zeroed on both sides, so the result
     * is always whole minutes counted in seconds. Example: {2024, 1, 1, 8, 0} against 2024-1-1
     * 09:30 gives 5400.
     */
    public static long diffSecond(int[] first,
                                  int year2, int month2, int day2,int h,int m) {
        long ONE_SECOND_MILLISECOND = 1000;
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(first[0], first[1] - 1, first[2], first[3],first[4], 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(year2, month2 - 1, day2, h, m, 0);
        return (c2.getTime().getTime() - c1.getTime().getTime())
                / ONE_SECOND_MILLISECOND;
    }

    /**
     * 计算 指定日期到现在的天数 指定日 晚于现在返回 0
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static long diffFromDay2Now(int year, int month, int day) {
        // Gives the days elapsed from the date to now, and 0 when the date is later than now.
        long ONE_DAY_MILLISECOND = 1000 * 60 * 60 * 24;
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        // c2 keeps the present hour, minute and second, so today's date gives a gap under one day
        // that truncates to 0, while yesterday gives 1.
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        if (c2.before(c1))
            return 0;
        return (c2.getTime().getTime() - c1.getTime().getTime())
                / ONE_DAY_MILLISECOND;
    }

    /**
     * result[0] is the day count from the first date to the compare date; result[1] flags whether
     * the compare date was moved a year forward.
     */
    public static int[] diffDistDay(int year, int month, int day, int compareyear,int compareMonth,int compareDay,boolean isLunar) {
        int[] result = new int[] { 0, 0 };
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);

        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);

        // Only with isLunar is an earlier compare date pushed a year ahead; without it the day
        // count can be negative. Example: first 2024-5-10, compare 2024-3-1, isLunar true: compare
        // becomes 2025-3-1 and the result is {295, 1}.
        if (isLunar) {
            if (c2.before(c1)) {
                result[1] = 1;
                c2.add(Calendar.YEAR, 1);
            }
        }


        result[0] = (int) ((c2.getTime().getTime() - c1.getTime().getTime())
                / (1000 * 60 * 60 * 24));
        return result;

    }

    /**
     * Works as diffDistDay, except that result[1] holds the year the compare date was pushed into
     * (2025 in the diffDistDay example) and stays 0 when nothing moved.
     */
    public static int[] diffDistDayGetYear(int year, int month, int day, int compareyear,int compareMonth,int compareDay,boolean isLunar) {
        int[] result = new int[] { 0, 0 };
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);

        if (isLunar) {
            if (c2.before(c1)) {
                c2.add(Calendar.YEAR, 1);
                result[1] = c2.get(Calendar.YEAR);

            }
        }


        result[0] = (int) ((c2.getTime().getTime() - c1.getTime().getTime())
                / (1000 * 60 * 60 * 24));
        return result;

    }

    /**
     * Same computation and result layout as diffDistDay.
     */
    public static int[] diffDistDay_f1(int year, int month, int day, int compareyear,int compareMonth,int compareDay,boolean isLunar) {
        int[] result = new int[] { 0, 0 };
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);
        if (isLunar) {
            if (c2.before(c1)) {
                result[1] = 1;
                c2.add(Calendar.YEAR, 1);
            }
        }


        result[0] = (int) ((c2.getTime().getTime() - c1.getTime().getTime())
                / (1000 * 60 * 60 * 24));
        return result;
    }

    /**
     * The first date acts as today and the compare date as the birthday; a birthday later than
     * today returns {-1, 0, 0}. Otherwise the result is {years between, day gap, passed flag}.
     */
    public static int[] solarNextBirthiday(int year, int month, int day,
                                           int compareyear,int compareMonth,int compareDay) {
        int[] result = new int[] { -1, 0, 0 };
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);

        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);
        if (c2.after(c1)) {
            return result;
        }
        // betweenYear starts as the plain year difference; the birthday is then placed in today's
        // year to see whether it has already passed.
        int betweenYear = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        c2.set(year, compareMonth - 1, compareDay, 0, 0, 0);// 获取当前年的生日
        // When today's day of year is past the birthday's, the next birthday is a year later, so
        // the count rises, result[2] becomes 1 and c2 moves to next year. Example: today 2024-6-1,
        // birthday 2000-3-10: 153 > 70, so betweenYear is 25 and c2 becomes 2025-3-10.
        if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) {
            betweenYear = betweenYear + 1;// 当前一年 + 1
            result[2] = 1;
            c2.add(Calendar.YEAR, 1);
        }
        // Today minus the upcoming birthday, so it is zero on the day and negative before it; the
        // example above gives -282.
        int dayDist = (int) ((c1.getTime().getTime() - c2.getTime().getTime())
                / (1000 * 60 * 60 * 24));// 差值
        result[0] = betweenYear;
        result[1] = dayDist;
        return result;
    }
    /**
     * Returns six ints {years, day gap, passed flag, year, month, day of the upcoming birthday},
     * computed as in the three-int solarNextBirthiday.
     */
    public static int[] solarNextBirthidayGet6(int year, int month, int day,
                                               int compareyear,int compareMonth,int compareDay,boolean isSolar) {
        int[] result = new int[] { -1, 0, 0,0,0,0 };
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);

        // The "birthday after today" early return only applies with isSolar; with isSolar false a
        // later compare date goes through, and betweenYear can come out zero or negative.
        if (isSolar) {
            if (!((year == compareyear) && (month == compareMonth)  && (day == compareDay))) {
                if (c2.after(c1)) {
                    return result;
                }
            }
        }

        int by = c1.get(Calendar.YEAR);
        int betweenYear = by - c2.get(Calendar.YEAR);
        c2.set(year, compareMonth - 1, compareDay, 0, 0, 0);// 获取当前年的生日
        if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) {
            betweenYear = betweenYear + 1;
            result[2] = 1;
            c2.add(Calendar.YEAR, 1);
        }

        // The upcoming occurrence is reported with a 1-based month.
        result[3] = c2.get(Calendar.YEAR);
        result[4] = c2.get(Calendar.MONTH)+1;
        result[5] = c2.get(Calendar.DAY_OF_MONTH);

        int dayDist = (int) ((c1.getTime().getTime() - c2.getTime().getTime())
                / (1000 * 60 * 60 * 24));
        result[0] = betweenYear;
        result[1] = dayDist;
        return result;
    }
    /**
     * Same as solarNextBirthidayGet6 but result[1] is in minutes: the -282 day example becomes
     * -406080 (282 × 1440).
     */
    public static int[] solarNextBirthidayGet6_seconed(int year, int month, int day,
                                                       int compareyear,int compareMonth,int compareDay,boolean isSolar) {
        int[] result = new int[] { -1, 0, 0,0,0,0 };
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);

        if (isSolar) {
            if (!((year == compareyear) && (month == compareMonth)  && (day == compareDay))) {
                if (c2.after(c1)) {
                    return result;
                }
            }
        }

        int by = c1.get(Calendar.YEAR);
        int betweenYear = by - c2.get(Calendar.YEAR);
        c2.set(year, compareMonth - 1, compareDay, 0, 0, 0);// 获取当前年的生日
        if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) {
            betweenYear = betweenYear + 1;
            result[2] = 1;
            c2.add(Calendar.YEAR, 1);
        }

        result[3] = c2.get(Calendar.YEAR);
        result[4] = c2.get(Calendar.MONTH)+1;
        result[5] = c2.get(Calendar.DAY_OF_MONTH);

        int minuteDist = (int) ((c1.getTime().getTime() - c2.getTime().getTime())
                / (1000 * 60 ));// 分钟差值
        result[0] = betweenYear;
        result[1] = minuteDist;
        return result;
    }

    /**
     * 阳历日期的普通差值计算，不把比较日期推到下一年；
     * 差值为负时年数加 1
     */
    public static int[] solarNextBirthidayGetNotAdd(int year, int month, int day,
                                                    int compareyear,int compareMonth,int compareDay,boolean isSolar) {

        // Unlike the Get6 variants, c2 stays on the compare date itself, and the gap is compare
        // minus current, so its sign is reversed.
        int[] result = new int[] { -1, 0, 0,0,0,0 };

        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);
        if (isSolar) {
            if (!((year == compareyear) && (month == compareMonth)  && (day == compareDay))) {
                if (c2.after(c1)) {
                    return result;
                }
            }
        }


        // The year difference rises by one when the current day of year is past the compare
        // date's, and by one more when the day gap comes out negative; both cases set result[2].
        int betweenYear = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) {
            betweenYear = betweenYear + 1;// 当前一年 + 1
            result[2] = 1;
        }

        // result[3] to result[5] echo the compare date with a 1-based month. Example: identical
        // dates 2024-6-1 give {0, 0, 0, 2024, 6, 1}.
        result[3] = c2.get(Calendar.YEAR);
        result[4] = c2.get(Calendar.MONTH)+1;
        result[5] = c2.get(Calendar.DAY_OF_MONTH);
        int dayDist = (int) ((c2.getTime().getTime() - c1.getTime().getTime())
                / (1000 * 60 * 60 * 24));// 差值


        if (dayDist < 0) {
            betweenYear ++;
            result[2] = 1;
        }
        result[0] = betweenYear;
        result[1] = dayDist;
        return result;
    }
    /**
     * 阳历日期的普通差值计算（分钟），不把比较日期推到下一年；
     * 差值为负时年数加 1
     */
    public static int[] solarNextBirthidayGetNotAdd_seconed(int year, int month, int day,
                                                            int compareyear,int compareMonth,int compareDay,boolean isSolar) {

        // Minute version of solarNextBirthidayGetNotAdd: the gap is compare minus current in
        // minutes, with the same year adjustments.
        int[] result = new int[] { -1, 0, 0,0,0,0 };

        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(year, month - 1, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(compareyear, compareMonth - 1, compareDay, 0, 0, 0);
        if (isSolar) {
            if (!((year == compareyear) && (month == compareMonth)  && (day == compareDay))) {
                if (c2.after(c1)) {
                    return result;
                }
            }
        }


        int betweenYear = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) {
            betweenYear = betweenYear + 1;// 当前一年 + 1
            result[2] = 1;
        }

        result[3] = c2.get(Calendar.YEAR);
        result[4] = c2.get(Calendar.MONTH)+1;
        result[5] = c2.get(Calendar.DAY_OF_MONTH);
        int minuteDist = (int) ((c2.getTime().getTime() - c1.getTime().getTime())
                / (1000 * 60 ));// 差值


        if (minuteDist < 0) {
            betweenYear ++;
            result[2] = 1;
        }
        result[0] = betweenYear;
        result[1] = minuteDist;
        return result;
    }

    /**
     * 公历 生日 与 当前日期的差值 计算
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int[] solarNextBirthiday(int year, int month, int day) {
        // Supplies today's date as the current side, so the result gives the distance from today
        // to the next occurrence of the given birthday.
        Calendar calendar = Calendar.getInstance();
        return solarNextBirthiday(
                calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)
                ,year,month,day);
    }

    /**
     * Today in the default time zone as {year, 1-based month, day}.
     */
    public static int[] getCurrentDate(){
        int date[] = new int[3];
        Calendar calendar = Calendar.getInstance();
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH)+1;
        date[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return date;
    }

    /**
     * Adds hour of day (0-23) and minute, the five-element shape diffSecond(int[], …) expects.
     */
    public static int[] getCurrentDateTime(){
        int date[] = new int[5];
        Calendar calendar = Calendar.getInstance();
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH)+1;
        date[2] = calendar.get(Calendar.DAY_OF_MONTH);
        date[3] = calendar.get(Calendar.HOUR_OF_DAY);
        date[4] = calendar.get(Calendar.MINUTE);

        return date;
    }

    /**
     * No zero padding: {2024, 3, 5} gives "2024-3-5", the same form lunarMapSolarAllStr writes; an
     * array not exactly three long gives null.
     */
    public static String shortFormateDate(int[] date){
        if (date != null && date.length ==3){
            return date[0]+"-"+date[1]+"-"+date[2];
        }

        return null;
    }

    /**
     * Months go to Calendar.set unchanged, so here they are 0-based. The gap is compare minus
     * first in days, and a negative gap is retried once with the compare date a year later.
     * Example: (2024, 5, 1) and (2024, 2, 10) read as June 1 and March 10; the first gap is
     * negative, and the retry against 2025-3-10 gives 282.
     */
    public static long  nextSolarBirthday(int year, int month, int day
            , int compareyear,int compareMonth,int compareDay) {
        Calendar c1 = Calendar.getInstance();
        c1.set(year, month, day, 0, 0, 0);
        Calendar c2 = Calendar.getInstance();
        c2.set(compareyear, compareMonth , compareDay, 0, 0, 0);

        long betweenYear = (c2.getTime().getTime() - c1.getTime().getTime())
                / (1000 * 60 * 60 * 24);

        if (betweenYear < 0){
            c2.add(Calendar.YEAR,1);
            betweenYear = (c2.getTime().getTime() - c1.getTime().getTime())
                    / (1000 * 60 * 60 * 24);// 再次相差
        }


        return betweenYear;
    }

    /**
     * 计算年龄
     * @param by 生日年
     * @param bm 生日月
     * @param bd 生日日
     * @param cy 今年年
     * @param cm 今年月
     * @param cd 今年日
     * @return
     */
    public static int getSolarAgeByBirth(int by, int bm, int bd,int cy,int cm, int cd) {
        // Months pass straight to Calendar, so they are 0-based here too, and a birth date after
        // the current date returns 0. The year difference gains one when the current day of year
        // is past the birth date's day of year in its own year. Example: birth (2000, 2, 10),
        // current (2024, 5, 1): 24, then 153 > 70 gives 25; current (2024, 1, 1) has day of year
        // 32, not past 70, and stays 24.
        Calendar c1 = Calendar.getInstance();
        c1.set(cy, cm, cd, 0, 0, 0);// 今年
        Calendar c2 = Calendar.getInstance();
        c2.set(by, bm, bd, 0, 0, 0);// 生日
        if (c2.after(c1)) {
            return 0;
        }
        int betweenYear = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) {
            betweenYear = betweenYear + 1;
        }
        return betweenYear;
    }


    /**
     * @param dae
     * @return 年,月（+1）,日
     */

    public static int[] convertDate2IntArr(Date dae) {
        // Fields come from the default time zone, and the month is made 1-based.
        Calendar c = Calendar.getInstance();
        c.setTime(dae);
        return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH) };

    }

    /**
     * 求指定日期对应的农历年月日
     */
    public static int[] lunarDate(Date date) {
        // Splits the Date in the default time zone, then converts the 1-based date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return lunarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) +1, calendar.get(Calendar.DAY_OF_MONTH));
    }


    public static int[] lunarDate(int[] yearMonthDay) {
        // Expects at least three elements {year, month, day}.
        return  lunarDate(yearMonthDay[0], yearMonthDay[1] , yearMonthDay[2]);
    }

    /**
     * 获取农历
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static int[] lunarDate(int year, int month, int day) {
        // Keeps only the first three elements of the LunarUtil result as {lunar year, month, day};
        // a shorter result gives null.
        int[] re = LunarUtil.solarToLunar(year,month,day);
        if (re.length > 2) {
            return new int[] { re[0], re[1], re[2] };
        }

        return null;
    }

    /**
     * Years before 1900 give "未知"; otherwise the sign cycles every 12 years from 鼠 at 1900.
     * Example: 2024 gives 124 % 12 = 4, which is 龙. The number is used as given, with no check of
     * the lunar new year.
     */
    public static String zodiacs(int year ){
        if (year <1900) {
            return "未知";
        }
        String allZodiacs[] = {"鼠","牛","虎","兔","龙","蛇","马","羊","猴","鸡","狗","猪"};
        return allZodiacs[(year - 1900) % allZodiacs.length];
    }

    /**
     * numbers[m - 1] is the first day in month m that belongs to the next sign: earlier days keep
     * capricorns[m - 1], later ones take capricorns[m]. The 13th entry lets December 22 onward
     * reach 摩羯座 again. Example: March 20 gives 双鱼座, March 21 gives 白羊座. month must be 1 to 12.
     */
    public static String astrology(int month,int date) {
        String[] capricorns = new String[]{"摩羯座", "水瓶座", "双鱼座",
                "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座"};
        int[] numbers = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String constellation = "";

        if (date < numbers[month - 1]) {
            constellation = capricorns[month - 1];
        } else {
            constellation = capricorns[month];
        }

        return constellation;
    }

    /**
     * Reads three elements as year, month and day.
     */
    public static String getChinaDate(int[] mmdd) {
        return getChinaDate(mmdd[0],mmdd[1],mmdd[2]);
    }

    /**
     * Same three elements, with year shown in parentheses after the lunar year text.
     */
    public static String getChinaDate(int[] mmdd,int year) {
        return getChinaDate(mmdd[0],mmdd[1],mmdd[2],year);
    }


    public static String getChinaDateLunarYear(int[] mmdd) {
        return getChinaDateLunarYear(mmdd[0],mmdd[1],mmdd[2]);
    }

    /**
     * Joins the ChinaDate year text, a space, the ChinaDate month text with "月", and the day text,
     * with no separator between month and day.
     */
    public static String getChinaDate(int year,int month, int day) {
        return ChinaDate.getLunarYearText(year) + " " + ChinaDate.getChinaMonth(month) + "月" + ChinaDate.getChinaDate(day);
    }

    /**
     * As the three-int form, with sep in place of the space after the year text.
     */
    public static String getChinaDate(int year,int month, int day,String sep) {
        return ChinaDate.getLunarYearText(year) + sep + ChinaDate.getChinaMonth(month) + "月" + ChinaDate.getChinaDate(day);
    }

    /**
     * Adds the numeric year in parentheses after the year text, and a space after "月".
     */
    public static String getChinaDateLunarYear(int year,int month, int day) {
        return ChinaDate.getLunarYearText(year) + "(" + year + ")"+" " + ChinaDate.getChinaMonth(month) + "月 " + ChinaDate.getChinaDate(day);
    }

    /**
     * As getChinaDateLunarYear, but prints yearNumber in the parentheses while the year text still
     * comes from year.
     */
    public static String getChinaDate(int year,int month, int day,int yearNumber) {
        return ChinaDate.getLunarYearText(year) + "(" + yearNumber + ")"+" " + ChinaDate.getChinaMonth(month) + "月 " + ChinaDate.getChinaDate(day);
    }

    /**
     * Month and day text only.
     */
    public static String getChinaDate(int month, int day) {
        return ChinaDate.getChinaMonth(month) + "月" + ChinaDate.getChinaDate(day);
    }

    /**
     * Null for a null array or one not exactly three long; a part that fails to parse also gives
     * null rather than a partly filled array.
     */
    public static int[] fromateIntArr3Date(String[] mmdd) {
        int[] xmd = null;
        if (mmdd != null && mmdd.length == 3) {
            xmd = new int[3];
            try {
                xmd[0] = Integer.parseInt(mmdd[0]);
                xmd[1] = Integer.parseInt(mmdd[1]);
                xmd[2] = Integer.parseInt(mmdd[2]);
            } catch (Exception e) {
                return null;
            }
        }

        return xmd;
    }



    public static String fomateDateInt2String(int[] data) {
        // Needs at least three elements, otherwise null.
        if (data !=null && data.length > 2) {
            return fomateDateInt2String(data[0],data[1],data[2]);
        }
        return null;
    }

    public static String fomateDateInt2String(int y,int m,int d) {
        // Pads month and day to two digits but not the year: (2024, 3, 5) gives "2024-03-05",
        // unlike the unpadded entries of lunarMapSolarAllStr.
        return y+"-"+(m < 10 ? ("0"+m) : m)+"-"+(d < 10 ? ("0"+d) : d);
    }

    public static String fomateDayT2(int d) {
        // 7 gives "07", 12 gives "12".
        return d < 10 ? ("0"+d) : ((d)+"");
    }

    public static int diffSecond(Date startDate,Date endDate)
    {
        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        // End minus start in whole seconds, truncated toward zero; the int cast wraps once the gap
        // passes Integer.MAX_VALUE seconds, about 68 years.
        return (int)((endTime - startTime)/1000);
    }

    public static long getSystemCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取默认时区的当前日历
     */
    public Calendar getCurrentDefaultTimeZoneCalendar(){
        // A fresh Calendar in the default time zone and locale on each call; this is the only
        // instance method in the class.
        Calendar calendar = Calendar.getInstance();
        return calendar;
    }


    public static void aa(String dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(dt);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar c = Calendar.getInstance();
            c.set(Common.APP_END_TIME_YYYY,Common.APP_END_TIME_MM,Common.APP_END_TIME_DD);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static String getYMMDDTime(Date d) {
        // Each call builds its own SimpleDateFormat, so no formatter instance is shared across
        // calls; output uses the default time zone.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(d);
    }

    public static String formateDate(Date d) {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    public static String getHHMMTime(Date d) {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "HH:mm");
        return sdf.format(d);
    }

    /**
     * 转换string 为年月日的数组
     *
     * @param ymd
     * @return
     */
    public static String[] getYMMDDTime2Array(String ymd) {
        // Returns the raw string parts without parsing them; split drops trailing empty strings,
        // so "2024-3-" yields two parts and therefore null.
        if (ymd != null) {
            String str[] = ymd.split("-");
            if (str.length == 3) {
                return str;
            }
        }

        return null;
    }

    /**
     * 转换string 为时分的数组
     *
     * @param ymd
     * @return
     */
    public static String[] getHHMMTime2Array(String ymd) {
        if (ymd != null) {
            // Same for "HH:mm": "08:30" yields {"08", "30"} with the leading zero kept.
            String str[] = ymd.split(":");
            if (str.length == 2) {
                return str;
            }
        }

        return null;
    }

    public static String getNextMonthEnd(int year,int month,int date,int h,int i) {
        Calendar c = Calendar.getInstance();
        // The given date plus ten years, formatted yyyy-MM-dd; hour and minute are set but not
        // printed. Calendar.add clamps the day, so 2024-2-29 gives 2034-2-28.
        c.set(year, month - 1, date, h, i);

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        c.add(Calendar.YEAR, 10);// 无期限 10年
        return sdf.format(c.getTime());
    }


    public static String[] getRRULE_DURATION() {
        // Returns {"FREQ=YEARLY", "P<seconds>S"}, where the span runs from 00:00:01 on January 1
        // of this year to 01:01:01 on January 1 of this year plus
        // Common.APP_BIRTHDAY_DURATION_YEAR, capped at Common.APP_END_TIME_YYYY. Example: an end
        // year one later across a 365-day year gives 31536000 + 3660 = 31539660, so "P31539660S".
        // A parse failure returns null.
        Calendar current = Calendar.getInstance();
        int syear = current.get(Calendar.YEAR);
        String begintime = syear+"-01-01 00:00:01";
        syear = syear + Common.APP_BIRTHDAY_DURATION_YEAR;// 无限生日转 有限
        if(syear > Common.APP_END_TIME_YYYY)syear = Common.APP_END_TIME_YYYY;
        String endtime = syear+"-01-01 01:01:01";
        try {
            current.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(begintime));
            Calendar newCa = Calendar.getInstance();
            newCa.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endtime));
            String requstTime = "P" + ((newCa.getTimeInMillis() - current.getTimeInMillis()) / 1000L) + "S";
            return new String[]{"FREQ=YEARLY",requstTime};
        } catch (Exception e) {

        }
        return null;
    }

    public static String getDefaultDURATION() {
        // Same span as getRRULE_DURATION, returned without the rule string.
        Calendar current = Calendar.getInstance();
        int syear = current.get(Calendar.YEAR);
        String begintime = syear+"-01-01 00:00:01";
        syear = syear + Common.APP_BIRTHDAY_DURATION_YEAR;// 无限生日转 有限
        if(syear > Common.APP_END_TIME_YYYY)syear = Common.APP_END_TIME_YYYY;
        String endtime = syear+"-01-01 01:01:01";
        try {
            current.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(begintime));
            Calendar newCa = Calendar.getInstance();
            newCa.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endtime));
            String requstTime = "P" + ((newCa.getTimeInMillis() - current.getTimeInMillis()) / 1000L) + "S";
            return requstTime;
        } catch (Exception e) {

        }
        return null;
    }

    // 生成周几的 中文
    public static String getChinkWeek(int year, int month, int day) {
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 makes 日 index 0. Only the date fields
        // are set, and the month is 1-based. Example: 2024-1-1 is a Monday, giving 一.
        String[] weekDays = { "日", "一", "二", "三", "四", "五", "六" };
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];

    }


    // 计算清明节在4月的哪一天，支持 1700 - 3099 年
    public static int qing(int year) {

        // Year 2232 returns 4 directly, before the range checks and the formula.
        if (year == 2232) {
            return 4;
        }
        // Years outside 1700 to 3099 throw RuntimeException, which qingDate catches.
        if (year < 1700) {
            throw new RuntimeException("1700年以前暂时不支持");
        }
        if (year >= 3100) {
            throw new RuntimeException("3100年以后暂时不支持");
        }
        int qing;
        {
            // y is the year within its century and n the century counted from the 1700s, which
            // selects x[n]. The day is the truncated value of y × 0.2422 + x[n] − y / 4, with y /
            // 4 in integer division. Example: 2024 gives y 24, n 3, x 4.82, so 5.8128 + 4.82 − 6 =
            // 4.6328, which is April 4.
            int y = year % 100;
            int n = (year / 100) - 17;
            double[] x = { 5.15, 5.37, 5.59, 4.82, 5.02, 5.26, 5.48, 4.7, 4.92,
                    5.135, 5.36, 4.6, 4.81, 5.04, 5.26 };

            qing = (int) (y * 0.2422 + x[n] - y / 4);
        }
        return qing;
    }

    public static int[] qingDate(int year) {
        // Falls back to April 5 when qing throws, so any year gets a date.
        int date = 5;// 默认4.5
        try {
            date = qing(year);
        } catch (Exception e) {

        }
        return new int[] { year, 4, date };
    }

    // 母亲节（5月第2个周日）、父亲节（6月第3个周日）、感恩节（11月第4个周四），每三个元素为一组 年、月、日
    public static int[] getSpecialFestivalsIntArr(int y) {
        // Nine ints in three {year, month, day} groups: Mother's Day (second Sunday of May),
        // Father's Day (third Sunday of June) and Thanksgiving (fourth Thursday of November).
        int oneDateX[] = new int[9];
        oneDateX[0] = 0;
        oneDateX[1] = 0;
        oneDateX[2] = 0;

        oneDateX[3] = 0;
        oneDateX[4] = 0;
        oneDateX[5] = 0;

        // 11月
        oneDateX[6] = 0;
        oneDateX[7] = 0;
        oneDateX[8] = 0;

        Calendar calendar = Calendar.getInstance();// 默认当前日期
        /* 五月份第二个周日 */
        // 获得该月第一天
        calendar.set(y, Calendar.MAY, 1);
        // With Sunday as 1, 8 − DAY_OF_WEEK is the offset from the 1st to the first Sunday, except
        // that a Sunday 1st gives 7 instead of 0. Adding 1 turns the offset into a date, and
        // adding 7 moves one week. Example: May 1 2024 is a Wednesday (4), so the offset is 4 and
        // the result is 4 + 7 + 1 = 12.
        int firstSundayOfMonth = ((7 - calendar.get(Calendar.DAY_OF_WEEK))
                + 1);
        // A Sunday 1st already gives 7, so one fewer week is added: 7 + 1 = 8, the second Sunday.
        if (firstSundayOfMonth == 7) {
            oneDateX[0] = y;
            oneDateX[1] = 5;
            oneDateX[2] = firstSundayOfMonth + 0x1;// 第二个周日7+1
        } else {
            oneDateX[0] = y;
            oneDateX[1] = 5;
            oneDateX[2] = firstSundayOfMonth + 7 + 0x1;
        }

        // 六月份第三个周日
		/*
		 * 比如2017年，六月份的第三个周日是18号，那么要在6月（6月18号）提醒
		 */
        // 获得该月第一天
        calendar.set(y, Calendar.JUNE, 1);
        int firstWeekThank = ((7 - calendar.get(Calendar.DAY_OF_WEEK)) + 1);
        // Same offset idea for the third Sunday: 7 + 7 + 1 = 15 for a Sunday 1st, otherwise offset
        // + 15, as in 2017, where June 1 is a Thursday with offset 3, giving 18.
        if (firstWeekThank == 7) {
            oneDateX[3] = y;
            oneDateX[4] = 6;
            oneDateX[5] = firstWeekThank + 7 + 0x1;// 第三个周日
        } else {
            oneDateX[3] = y;
            oneDateX[4] = 6;
            oneDateX[5] = (firstWeekThank + 7 + 7 + 0x1);// 第三个周日
        }

        // 十一月第四个周四
		/*
		 * 比如2017年，十一月的第四个周四是23号，那么要在11月（11月23号）提醒
		 */
        // 获得该月第一天
        calendar.set(y, Calendar.NOVEMBER, 1);
        // A value of 2 or less means November 1 is a Friday or Saturday, whose first Thursday
        // falls in the following week, so 26 is added: a Friday gives 2 + 26 = 28. Other weekdays
        // add 19: a Wednesday gives 4 + 19 = 23, a Thursday 3 + 19 = 22.
        int forthWeekThanks = ((7 - calendar.get(Calendar.DAY_OF_WEEK)) + 1);
        if (forthWeekThanks <= 2) {
            oneDateX[6] = y;
            oneDateX[7] = 11;
            oneDateX[8] = forthWeekThanks + 21 + 5;
        } else {
            oneDateX[6] = y;
            oneDateX[7] = 11;
            oneDateX[8] = (forthWeekThanks + 14 + 5);
        }
        return oneDateX;
    }

    /**
     *获取 lmday 中指定年份的 阳历年月日
     * @param iLmsY 年份
     * @param lmday lunarMapSolarAllStr
     * @return the first of that year's dates, or null
     */
    public static int[] getLuarBithdayFromLuarMapSolar(int iLmsY,
                                                       String lmday) {
        // Picks the first match in string order, or null when the year has none.
        List<int[]> all = getLuarBithdaysFromLuarMapSolar(iLmsY, lmday);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * 获取 lmday 中指定年份的全部阳历年月日, in order. A lunar date can fall twice in one solar year
     * (冬月十四 on 2026-01-02 and 2026-12-22), so a year can have two entries.
     */
    public static List<int[]> getLuarBithdaysFromLuarMapSolar(int iLmsY, String lmday) {
        List<int[]> all = new ArrayList<>();
        // When Common.isNotEmpty rejects lmday, the list stays empty.
        if (Common.isNotEmpty(lmday)) {
            // an unanchored search for each "year-m-d,"
            Matcher m = Pattern.compile("(" + iLmsY + "-\\d+-\\d+),").matcher(lmday);
            // Each find resumes after the previous match, so every "year-m-d," entry for that year
            // is collected in order; fromateIntArr3Date turns "2026-1-2" into {2026, 1, 2}.
            while (m.find()) {
                all.add(fromateIntArr3Date(m.group(1).split("-")));// 该年的日期
            }
        }
        return all;
    }

    public static int[] getLuarBithdayFromLuarMapSolar(String lmday,
                                                       int[] tempd, int iLmsY, int lmsM, int lmsD) {
        // tempd is prepended as its own "y-m-d," entry, so when its year equals iLmsY it is
        // returned ahead of any entry in lmday.
        lmday = tempd[0] + "-" + tempd[1] + "-" + tempd[2] + "," + lmday;
        String srcc = "(" + iLmsY + "-\\d+-\\d+)";
        Pattern p = Pattern.compile(srcc + ",");
        Matcher m = p.matcher(lmday);
        if (m.find()) {
            String str = m.group(1);
            if (str != null) {
                return fromateIntArr3Date(str.split("-"));// 该年的日期
            }
        }

        return null;
    }

    public static int[] lunarNextBirthidayGet6(int year, int month, int day,
                                               int compareyear,int compareMonth,int compareDay,String lmsd) {
        // Wraps the compare date into an array for the array overload.
        return lunarNextBirthidayGet6(year,month,day,new int[]{compareyear,compareMonth,compareDay},lmsd);
    }
    public static int[] lunarNextBirthidayGet6_seconed(int year, int month, int day,
                                                       int compareyear,int compareMonth,int compareDay,String lmsd) {
        // Wraps the compare date into an array for the array overload.
        return lunarNextBirthidayGet6_seconed(year,month,day,new int[]{compareyear,compareMonth,compareDay},lmsd);
    }
    /**
     * 与 lunarNextBirthidayGet6 相同，差值以分钟计算
     */
    public static int[] lunarNextBirthidayGet6_seconed(int year, int month, int day,
                                                       int compareYMD[],String lmsd) {
        // Set once the index runs past the end of lmsd, meaning no later birthday is listed.
        boolean bLeapMonthNFIND = false;// 映射中已找不到下一个生日
        int ret[] = new int[] { -1, 0, 0,0,0,0 };
        try {
            if (lmsd != null) {
                // Entry k of lmsd belongs to birth year + k, so year − compareYMD[0] points at
                // this year's entry. A current year before the birth year, or past the list,
                // throws at this lookup outside the inner try, and the outer catch leaves ret as
                // {-1, 0, 0, 0, 0, 0}.
                String staticRule[] = lmsd.split(",");
                int yearIndex = year - compareYMD[0];
                int oyMDA[] = fromateIntArr3Date(staticRule[yearIndex].split("-"));

                // Compares (year, month, day) in order; a current date past the entry steps to the
                // next entry and sets ret[2].
                if (year > oyMDA[0] || (year == oyMDA[0] && month > oyMDA[1])
                        || (year == oyMDA[0] && month == oyMDA[1] && day > oyMDA[2])) {// 当前日期晚于该年的生日，取下一个
                    yearIndex = yearIndex + 1;
                    try {
                        oyMDA = fromateIntArr3Date(staticRule[yearIndex].split("-"));
                        ret[2] = 1;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // Running off the end sets a fixed date and index 100, and later forces
                        // ret[1] to 999999.
                        bLeapMonthNFIND = true;
                        oyMDA = new int[]{2098,12,31};
                        ret[2] = 1;
                        yearIndex = 100;
                    }
                }

                // The test runs once more on the new entry, so up to two entries are stepped over
                // before the gap is measured.
                if (year > oyMDA[0] || (year == oyMDA[0] && month > oyMDA[1])
                        || (year == oyMDA[0] && month == oyMDA[1] && day > oyMDA[2])) {
                    yearIndex = yearIndex + 1;
                    try {
                        oyMDA = fromateIntArr3Date(staticRule[yearIndex].split("-"));
                        ret[2] = 1;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        bLeapMonthNFIND = true;
                        oyMDA = new int[]{2098,12,31};
                        ret[2] = 1;
                        yearIndex = 100;
                    }
                }

                Calendar current = Calendar.getInstance();
                current.set(Calendar.MILLISECOND, 0);
                current.set(year,month-1, day,0,0,0);

                Calendar lunarToSolarCurr = Calendar.getInstance();
                lunarToSolarCurr.set(Calendar.MILLISECOND, 0);
                // Both calendars sit at midnight, so a birthday one day ahead gives -1440
                // whatever the time of day.
                lunarToSolarCurr.set(oyMDA[0],oyMDA[1]-1, oyMDA[2],0,0,0);

                // Current minus birthday in minutes: zero on the day, negative before it; a
                // birthday two days ahead gives -2880.
                ret[1]= (int) ((current.getTime().getTime() - lunarToSolarCurr.getTime().getTime()) / (60 * 1000));

                if (bLeapMonthNFIND) {// 没找到时用固定值标记
                    ret[1] = 999999;
                }

                ret[3] = oyMDA[0];
                ret[4] = oyMDA[1];
                ret[5] = oyMDA[2];
                // ret[0] is the entry's position in lmsd, which lunarMapSolarAllStr lays out as
                // years since the birth year.
                ret[0] = yearIndex;
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return ret;

    }
    /**
     *
     * @param year		当前日期 年
     * @param month		当前日期 月
     * @param day		当前日期 日
     * @param compare		生日日期
     * @param lmsd		lunarMapSolarAllStr 生成的农历生日对应阳历日期
     * @return			[0] 日期在 lmsd 中的序号，[1] 相差天数（找不到为999999），
     * 						[2] 是否取了下一个生日，[3]-[5] 对应的阳历年月日
     */
    public static int[] lunarNextBirthidayGet6(int year, int month, int day,
                                               int compare[],String lmsd) {
        // Day version of lunarNextBirthidayGet6_seconed: the same index walk over lmsd, the same
        // 999999 and {-1, …} outcomes, with ret[1] in days.
        boolean bLeapMonthNFIND = false;// 映射中已找不到下一个生日
        int ret[] = new int[] { -1, 0, 0,0,0,0 };
        try {
            if (lmsd != null) {
                String staticRule[] = lmsd.split(",");
                int yearIndex = year - compare[0];
                int oyMDA[] = fromateIntArr3Date(staticRule[yearIndex].split("-"));

                if (year > oyMDA[0] || (year == oyMDA[0] && month > oyMDA[1])
                        || (year == oyMDA[0] && month == oyMDA[1] && day > oyMDA[2])) {// 当前日期晚于该年的生日，取下一个
                    yearIndex = yearIndex + 1;
                    try {
                        oyMDA = fromateIntArr3Date(staticRule[yearIndex].split("-"));
                        ret[2] = 1;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        bLeapMonthNFIND = true;
                        oyMDA = new int[]{2098,12,31};
                        ret[2] = 1;
                        yearIndex = 100;
                    }
                }

                if (year > oyMDA[0] || (year == oyMDA[0] && month > oyMDA[1])
                        || (year == oyMDA[0] && month == oyMDA[1] && day > oyMDA[2])) {
                    yearIndex = yearIndex + 1;
                    try {
                        oyMDA = fromateIntArr3Date(staticRule[yearIndex].split("-"));
                        ret[2] = 1;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        bLeapMonthNFIND = true;
                        oyMDA = new int[]{2098,12,31};
                        ret[2] = 1;
                        yearIndex = 100;
                    }
                }

                Calendar current = Calendar.getInstance();
                current.set(Calendar.MILLISECOND, 0);
                current.set(year,month-1, day,0,0,0);

                Calendar lunarToSolarCurr = Calendar.getInstance();
                lunarToSolarCurr.set(Calendar.MILLISECOND, 0);
                // Only the date is set, so this Calendar keeps the present time of day while
                // current sits at midnight. For a birthday on or after the current date, the
                // negative gap truncates toward zero to the whole-day count: two days ahead at
                // 15:00 is -2 days 15 hours, giving -2.
                lunarToSolarCurr.set(oyMDA[0],oyMDA[1]-1, oyMDA[2]);


                ret[1]= (int) ((current.getTime().getTime() - lunarToSolarCurr.getTime().getTime()) / (1000 * 60 * 60 * 24));

                if (bLeapMonthNFIND) {// 没找到时用固定值标记
                    ret[1] = 999999;
                }

                ret[3] = oyMDA[0];
                ret[4] = oyMDA[1];
                ret[5] = oyMDA[2];
                ret[0] = yearIndex;
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return ret;

    }

    /**
     * Looks the birthday up by year with a regex instead of by position. A birth date later than
     * the current date returns {-1, 0, 0, …} unless the two are equal, and a missing entry for cy
     * returns the initial array.
     */
    public static int[] lunarNextBirthidayGet6_bakbak(int cy, int cm, int cd,
                                                      int compare[],String lmsd) {
        int ret[] = new int[] { -1, 0, 0,0,0,0 };
        int oyMDA[] = getLunarMapDayFromMap(cy, lmsd);// 该年的日期
        if (oyMDA != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(cy,cm-1, cd,0,0,0);

            Calendar lunarToSolarCurr = Calendar.getInstance();
            lunarToSolarCurr.set(Calendar.MILLISECOND, 0);
            lunarToSolarCurr.set(compare[0],compare[1]-1, compare[2]);
            // 生日晚于当前日期时不计算
            if((compare[0] != cy || compare[1] != cm || compare[2] != cd) && lunarToSolarCurr.after(calendar))
                return ret;

            lunarToSolarCurr.set(oyMDA[0],oyMDA[1]-1, oyMDA[2],0,0,0);
            // When cy is past the entry's year, or the current day of year is past the entry's,
            // next year's entry is used and ret[2] is set; if cy + 1 has no entry, {-1, 0, 0, …}
            // is returned.
            if ((calendar.get(Calendar.YEAR) > lunarToSolarCurr.get(Calendar.YEAR)) || (calendar.get(Calendar.DAY_OF_YEAR) > lunarToSolarCurr.get(Calendar.DAY_OF_YEAR))) {// 今年生日已过，取下一年
                oyMDA = getLunarMapDayFromMap(cy + 1, lmsd);
                if (oyMDA == null) {
                    ret[0] = -1;
                    ret[1] = 0;
                    return ret;
                }
                ret[2] = 1;

                lunarToSolarCurr.set(oyMDA[0],oyMDA[1]-1, oyMDA[2],0,0,0); // 生日
            }

            int betweenYear = 0;
            // Current minus birthday in days, negative before the birthday.
            int dayDist = (int) ((calendar.getTime().getTime() - lunarToSolarCurr.getTime().getTime()) / (1000 * 60 * 60 * 24));


            ret[3] = oyMDA[0];
            ret[4] = oyMDA[1];
            ret[5] = oyMDA[2];
            calendar.set(oyMDA[0],oyMDA[1]-1, oyMDA[2],0,0,0);
            lunarToSolarCurr.set(compare[0],compare[1]-1, compare[2]);
            // ret[0] is the entry's year minus the birth year, raised by one only when that
            // difference is 0 and the entry falls later in the year than the birth date.
            betweenYear = calendar.get(Calendar.YEAR) - lunarToSolarCurr.get(Calendar.YEAR);
            if( betweenYear == 0 && calendar.get(Calendar.DAY_OF_YEAR) > lunarToSolarCurr.get(Calendar.DAY_OF_YEAR)) {
                betweenYear = betweenYear + 1;
            }
            ret[0] = betweenYear;
            ret[1] = dayDist;

        }
        System.out.println("ret:"+ret[0]+"  "+ ret[1]+"  " +ret[2]);
        return ret;

    }



    /**
     * 从 lunarMapSolarAllStr 的结果中取出指定年份的日期
     * @param year
     * @param lunarMapSolar
     * @return
     */
    private static int[] getLunarMapDayFromMap(int year, String lunarMapSolar) {
        // Returns the first "year-m-d," entry for the year, parsed, or null when none matches.
        String srcc = "("+year + "-\\d+-\\d+)";
        Pattern p = Pattern.compile(srcc+","); // 正则表达式
        Matcher m = p.matcher(lunarMapSolar);
        if (m.find()) {
            String str = m.group(1);
            if (str != null ) {
                return fromateIntArr3Date(str.split("-"));
            }
        }
        return null;
    }

    /**
     * diff is {day gap, lunar month, lunar day}; the lunar month and day come from the given solar
     * date.
     */
    public static long[] lunarDiffDay(int lasty, int lastm,int lastd) throws Exception {
        long diff[] = {0,0,0};
        int current[] = getCurrentDate();
        int lunarDay[] = LunarUtil.solarToLunar(lasty, lastm, lastd);// 农历生日
        diff[1] = lunarDay[1];
        diff[2] = lunarDay[2];
        // The lunar month and day of the given solar date are converted as a non-leap month in the
        // current solar year.
        // In January/February the day of last lunar year (its 11th/12th month) may still be ahead.
        int oneLunar[] = LunarUtil.lunarToSolar(current[0]-1,lunarDay[1],lunarDay[2],false);
        // diffFrom2To_Day(birthday, today) is today minus birthday; a positive value means the
        // occurrence from last lunar year has passed, so this year's is tried next.
        if (diffFrom2To_Day(oneLunar[0], oneLunar[1], oneLunar[2], current[0], current[1], current[2]) > 0)
            oneLunar = LunarUtil.lunarToSolar(current[0],lunarDay[1],lunarDay[2],false);// 今年生日的阳历日期
        long idiff = diffFrom2To_Day(oneLunar[0], oneLunar[1], oneLunar[2], current[0], current[1], current[2]);
        // Zero or negative means the occurrence is today or still ahead, and the gap is returned
        // as is: an occurrence ten days ahead gives -10.
        if (idiff <= 0) {
            diff[0] = idiff;
            return diff;
        } else {
            // This year's occurrence has also passed, so next year's is used, which again gives a
            // negative gap.
            oneLunar = LunarUtil.lunarToSolar(current[0]+1,lunarDay[1],lunarDay[2],false);// 明年生日的阳历日期
            diff[0] = diffFrom2To_Day(oneLunar[0], oneLunar[1], oneLunar[2], current[0], current[1], current[2]);
            return diff;
        }
    }


    /**
     * 时间戳转换成String
     * @param timestamp
     * @param formats
     * @return
     */

    public static String timeStamp2DateStr(String timestamp, String formats) {
        // Null input returns null; only 10-character (seconds) or 13-character (milliseconds)
        // strings are accepted, and anything else gives null.
        if (timestamp == null) {
            return null;
        }
        if(timestamp.length() == 10 || timestamp.length() == 13) {
            // Seconds become milliseconds by appending three zeros: "1234567890" becomes
            // "1234567890000".
            if(timestamp.length() == 10)timestamp += "000";
        }else {
            return null;
        }
        try {
            // A non-numeric string or a bad pattern throws inside the try; the stack trace is
            // printed and null returned. Formatting uses the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(formats);
            long lcc = Long.parseLong(timestamp);
            return sdf.format(new Date(lcc));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


}
