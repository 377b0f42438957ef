// Stand-in almanac for the weather reply: the lunar date from its own new-moon and solar-term computation, plus plain folk tables.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

/**
 * Lunar months start on the China-time (UTC+8) day of a new moon; a month is numbered by the principal solar term
 * (multiple of 30 degrees of solar longitude) falling in it, and a month without one is the leap month of the month
 * before. New moons follow Meeus' series (Astronomical Algorithms ch. 49, main terms), the sun's longitude his
 * low-accuracy formula (ch. 25): good to minutes, enough for the dates around today.
 */
final class Almanac {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] STEM_TABOO = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮",
            "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防", "癸不词讼理弱敌强"};
    private static final String[] BRANCH_TABOO = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香",
            "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房", "酉不会客醉坐颠狂",
            "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    /** The twelve day officers (建除十二神) with what each day suits and avoids, and its lucky and unlucky spirits. */
    private static final String[][] OFFICERS = {
            {"建", "出行 上任 会友 祈福", "动土 开仓 嫁娶", "天恩 月德", "月建 土府"},
            {"除", "扫舍 求医 沐浴 祭祀", "嫁娶 远行", "天医 吉期", "天吏 致死"},
            {"满", "祭祀 祈福 开市 交易", "栽种 安葬 上任", "天富 相日", "灾煞 天火"},
            {"平", "修造 涂泥 平治道涂", "祈福 嫁娶 开市", "时德 民日", "死神 月刑"},
            {"定", "冠带 纳畜 交易 订盟", "诉讼 出行", "三合 临日", "死气 五墓"},
            {"执", "捕捉 纳财 祭祀", "开市 移徙 出行", "解神 六合", "小耗 劫煞"},
            {"破", "破屋 坏垣 求医", "嫁娶 开市 签约 出行", "普护 驿马", "大耗 月破"},
            {"危", "安床 祭祀", "登高 行船 出行", "福生 敬安", "月煞 月虚"},
            {"成", "嫁娶 开市 入学 立券 交易", "诉讼", "天喜 天医", "天刑 大煞"},
            {"收", "纳财 收割 纳畜", "安葬 出行", "母仓 金堂", "河魁 五虚"},
            {"开", "开市 入学 出行 嫁娶", "安葬 动土", "时阳 生气", "五虚 九空"},
            {"闭", "修补 筑堤 安葬", "开市 出行 求医", "王日 天仓", "血支 归忌"}};

    private static final double SYNODIC = 29.530588861;

    static JSONObject of(LocalDate date) {
        long ed = date.toEpochDay();
        int[] lunar = lunar(date);
        int dayIdx = (int) Math.floorMod(ed + 2440637, 60);
        int stem = dayIdx % 10, branch = dayIdx % 12;
        double lon = sunLon(ed + 2440587.5 - 8.0 / 24 + 0.5);
        int monthBranch = (2 + (int) Math.floor(((lon - 315) % 360 + 360) % 360 / 30)) % 12;
        String[] officer = OFFICERS[Math.floorMod(branch - monthBranch, 12)];
        int clash = (branch + 6) % 12;
        String sha = branch % 4 == 0 ? "南" : branch % 4 == 2 ? "北" : branch % 4 == 3 ? "西" : "东";

        JSONObject o = new JSONObject(true);
        o.put("yangli", date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth());
        o.put("yinli", ganzhi(lunar[0] - 4) + "(" + ANIMALS.charAt(Math.floorMod(lunar[0] - 4, 12)) + ")年 "
                + (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + "月" + dayName(lunar[2]));
        o.put("wuxing", NAYIN[dayIdx / 2] + " " + officer[0] + "执位");
        o.put("chongsha", "冲" + ANIMALS.charAt(clash) + " 煞" + sha);
        o.put("baiji", STEM_TABOO[stem] + " " + BRANCH_TABOO[branch]);
        o.put("jishen", officer[3]);
        o.put("yi", officer[1]);
        o.put("xiongshen", officer[4]);
        o.put("ji", officer[2]);
        return o;
    }

    /** {lunar year, month 1-12, day 1-30, 1 if leap month}. */
    static int[] lunar(LocalDate date) {
        long ed = date.toEpochDay();
        long k = (long) Math.floor((ed + 2440587.5 - 2451550.09766) / SYNODIC) + 1;
        while (newMoonDay(k) > ed) k--;
        while (newMoonDay(k + 1) <= ed) k++;
        int day = (int) (ed - newMoonDay(k)) + 1;
        int month = termMonth(k);
        int leap = 0;
        if (month == 0) {
            leap = 1;
            month = termMonth(k - 1);
            if (month == 0) month = termMonth(k - 2);
        }
        int year = date.getYear();
        if (month >= 11 && date.getMonthValue() <= 6) year--;
        return new int[]{year, month, day, leap};
    }

    private static String ganzhi(int idx) {
        return "" + STEMS.charAt(Math.floorMod(idx, 10)) + BRANCHES.charAt(Math.floorMod(idx, 12));
    }

    private static String dayName(int d) {
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        return TENS[d / 10] + DIGITS[(d - 1) % 10];
    }

    /** The month number given by the principal term inside lunation k, or 0 when it has none. */
    private static int termMonth(long k) {
        long start = newMoonDay(k), end = newMoonDay(k + 1);
        double a = sunLon(start + 2440587.5 - 8.0 / 24), b = sunLon(end + 2440587.5 - 8.0 / 24);
        int ia = (int) Math.floor(a / 30), ib = (int) Math.floor(b / 30);
        if (ia == ib) return 0;
        int term = (ia + 1) % 12;
        int m = (term + 2) % 12;
        return m == 0 ? 12 : m;
    }

    /** The epoch day (China time) of new moon k, k = 0 being the new moon of 2000-01-06. */
    private static long newMoonDay(long k) {
        return (long) Math.floor(newMoon(k) - 2440587.5 + 8.0 / 24);
    }

    private static double newMoon(double k) {
        double t = k / 1236.85;
        double jde = 2451550.09766 + SYNODIC * k + 0.00015437 * t * t - 0.00000015 * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t);
        double om = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t);
        jde += -0.40720 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m) - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m) - 0.00111 * Math.sin(mp - 2 * f) - 0.00057 * Math.sin(mp + 2 * f)
                + 0.00056 * e * Math.sin(2 * mp + m) - 0.00042 * Math.sin(3 * mp) + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f) - 0.00024 * e * Math.sin(2 * mp - m) - 0.00017 * Math.sin(om);
        return jde - 69.0 / 86400;
    }

    /** Apparent solar longitude in degrees [0, 360) at Julian day jd. */
    private static double sunLon(double jd) {
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double lon = l0 + c - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
        return (lon % 360 + 360) % 360;
    }
}
