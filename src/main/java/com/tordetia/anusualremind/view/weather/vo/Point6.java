/*
 * Plain holder for three float coordinate pairs and one int pair.
 */
package com.tordetia.anusualremind.view.weather.vo;

public class Point6{
    /**
     * 用于控制点的数据类
     */
    public float lx, ly;
    public float cx, cy;
    public float fx, fy;

    public int cur_x, cur_y;

    public Point6(){ }
}
