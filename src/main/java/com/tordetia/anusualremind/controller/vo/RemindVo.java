package com.tordetia.anusualremind.controller.vo;

/**
 * One tb_remind row (RemindDao insert/update, CalendarManager). The boxed fields stay null when
 * not set, so a partial update skips them; classify (0 birthday, 1 mark day, 2 important day) is
 * an int.
 */
public class RemindVo {
    private String identifier;
    private String title;
    private String headimg;
    private String datetype;
    private String remind;
    private String memo;
    private Integer year;
    private Integer month;
    private Integer day;
    private Integer hour;
    private Integer minute;
    private int classify;
    private Integer state;
    private String lunarmapsolar;
    private String caleventids;
    private Integer pictype;
    private String loction;
    private String extra;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getDatetype() {
        return datetype;
    }

    public String getRemind() {
        return remind;
    }

    public String getMemo() {
        return memo;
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

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public Integer getState() {
        return state;
    }

    public String getLunarmapsolar() {
        return lunarmapsolar;
    }

    public void setLunarmapsolar(String lunarmapsolar) {
        this.lunarmapsolar = lunarmapsolar;
    }

    public String getCaleventids() {
        return caleventids;
    }

    public void setCaleventids(String caleventids) {
        this.caleventids = caleventids;
    }

    public Integer getPictype() {
        return pictype;
    }

    public String getLoction() {
        return loction;
    }

    public String getExtra() {
        return extra;
    }
}
