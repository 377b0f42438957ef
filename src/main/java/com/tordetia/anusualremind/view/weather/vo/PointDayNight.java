/*
 * Plain holder for two int coordinate pairs, both starting at zero.
 */
package com.tordetia.anusualremind.view.weather.vo;

public class PointDayNight {
    /**
     *  这是两个计算用的辅助点
     */
    public int dx, dy;
    public int nx, ny;

    public PointDayNight(){
        dx = dy = 0;
        nx = ny = 0;
    }
}
