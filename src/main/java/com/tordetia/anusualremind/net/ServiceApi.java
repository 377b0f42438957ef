/*
 * Static helpers that send JSON bodies to endpoints under a fixed base URL through HttpUtils and
 * report the outcome through ApiCallback. Most request methods build a parameter map from the
 * stored user or device identifiers. That map goes through processApi(String, HashMap), which
 * serializes it and passes it to processApi(String, String). When there is nothing to send, that
 * method reports failure at once on the calling thread. The file also turns stored image paths
 * into full URLs and shortens large counts for display.
 */
package com.tordetia.anusualremind.net;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.HttpUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.controller.vo.AdsinterVo;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.system.LoginActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 内部apircallback在子线程
 * 封装
 *
 */
public class ServiceApi {
    private static final String TAG = "ServiceApi";
    /**
     * Ends with a slash, so endpoint paths are appended without a leading one.
     */
    private static final String BaseUrl = "http://api.example/";
    /**
     * Has no trailing slash; getImgUrl appends the stored path directly after it.
     */
    private static final String BaseUrl_RES = "http://api.example";

    /**
     * Unlike processApi, this method does not null-check apiCallback, so callers must pass one.
     */
    public static void userSaveAddress(HashMap<String, Object> param, final ApiCallback apiCallback) {
        String json = null;
        if (param != null) {
            json = new JSONObject(param).toString();
            Log.e(TAG, "para:" + json);
        }

        if (json != null) {
            HttpUtils.sendOkHttpJsonResponse(BaseUrl + "index/user/saveAddress", json, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        // A transport failure is reported as false with the call but a null
                        // response. Any IOException the callback throws is ignored.
                        apiCallback.onResponse(false, call, null);
                    } catch (IOException e1) {

                    }
                }

                /**
                 * apirequest responese
                 * 子线程中，会咩有切换回ui。
                 * @param call
                 * @param response
                 * @throws IOException
                 */
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    apiCallback.onResponse(true, call, response);

                }
            });
        } else {
            try {
                // A null param means no request is made. The callback runs at once on the calling
                // thread, with both call and response null.
                apiCallback.onResponse(false, null, null);
            } catch (IOException e1) {

            }
        }

    }

    /**
     * Turns the map into a JSON string. A null map becomes a null string, which leads to the
     * immediate failure path below.
     */
    public static void processApi(String subUrl, HashMap<String, Object> param, final ApiCallback apiCallback) {
        String json = null;
        if (param != null) {
            json = new JSONObject(param).toString();
        }
        processApi(subUrl,json,apiCallback);
    }
    public static void processApi(String subUrl, String json, final ApiCallback apiCallback) {
        if (json != null) {
            Log.e(TAG, "para:" + json);
            HttpUtils.sendOkHttpJsonResponse(BaseUrl + subUrl, json, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        if (apiCallback != null) {
                            // Any IOException from the callback is swallowed, so a failing
                            // callback cannot affect the HTTP client thread.
                            apiCallback.onResponse(false, call, null);
                        }
                    } catch (IOException e1) {

                    }
                }

                /**
                 * apirequest responese
                 * 子线程中，会咩有切换回ui。
                 *
                 * @param call
                 * @param response
                 * @throws IOException
                 */
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (apiCallback != null) {
                        // The open response is handed over as it is. The callbacks in this class
                        // either read its body or close it.
                        apiCallback.onResponse(true, call, response);
                    }
                }
            });
        } else {
            try {
                if (apiCallback != null) {
                    // This runs synchronously in the caller's thread, unlike the request path,
                    // where callbacks arrive on the HTTP client's thread.
                    apiCallback.onResponse(false, null, null);
                }
            } catch (IOException e1) {

            }
        }

    }


    public interface ApiCallback {
        /**
         * OkHttp calls onResponse for any HTTP status, so isSuc true means a response arrived, not
         * that the server accepted the request.
         */
        void onResponse(boolean isSuc, Call call, Response response) throws IOException;
    }


    /**
     * 转换url
     * @param url
     * @return
     */
    public static String getImgUrl(String url){
        // Commas are removed before the base is prepended. For example, "/a,b.png" becomes the
        // base plus "/ab.png". A value that Common.isNotEmpty rejects becomes "".
        if(Common.isNotEmpty(url)) {
            if(url.indexOf(",")>-1){
                url = url.replaceAll(",","");
            }
            return BaseUrl_RES + url;
        }else{
            return "";
        }
    }
    /**
     * 转换url
     * @param urlarr
     * @return
     */
    public static String[] getImgArrUrl(String urlarr){
        // Splits on commas and expands each part with getImgUrl. For example, "/a.png,/b.png"
        // gives two full URLs. A value without a comma gives a one-element array, and an empty
        // value gives a one-element array holding "".
        if(Common.isNotEmpty(urlarr)) {
            if(urlarr.indexOf(",")>-1){
                String[] urlSplit = urlarr.split(",");
                for(int i=0;i<urlSplit.length;i++)
                    urlSplit[i] = getImgUrl(urlSplit[i]);
                return urlSplit;
            }else{
                return new String[]{getImgUrl(urlarr)};
            }

        }else{
            return new String[]{""};
        }
    }


    public static String textFormatSimpleThousandShow(int balance){

        if(balance<1000){
            return String.valueOf(balance);
        }else{
            // balance/1000 is integer division, so the fraction is dropped before Math.round. For
            // example, 12345 becomes 12, then 1.2, then "1.2万". 1000 gives "0.1万", and values
            // under 1000, including negatives, are returned as plain numbers.
            float balancef=Math.round(balance/1000);
            balancef = balancef/10.0f;
            return balancef + "万";
        }
    }

    /**
     * The map is built only when either identifier is present. Otherwise it stays null, and
     * processApi reports failure without sending a request.
     */
    public static void getUserInfoBasicApi(final ApiCallback apiCallback){
        String userOrDeveiceId = MainActivity.getInstance().getUnameOrDeviedId();
        String devcieId = MainApplication.getStaticDeviceImei();

        HashMap<String,Object> param=null;
        if(Common.isNotEmpty(userOrDeveiceId) || Common.isNotEmpty(devcieId)){
            param=new HashMap<>();
            param.put("uname",userOrDeveiceId);
            param.put("devid",MainApplication.getStaticDeviceImei());
        }
        processApi("index/user/getUserInfoBasic",param,apiCallback);
    }

    public static void getUserInfoLoadData(final ApiCallback apiCallback){
        String userOrDeveiceId = MainActivity.getInstance().getUnameOrDeviedId();
        String devcieId = MainApplication.getStaticDeviceImei();

        HashMap<String,Object> param=null;
        if(Common.isNotEmpty(userOrDeveiceId) || Common.isNotEmpty(devcieId)){
            param=new HashMap<>();
            param.put("uname",userOrDeveiceId);
            param.put("devid",MainApplication.getStaticDeviceImei());
        }
        processApi("index/user/getUserInfo",param,apiCallback);
    }


    /**
     * Sends only uname. Without it, no request is made and the callback gets false.
     */
    public static void goodslistExchange(final ApiCallback apiCallback){
        String userOrDeveiceId = MainActivity.getInstance().getUnameOrDeviedId();
        HashMap<String,Object> param=null;
        if(Common.isNotEmpty(userOrDeveiceId)){
            param=new HashMap<>();
            param.put("uname",userOrDeveiceId);
        }
        processApi("index/mall/goodslistExchange",param,apiCallback);
    }

    /**
     * The map is built unconditionally, so a request is always sent. It pairs the external account
     * id as the source with the stored uuid as the destination.
     */
    public static void bindWxOrSms(String wxOrSmsUUID,final ApiCallback apiCallback ){
        HashMap<String,Object> param=new HashMap<>();
        param.put("srcacc",wxOrSmsUUID);
        param.put("dstacc",SharedPreferencesUtil.getUNameUUID());

        processApi("index/user/bind",param,apiCallback);
    }

    /**
     * param must not be null, because uname is put into it before any null check.
     */
    public static void unifiedOrder(HashMap<String,Object> param,final ApiCallback apiCallback){

        String userOrDeveiceId = MainActivity.getInstance().getUnameOrDeviedId();
        if(Common.isNotEmpty(userOrDeveiceId) ){
            param.put("uname",userOrDeveiceId);
        }
        processApi(Common.unifiedOrder_SHORT_URL,param,apiCallback);
    }

    /**
     * @return 0=已发起, 901=未登录, 902=参数为空
     */
    public static int exchangeOrder(HashMap<String,Object> param,final ApiCallback apiCallback){
        if(SharedPreferencesUtil.isLogIn() &&
                (Common.isNotEmpty(SharedPreferencesUtil.getUNameUUID()) ) ){
            String userOrDeveiceId  = SharedPreferencesUtil.getUNameUUID();
            if(Common.isNotEmpty(userOrDeveiceId) ){
                param.put("uname",userOrDeveiceId);
            }
        }else{
            return 901;
        }
        String strPara=null;
        if(param!=null) {
             strPara= new JSONObject(param).toString();
        }

        if(Common.isNotEmpty(strPara)){
            // The JSON text is RSA-encrypted with the public key held by LoginActivity, using a
            // 1024-bit key and PKCS1 padding. It is then Base64-encoded. Base64.DEFAULT inserts
            // line breaks, so the request body is this multi-line text rather than JSON.
            strPara = Base64.encodeToString(EncryptUtils.encryptRSA(strPara.getBytes(), EncodeUtils.base64Decode(LoginActivity.publicKey.getBytes()),
                    1024, "RSA/ECB/PKCS1Padding"), Base64.DEFAULT);
            Log.e(TAG, "base64====>" + strPara);
            processApi(Common.exchangeorder_SHORT_URL,strPara,apiCallback);
        }else{
            return 902;
        }

        return 0;
    }


    /**
     * 初始化注册
     * @param context
     */
    public static void initReg(final Context context){
        try{

            if(SharedPreferencesUtil.isLogIn() ){
                return;
            }else{

                String tempUUID = SharedPreferencesUtil.getInstance().getOrCreatePreUserTempUUID();

                if(Common.isNotEmpty(tempUUID)){
                    // Fallback used only if the version lookup throws.
                    String version = "1.0.0";
                    try {
                         version = AppUtils.getAppVersionName();
                    } catch (	Exception e) {}

                    HashMap<String,Object> param=new HashMap<>();
                    param.put("uname",tempUUID);
                    param.put("model", Build.MODEL);
                    param.put("version",version);
                    param.put("package",context.getPackageName());
                    param.put("token", MainApplication.getStaticDeviceToken() );

                    processApi("index/user/register",param,new ApiCallback(){


                        /**
                         * apirequest responese
                         * 子线程中，会咩有切换回ui。
                         *
                         * @param isSuc
                         * @param call
                         * @param response
                         * @throws IOException
                         */
                        @Override
                        public void onResponse(boolean isSuc, Call call, Response response) throws IOException {
                            if (response != null) {
                                response.close();
                            }
                        }

                    });
                }
            }
        }catch (Exception e){
            Log.e("devlog","ee=>"+e.getMessage());
        }
    }

    /**
     * 初始化广告
     * @param frchan
     */
    public static void adsinter(final String frchan){
        HashMap<String,Object> param=new HashMap<>();
        param.put("pkg",AppUtils.getAppPackageName());
        param.put("ver",AppUtils.getAppVersionName());
        param.put("code",AppUtils.getAppVersionCode());
        param.put("frchan",frchan);

        processApi("index/user/adsinterpm",param,new ApiCallback(){
            /**
             * apirequest responese
             * 子线程中，会咩有切换回ui。
             *
             * @param isSuc
             * @param call
             * @param response
             * @throws IOException
             */
            @Override
            public void onResponse(boolean isSuc, Call call, Response response) throws IOException {
                if(isSuc&&response!=null){
                    // string() reads the whole body and closes it.
                    String responesStr = response.body().string();
                    if(Common.isNotEmpty(responesStr)){
                        AdsinterVo adsinterVo = AdsinterVo.convertJson(responesStr);
                        if(adsinterVo!=null){
                            MainApplication.getInstance().setAdsinterVo(adsinterVo);
                            int opelast=adsinterVo.getSplash();
                            // A positive splash value is stored as it is; zero or a negative value
                            // is stored as 0.
                            if(opelast>0){
                                SharedPreferencesUtilStart.setInt(MainApplication.getInstance(),
                                        "PRESTART_ADS_SPLASH_1",
                                        opelast);
                            }else{
                                SharedPreferencesUtilStart.setInt(MainApplication.getInstance(),
                                        "PRESTART_ADS_SPLASH_1",
                                        0);
                            }
                            // Returning here skips the fallback write of 0 below, which covers a
                            // failed request, an empty body or a parse result of null.
                            return;//核心逻辑
                        }
                    }
                }
                SharedPreferencesUtilStart.setInt(MainApplication.getInstance(),
                        "PRESTART_ADS_SPLASH_1",
                        0);
            }

        });

    }

    /**
     * Sends a tracking event for the given id. No request is made without a user or device id, and
     * any exception is silently dropped.
     */
    public static void trace(final int id){
        try {
            String userOrDeveiceId = MainActivity.getInstance().getUnameOrDeviedId();
            if(Common.isNotEmpty(userOrDeveiceId)){
                HashMap<String,Object> param=new HashMap<>();
                param.put("uname",userOrDeveiceId);
                param.put("traceid",id);

                // Only event id 1 carries whether the splash ad was shown.
                if(id==1){
                    param.put("splashad", MainApplication.splashADShow);//是否看到开屏
                }

                processApi("index/user/traceAction",param,new ApiCallback(){

                    /**
                     * apirequest responese
                     * 子线程中，会咩有切换回ui。
                     *
                     * @param isSuc
                     * @param call
                     * @param response
                     * @throws IOException
                     */
                    @Override
                    public void onResponse(boolean isSuc, Call call, Response response) throws IOException {
                        if (response != null) {
                            // The response is closed unread, because the outcome of a tracking
                            // call is not used.
                            response.close();
                        }
                    }

                });
            }
        }catch (Exception e){}
    }



}
