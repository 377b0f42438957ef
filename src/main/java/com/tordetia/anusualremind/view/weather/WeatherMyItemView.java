/*
 * Shows one day of a multi-day forecast as an inflated row of week, date, weather, wind and
 * air-quality widgets. It also holds that day's day and night temperatures and places them as
 * points on a canvas owned by the caller. The caller sets the grid slot with initTempPoses and the
 * range and values with the temperature setters, then calls calculateTempPostion to fill pos. The
 * draw methods draw circles and degree labels at those positions. pos is a single instance, so
 * every calculation overwrites the result returned earlier.
 */
package com.tordetia.anusualremind.view.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.view.weather.vo.PointDayNight;

public class WeatherMyItemView extends LinearLayout {
    private View rootView;
    private TextView tvWeek;
    private TextView tvDate;
    private TextView tvDayWeather;
    private TextView tvNightWeather;
    private TextView tvWindOri;
    private TextView tvWindLevel;

    private ImageView ivDayWeather;
    private ImageView ivNightWeather;

    private View ttvTemp;

    private static final String TAG = "WeatherMyItemView";
/**
 * Left edge of this item's slot in the caller's drawing, set by initTempPoses.
 */
public int posX=0;
public int posY=0;

    private View rrl_air_level;
private TextView tv_air_level;
    private int idx, gridWidth, gridHeight;

    /**
     * Level "1" selects index 0 in both the resource array and the description array, so the two
     * arrays must be parallel. A null or non-numeric level hides the badge.
     */
    public void setRrl_air_level(String level, String[] des, int[] levels) {
        if(rrl_air_level==null||tv_air_level==null)return;
        if(level!=null&&Common.isNumeric(level)){
            int index=Integer.parseInt(level)-1;
            if(rrl_air_level.getVisibility()== View.GONE)rrl_air_level.setVisibility(View.VISIBLE);
            rrl_air_level.setBackgroundResource(levels[index]);
            tv_air_level.setText(des[index]);
        }else{
            rrl_air_level.setVisibility(View.GONE);
        }

    }

    /**
     * Slot index times slot width gives the slot's x offset; for example idx 3 and gridWidth 100
     * give posX = 300.
     */
    public void initTempPoses(int idx, int gridWidth,int gridHeight){
        this.idx=idx;
        this.gridWidth=gridWidth;
        this.gridHeight=gridHeight;
        posX=idx*this.gridWidth;
        posY=0;
    }
    public WeatherMyItemView(Context context) {
        this(context, null);
    }

