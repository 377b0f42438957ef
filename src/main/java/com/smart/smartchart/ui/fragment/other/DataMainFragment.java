/*
 * Shows one day of the fifteen-day forecast held in the application's shared weather data, chosen
 * by the "idx" argument that newInstance stores. When the view exists, initViewsAndEvents reads
 * idx, looks up its widgets, gives the four circle views the theme circle background at different
 * alpha values, then calls initDataRun. initDataRun takes the entry from getWeaItem and fills
 * temperature, wind, the air quality badge, the weather icon and the sunrise view, and
 * footerAlmanacUIUpdate fills the almanac rows for that entry's date. Only the page at idx 0 moves
 * the sun marker to the current time through startSunAnim2, which turns HH:mm strings into a
 * fraction via checkTime, calculateTime and formatTime.
 */
package com.smart.smartchart.ui.fragment.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.smartchart.ui.base.BaseFragment;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.fx.weather.FragmentHomeWeather;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.SunriseView;
import com.tordetia.anusualremind.view.weather.vo.WeatherDataVo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 未来15天的其中一天的数据
 */
public class DataMainFragment extends BaseFragment {
    /**
     * The index goes in the argument bundle under "idx", so it survives fragment recreation and is
     * read back in initViewsAndEvents.
     */
    public static DataMainFragment newInstance(int idx) {
        DataMainFragment fragmentK = new DataMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("idx", idx);
        fragmentK.setArguments(bundle);
        return fragmentK;
    }

    @Override
    protected void initViewsAndEvents(View contentView, Bundle savedInstanceState) {
        getArguments();
        // Without arguments, or without the key, idx stays 0, which selects the first forecast
        // entry and turns on the sun animation.
        if (getArguments() != null) {
            this.idx = getArguments().getInt("idx", 0);
        }

        vi_circle_3 = contentView.findViewById(R.id.vi_circle_3);
        vi_circle_2 = contentView.findViewById(R.id.vi_circle_2);
        vi_circle_1 = contentView.findViewById(R.id.vi_circle_1);
        vi_circle_0 = contentView.findViewById(R.id.vi_circle_0);
        tv_tem = (TextView) contentView.findViewById(R.id.tv_tem);
        img_wea = (ImageView) contentView.findViewById(R.id.img_wea);
        tv_wea = (TextView) contentView.findViewById(R.id.tv_wea);
        tv_temhl = (TextView) contentView.findViewById(R.id.tv_temhl);

        tv_wind = (TextView) contentView.findViewById(R.id.tv_wind);
        rel_air_level = contentView.findViewById(R.id.rel_air_level);
        tv_air_level = (TextView) contentView.findViewById(R.id.tv_air_level);

        // Alpha runs from 0 to 255, so the outermost circle gets 20 and the three inner circles 60
        // each.
        Drawable dpercle1a = ThemeManager.getInstance().getShapeCircleBackeground();
        dpercle1a.setAlpha(20);
        vi_circle_3.setBackground(dpercle1a);

        Drawable dpercle1b = ThemeManager.getInstance().getShapeCircleBackeground();
        dpercle1b.setAlpha(60);
        vi_circle_2.setBackground(dpercle1b);

        Drawable dpercle1c = ThemeManager.getInstance().getShapeCircleBackeground();
        dpercle1c.setAlpha(60);
        vi_circle_1.setBackground(dpercle1c);

        Drawable dpercle1d = ThemeManager.getInstance().getShapeCircleBackeground();
        dpercle1d.setAlpha(60);
        vi_circle_0.setBackground(dpercle1d);

        vi_sunrise = (SunriseView) contentView.findViewById(R.id.vi_sunrise);
        tv_hl_date = (TextView) contentView.findViewById(R.id.tv_hl_date);
        tv_hl_nldate = (TextView) contentView.findViewById(R.id.tv_hl_nldate);
        tv_hl_yi = (TextView) contentView.findViewById(R.id.tv_hl_yi);
        tv_hl_ji = (TextView) contentView.findViewById(R.id.tv_hl_ji);
        tv_hl_jisheng = (TextView) contentView.findViewById(R.id.tv_hl_jisheng);
        tv_hl_xiongshen = (TextView) contentView.findViewById(R.id.tv_hl_xiongshen);

        // Must come after the lookups above, because initDataRun writes straight into these
        // fields.
        initDataRun();
    }


