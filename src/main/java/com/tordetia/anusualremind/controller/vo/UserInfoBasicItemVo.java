package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

/**
 * Reply of index/user/getUserInfoBasic. rate is the cash per coin as a decimal string; vodend 1
 * means today's videos are used up.
 */
public class UserInfoBasicItemVo {
    private int result;
    private int uid;
    private String uname;
    private int coin;
    private String rate;
    private int vodend;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getVodend() {
        return vodend;
    }

    public void setVodend(int vodend) {
        this.vodend = vodend;
    }

    /**
     * A parse failure gives null rather than an exception.
     */
    public static UserInfoBasicItemVo convertJson(String data) {
        try {
            return JSON.parseObject(data, UserInfoBasicItemVo.class);
        } catch (Exception e) {

        }
        return null;
    }
}
