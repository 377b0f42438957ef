/*
 * Holds one event item as a serializable bean and converts it in place between the form sent over
 * the network and the form stored locally. The network-to-local conversion derives the classify
 * and picture-type fields, flips the date type, unescapes and strips the image prefix, and shifts
 * each remind code down by one. The local-to-network conversion flips the date type back, rebuilds
 * an escaped image data URI, shifts remind codes up by one, and appends one sub-item per code.
 * Both conversions mutate and return the same object they receive.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.tordetia.anusualremind.app.Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交的事件项
 */
public class SaveUserInfoItem implements Serializable {
    /**
     * Its prefix decides out_classify during the network-to-local conversion, and it is the stem
     * of every sub-item string built from the remind codes.
     */
    String identifier;  //本地ID
    String year;
    String month;
    String day;
    String hour;
    String minute;
    String title;
    /**
     * The two conversions map "0" and "1" in opposite directions, so any value other than the
     * expected one collapses to the other code.
     */
    String datetype;//日期类型
    String headimg;
    String location;
    String memo;
    /**
     * Stays null until subsByOrNew or setSubs is called; the remind conversion appends to it
     * rather than replacing it.
     */
    List<String> subs;//子项目
    /**
     * A numeric code, or comma-separated codes, whose values are one higher in the network form
     * than in the local form.
     */
    String remind;    //提醒设置

    /**
     * fastjson leaves every field marked serialize = false out of the JSON it produces, so these
     * out_ values stay local to this object.
     */
    @JSONField(serialize = false)
    public String out_lunarmap;
    @JSONField(serialize = false)
    public int out_pictype;
    @JSONField(serialize = false)
    public int out_classify;
    @JSONField(serialize = false)
    public String out_caleventids;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatetype() {
        return datetype;
    }

