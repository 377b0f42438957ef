package com.tordetia.anusualremind.controller.vo;

/**
 * One order of index/mall/userOrderList. extfee is in cents; intime is yyyy-MM-dd HH:mm:ss.
 */
public class OrderItemVo {
    private int goodsid;
    private String goodsname;
    private String thumb;
    private String banner;
    private String images;
    private int coin;
    private int extfee;
    private int ordstate;
    private String express;
    private String intime;
    private int status;
    private int sold;
    private int type;

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExtfee() {
        return extfee;
    }

    public void setExtfee(int extfee) {
        this.extfee = extfee;
    }

    public int getOrdstate() {
        return ordstate;
    }

    public void setOrdstate(int ordstate) {
        this.ordstate = ordstate;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
