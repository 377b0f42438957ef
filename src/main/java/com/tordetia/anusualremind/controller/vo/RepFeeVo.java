/*
 * Holds six values decoded from a JSON string. convertJson hands the text to fastjson, which fills
 * the fields through their setters. Fields whose keys are absent keep Java defaults: 0 for the
 * ints and null for msg.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RepFeeVo implements Serializable {
    private int frwho;
    private int consumecoin;
    private int hidename;
    private int extfee;
    private int result;
    private String msg;

    public int getFrwho() {
        return frwho;
    }

    public void setFrwho(int frwho) {
        this.frwho = frwho;
    }

    public int getConsumecoin() {
        return consumecoin;
    }

    public void setConsumecoin(int consumecoin) {
        this.consumecoin = consumecoin;
    }

    public int getHidename() {
        return hidename;
    }

    public void setHidename(int hidename) {
        this.hidename = hidename;
    }

    public int getExtfee() {
        return extfee;
    }

    public void setExtfee(int extfee) {
        this.extfee = extfee;
    }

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
     * Any exception thrown while parsing, such as one caused by malformed JSON, is swallowed and
     * turned into null. Callers must therefore null-check the result, and cannot learn why parsing
     * failed.
     */
    public static RepFeeVo convertJson(String jsonStr){
        try {
            return JSON.parseObject(jsonStr, RepFeeVo.class);
        }catch (Exception e){
            return null;
        }
    }
}
