/*
 * Plain mutable holder for one hourly weather entry, pairing its text values with drawing
 * geometry; res starts at -1.
 */
package com.tordetia.anusualremind.view.weather.vo;

import android.graphics.Point;
import android.graphics.Rect;

public class HourItem {
    public  String time;
    public  String hour;
    public  int temperature ;
    public  String wind;
    public  String windLevel;
    public  String wea;
    public  byte  windtype;

    public  int res = -1;
    public  Rect windyBoxRect;
    public  Rect windyBoxRectFix;
    public  Point tempPoint;
}
