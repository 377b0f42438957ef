package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * Reply of index/usertest/signedSimple and index/user/sign: signin 1 = signed today, cnt = days in
 * a row, rule = the 7 day rewards, coin = coins just earned, time = yyyy-MM-dd HH:mm:ss.
 */
public class SignReturnItem {
    private int result;
    private String msg;
    private int signin;
    private int cnt;
    private List<Integer> rule;
    private int coin;
    private String time;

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

    public int getSignin() {
        return signin;
    }

    public void setSignin(int signin) {
        this.signin = signin;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public List<Integer> getRule() {
        return rule;
    }

    public void setRule(List<Integer> rule) {
        this.rule = rule;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A parse failure gives null rather than an exception.
     */
    public static SignReturnItem convertJson(String data) {
        try {
            return JSON.parseObject(data, SignReturnItem.class);
        } catch (Exception e) {

        }
        return null;
    }
}
