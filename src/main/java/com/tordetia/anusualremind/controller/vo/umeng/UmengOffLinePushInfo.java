package com.tordetia.anusualremind.controller.vo.umeng;

/**
 * The body of an offline (vendor channel) Umeng push; extra carries the item to open in pr.
 */
public class UmengOffLinePushInfo {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }
}
