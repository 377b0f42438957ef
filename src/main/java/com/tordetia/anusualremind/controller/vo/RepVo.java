package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

public class RepVo {
    private int result;
    private String msg;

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

    /**
     * A parse failure gives null rather than an exception.
     */
    public static RepVo convertJson(String data) {
        try {
            return JSON.parseObject(data, RepVo.class);
        } catch (Exception e) {

        }
        return null;
    }
}
