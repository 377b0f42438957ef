/*
 * Holds a goods reply that fastjson fills from JSON: a result code, a message, a new-activity
 * flag, the user's coin count, a background-colour value and a list of goods items. The static
 * helpers parse the whole reply or pull out its raw list field.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class GoodsModel {
    Integer result;
    String msg;
    /**
    * 1.新活动 0.原活动
    */
    int isnewact = 1;
    /**
     * 我的金币
     */
    int coin;
    /**
     * 背景色 奇数/索引为单数 最左边为单数
     */
    int bt;
    /**
     * Goods entries bound from the list field of the reply.
     */
    List<GoodsItemVo> list;

    public int getIsnewact() {
        return isnewact;
    }

    public void setIsnewact(int isnewact) {
        this.isnewact = isnewact;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getBt() {
        return bt;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GoodsItemVo> getList() {
        return list;
    }

    public void setList(List<GoodsItemVo> list) {
        this.list = list;
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed into this shape.
     */
    public static GoodsModel convertJson(String data) {
        try {
            return JSON.parseObject(data, GoodsModel.class);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the raw text of the top-level list field only when that text begins with "{". An
     * array, a missing field or bad JSON gives null, so {"list":[1]} yields null while
     * {"list":{"a":1}} yields the inner object's JSON.
     */
    public static String getTagListString(String data) {
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            if (null != jsonObject) {
                String list = jsonObject.getString("list");
                if (null != list && list.startsWith("{")) {
                    return list;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }
}
