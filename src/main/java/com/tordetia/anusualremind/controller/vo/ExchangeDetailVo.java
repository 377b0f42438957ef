package com.tordetia.anusualremind.controller.vo;

/**
 * One coin ledger row of index/user/exchangeDetail.
 */
public class ExchangeDetailVo {
    private int goodstype;
    private int inadd;
    private int state;
    private int coin;
    private String stime;

    public int getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }

    public int getInadd() {
        return inadd;
    }

    public void setInadd(int inadd) {
        this.inadd = inadd;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }
}
