/*
 * Parses one weather JSON document into typed hourly, fifteen-day and current-conditions data,
 * keeps the "life" and "almanac" sections as raw objects, and offers static helpers that pull
 * string arrays out of those raw objects. The private constructor leaves convertData2ObjectBuilder
 * as the only way to get an instance, and it returns null instead of a partly filled object when a
 * required section is missing. getAlmanacKey builds the yyyy-MM-dd keys that getAlmanacVal looks
 * up in the almanac object, and getLifeVal reads the life object by a numeric type. fastjson fills
 * the three nested bean classes through setters whose names match the JSON keys.
 */
package com.tordetia.anusualremind.view.weather.vo;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeatherDataVo {
    /**
     * Bound from the "h24" section; on any instance returned by convertData2ObjectBuilder it is
     * neither null nor empty.
     */
    public List<Item24HourDate> listHour24Date;
    /**
     * Bound from the "d15" section; on any returned instance it is neither null nor empty.
     */
    public List<Item15DayDate> list15DayDate;
    /**
     * Bound from the "sk" section; never null on a returned instance.
     */
    public SkDetailDate skDetailDate;

    /**
     * Raw "life" section read by getLifeVal; null when the key is absent.
     */
    public JSONObject life;
    /**
     * Raw "almanac" section, keyed by the date strings getAlmanacKey builds; null when absent.
     */
    public JSONObject almanac;

    private WeatherDataVo(){}

    /**
     * Any exception while parsing is printed and turned into null, so a caller needs only a null
     * check and never a catch.
     */
    public static WeatherDataVo convertData2ObjectBuilder(String jsonText) {
        try {
            WeatherDataVo weatherDataVo = new WeatherDataVo();
            //交错在一个json字符串内
            JSONObject m = JSON.parseObject(jsonText);
            // Each section is read back as JSON text with getString and then parsed again into the
            // typed list or bean.
            weatherDataVo.listHour24Date = JSONArray.parseArray(m.getString("h24"),Item24HourDate.class);
            weatherDataVo.list15DayDate = JSONArray.parseArray(m.getString("d15"),Item15DayDate.class);
            weatherDataVo.skDetailDate = JSON.parseObject(m.getString("sk"),SkDetailDate.class);
            // The optional sections sit in their own try, so a bad value there does not throw away
            // the hourly, daily and current data already parsed.
            try {
                weatherDataVo.life = m.getJSONObject("life");
                weatherDataVo.almanac = m.getJSONObject("almanac");
            }catch (Exception e){
                ;
            }
            // Only the three typed sections are required; life and almanac may stay null on a
            // returned object.
            if(weatherDataVo.list15DayDate == null ||  weatherDataVo.list15DayDate.isEmpty()
                    || weatherDataVo.listHour24Date == null|| weatherDataVo.listHour24Date.isEmpty()
                    || weatherDataVo.skDetailDate == null){
                return null;
            }
            return weatherDataVo;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生活指数
     *
     * @param type  0-11 对应 chuanyi ... yanjing
     * @return name, hint, description
     */
    public static String[] getLifeVal(JSONObject m, int type) {
        // Maps type 0 to 11 onto a section key, for example 4 to "fangshai"; any other type leaves
        // MH null and the method returns null.
        String MH = null;
        if(type == 0){
            MH = "chuanyi";
        }else if(type == 1){
            MH = "ganmao";
        }else if(type == 2){
            MH = "guomin";
        }else if(type == 3){
            MH = "lukuang";
        }else if(type == 4){
            MH = "fangshai";
        }else if(type == 5){
            MH = "xiche";
        }else if(type == 6){
            MH = "jiaotong";
        }else if(type == 7){
            MH = "lvyou";
        }else if(type == 8){
            MH = "chenlian";
        }else if(type == 9){
            MH = "shushidu";
        }else if(type == 10){
            MH = "yusan";
        }else if(type == 11){
            MH = "yanjing";
        }

        if(MH != null){
            // A null m, a missing key or a value that is not an object all end in null. Elements
            // of the returned array are themselves null when the sub-object lacks that field.
            try {
                JSONObject jsonObject =  m.getJSONObject(MH);
                if(jsonObject != null){
                    return new String[]{jsonObject.getString("name"),
                            jsonObject.getString("hint"), jsonObject.getString("description")};
                }
            }catch (Exception e){
                ;
            }
        }

        return  null;
    }

    /**
     * Returns nine values in a fixed order: yangli, yinli, wuxing, chongsha, baiji, jishen, yi,
     * xiongshen, ji. It returns null when m is null, the key is absent or the lookup throws.
     */
    public static  String[] getAlmanacVal(JSONObject m, String key) {
        try {
            JSONObject jsonObject =  m.getJSONObject(key);
            if(jsonObject != null){
                return new String[]{jsonObject.getString("yangli"),
                        jsonObject.getString("yinli"),
                        jsonObject.getString("wuxing"),
                        jsonObject.getString("chongsha"),
                        jsonObject.getString("baiji"),
                        jsonObject.getString("jishen"),
                        jsonObject.getString("yi"),
                        jsonObject.getString("xiongshen"),
                        jsonObject.getString("ji") };
            }
        }catch (Exception e){;}
        return null;
    }

    /**
     * 黄历的日期 key（yyyy-MM-dd），最多15天
     * @return
     */
    public static String[] getAlmanacKey( Calendar calendar, int day) {
        // There are always 15 slots. Slots from index day onward stay null, and day must be at
        // most 15 for the indices to fit.
        String[] dateFormateArr = new String[15];
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        for(int i = 0; i<day; i++) {
            // The first pass adds nothing, so slot 0 is the calendar's current date; each later
            // pass moves one day on. The caller's Calendar is changed: with day 3 and a start of
            // D, the slots are D, D+1 and D+2, and the calendar is left at D+2.
            calendar.add(Calendar.DAY_OF_MONTH, i == 0 ? 0 : 1);
            Date d1 = calendar.getTime();
            dateFormateArr[i] = s.format(d1);
            Log.e("Line24HourWethderView", " dateFormateArr[i] ==>" + dateFormateArr[i]);
        }

        return dateFormateArr;
    }

    /**
     * Bean for one "h24" entry. Every value, temperature included, is kept as a String, so any
     * number conversion is left to the caller.
     */
    public static class Item24HourDate{
        String hour;
        String tem;
        String wea;
        String  img;
        String wind;
        String time;
        String ts;
        String pos;
        String windlevel;



        public String getWindlevel() {
            return windlevel;
        }

        public void setWindlevel(String windlevel) {
            this.windlevel = windlevel;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getTem() {
            return tem;
        }

        public void setTem(String tem) {
            this.tem = tem;
        }

        public String getWea() {
            return wea;
        }

        public void setWea(String wea) {
            this.wea = wea;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }

    /**
     * Bean for one "d15" entry. All values are Strings, bound through the setters below.
     */
    public static class Item15DayDate {
        String date;
        String tem1;
        String tem2;
        String pos1;
        String pos2;
        String wea1;
        String img1;
        String wea2;
        String img2;

        String wind1;
        String wind2;
        String wind;

        String windlevel;
        String air;
        String airlevel;
        String sunrise;
        String sunset;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTem1() {
            return tem1;
        }

        public void setTem1(String tem1) {
            this.tem1 = tem1;
        }

        public String getTem2() {
            return tem2;
        }

        public void setTem2(String tem2) {
            this.tem2 = tem2;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }

        public String getWea1() {
            return wea1;
        }

        public void setWea1(String wea1) {
            this.wea1 = wea1;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getPos1() {
            return pos1;
        }

        public void setPos1(String pos1) {
            this.pos1 = pos1;
        }

        public String getWea2() {
            return wea2;
        }

        public void setWea2(String wea2) {
            this.wea2 = wea2;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getPos2() {
            return pos2;
        }

        public void setPos2(String pos2) {
            this.pos2 = pos2;
        }

        public String getWind1() {
            return wind1;
        }

        public void setWind1(String wind1) {
            this.wind1 = wind1;
        }

        public String getWind2() {
            return wind2;
        }

        public void setWind2(String wind2) {
            this.wind2 = wind2;
        }

        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        public String getWindlevel() {
            return windlevel;
        }

        public void setWindlevel(String windlevel) {
            this.windlevel = windlevel;
        }

        public String getAir() {
            return air;
        }

        public void setAir(String air) {
            this.air = air;
        }

        public String getAirlevel() {
            return airlevel;
        }

        public void setAirlevel(String airlevel) {
            this.airlevel = airlevel;
        }
    }

    /**
     * Bean for the single "sk" object. All values are Strings, bound through its setters.
     */
    public static class SkDetailDate {
        String citynm;
        String tem;
        String tem1;
        String tem2;
        String wind;
        String  windlevel;
        String  wea;
        String  img;
        String pos;
        String aqi;
        String air;
        String airlevel;

        String sunrise;
        String sunset;

        public String getCitynm() {
            return citynm;
        }

        public void setCitynm(String citynm) {
            this.citynm = citynm;
        }

        public String getTem() {
            return tem;
        }

        public void setTem(String tem) {
            this.tem = tem;
        }

        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        public String getWindlevel() {
            return windlevel;
        }

        public void setWindlevel(String windlevel) {
            this.windlevel = windlevel;
        }

        public String getWea() {
            return wea;
        }

        public void setWea(String wea) {
            this.wea = wea;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getAqi() {
            return aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public String getAir() {
            return air;
        }

        public void setAir(String air) {
            this.air = air;
        }

        public String getAirlevel() {
            return airlevel;
        }

        public void setAirlevel(String airlevel) {
            this.airlevel = airlevel;
        }

        public String getTem1() {
            return tem1;
        }

        public void setTem1(String tem1) {
            this.tem1 = tem1;
        }

        public String getTem2() {
            return tem2;
        }

        public void setTem2(String tem2) {
            this.tem2 = tem2;
        }

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }
    }




}