    private void initDataRun() {
        WeatherDataVo.Item15DayDate itemWea = getWeaItem();
        // When no entry exists for idx, every widget keeps its layout defaults.
        if (itemWea != null) {
            tv_tem.setText(itemWea.getTem1());
            // Example: tem1 "25" and tem2 "18" give "25/18℃".
            tv_temhl.setText(itemWea.getTem1() + "/" + itemWea.getTem2() + "℃");
            tv_wind.setText(itemWea.getWind1() + " " + itemWea.getWindlevel());

            String level = itemWea.getAirlevel();
            // Level strings "1" to "6" each pick a badge drawable and label; any other value,
            // including null, hides the badge instead.
            if ("1".equals(level)) {
                rel_air_level.setBackgroundResource(R.drawable.shape_air_1);
                tv_air_level.setText("优");
            } else if ("2".equals(level)) {
                rel_air_level.setBackgroundResource(R.drawable.shape_air_2);
                tv_air_level.setText("良");
            } else if ("3".equals(level)) {
                rel_air_level.setBackgroundResource(R.drawable.shape_air_3);
                tv_air_level.setText("轻度");
            } else if ("4".equals(level)) {
                rel_air_level.setBackgroundResource(R.drawable.shape_air_4);
                tv_air_level.setText("中度");
            } else if ("5".equals(level)) {
                rel_air_level.setBackgroundResource(R.drawable.shape_air_5);
                tv_air_level.setText("重度");
            } else if ("6".equals(level)) {
                rel_air_level.setBackgroundResource(R.drawable.shape_air_6);
                tv_air_level.setText("严重");
            } else {
                rel_air_level.setVisibility(View.GONE);
            }

            String sunrise = CalendarTools.timeStamp2DateStr(itemWea.getSunrise(), "HH:mm");
            // When a timestamp cannot be converted, the sun arc falls back to 06:00 and 18:00.
            if (sunrise == null) sunrise = "06:00";
            String sunset = CalendarTools.timeStamp2DateStr(itemWea.getSunset(), "HH:mm");
            if (sunset == null) sunset = "18:00";

            vi_sunrise.setSunPara(sunrise, sunset);
            img_wea.setImageBitmap(FragmentHomeWeather.getImgePieceWeatherSpirit(itemWea.getPos1()));

            // Other pages keep the position set by setSunPara, because the current time only
            // applies to the first day.
            if (idx == 0) {
                startSunAnim2(sunrise, sunset);
            }

            tv_wea.setText(itemWea.getWea1());
            // The entry's own date drives the almanac; a null date falls back to today inside
            // footerAlmanacUIUpdate.
            footerAlmanacUIUpdate(itemWea.getDate());
        }
    }

    private WeatherDataVo.Item15DayDate getWeaItem() {
        WeatherDataVo dataVo = MainApplication.getInstance().getWeatherData();
        if (dataVo != null) {
            List<WeatherDataVo.Item15DayDate> lists = dataVo.list15DayDate;
            if (lists != null && !lists.isEmpty()) {
                int size = lists.size();
                // Only the upper bound is checked, so an idx at or past the list size yields null.
                if (idx < size) {
                    return lists.get(idx);
                }
            }
        }

        return null;
    }

    static final String TAG = "DataMainFragment";

    /**
     * @param sunriseHour 日出时
     * @param sunsetHour  日落时
     */
    public void startSunAnim(int sunriseHour, int sunsetHour) {
        Calendar cal = Calendar.getInstance();
        int curHour = 17;
        // The hour is clamped to 0 before sunrise and 1 after sunset; otherwise it is linear, e.g.
        // sunriseHour 6 and sunsetHour 18 with curHour 17 give 11/12 ≈ 0.917.
        if (curHour < sunriseHour) {
            vi_sunrise.sunAnim(0f);
        } else if (curHour > sunsetHour) {
            vi_sunrise.sunAnim(1f);
        } else {
            float ass = (float) (curHour - sunriseHour) / (float) (sunsetHour - sunriseHour);
            vi_sunrise.sunAnim(ass);
        }
    }

