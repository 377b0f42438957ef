package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;
import java.util.List;

public class OrderModel {
    private Integer result;
    private List<OrderItemVo> list;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public List<OrderItemVo> getList() {
        return list;
    }

    public void setList(List<OrderItemVo> list) {
        this.list = list;
    }

    /**
     * A parse failure gives null rather than an exception.
     */
    public static OrderModel convertJson(String data) {
        try {
            return JSON.parseObject(data, OrderModel.class);
        } catch (Exception e) {

        }
        return null;
    }
}
