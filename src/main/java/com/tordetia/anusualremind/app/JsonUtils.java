package com.tordetia.anusualremind.app;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonUtils {

    /**
     * A map as a compact JSON object, e.g. {"addr":"..."}; null for a null map or on an error.
     */
    public static String map2JsonString(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            return JSON.toJSONString(map);
        } catch (Exception e) {
            return null;
        }
    }
}