    /**
     * 日出动画
     *
     * @param sunrise 06:00
     * @param sunset  18:00
     */
    public void startSunAnim2(String sunrise, String sunset) {
        //当前时间
        int[] curDate = CalendarTools.getCurrentDateTime();
        // Hour and minute are joined without zero padding, e.g. "9:5", which both checkTime and
        // calculateTime still parse as numbers.
        String curTime = curDate[3] + ":" + curDate[4];
        // res is -1 while now is before sunrise and res2 is 1 once now is past sunset;
        // Integer.MAX_VALUE from res means an empty or colon-less sunrise, and then no animation
        // runs.
        int res = checkTime(sunrise, curTime);
        int res2 = checkTime(sunset, curTime);
        if (res != Integer.MAX_VALUE) {
            // Exactly at sunrise, res is 0, which falls through to the ratio, where it gives 0.
            if (res == -1) {
                vi_sunrise.sunAnim(0f);
            } else {
                if (res2 == 1) {
                    vi_sunrise.sunAnim(1f);
                }else{
                    // Example: sunrise "06:00", sunset "18:30", now "14:15" give x = 750 and y =
                    // 495 minutes, so the ratio is 495/750 and formatTime returns "0.66".
                    float x = calculateTime(sunrise,sunset);
                    float y = calculateTime(sunrise,curTime);
                    String percent = formatTime(x, y);
                    // formatTime uses Locale.US symbols, so the string always has a '.' separator
                    // that Float.parseFloat can read.
                    float ass = Float.parseFloat(percent);
                    vi_sunrise.sunAnim(ass);
                }
            }
        }

    }

    /**
     * Returns the sign of time2 relative to time1 as -1, 0 or 1, or Integer.MAX_VALUE when either
     * string is empty or has no colon. Non-numeric parts make Integer.parseInt throw
     * NumberFormatException.
     */
    private int checkTime(String time1, String time2) {
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
            return Integer.MAX_VALUE;
        }
        if (!time1.contains(":") || !time2.contains(":")) {
            return Integer.MAX_VALUE;
        }
        String[] time1Arr = time1.split(":");
        String[] time2Arr = time2.split(":");

        int iHour1 = Integer.parseInt(time1Arr[0]);
        int iMin1 = Integer.parseInt(time1Arr[1]);

        int iHour2 = Integer.parseInt(time2Arr[0]);
        int iMin2 = Integer.parseInt(time2Arr[1]);


        // Example: time1 "06:00" and time2 "5:40" give -1, because hour 5 is below hour 6.
        if (iHour2 < iHour1 || (iHour2 == iHour1 && iMin2 < iMin1)) {
            return -1; //time2 < time1
        }

