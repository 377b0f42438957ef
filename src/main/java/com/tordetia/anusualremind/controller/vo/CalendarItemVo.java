package com.tordetia.anusualremind.controller.vo;

/**
 * A reminder to be written into the system calendar (CalendarManager); title2 is the event title.
 */
public class CalendarItemVo {
    private String identifier;
    private String title2;
    private String datetype;
    private String remind;
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer hour;
    private Integer minute;
    private int classify;
    private String lunarmapsolar;

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDatetype() {
        return datetype;
    }

    public String getRemind() {
        return remind;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public int getClassify() {
        return classify;
    }

    public String getLunarmapsolar() {
        return lunarmapsolar;
    }
}