    public WeatherMyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public WeatherMyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        // Inflated without a parent, so the layout params are set explicitly before adding the
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.vi_weather15_item, null);
        tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        tvDayWeather = (TextView) rootView.findViewById(R.id.tv_day_weather);
        tvNightWeather = (TextView) rootView.findViewById(R.id.tv_night_weather);
        ttvTemp= rootView.findViewById(R.id.ttv_day);
        tvWindOri = (TextView) rootView.findViewById(R.id.tv_wind_ori);
        tvWindLevel = (TextView) rootView.findViewById(R.id.tv_wind_level);

        ivDayWeather = (ImageView) rootView.findViewById(R.id.iv_day_weather);
        ivNightWeather = (ImageView) rootView.findViewById(R.id.iv_night_weather);

        rrl_air_level = rootView.findViewById(R.id.rrl_air_level);
        tv_air_level = (TextView) rootView.findViewById(R.id.tv_air_level);

        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(rootView);
    }

    public void setWeek(String week) {
        if (tvWeek != null) tvWeek.setText(week);
    }

    /**
     * Position of the day-temperature view inside its parent, or 0 when the layout has no such
     * view.
     */
    public int getTempX(){
        if(null!=ttvTemp)return (int) ttvTemp.getX();
        return 0;
    }

    public int getTempY(){
        if(null!=ttvTemp)return (int) ttvTemp.getY();
        return 0;
    }

    public void setDate(String date) {
        if (tvDate != null) tvDate.setText(date);
    }

    public void setDayWeather(String dayWeather) {
        if (tvDayWeather != null) tvDayWeather.setText(dayWeather);
    }

    public void setNightWeather(String nightWeather) {
        if (tvNightWeather != null) tvNightWeather.setText(nightWeather);
    }

    public void setDayTemp(int dayTemp){
        this.dayTemp=dayTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp=nightTemp;
    }


    public void setWindOri(String windOri) {
        if (tvWindOri != null) tvWindOri.setText(windOri);
    }

    public void setWindLevel(String windLevel) {
        if (tvWindLevel != null) tvWindLevel.setText(windLevel);
    }

    public void setDayImgBitmap(Bitmap bitmap) {
        if (ivDayWeather != null) ivDayWeather.setImageBitmap(bitmap);
    }

    public void setNightImgBitmap(Bitmap bitmap) {
        if (ivNightWeather != null) ivNightWeather.setImageBitmap(bitmap);
    }

    public void setDayImg(int resource) {
        if (ivDayWeather != null) ivDayWeather.setImageResource(resource);
    }

    public void setNightImg(int resource) {
        if (ivNightWeather != null) ivNightWeather.setImageResource(resource);
    }

    public void setMaxTemp(int max) {
        maxTemp = max;
    }

    public void setMinTemp(int min) {
        minTemp = min;
    }

    private int dayTemp, nightTemp, maxTemp, minTemp;

    /**
     * The first argument sets the vertical span: maxY = systemWidth - 160 leaves two text heights
     * above and below. With 600, min 10 and max 20, a day temperature of 20 gives dy = 0 + 80 +
     * offsetY, and a night temperature of 10 gives ny = 440 + 80 + offsetY. Math.max(1, ...)
     * avoids division by zero when max equals min. Both points share the slot centre x, for
     * example 50 + 300 = 350.
     */
    public PointDayNight calculateTempPostion(int systemWidth, int offsetY) {
        // usable range for the temperature points, leaving room for the texts
        int maxY = systemWidth - textSize * 4;
        int centerX = gridWidth / 2;
        pos.dx = centerX+posX;
        pos.dy = (int) (maxY - ((dayTemp - minTemp) * maxY * 1.0f / Math.max(1, maxTemp - minTemp)))
                + textSize*2+offsetY;

        pos.nx=centerX+posX;
        pos.ny= (int) (maxY - (maxY * (nightTemp - minTemp) * 1.0f / Math.max(1, maxTemp - minTemp)))+textSize*2+offsetY;

        return pos;
    }

    private int radius = 6;
    private int textSize = 40;

    PointDayNight pos = new PointDayNight();

    /**
     * Draws only the night point.
     */
    public void drawPoint(Canvas canvas, Paint dotPaint) {
        canvas.drawCircle(pos.nx, pos.ny, radius, dotPaint);
    }
    /**
     * Each point is a filled dot with a ring of the same radius drawn over it.
     */
    public void drawPoint(Canvas canvas, Paint dotPaint,Paint dayRingPaint,Paint nightRingPaint) {
        canvas.drawCircle(pos.dx, pos.dy, radius, dotPaint);

        canvas.drawCircle(pos.dx, pos.dy, radius, dayRingPaint);
        canvas.drawCircle(pos.nx, pos.ny, radius, dotPaint);
        canvas.drawCircle(pos.nx, pos.ny, radius, nightRingPaint);
    }

    public void drawText(Canvas canvas, Paint tempPaint) {
        String txtDayTemp = dayTemp + "°";
        String txtNightTemp = nightTemp + "°";
        float dayW = tempPaint.measureText(txtDayTemp);
        float nightW = tempPaint.measureText(txtNightTemp);
        float lineHigh = tempPaint.descent() - tempPaint.ascent();
        // The label is centred on the point by subtracting half its measured width. The day label
        // sits above the dot and the night label below it.
        canvas.drawText(txtDayTemp, pos.dx - dayW / 2, pos.dy - radius - lineHigh / 2, tempPaint);
        canvas.drawText(txtNightTemp, pos.nx - nightW / 2, pos.ny + radius + lineHigh, tempPaint);
    }

    String dayTempStr, nightTempStr;

    /**
     * Same drawing as drawPoint plus drawText in one call; the label strings are kept in fields.
     */
    public void drawPointAndText(Canvas canvas, Paint dotPaint,Paint dayRingPaint,Paint nightRingPaint, Paint tempPaint) {
        canvas.drawCircle(pos.dx, pos.dy, radius, dotPaint);
        canvas.drawCircle(pos.dx, pos.dy, radius, dayRingPaint);
        canvas.drawCircle(pos.nx, pos.ny, radius, dotPaint);
        canvas.drawCircle(pos.nx, pos.ny, radius, nightRingPaint);
        dayTempStr = dayTemp + "°";
        nightTempStr = nightTemp + "°";
        float dayW = tempPaint.measureText(dayTempStr);
        float nightW = tempPaint.measureText(nightTempStr);
        float lineHigh = tempPaint.descent() - tempPaint.ascent();
        canvas.drawText(dayTempStr, pos.dx - dayW / 2, pos.dy - radius - lineHigh / 2, tempPaint);
        canvas.drawText(nightTempStr, pos.nx - nightW / 2, pos.ny + radius + lineHigh, tempPaint);
    }
}
