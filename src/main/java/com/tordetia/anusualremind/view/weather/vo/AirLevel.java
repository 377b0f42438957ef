package com.tordetia.anusualremind.view.weather.vo;

/**
 * The declaration order fixes ordinal(), so reordering changes any code that compares levels by
 * ordinal.
 */
public enum AirLevel {
    EXCELLENT,
    GOOD,
    LIGHT, //轻度
    MIDDLE,//中度
    HIGH,//重度
    POISONOUS;//严重
}
