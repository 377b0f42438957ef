/*
 * Holds the result code, message, trade number and coin count of a server reply; fastjson fills
 * these fields from JSON through the setters.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

public class AdorderItemVo {
    private int result;
    private String msg;
    private String tradeno;
    private int coin;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed into this shape, so callers
     * must null-check the result.
     */
    public static AdorderItemVo convertJson(String data) {
        try {
            return JSON.parseObject(data, AdorderItemVo.class);
        } catch (Exception e) {

        }
        return null;
    }
}
