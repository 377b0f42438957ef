package com.tordetia.anusualremind.controller.vo;

/**
 * One signed day; stime is its time text.
 */
public class SignItemVo {
    private String stime;

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }
}
