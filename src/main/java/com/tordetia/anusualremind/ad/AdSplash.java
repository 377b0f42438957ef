/*
 * Picks and shows a splash ad for SplashActivity from a stored start-up setting. A value of 1
 * fetches a SplashAD into the container, 2 loads a TTAdNative splash ad, and anything else
 * requests nothing and returns false so the caller must move on by itself. Every SDK outcome (no
 * ad, error, timeout, skip, time over, dismiss) hands control back through the activity's next()
 * or nextStart(). fetchSplashADTime is written when the SplashAD request starts and read in its
 * no-ad callback to keep a minimum splash time. The chosen path is recorded in
 * MainApplication.splashADShow.
 */
package com.tordetia.anusualremind.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.fx.start.SplashActivity;

/**
 * Holds one activity and one container for its whole life; every listener below reads these two
 * fields when a callback arrives.
 */
public class AdSplash {
    private static final String TAG = "adcenter";
    SplashActivity splashActivity;
    ViewGroup container;

    public AdSplash(SplashActivity splashActivity, ViewGroup container) {
        this.splashActivity = splashActivity;
        this.container = container;
    }

    public boolean fetchSplashAD() {
        // Only 1 and 2 select an ad source; any other stored value returns false without touching
        // splashADShow.
        int PrestartAds = SharedPreferencesUtilStart.getInt(MainApplication.getInstance(), "PRESTART_ADS_SPLASH_1");
        if (PrestartAds == 1) {
            // Set before the request starts, so the recorded source is available even if the ad
            // later fails.
            MainApplication.splashADShow = PrestartAds;
            fetchSplashAD(splashActivity, container, null, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", gdt_SplashADListener, 0);
            return true;
        } else if (PrestartAds == 2) {
            MainApplication.splashADShow = PrestartAds;
            loadSplashAd();
            return true;
        } else {
            return false;
        }
    }

    private long fetchSplashADTime = 0;
    private SplashAD splashAD;

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The start time must be taken before the request, because onNoAD measures elapsed time
        // from it.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, gdt_SplashADListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Minimum time in milliseconds the splash stays up when SplashAD reports no ad.
     */
    private int minSplashTimeWhenNoAD = 2000;

    private final SplashADListener gdt_SplashADListener = new SplashADListener() {
        public void onADPresent() {
        }

        public void onADTick(long millisUntilFinished) {
        }

        // A dismissed SplashAD continues through next(), while the no-ad path below uses
        // nextStart().
        public void onADDismissed() {
            splashActivity.next();
        }

        public void onNoAD(AdError adError) {
            /** 如果加载广告失败，则直接跳转 */
            long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//计算已经加载了多久
            // Pads the wait up to the 2000 ms minimum: a failure after 500 ms waits 1500 ms more,
            // and a failure after 2500 ms waits 0.
            long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//计算还需要延时多久
            // Posting on the activity's handler runs nextStart on that handler's thread after the
            // computed delay instead of inside the SDK callback.
            splashActivity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashActivity.nextStart();
                }
            }, shouldDelayMills);
        }

        public void onADClicked() {
        }

        public void onADExposure() {
        }

        public void onADLoaded(long expireTimestamp) {
        }
    };


    /****************************************穿山甲*********************************************/
    private TTAdNative mTTAdNative;
    /**
     * Timeout in milliseconds handed to loadSplashAd; when it passes, onTimeout below runs.
     */
    private int csj_AD_TIME_OUT = 3000;//毫秒

    private void loadSplashAd() {
        // Requires AdCenter.CSJ_sInit to be true; otherwise it returns without building a slot or
        // loading anything.
        if (!AdCenter.CSJ_sInit) return;
        try {
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                    .setSupportDeepLink(true)// 是否支持DeepLink跳转
                    .setImageAcceptedSize(1080, 1920)//设置广告图片的宽高（单位是px）
                    .build();
            // The ad native is created with the splash activity as its context, and the result
            // arrives in csj_SplashAdListener.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(splashActivity);
            //请求开屏广告，结果在csj_SplashAdListener中处理
            mTTAdNative.loadSplashAd(adSlot, csj_SplashAdListener, csj_AD_TIME_OUT);
        } catch (Exception e) {
            // Any exception while building the slot or starting the request is logged, and the
            // splash moves on at once instead of waiting for a callback.
            LogUtils.error(e.getMessage(), e);
            splashActivity.nextStart();
        }
    }

    /**
     * Error, timeout and an unusable ad all end in nextStart; only a displayed view waits for
     * csj_AdInteractionListener to finish the splash.
     */
    final TTAdNative.SplashAdListener csj_SplashAdListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onError(int code, String message) {
            //请求失败的回调处理
            splashActivity.nextStart();
        }

        @Override
        public void onTimeout() {
            // The timeout is shown to the user as a long toast before moving on.
            showToast("开屏广告加载超时");
            splashActivity.nextStart();
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            // A null ad moves on at once.
            if (ad == null) {
                splashActivity.nextStart();
                return;
            }
            //获取SplashView
            View view = ad.getSplashView();
            // The view is added only when it exists, the container exists and the activity is not
            // finishing; removeAllViews first leaves the ad as the container's only child.
            if (view != null && container != null && !splashActivity.isFinishing()) {
                container.removeAllViews();
                //把SplashView 添加到ViewGroup中
                container.addView(view);
            } else {
                splashActivity.nextStart();
            }
            //设置开屏广告交互监听
            ad.setSplashInteractionListener(csj_AdInteractionListener);
        }
    };


    /**
     * Skip and time over both continue with nextStart; a click or show does not change the flow.
     */
    private final TTSplashAd.AdInteractionListener csj_AdInteractionListener = new TTSplashAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onAdSkip() {
            splashActivity.nextStart();
        }

        @Override
        public void onAdTimeOver() {
            splashActivity.nextStart();
        }
    };

    /**
     * Uses the splash activity as the toast context and shows it with LENGTH_LONG.
     */
    private void showToast(String text) {
        android.widget.Toast.makeText(this.splashActivity, text, android.widget.Toast.LENGTH_LONG).show();
    }

}
