package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;
import java.util.List;

public class AddressModel {
    private List<AddressItemVo> list;

    public List<AddressItemVo> getList() {
        return list;
    }

    public void setList(List<AddressItemVo> list) {
        this.list = list;
    }

    /**
     * A parse failure gives null rather than an exception.
     */
    public static AddressModel convertJson(String data) {
        try {
            return JSON.parseObject(data, AddressModel.class);
        } catch (Exception e) {

        }
        return null;
    }
}
