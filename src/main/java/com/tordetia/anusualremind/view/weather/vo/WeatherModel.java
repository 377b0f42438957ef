package com.tordetia.anusualremind.view.weather.vo;

/**
 * One day of the 15-day forecast as the weather curve view shows it (built from WeatherDataVo).
 */
public class WeatherModel {

    private String date;
    private String week;
    private String dayWeather;
    private String nightWeather;
    private int dayTemp;
    private int nightTemp;
    private String windOrientation;
    private String windLevel;
    private String airLevelstr;
    private String dayImgPos;
    private String nightImgPos;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    public String getWindOrientation() {
        return windOrientation;
    }

    public void setWindOrientation(String windOrientation) {
        this.windOrientation = windOrientation;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public String getAirLevelstr() {
        return airLevelstr;
    }

    public void setAirLevelstr(String airLevelstr) {
        this.airLevelstr = airLevelstr;
    }

    public String getDayImgPos() {
        return dayImgPos;
    }

    public void setDayImgPos(String dayImgPos) {
        this.dayImgPos = dayImgPos;
    }

    public String getNightImgPos() {
        return nightImgPos;
    }

    public void setNightImgPos(String nightImgPos) {
        this.nightImgPos = nightImgPos;
    }
}
