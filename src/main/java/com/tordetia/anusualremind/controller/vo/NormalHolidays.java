/*
 * Holds one holiday entry plus attributes filled in for a given year, and supplies a built-in
 * catalog of 22 holidays. normalHolidaysList creates new objects and sets only id, name, picIdx,
 * type, month and day. The attr* and convert* fields stay zero or false until their setters are
 * called. compareTo orders entries by attrDist alone. Sorting a list is therefore only meaningful
 * after attrDist has been set on every element; before that, all entries compare equal.
 */
package com.tordetia.anusualremind.controller.vo;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NormalHolidays implements Comparable<NormalHolidays>{
    int attrDist; //相差的天数
    boolean attrIsBeforCurrentDate; //是否已经过了今年的日期
    int convertMonth;
    int convertDay;
    int id;
    String name;
    /**
     * In the built-in catalog picIdx always equals id minus one, so it runs from 0 to 21.
     */
    int picIdx;
    /**
     * Built-in entries use type values 0 to 3. Every entry with type 2 or 3 has day 0, while every
     * entry with type 0 or 1 has a concrete day.
     */
    int type;
    int month;
    /**
     * Month is 1-based in the catalog (1 to 12), while day may be 0, which is not a valid day of
     * the month.
     */
    int day;


    int attrGroup;
    int attrCurrentYear; // 本次计算维度的年份
    /**
     * Public and starting at 0, this field is neither read nor written by any other member of this
     * class, and compareTo does not consult it.
     */
    public int sort = 0;

    public int getAttrCurrentYear() {
        return attrCurrentYear;
    }

    public void setAttrCurrentYear(int attrCurrentYear) {
        this.attrCurrentYear = attrCurrentYear;
    }

    public int getAttrGroup() {
        return attrGroup;
    }

    public void setAttrGroup(int attrGroup) {
        this.attrGroup = attrGroup;
    }

    public int getAttrDist() {
        return attrDist;
    }

    public void setAttrDist(int attrDist) {
        this.attrDist = attrDist;
    }

    public boolean isAttrIsBeforCurrentDate() {
        return attrIsBeforCurrentDate;
    }

    public void setAttrIsBeforCurrentDate(boolean attrIsBeforCurrentDate) {
        this.attrIsBeforCurrentDate = attrIsBeforCurrentDate;
    }

    public int getConvertMonth() {
        return convertMonth;
    }

    public void setConvertMonth(int convertMonth) {
        this.convertMonth = convertMonth;
    }

    public int getConvertDay() {
        return convertDay;
    }

    public void setConvertDay(int convertDay) {
        this.convertDay = convertDay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPicIdx() {
        return picIdx;
    }

    public void setPicIdx(int picIdx) {
        this.picIdx = picIdx;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Each call returns a new mutable ArrayList of new objects. Callers can set the attr fields or
     * sort the result without affecting later calls. Entries are added in id order 1 to 22, not in
     * calendar order.
     */
    public static List<NormalHolidays> normalHolidaysList(){
        List<NormalHolidays> data = new ArrayList<NormalHolidays>();

        // Every block below creates a new instance before setting fields. Reusing one instance
        // would make every slot in the list point to the last entry configured.
        NormalHolidays obj = new NormalHolidays();
        obj.setId(1);
        obj.setName("春节");
        obj.setPicIdx(0);
        obj.setType(1);
        obj.setMonth(1);
        obj.setDay(1);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(2);
        obj.setName("端午节");
        obj.setPicIdx(1);
        obj.setType(1);
        obj.setMonth(5);
        obj.setDay(5);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(3);
        obj.setName("儿童节");
        obj.setPicIdx(2);
        obj.setType(0);
        obj.setMonth(6);
        obj.setDay(1);
        data.add(obj);

        // Day 0 here, as for ids 6, 12 and 14, is not a calendar day. Code reading this list
        // cannot treat month and day as a fixed date for these entries.
        obj = new NormalHolidays();
        obj.setId(4);
        obj.setName("父亲节");
        obj.setPicIdx(3);
        obj.setType(2);
        obj.setMonth(6);
        obj.setDay(0);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(5);
        obj.setName("妇女节");
        obj.setPicIdx(4);
        obj.setType(0);
        obj.setMonth(3);
        obj.setDay(8);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(6);
        obj.setName("感恩节");
        obj.setPicIdx(5);
        obj.setType(2);
        obj.setMonth(11);
        obj.setDay(0);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(7);
        obj.setName("国庆节");
        obj.setPicIdx(6);
        obj.setType(0);
        obj.setMonth(10);
        obj.setDay(1);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(8);
        obj.setName("建党节");
        obj.setPicIdx(7);
        obj.setType(0);
        obj.setMonth(7);
        obj.setDay(1);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(9);
        obj.setName("建军节");
        obj.setPicIdx(8);
        obj.setType(0);
        obj.setMonth(8);
        obj.setDay(1);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(10);
        obj.setName("教师节");
        obj.setPicIdx(9);
        obj.setType(0);
        obj.setMonth(9);
        obj.setDay(10);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(11);
        obj.setName("劳动节");
        obj.setPicIdx(10);
        obj.setType(0);
        obj.setMonth(5);
        obj.setDay(1);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(12);
        obj.setName("母亲节");
        obj.setPicIdx(11);
        obj.setType(2);
        obj.setMonth(5);
        obj.setDay(0);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(13);
        obj.setName("七夕");
        obj.setPicIdx(12);
        obj.setType(1);
        obj.setMonth(7);
        obj.setDay(7);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(14);
        obj.setName("清明节");
        obj.setPicIdx(13);
        obj.setType(3);
        obj.setMonth(4);
        obj.setDay(0);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(15);
        obj.setName("情人节");
        obj.setPicIdx(14);
        obj.setType(0);
        obj.setMonth(2);
        obj.setDay(14);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(16);
        obj.setName("圣诞节");
        obj.setPicIdx(15);
        obj.setType(0);
        obj.setMonth(12);
        obj.setDay(25);
        data.add(obj);

        // Shares month 1 and day 1 with id 1 but has type 0 instead of 1. Month and day are
        // therefore not unique in the list, while id is.
        obj = new NormalHolidays();
        obj.setId(17);
        obj.setName("元旦节");
        obj.setPicIdx(16);
        obj.setType(0);
        obj.setMonth(1);
        obj.setDay(1);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(18);
        obj.setName("元宵节");
        obj.setPicIdx(17);
        obj.setType(1);
        obj.setMonth(1);
        obj.setDay(15);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(19);
        obj.setName("植树节");
        obj.setPicIdx(18);
        obj.setType(0);
        obj.setMonth(3);
        obj.setDay(12);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(20);
        obj.setName("中秋节");
        obj.setPicIdx(19);
        obj.setType(1);
        obj.setMonth(8);
        obj.setDay(15);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(21);
        obj.setName("重阳节");
        obj.setPicIdx(20);
        obj.setType(1);
        obj.setMonth(9);
        obj.setDay(9);
        data.add(obj);

        obj = new NormalHolidays();
        obj.setId(22);
        obj.setName("万圣节");
        obj.setPicIdx(21);
        obj.setType(0);
        obj.setMonth(11);
        obj.setDay(1);
        data.add(obj);

        return data;
    }

    /**
     * Orders entries by attrDist ascending, so after sorting the smallest distance comes first.
     * Equal distances return 0 and keep their relative order under a stable sort such as
     * Collections.sort.
     */
    @Override
    public int compareTo(@NonNull NormalHolidays o) {
        // The raw difference is reduced to -1, 0 or 1 below. For example, distances 3 and 10 give
        // sub = -7, which returns -1, so the entry with distance 3 sorts first.
        int sub = this.getAttrDist() - o.getAttrDist();
        if(sub > 0){
            return  1;
        }else if(sub < 0){
            return -1;
        }

        return 0;
    }
}