        if (iHour2 > iHour1 || (iHour2 == iHour1 && iMin2 > iMin1)) {
            return 1; //time2 > time1
        }
        return 0; //相等
    }

    /**
     * 计算两个时间 (HH:mm) 之间相隔的分钟数
     *
     * @param time1 开始时间
     * @param time2 结束时间
     * @return 相隔的分钟数
     */
    private float calculateTime(String time1, String time2) {
        String[] time1Arr = time1.split(":");
        String[] time2Arr = time2.split(":");

        float iHour1 = Float.parseFloat(time1Arr[0]);
        float iMin1 = Float.parseFloat(time1Arr[1]);
        float iHour2 = Float.parseFloat(time2Arr[0]);
        float iMin2 = Float.parseFloat(time2Arr[1]);

        // 1. 获取整个日落的分钟数，所以要获得两个时间相隔多少分钟，挨个获取
        float timeDiffHour = iHour2 - iHour1 - 1; // 整个小时数
        float timeSunDiffHour = 60 - iMin1; // 开始的分钟数
        float timeSunDiffHour2 = iMin2; // 结束的分钟数
        // 计算总的日落分钟数
        float sunTimeMinute = 60 * timeDiffHour + timeSunDiffHour + timeSunDiffHour2;
        return sunTimeMinute;
    }

    /**
     * @param sunTimeMinute 总的分钟数
     * @param afterTimeMinute 过去多少分钟
     * @return 两位小数的比例字符串
     */
    private String formatTime(float sunTimeMinute, float afterTimeMinute) {
        // A zero-length span returns 0 instead of dividing by zero and producing a non-finite
        // ratio.
        if(sunTimeMinute==0f)return "0.00";
        // 最终时间分割，转为百分比
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The ratio is rounded to two decimals with DecimalFormat's default half-even rounding,
        // e.g. 0.666 becomes "0.67".
        return df.format(afterTimeMinute / sunTimeMinute);
    }



    @Override
    protected int getContentViewID() {
        // A non-zero id makes BaseFragment inflate this layout itself.
        return R.layout.vi_weather_detail_itemft;
    }

    /**
     * These fields are filled by findViewById in initViewsAndEvents rather than through
     * ButterKnife annotations.
     */
    View vi_circle_3;
    View vi_circle_2;
    View vi_circle_1;
    View vi_circle_0;
    TextView tv_tem;
    ImageView img_wea;
    TextView tv_wea;
    TextView tv_hl_date;
    TextView tv_hl_nldate;
    TextView tv_temhl;
    TextView tv_hl_yi;
    TextView tv_hl_ji;
    TextView tv_hl_jisheng;
    TextView tv_hl_xiongshen;

    SunriseView vi_sunrise;
    TextView tv_wind;
    View rel_air_level;
    View rel_air_level_wrapper;
    TextView tv_air_level;


    private void footerAlmanacUIUpdate(String ymd) {
        if (ymd == null) {
            // Today's date in "yyyy-MM-dd" form is used as the lookup key when the entry carries
            // no date.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String vToDate = formatter.format(calendar.getTime());
            ymd = vToDate;
        }

        WeatherDataVo dataVo = MainApplication.getInstance().getWeatherData();
        if (dataVo != null) {
            // The almanac row for the date is looked up in the same shared weather data that
            // getWeaItem reads.
            String[] dataAlmanac = WeatherDataVo.getAlmanacVal(dataVo.almanac, ymd);
            if (dataAlmanac != null && dataAlmanac.length > 2) {
                String key= dataAlmanac[0];
                // The row's first element must split on "-" into exactly three numeric parts
                // before any field is written; otherwise all almanac views are left unchanged.
                if(key!=null && key.indexOf("-") >-1){
                    String[] datas = key.split("-");
                    if(datas!=null && datas.length==3){
                        if (Common.isNumeric(datas[0]) && Common.isNumeric(datas[1]) && Common.isNumeric(datas[2])) {
                            int iYear = Integer.parseInt(datas[0]);
                            int iMonth = Integer.parseInt(datas[1]);
                            int iDay = Integer.parseInt(datas[2]);
                            String chinkWeek = CalendarTools.getChinkWeek(iYear, iMonth, iDay);
                            // Integer.parseInt drops leading zeros, so a month part "03" shows as
                            // 3.
                            String date = iYear + "年 " + iMonth + "月 " + iDay + "日 " + "星期" + chinkWeek;

                            tv_hl_date.setText(date);
                            tv_hl_nldate.setText(dataAlmanac[1]); //农历
                            tv_hl_yi.setText(dataAlmanac[6]);
                            tv_hl_ji.setText(dataAlmanac[8]);
                            // Elements 5 to 8 of the row go to the four remaining almanac text
                            // views.
                            tv_hl_jisheng.setText(dataAlmanac[5]);
                            tv_hl_xiongshen.setText(dataAlmanac[7]);
                        }
                    }
                }
            }
        }
    }

    private List<String> datas = new ArrayList<>();
    /**
     * Page index into the forecast list, set from the "idx" argument.
     */
    int idx = 0;


}
