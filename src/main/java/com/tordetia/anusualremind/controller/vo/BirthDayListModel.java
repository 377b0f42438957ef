/*
 * Holds one reminder as listed and sorted in the app. It combines the stored columns, such as
 * title, date parts, remind offsets, picture and location, with ext_ fields that callers fill in
 * after working out the next occurrence. Reminder offsets come in as a comma-separated string and
 * are parsed into an int array by setRemindIntArrFromRemind. Equality and hashing use only the id,
 * while ordering uses only sortOther, so a sorted list and a set dedupe on different keys.
 */
package com.tordetia.anusualremind.controller.vo;

import android.util.Log;

import com.tordetia.anusualremind.app.Common;

import java.io.Serializable;

public class BirthDayListModel implements Comparable<BirthDayListModel>, Serializable {
    /**
     * Identity of the reminder; equals and hashCode dereference it, so it must be set before the
     * model goes into a set or map.
     */
    String id;
    String title;
    String datetype;
    Integer year;
    Integer month;
    Integer day;
    Integer hour;
    Integer minute;
    int classify;
    String lunarmapsolar;//是阴历的时候原始农历的年月日
    int groupIndex;
    boolean isPlusDay;//是否加一天的日期，如果今天不满足条件，这里判断明天是否满足
    String memo;
    int attrDistStartDay;//阴历以当日为起点，点击后下一次农历中记录开始到下月的天数
    int sortOther;//分组排序的排序索引

    /**
     * Filled only by setRemindIntArrFromRemind; setRemind stores the raw string without touching
     * this array.
     */
    int[] remindIntArr;//提醒时间/分钟
    String remind;//根据“,”分割

    /**
     * 下次提醒的时候，是否要安icon*设置闹钟
     */
    public boolean ext_isAlarmStop;
    /**
     * 下次是否为标记的类型
     * 0为下一次 1为下下次
     */
    int ext_nextFlag;
    /**
     * 下次农历干支年的地支年对应生肖表
     */
    int ext_adjuestAge;
    /**
     * 调整后的是否为这一天
     */
    int ext_adjuestYear;
    int ext_adjuestMonth;
    int ext_adjuestDay;
    /**
     * 距离今天的天数
     */
    int ext_diffDay;

    /**
     * 图片的地址
     */
    String headimg;
    /**
     * 地址的标识
     * RemindAttr
     */
    int pictype;
    String extra;
    /**
     * 定位信息 +经度,+纬度,+省名,+城市,+区域
     */
    String location;//保留
    int state;
    String caleventids;

    /**
     * Parses the remind string into remindIntArr. The array keeps its earlier value when the
     * string is empty, or when it has no comma and is not numeric.
     */
    public void setRemindIntArrFromRemind(String remind) {
        // 提醒时间/分钟 根据“,”分割
        if (Common.isNotEmpty(remind)) {
            try {
                // String.split drops trailing empty parts, so "10,20," gives two entries, and a
                // bare "," gives none and leaves the array unchanged.
                if (remind.indexOf(",") > -1) {
                    String[] rem = remind.split(",");
                    if (rem.length > 0) {
                        remindIntArr = new int[rem.length];
                        for (int i = 0; i < rem.length; i++) {
                            // Each part becomes its integer, or -1 when Common.isNumeric rejects
                            // it. The array keeps the order of the string, so "10,20" becomes [10,
                            // 20].
                            remindIntArr[i] = Common.isNumeric(rem[i]) ? Integer.parseInt(rem[i]) : -1;
                        }
                    }
                } else if (Common.isNumeric(remind)) {
                    remindIntArr = new int[1];
                    remindIntArr[0] = Integer.parseInt(remind);
                }
            } catch (Exception e) {
                // The array is assigned before the loop, so if parseInt throws part-way, for
                // example on a number out of int range, the entries after the failure stay 0.
                Log.e("AlarmTaskManager", e.getMessage(), e);
            }
        }
    }

    public int[] getRemindIntArr() {
        return remindIntArr;
    }

    public int getExt_adjuestAge() {
        return ext_adjuestAge;
    }

    public void setExt_adjuestAge(int ext_adjuestAge) {
        this.ext_adjuestAge = ext_adjuestAge;
    }

    public int getExt_nextFlag() {
        return ext_nextFlag;
    }

    public void setExt_nextFlag(int ext_nextFlag) {
        this.ext_nextFlag = ext_nextFlag;
    }

    public int getExt_adjuestYear() {
        return ext_adjuestYear;
    }

    public void setExt_adjuestYear(int ext_adjuestYear) {
        this.ext_adjuestYear = ext_adjuestYear;
    }

    public int getExt_adjuestMonth() {
        return ext_adjuestMonth;
    }

    public void setExt_adjuestMonth(int ext_adjuestMonth) {
        this.ext_adjuestMonth = ext_adjuestMonth;
    }

    public int getExt_adjuestDay() {
        return ext_adjuestDay;
    }

    public void setExt_adjuestDay(int ext_adjuestDay) {
        this.ext_adjuestDay = ext_adjuestDay;
    }

    public int getExt_diffDay() {
        return ext_diffDay;
    }

    public void setExt_diffDay(int ext_diffDay) {
        this.ext_diffDay = ext_diffDay;
    }

    public int getSortOther() {
        return sortOther;
    }

    public void setSortOther(int sortOther) {
        this.sortOther = sortOther;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPictype() {
        return pictype;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getAttrDistStartDay() {
        return attrDistStartDay;
    }

    public void setAttrDistStartDay(int attrDistStartDay) {
        this.attrDistStartDay = attrDistStartDay;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isPlusDay() {
        return isPlusDay;
    }

    public void setPlusDay(boolean plusDay) {
        isPlusDay = plusDay;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }


    public String getLunarmapsolar() {
        return lunarmapsolar;
    }

    public void setLunarmapsolar(String lunarmapsolar) {
        this.lunarmapsolar = lunarmapsolar;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String img) {
        this.headimg = img;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getCaleventids() {
        return caleventids;
    }

    public void setCaleventids(String caleventids) {
        this.caleventids = caleventids;
    }

    /**
     * Two models are equal when their ids are equal; the argument is cast straight to this type
     * and its id is read.
     */
    public boolean equals(Object obj) {
        BirthDayListModel object = (BirthDayListModel) obj;
        return this.id.equals(object.id);
    }

    /**
     * Consistent with equals, so HashSet and HashMap treat models with the same id as one entry.
     */
    public int hashCode() {
        return this.id.hashCode();
    }

    /**
     * Sorts ascending by the group sort index; for sortOther 2 against 5 it returns -1, and equal
     * indexes compare as 0 whatever the ids.
     */
    @Override
    public int compareTo(BirthDayListModel other) {
        //按照分组排序索引进行排序
        return this.sortOther > other.getSortOther() ?
                1 :
                this.sortOther < other.getSortOther() ?
                        -1 : 0;
    }
}
