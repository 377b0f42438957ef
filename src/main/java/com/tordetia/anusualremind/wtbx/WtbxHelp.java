/*
 * Builds a request signature from an ordered parameter list and a key, using MD5Util for the hash.
 */
package com.tordetia.anusualremind.wtbx;

import android.text.TextUtils;

import java.util.List;

public class WtbxHelp {

    /**
     * 签名：按顺序拼接 key=value&，末尾加上 key，取 MD5 后转大写
     */
    private String genPackageSign(String key, List<ParamsUtil.ParamsTwo<String, String>> parametersList) {
        // Order matters: params [(a,1),(b,2)] with key k give "a=1&b=2&key=k" before hashing, and
        // null values append as "null".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parametersList.size(); i++) {
            ParamsUtil.ParamsTwo<String, String> param = parametersList.get(i);
            sb.append(param.first).append('=');
            sb.append(param.second);
            sb.append('&');
        }
        sb.append("key=").append(key);
        String packageSign = MD5Util.encrypt2MD5String(sb.toString());
        // The input always contains "key=", so the digest is null only if MD5 is unavailable, and
        // MD5Util's hex is already uppercase.
        if (!TextUtils.isEmpty(packageSign)) {
            packageSign = packageSign.toUpperCase();
        }
        return packageSign;
    }

}