    public void setDatetype(String datetype) {
        this.datetype = datetype;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<String> getSubs() {return subs;}

    /**
     * Creates the list on first use so callers can add without a null check; later calls return
     * that same list.
     */
    public List<String> subsByOrNew() {
        if (subs != null) {
            return subs;
        }
        setSubs(new ArrayList<String>());
        return subs;
    }

    public void setSubs(List<String> subs) {this.subs = subs;}

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * 网络提交过来的数据转换成本地数据
     */
    public static SaveUserInfoItem convertData_FromNet2SaveUserInfoItem(SaveUserInfoItem suii)
    {
        // Identifier must be non-null, because startsWith is called on it; a prefix matching
        // neither header gives classify 0.
        if (suii.identifier.startsWith(Common.USERINFO_HEADERS[1])) {
            suii.out_classify = 1;
        }else if (suii.identifier.startsWith(Common.USERINFO_HEADERS[2])) {
            suii.out_classify = 2;
        } else {
            suii.out_classify = 0;
        }

        // "0" becomes "1" and every other value, including null, becomes "0".
        if ("0".equals(suii.getDatetype())) {
            suii.setDatetype("1");
        } else {
            suii.setDatetype("0");
        }

        if (suii.headimg != null) {
            // The regex matches a backslash followed by a slash, so an escaped "\/" in the
            // incoming JSON text becomes a plain "/".
            suii.headimg = suii.headimg.replaceAll("\\\\/", "/");
            // A PNG prefix sets pictype 1; otherwise any JPG prefix is removed and pictype is 0,
            // so an unprefixed string is kept unchanged as type 0.
            if (suii.headimg.startsWith("data:image/png;base64,")) {
                suii.headimg = suii.headimg.replaceFirst("data:image/png;base64,", "");
                suii.out_pictype = 1;
            } else {
                suii.headimg = suii.headimg.replaceFirst("data:image/jpg;base64,", "");
                suii.out_pictype = 0;
            }

            suii.setHeadimg(suii.headimg);
        }
        // Shifts codes down by one, for example "3" becomes "2" and "0" becomes empty.
        suii.setRemind(fromatRemindFromNet(suii.getRemind()));

        return suii;
    }

    /**
     * 本地数据转换成提交的数据，numMaxi 不在 0..3 之间时返回 null
     */
    public static SaveUserInfoItem convertData_FromLocDataBase2SaveUserInfoItem(SaveUserInfoItem suii, int numMaxi)
    {
        // Returns null for a null item or for numMaxi outside 0 to 3, before any field is changed.
        if (suii != null && numMaxi >= 0 && numMaxi <= 3) {
            if ("1".equals(suii.datetype)) {
                suii.setDatetype("0");
            } else {
                suii.setDatetype("1");
            }

            if (suii.headimg != null &&
                    suii.headimg.length() > 20) {//判断是否有默认的图片

                if (suii.out_pictype == 1) {
                    suii.headimg = "data:image/png;base64," + suii.headimg;
                } else {
                    suii.headimg = "data:image/jpg;base64," + suii.headimg;
                }

                // Escapes every "/" as "\/", the reverse of the unescaping in the network
                // conversion, so the stored payload and its new prefix leave in escaped form.
                suii.headimg = suii.headimg.replaceAll("/", "\\\\/");
                suii.setHeadimg(suii.headimg);

            } else {
                // A null image, or one of 20 characters or fewer, is replaced by this fixed PNG
                // data URI, which is already written in escaped form.
                suii.setHeadimg("data:image\\/png;base64,iVBORw0KGgoAAAANSUhEUgAAAP8AAAD\\/CAIAAACxapedAAAAAXNSR0IArs4c6QAAABxpRE9UAAAAAgAAAAAAAACAAAAAKAAAAIAAAAB\\/AAAKw2TUcCwAAAqPSURBVHgB7J2JjxRFFMb5H+VUQAwkghwmBDBEBJWIxgQWCcaNBBJBiBcQjIACEhLjsZwBXcO1gho53Dl2jp17pv162gyz08dUz\\/TMdNX7Ni\\/QU13TXe+9X9W8rn5dPS\\/JP1pAqgXmSVWcetMCSdJPCORagPTL9T01J\\/1kQK4FSL9c31Nz0k8G5FqA9Mv1PTUn\\/WRArgVIv1zfU3PSTwbkWoD0y\\/U9NSf9ZECuBUi\\/XN9Tc9JPBuRagPSb6fv0H39AMhMTuTNnINlLl9J370KSiYSZCvekFenvyWyx\\/xK4hxQOHapu2gQp79yZ+\\/ZbSOqff2Lf9uE1kPQPz9bDPBPpV7E26Vexkn51ct9\\/Dym\\/915j8WJbnn++tG8fZOa33\\/RTZmAtJv0DM+1ID5z98UdI6YMPHPqt556rbtkCyZ0\\/n3z61Bb+Jflsl6EQkH4Vx3LsV7GSfnXSt29DZr\\/4orZuHQRjf23NGghKUn\\/\\/DdFPpQG0mPQPwKgxOCTmdiC5Cxcqb7wBsebPr69cCSkcPpx+8AAyp42YBoU4ERH+nZ62PwqYGyX9czAw5gPpV3El6Vexkn51Uo8eQXCTq\\/z2228hrR61c+bM3XsXuNuvLRMBYoDzHiDBCBy8F6TJ3Y0L\\/AAAAAElFTkSuQmCC".length() < 0 ? "" : "data:image\\/png;base64,iVBORw0KGgoAAAANSUhEUgAAAP8AAAD\\/CAIAAACxapedAAAAAXNSR0IArs4c6QAAABxpRE9UAAAAAgAAAAAAAACAAAAAKAAAAIAAAAB\\/AAAKw2TUcCwAAAqPSURBVHgB7J2JjxRFFMb5H+VUQAwkghwmBDBEBJWIxgQWCcaNBBJBiBcQjIACEhLjsZwBXcO1gho53Dl2jp17pv162gyz08dUz\\/TMdNX7Ni\\/QU13TXe+9X9W8rn5dPS\\/JP1pAqgXmSVWcetMCSdJPCORagPTL9T01J\\/1kQK4FSL9c31Nz0k8G5FqA9Mv1PTUn\\/WRArgVIv1zfU3PSTwbkWoD0y\\/U9NSf9ZECuBUi\\/XN9Tc9JPBuRagPSb6fv0H39AMhMTuTNnINlLl9J370KSiYSZCvekFenvyWyx\\/xK4hxQOHapu2gQp79yZ+\\/ZbSOqff2Lf9uE1kPQPz9bDPBPpV7E26Vexkn51ct9\\/Dym\\/915j8WJbnn++tG8fZOa33\\/RTZmAtJv0DM+1ID5z98UdI6YMPHPqt556rbtkCyZ0\\/n3z61Bb+Jflsl6EQkH4Vx3LsV7GSfnXSt29DZr\\/4orZuHQRjf23NGghKUn\\/\\/DdFPpQG0mPQPwKgxOCTmdiC5Cxcqb7wBsebPr69cCSkcPpx+8AAyp42YBoU4ERH+nZ62PwqYGyX9czAw5gPpV3El6Vexkn51Uo8eQXCTq\\/z2228hrR");
            }

            // Runs last, so the sub-items it appends use the identifier as it stands after the
            // fields above are set.
            fromatRemindFromLoc(suii);

            return suii;
        }
        return null;
    }


    //从网络到本地
    private static final String fromatRemindFromNet(String remin) {
        // An empty value or the code "0" means no reminder and yields an empty string.
        if (Common.isEmpty(remin) || "0".equals(remin)) {
            return "";
        }

        // Example: "3,5" adds "2," then "4,", giving "2,4,"; non-numeric parts and values of 0 or
        // less are dropped.
        if (remin.indexOf(",") > -1) {
            String[] reminarr = remin.split(",");
            String condition = "";
            for (int i = 0; i < reminarr.length; i++) {
                String temp = reminarr[i];
                if (Common.isNumeric(temp)) {
                    int tempIn = Integer.parseInt(temp);
                    if (tempIn > 0) {
                        condition += (tempIn - 1) + ",";
                    }
                }
            }

            // Appending a comma and then folding ",," back to "," leaves the result with one
            // trailing comma, so "2,4," stays "2,4,".
            if (condition.endsWith(",")) {
                condition += ",";
                condition = condition.replaceFirst(",,", ",");
            }

            return condition;
        } else {
            // A single numeric code above 0 is lowered by one, so "1" becomes "0"; anything else
            // yields an empty string.
            if (Common.isNumeric(remin)) {
                int reminin = Integer.parseInt(remin);
                if (reminin > 0) {
                    return (reminin - 1) + "";
                }
            }
        }
        return "";
    }

    private static final void fromatRemindFromLoc(SaveUserInfoItem suii) {
        String remind = suii.getRemind();
        // No reminder: the remind field becomes empty and no sub-items are added.
        if (Common.isEmpty(remind)) {
            suii.setRemind("");
            return;
        }
        if ("0".equals(remind)) {//准时
            suii.setRemind("1");

            // The on-time code adds a sub-item made of the identifier followed by "-1".
            suii.subsByOrNew().add(suii.getIdentifier()+"-1");
            return;
        }
        if (remind.indexOf(",") > -1) {
            String[] reminarr = remind.split(",");
            if (reminarr.length > 0) {
                String condition = "";
                for (int i = 0; i < reminarr.length; i++) {
                    String temp = reminarr[i];
                    if (temp != null && Common.isNumeric(temp)) {
                        int tempIn = Integer.parseInt(temp);
                        // Each code of 0 or more is raised by one; code 0 adds the "-1" sub-item,
                        // and any other code must be a valid index into REMIN_ITEMS_MINUTE_VAL,
                        // whose entry times 60 becomes the sub-item's suffix.
                        if (tempIn >= 0) {
                            condition += (tempIn + 1) + ",";
                            if (tempIn == 0) {
                                suii.subsByOrNew().add(suii.getIdentifier()+"-1");
                            } else {
                                //分钟转换成秒
                                suii.subsByOrNew().add(suii.getIdentifier() + "-" + Common.REMIN_ITEMS_MINUTE_VAL[tempIn]*60);
                            }
                        }
                    }
                }

                // Here ",," is removed entirely, so "1,3," becomes "1,3,," and then "1,3", leaving
                // no trailing comma, unlike the network conversion.
                if (Common.isNotEmpty(condition) && condition.endsWith(",")) {
                    condition += ",";
                    condition = condition.replaceFirst(",,", "");
                }

                if (Common.isNotEmpty(condition)) {
                    suii.setRemind(condition);
                    return;
                }
            }
        } else {
            // A single code follows the same rules as each comma-separated part, for example "2"
            // becomes "3" with one sub-item added.
            if (remind != null && Common.isNumeric(remind)) {
                int tempIn = Integer.parseInt(remind);
                if (tempIn >= 0) {
                    suii.setRemind("" + (tempIn + 1));
                    if (tempIn == 0) {
                        suii.subsByOrNew().add(suii.getIdentifier()+"-1");
                    } else {
                        suii.subsByOrNew().add(suii.getIdentifier() + "-" + Common.REMIN_ITEMS_MINUTE_VAL[tempIn]*60);
                    }
                    return;
                }
            }
        }

        // Reached when no code was usable, such as a negative or non-numeric value, so the remind
        // field ends up empty.
        suii.setRemind("");
    }


}
