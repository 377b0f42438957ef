package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;
import java.util.List;

public class ExchangeDetailModel {
    private List<ExchangeDetailVo> list;

    public List<ExchangeDetailVo> getList() {
        return list;
    }

    public void setList(List<ExchangeDetailVo> list) {
        this.list = list;
    }

    /**
     * A parse failure gives null rather than an exception.
     */
    public static ExchangeDetailModel convertJson(String data) {
        try {
            return JSON.parseObject(data, ExchangeDetailModel.class);
        } catch (Exception e) {

        }
        return null;
    }
}
