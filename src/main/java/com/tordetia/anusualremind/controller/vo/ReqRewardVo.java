/*
 * Builds an outgoing payload from a name, a trade number and a list of AdsBean entries.
 * convertJson2String turns it into a JSON string with fastjson, which reads the values through the
 * public getters.
 */
package com.tordetia.anusualremind.controller.vo;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ReqRewardVo {
    private String uname;
    private String tradeno;
    private List<AdsBean> ads;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * Returns null for a null argument and also when serialization throws. A null result therefore
     * does not tell the caller which of the two happened.
     */
    public static String convertJson2String(ReqRewardVo vo){
        try {
            if(vo != null){
                return JSON.toJSONString(vo);
            }
            return null;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Declared as a static nested class, so instances can be created without a ReqRewardVo. Each
     * one becomes one element of the serialized ads array.
     */
    public static class AdsBean {
        /**
         * advertiser : 1
         * adtype : 1
         * status : 0
         */

        private int advertiser = 1;
        private int adtype = 1;
        /**
         * Has no initializer, so unlike the two fields above it starts at Java's default of 0.
         */
        private int status;

        public int getAdvertiser() {
            return advertiser;
        }

        public void setAdvertiser(int advertiser) {
            this.advertiser = advertiser;
        }

        public int getAdtype() {
            return adtype;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
