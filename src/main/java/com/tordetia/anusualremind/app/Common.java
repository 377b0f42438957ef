/*
 * Holds app-wide constants and small static helpers shared by the rest of the program. It pairs
 * reminder labels with minute offsets and derives the largest offset in seconds, and it defines
 * category codes, list length limits, server endpoint strings and separator characters. It also
 * has regex checks for numeric strings, whitespace-aware emptiness tests, a random digit string
 * builder, a running-process check, title whitespace stripping and MD5 hex hashing. Several public
 * static fields are not final, so any code can change them at run time.
 */
package com.tordetia.anusualremind.app;

import android.app.ActivityManager;
import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {

    /**
     * 是否是正式版本
     */
    public static final boolean isReleaseVer = true;

    /**
     * 是否有log
     */
    public static final boolean is_LOG = false;

    /**
     * 是否是魅族
     */
    public static final boolean isMeiZuAppStore = true;

    /**
     * 提醒条目
     */
    public static final String[] REMIN_ITEMS =
            {"准时", "5分钟", "15分钟", "30分钟", "1小时", "2小时", "1天", "2天", "1周"};
    /**
     * 分钟
     */
    public static final int[] REMIN_ITEMS_MINUTE_VAL = {0, 5, 15, 30, 60, 120, 1440, 2880, 10080};

    /**
     * Assumes the last entry of REMIN_ITEMS_MINUTE_VAL is the largest: 10080 minutes × 60 = 604800
     * seconds. Appending a smaller entry would lower this limit.
     */
    public static final int REMIN_MAX_MINUTE_SECOND =
            (REMIN_ITEMS_MINUTE_VAL[REMIN_ITEMS_MINUTE_VAL.length - 1]) * 60;
    ;

    /**
     * 应用名
     */
    public static String APP_NAME = "纪念日提醒";
    /**
     * The string and the three int fields below state the same end date twice; nothing derives one
     * from the other, so a change to one must be copied to the others.
     */
    public static String APP_END_TIME = "2099-12-31";
    public static int APP_END_TIME_YYYY = 2099;
    public static int APP_END_TIME_MM = 12;
    public static int APP_END_TIME_DD = 31;
    public static int APP_BIRTHDAY_DURATION_YEAR = 2;

    public static String WeChatID = "YOUR_WECHAT_APP_ID";

    /**
     * Digits only, with no sign: "007" is true, "-7" and "" are false, and null gives false.
     */
    public static boolean isPlusNumeric(String str) {
        if (str != null) {
            Pattern pattern = Pattern.compile("^\\d+$");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    /**
     * Allows an optional sign followed by at least one digit.
     */
    public static boolean isNumeric(String str) {
        // "+3" and "-12" are true, while "1.5" and "+" are false, because at least one digit is
        // required.
        if (str != null) {
            Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

    /**
     * Unlike the two checks above it has no null test, so the caller must pass a non-null string.
     * "-3.45" and "12." match; ".5" and "1e3" do not.
     */
    public static boolean isNumericAllFix(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches())
            return false;
        return true;
    }

    /**
     * Each character is an independent digit 0–9, leading zeros included, so "0371" is a possible
     * result; a length of zero or less gives "".
     */
    public static String getRandomNum(int length) {
        String str = "";
        for (int i = 0; i < length; i++) {
            str += String.valueOf((int) (Math.random() * 10));
        }
        return str;
    }

    /**
     * A string of only spaces counts as empty, so isNotEmpty("  ") is false; the two methods are
     * exact opposites.
     */
    public static final boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static final boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 提供类别等级
     */
    public static final int CLASSIFY_BIRTHDAY = 0;
    /**
     * Category codes 0–2; USERINFO_HEADERS below lists its three prefixes in the same order.
     */
    public static final int CLASSIFY_MARKDAY = 1;
    public static final int CLASSIFY_IMPORTANT = 2;

    /**
     * 列表时用户的标题最大长度， 再多就 . . .代替
     */
    public static final int TITLE_LEN_LIMIT = 26;

    /**
     * 列表时用户的要内容，最大长度， 再多就 . . .代替
     */
    public static final int MEMO_LEN_LIMIT = 120;


    public final static String[] USERINFO_HEADERS = {"birthday-",
            "markday-", "importent-"};//用户保存时得到的唯一标识

    /**
     * 服务器接口，获取日历个人数据
     */
    public static final String ADDR_GETUSERINFO = "http://diary.example/index/index/getuserinfo?username=";
    /**
     * 服务器接口，保存用户日记本信息
     */
    public static final String ADDR_SAVEUSERINFO = "http://diary.example/index/user/saveuserinfo";
    /**
     * 服务器意见反馈
     */
    public static final String ADDR_SAVEFEEDBACK = "http://diary.example/index/index/savefeedback";
    /**
     * 获取服务器意见反馈
     */
    public static final String GET_SAVEFEEDBACK = "http://remind.example/index/index/feedbacks?username=";
    /**
     * 下载页面
     */
    public static final String ADDR_SHARE = "http://diary.example/index/index/download?platform=android";
    /**
     * 服务器下载apk
     */
    public static final String ADDR_CALL_APP = "http://diary.example/index/index/downloadts?";

    /**
     * 特殊字符的过滤
     */
    private static final String REGX_FILTEROFFUTF8MB4 = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";
    /**
     * SPILTSTR_NEED_KEY is stripped from titles by filterOffUtf8Mb4Title, so it cannot survive in
     * a filtered title.
     */
    public static final String SPILTSTR_NEED_KEY = "\u3091";
    public static final String SPILTSTR_OTHER_STR = "\u266e\u3091\u224d\u01da";


    /**
     * 是否在运行中的应用
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Only the exact process name is compared, so a secondary process named packageName plus
        // ":suffix" does not count as running.
        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppAliveLoc(Context context) {
        // Checks for a running process named exactly like this app's own package.
        return isAppAlive(context, context.getPackageName());
    }

    public static final String LOCAL_PACKAGE = "com.tordetia.anusualremind";
    public static final String LOCAL_PACKAGE_FILEPROVIDER = "com.tordetia.anusualremind.fileprovider";

    /**
     * 过滤特殊字符
     *
     * @param title
     * @return
     */
    public static String filterOffUtf8Mb4Title(String title) {
        //去掉空白字符和分隔用的字符
        return title.replaceAll("\\s*", "").replaceAll(SPILTSTR_NEED_KEY, "");

    }

    /**
     * 给百度地图用来签名的MD5。
     *
     * @param plainText
     * @return
     */
    public static String MD5ByBaiDuMap(String plainText) {
        try {
            // Hashes the platform-default bytes of plainText; a null argument fails with a
            // NullPointerException, which is not caught.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so a negative value gets 256 added: byte -1 becomes 255 and
                // prints "ff".
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Pads single hex digits to two characters: 10 prints "0a", so the 16 digest bytes
                // always give 32 lowercase characters.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            //32位十六进制字符串
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null only when the runtime has no MD5 provider.
            return null;
        }
    }

    /**
     * 过滤特殊字符
     *
     * @param memo
     * @return
     */
    public static String filterOffUtf8Mb4Memo(String memo) {
        // Returns memo unchanged, unlike the title variant, which strips characters.
        return memo;
    }

    /**
     * 兑换商品地址
     */
    public static String exchangeorder_SHORT_URL = "index/mall/exchangeorder";

    /**
     * 扣除账户虚拟币下单减去对应的金钱数量。
     */
    public static String unifiedOrder_SHORT_URL = "index/mall/buyorder";
}
