/*
 * Runs rewarded video ads from two SDKs, GDT and CSJ, for MainActivity: it preloads ads, picks a
 * network from the server-provided AdsinterVo, and claims the reward through the server. A show
 * request passes the click throttle, then posts index/user/adorder, and only a result of 0 shows
 * the chosen ad on the UI thread while the returned order stays in itemVo. When an SDK reports a
 * reward, popRewardDilog reloads ads, opens the reward dialog with its countdown, posts
 * index/user/adcoin with the order's trade number and notifies the AdCloseListener. Shared fields
 * (itemVo, isDoubleCoinStatus, advertiser, cached ads, countdown flags) tie these steps together.
 * CSJ works only if Application_Init ran before construction, and loadAD_First starts the first
 * loads.
 */
package com.tordetia.anusualremind.ad;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.LogUtils;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.vo.AdorderItemVo;
import com.tordetia.anusualremind.controller.vo.AdsinterVo;
import com.tordetia.anusualremind.controller.vo.ReqRewardVo;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.signday.SignDateRewradVideoDialog;
import com.tordetia.anusualremind.net.ServiceApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;


/**
 * Receives GDT reward video events, CSJ reward video load events and the reward dialog's button
 * clicks, so every callback lands on this one instance and its shared fields.
 */
public class AdCenter implements RewardVideoADListener,
        TTAdNative.RewardVideoAdListener, SignDateRewradVideoDialog.ButtonClickListener {

    private static final String TAG = "adcenter";

    /**
     * The GDT IDs go to the RewardVideoAD constructor in initAd; the CSJ IDs go to TTAdConfig and
     * to the AdSlot builders.
     */
    public static final String GDT_SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";
    public static final String GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String GDT_REWARD_VIDEO_VALUE_POS_ID = "YOUR_GDT_REWARD_VIDEO_POS_ID";
    /**
     * Passed to the RewardVideoAD constructor as its volume flag.
     */
    boolean gdt_volumeOn = false;

    public static final String CSJ_APPID = "YOUR_CSJ_APP_ID";
    public static final String CSJ_SPLASH_POS_ID = "YOUR_CSJ_SPLASH_POS_ID";
    public static final String CSJ_REWARD_VIDEO_VALUE_POS_ID = "YOUR_CSJ_REWARD_VIDEO_POS_ID";

    public static final String CSJ_FULL_VIDEO_VALUE_POS_ID = "YOUR_CSJ_FULL_VIDEO_POS_ID";
    //gdt
    private RewardVideoAD gd_rewardVideoAD;
    private int gdt_delta = 1000;
    /**
     * Guards loadAD_First so its first loads and its choice of CSJ mode happen once per instance.
     */
    boolean isFirstLoad = false;

    //csj
    AdSlot csjAdSlot;
    /**
     * Both AdSlot objects are built lazily on the first request and reused for every later one.
     */
    AdSlot csjadSlotFullVideo;
    private TTAdNative mTTAdNative;
    /**
     * Holds at most one loaded CSJ reward ad; set in onRewardVideoAdLoad and set back to null as
     * soon as it is shown, so non-null means one ad is ready.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Loaded full-screen CSJ ad, replaced by each load and cleared once shown by
     * show_CSJ_Full_Video.
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Static, so TTAdSdk.init is attempted at most once per process; getTTAdManager returns null
     * until it is true.
     */
    protected static boolean CSJ_sInit;

    //通用控制
    private int advertiser = 0;

    /**
     * Cleared by toClickShowVideo_outNotDailog and set back to true inside dialogRewardShow, so
     * skipping the dialog lasts for one reward only.
     */
    private volatile boolean isVideoShowPopDiglog = true;//操作广告是否弹出厚礼奖励的对话框，防止误点
    /**
     * True when the config's getOnline() is 1: CSJ then serves reward videos; when false, CSJ
     * serves full-screen videos and showAdReturnIdx never picks GDT.
     */
    boolean isUseRewardVideo_CSJ = false;
    /**
     * Set when an ad is shown and cleared on close or reward; isStopClick uses it only to pick its
     * toast text and resets it on each accepted click.
     */
    volatile boolean isVideoShowing = false;
    /**
     * Snapshot compared by reference in showAdReturnIdx to notice when MainApplication holds a
     * newer config object.
     */
    AdsinterVo adsinterVo;



    private MainActivity mainActivity;

    /**
     * Shared by every loaded CSJ reward ad: a close reloads ads, and onRewardVerify grants the
     * reward through popRewardDilog whatever the rewardVerify flag or amount say.
     */
    private final TTRewardVideoAd.RewardAdInteractionListener csjRewardAResultListener =  new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            onCloseAdEvent();
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            LogUtils.error("009:穿山甲拉取失败:onVideoError()");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            popRewardDilog();
        }

        @Override
        public void onSkippedVideo() {
        }
    };


    /**
     * Used when CSJ is not in reward mode: a loaded ad is cached and given an interaction listener
     * that treats a completed video as earning the reward and a close as the cue to reload.
     */
    private TTAdNative.FullScreenVideoAdListener mTTFullScreenAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ad) {
            if (ad != null) {
                mttFullVideoAd = ad;
            }
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    onCloseAdEvent();
                }

                @Override
                public void onVideoComplete() {
                    popRewardDilog();
                }

                @Override
                public void onSkippedVideo() {
                }
            });
        }

        @Override
        public void onFullScreenVideoCached() {
        }
    };

    /**
     * @method 控制互动广告点击时机
     */

    private int MIN_CLICK_DELAY_TIME = 2500;
    private long lastClickTime = 0;

    /**
     * 广告互动逻辑
     */

    boolean isWaiteTime = true;//是否启用每次观看后的等待功能
    boolean isTickStart = false;//是否正在倒计时
    private final int COUNT_DOWN_TIME = 30 * 1000;//毫秒
    /**
     * Seconds left as last shown by onTick; it starts as COUNT_DOWN_TIME, which is in
     * milliseconds, and is what toClickShowVideo_out returns while the countdown runs.
     */
    private int countDownTime = COUNT_DOWN_TIME;
    /**
     * Runs 30 s with a tick each second; started by rewardVidoCountDown(true) after the reward
     * dialog opens, it sets the wait before another ad may be ordered.
     */
    private  CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1 * 1000) {
        //每秒回调一次onTick
        @Override
        public void onTick(long l) {
            // Ticks arriving after rewardVidoCountDown(false) cleared the flag are dropped.
            if (!isTickStart) {
                return;
            }

            int leaveSecond = (int) (l / 1000);

            // In double-coin status the shown count is shortened by 20 s: at l = 25000 the display
            // reads 25 - 20 = 5, and at l = 21000 it reaches 1, so the wait ends after about 9 s
            // instead of 30.
            if (isDoubleCoinStatus) {
                leaveSecond -= 20;
            }
            // Ending early by hand calls onFinish, so flags and UI are reset the same way as when
            // the timer runs out.
            if (leaveSecond <= 1) {
                this.cancel();
                this.onFinish();
            } else {
                countDownTime = leaveSecond;
                updateCountDownUI(leaveSecond);
            }
        }

        @Override
        public void onFinish() {
            isTickStart = false;
            countDownTime = 0;//for safe
            // Clears isTickStart and cancels the timer; cancelling an already finished timer has
            // no further effect.
            rewardVidoCountDown(false);
            updateCountDownUI(0);
        }
    };




    /**
     * Flipped each time index/user/adorder returns 0 in oddpodd: false for a normal view, true
     * after it, so the next view started from the dialog is the double-coin one that sends the
     * coin amount.
     */
    volatile boolean isDoubleCoinStatus = false;
    /**
     * Request body for index/user/adcoin; its ads list holds the single adsBean from initPara,
     * which confirmOddpodd changes in place.
     */
    ReqRewardVo reqRewardVo;
    ReqRewardVo.AdsBean adsBean;
    AdCloseListener mAdVideoCloseListener;

    /**
     * Order matters: the request template and SDK objects come first, then the dialog; the first
     * dialog is also kept in rewradVideoDialog_mainActivtyRef so rewardDilogSwapWrapper can go
     * back to it.
     */
    public AdCenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        initPara();
        initAd();
        rewradVideoDialog = new SignDateRewradVideoDialog(this.mainActivity);
        rewradVideoDialog.setButtonClickListener(this);
        rewradVideoDialog_mainActivtyRef = rewradVideoDialog;
    }

    /**
     * 初始化
     *
     * @param context ApplicationContext
     */
    public static void Application_Init(Context context) {

        // The flag is set before TTAdSdk.init runs, so a failing init is only logged and never
        // retried; getTTAdManager then still calls TTAdSdk.getAdManager and turns any exception
        // into null.
        if (CSJ_sInit) {
            return;
        }
        try {
            CSJ_sInit = true;
            // 穿山甲SDK初始化
            // 强烈建议在应用对应的Application#onCreate()方法中调用，避免出现content为null的异常
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(CSJ_APPID)
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .appName("纪念日提醒")
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                    .debug(false)//测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                    .supportMultiProcess(true)//是否支持多进程
                    .needClearTaskReset()
                    .build());
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    public static TTAdManager getTTAdManager() {
        // Returning null here makes initAd leave mTTAdNative null, which turns every CSJ load into
        // a no-op.
        if (!CSJ_sInit) {
            return null;
        }
        try {
            return TTAdSdk.getAdManager();
        } catch (Exception e) {
            LogUtils.error("001" + e.getMessage(), e);
        }
        return null;
    }


    private SignDateRewradVideoDialog rewradVideoDialog;



    private SignDateRewradVideoDialog rewradVideoDialog_mainActivtyRef;
    /**
     * A non-null activity gets a fresh dialog bound to it; null switches back to the dialog built
     * in the constructor. Either way this instance stays the button listener.
     */
    public void rewardDilogSwapWrapper(Activity activity){

        if(activity != null){
            rewradVideoDialog = new SignDateRewradVideoDialog(activity);
            rewradVideoDialog.setButtonClickListener(this);
        }else {
            rewradVideoDialog = rewradVideoDialog_mainActivtyRef;
            rewradVideoDialog.setButtonClickListener(this);
        }
    }

    private void initPara() {
        // Built once with one AdsBean; every later reward claim reuses both objects.
        reqRewardVo = new ReqRewardVo();
        adsBean = new ReqRewardVo.AdsBean();
        List<ReqRewardVo.AdsBean> list = new ArrayList<ReqRewardVo.AdsBean>();
        list.add(adsBean);
        reqRewardVo.setAds(list);
    }

    private void initAd() {
        try {
            // This instance is the GDT listener, so onReward and onADClose below drive the reward
            // and reload flow.
            gd_rewardVideoAD = new RewardVideoAD(this.mainActivity, GDT_APPID, GDT_REWARD_VIDEO_VALUE_POS_ID, this, gdt_volumeOn);

            TTAdManager ttAdManager = getTTAdManager();//初始化广告
            if (ttAdManager != null) {
                // Permission request and ad native creation need the activity, which is why they
                // run per AdCenter and not in Application_Init.
                TTAdSdk.getAdManager().requestPermissionIfNecessary(this.mainActivity);
                mTTAdNative = ttAdManager.createAdNative(this.mainActivity);
            }

        } catch (Exception e) {
            LogUtils.error("002" + e.getMessage(), e);
        }
    }

    /**
     * The checks have side effects: isHasShowVideoGDT starts a GDT load when its ad is shown or
     * near expiry. True when any of GDT, CSJ reward or CSJ full-screen has an ad ready.
     */
    public boolean isHasRewardVideo() {

         isHasShowVideoGDT();
         isHasShowVideoCSJ();
        return isHasShowVideoGDT() || isHasShowVideoCSJ() || isHas_ShowVideoFull_CSJ();
    }
    //GDT广告，未展示且距离过期超过10秒时可用，否则重新加载
    private final boolean isHasShowVideoGDT() {
        // Usable only if not yet shown and more than 10 s before expiry: with expiry at 100000 and
        // now 95000, 95000 < 90000 fails, so a new load starts and false is returned.
        if (gd_rewardVideoAD.hasShown() == false &&
                SystemClock.elapsedRealtime() < gd_rewardVideoAD.getExpireTimestamp() - 10000L) {
            return true;
        }

        loadAd_GDT();
        return false;
    }


    /*
    * 首次加载广告
    * */
    public void loadAD_First() {
        // With no config, isUseRewardVideo_CSJ stays false, so loadAd_CSJ below loads a
        // full-screen video instead of a reward video.
        if(!isFirstLoad){
            isFirstLoad = true;
            adsinterVo = MainApplication.getInstance().getAdsinterVo();
            if (adsinterVo != null) {
                if (adsinterVo.getOnline() == 1) {//穿山甲在线
                    isUseRewardVideo_CSJ = true;
                } else {
                    isUseRewardVideo_CSJ = false;
                }
            }

            loadAd_GDT();

            loadAd_CSJ();
        }
    }

    private void reloadAdVideo() {
        loadAd_CSJ();
        reloadAd_GDT();
    }

    public void showAd_test() {
        showAd_GDT();
    }

    //获取要播放的广告序号，1为广点通，2为穿山甲，0为无
    private int showAdReturnIdx() {
        // Any new AdsinterVo object from MainApplication replaces the snapshot, re-derives the CSJ
        // mode and loads for that mode.
        if (adsinterVo != MainApplication.getInstance().getAdsinterVo()) {//广告配置在首次加载之后到达时,换用新配置
            adsinterVo = MainApplication.getInstance().getAdsinterVo();
            isUseRewardVideo_CSJ = adsinterVo != null && adsinterVo.getOnline() == 1;
            loadAd_CSJ();
        }
        // Index 0 is used as the GDT count and 1 as the CSJ count; when their sum is zero or less,
        // e.g. 0 + 0, nothing is chosen.
        if (adsinterVo == null || (adsinterVo.getRewvideoInt(0) + adsinterVo.getRewvideoInt(1) <= 0)) {
            return 0;
        }
        // Both checks run before the mode test, so a GDT reload may start even when the
        // full-screen branch below returns.
        boolean isHasGDT = isHasShowVideoGDT(), isHasCSJ = isHasShowVideoCSJ();
        int gdt_recent_rewardvideo = adsinterVo.getRewvideoInt(0), csj_recent_rewardvideo = adsinterVo.getRewvideoInt(1);

        if (!isUseRewardVideo_CSJ) {//使用中插视频
            if (mttFullVideoAd != null) {//已经加载成功
                return 2;
            }
            return 0;
        }

        // Example: both loaded with counts 2 and 3 gives 2 when getWeight2AdsIdx() is 1 and 1
        // otherwise; counts 0 and 3 give 2. When only one network has an ad, it is picked without
        // checking its count.
        if (isHasGDT && isHasCSJ) {
            if ((gdt_recent_rewardvideo > 0) && (csj_recent_rewardvideo > 0)) {//都有广告可播
                if (adsinterVo.getWeight2AdsIdx() == 1) {//权重比值为1，则优先播放穿山甲广告
                    return 2;
                }
                return 1;
            } else if (gdt_recent_rewardvideo > 0) {
                return 1;
            } else if (csj_recent_rewardvideo > 0) {
                return 2;
            }
        } else if (isHasGDT) {
            return 1;
        } else if (isHasCSJ) {
            return 2;
        }

        return 0;
    }

    /**
     * Maps the index from showAdReturnIdx to a show call; 0 or any other value shows nothing.
     */
    private void showAdFrIdx(int advertiser) {
        if (advertiser == 1) {
            showAd_GDT();
        }else if (advertiser == 2) {
            showAd_CSJ();
        }
    }

    /**
     * Chooses and shows in one step by the same rules as showAdReturnIdx, but toasts when no
     * full-screen ad is ready and does not pick up a newer config once it holds one.
     */
    private void showAd() {
        if (adsinterVo == null) {
            adsinterVo = MainApplication.getInstance().getAdsinterVo();
        }
        if (adsinterVo == null || (adsinterVo.getRewvideoInt(0) + adsinterVo.getRewvideoInt(1) <= 0)) {
            return;
        }
        boolean isHasGDT = isHasShowVideoGDT(), isHasCSJ = isHasShowVideoCSJ();
        int gdt_recent_rewardvideo = adsinterVo.getRewvideoInt(0), csj_recent_rewardvideo = adsinterVo.getRewvideoInt(1);
        if (!isUseRewardVideo_CSJ) {//使用中插视频
            if (mttFullVideoAd != null) {//已经加载成功
                showAd_CSJ();
            }else {
                TToastshow("视频资源不存在,请稍后再试");
            }
            return;
        }
        if (isHasGDT && isHasCSJ) {
            if ((gdt_recent_rewardvideo > 0) && (csj_recent_rewardvideo > 0)) {//都有广告可播
                if (adsinterVo.getWeight2AdsIdx() == 1) {//权重比值为1，则优先播放穿山甲广告
                    showAd_CSJ();
                } else {
                    showAd_GDT();
                }
            } else if (gdt_recent_rewardvideo > 0) {
                showAd_GDT();
            } else if (csj_recent_rewardvideo > 0) {
                showAd_CSJ();
            }
        } else if (isHasGDT) {
            showAd_GDT();
        } else if (isHasCSJ) {
            showAd_CSJ();
        }
    }

    /**
     * SDK exceptions are logged so a failed load never reaches the caller.
     */
    private void loadAd_GDT() {
        try {
            gd_rewardVideoAD.loadAD();
        } catch (Exception e) {
            LogUtils.error("004" + e.getMessage(), e);
        }
    }

    /**
     * Goes through the availability check, so a new GDT load starts only when the current ad is
     * shown or close to expiry.
     */
    private void reloadAd_GDT() {
        isHasShowVideoGDT();
    }

    /**
     * advertiser = 1 is what confirmOddpodd later sends in index/user/adcoin; the return value is
     * always false.
     */
    private boolean showAd_GDT() {
        advertiser = 1;
        isVideoShowing = true;
        gd_rewardVideoAD.showAD();
        return false;
    }

    /**
     * GDT reward callback; grants the reward the same way as the CSJ callbacks.
     */
    @Override
    public void onReward() {
        popRewardDilog();
    }

    @Override
    public void onADClose() {
        onCloseAdEvent();
    }

    // ********************************************** 穿山甲的广告 ********************************************
    //CSJ广告


    private void loadAd_CSJ() {
        // In full-screen mode the reward-ad request is skipped.
        if (!isUseRewardVideo_CSJ) {
            loadAd_CSJ_Full_Video();
            return;
        }

        try {
            // A request is made only when no CSJ reward ad is cached, so repeated reloads don't
            // replace a ready ad.
            if (mTTAdNative != null && !isHasShowVideoCSJ()) {
                //step1:创建一个AdSlot对象，AdSlot（为广告请求信息）用于告知SDK该次请求广告的参数信息
                if (csjAdSlot == null) {
                    csjAdSlot = new AdSlot.Builder()
                            .setCodeId(CSJ_REWARD_VIDEO_VALUE_POS_ID)
                            .setSupportDeepLink(true)
                            .setRewardName("任务奖励") //奖励的名称
                            .setRewardAmount(1)  //奖励的数量
                            .setUserID("u123")//用户id，必传参数
                            .setMediaExtra("media_extra") //附加参数，可选
                            .setOrientation(TTAdConstant.VERTICAL) //视频播放方向 TTAdConstant.VERTICAL 为垂直方向，TTAdConstant.HORIZONTAL 为水平方向
                            .build();
                }

                //step2:请求广告，调用激励视频广告异步请求接口
                if (csjAdSlot != null) {
                    mTTAdNative.loadRewardVideoAd(csjAdSlot, this);
                }
            }
        } catch (Exception e) {
            LogUtils.error("005" + e.getMessage(), e);
        }
    }


/*
* FULL_Video
* */

    public boolean isHas_ShowVideoFull_CSJ() {
        // Counted by isHasRewardVideo as one of the ready sources.
        if (mttFullVideoAd != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean  show_CSJ_Full_Video() {
        if (mttFullVideoAd != null) {//step3:(可选，强烈建议在合适的时机调用):展示广告，并传入广告展示的场景
            advertiser = 2;
            isVideoShowing = true;
            mttFullVideoAd.showFullScreenVideoAd(mainActivity);
            // Dropping the reference after showing means each loaded ad plays once; the next one
            // comes from the reload on close or completion.
            mttFullVideoAd = null;
            return true;
        }
        return false;
    }

    /**
     * Unlike loadAd_CSJ, this requests even when a full-screen ad is cached; the load listener
     * then replaces it.
     */
    private void loadAd_CSJ_Full_Video() {

        try {
            if (mTTAdNative != null) {
                //step1:创建一个AdSlot对象，AdSlot（为广告请求信息）用于告知SDK该次请求广告的参数信息
                if (csjadSlotFullVideo == null) {
                    csjadSlotFullVideo = new AdSlot.Builder()
                            .setCodeId(CSJ_FULL_VIDEO_VALUE_POS_ID)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                            .build();
                }

                //step2:请求广告，调用全屏视频广告异步请求接口
                if (csjadSlotFullVideo != null) {
                    mTTAdNative.loadFullScreenVideoAd(csjadSlotFullVideo, mTTFullScreenAdListener);
                }
            }
        } catch (Exception e) {
            LogUtils.error("005" + e.getMessage(), e);
        }

    }




    private final boolean isHasShowVideoCSJ() {
        if (mttRewardVideoAd != null) {
            return true;
        }
        return false;
    }

    /**
     * In full-screen mode this defers to show_CSJ_Full_Video; otherwise it shows the cached reward
     * ad once with a custom scene and clears it, or toasts when none is ready.
     */
    private void showAd_CSJ() {
        if (!isUseRewardVideo_CSJ) {
            show_CSJ_Full_Video();
            return;
        }
        try {
            if (isHasShowVideoCSJ()) {//step3:(可选，强烈建议在合适的时机调用):展示广告，并传入广告展示的场景
                advertiser = 2;
                isVideoShowing = true;
                mttRewardVideoAd.showRewardVideoAd(this.mainActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                mttRewardVideoAd = null;
            }else {
                TToastshow("广告加载失败");
            }
        } catch (Exception e) {
            LogUtils.error("006" + e.getMessage(), e);
        }
    }


    /**
     * The remaining SDK callbacks are empty: loads, errors, exposure and clicks change no state,
     * so a failed load is retried only through a later availability check or reload.
     */
    @Override
    public void onVideoComplete() {

    }


    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADLoad() {

    }

    @Override
    public void onError(AdError adError) {
    }

    @Override
    public void onADExpose() {
    }


    @Override
    public void onADShow() {

    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onError(int i, String s) {
    }



    public void TToastshow(String msg) {
        Toast.makeText(this.mainActivity, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Caches the CSJ ad and attaches the shared interaction listener; a null ad leaves any cached
     * ad in place.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd mttRewardVideoAd) {
        if (mttRewardVideoAd != null) {
            try {
                this.mttRewardVideoAd = mttRewardVideoAd;
                this.mttRewardVideoAd.setRewardAdInteractionListener(csjRewardAResultListener);
            } catch (Exception e) {
                LogUtils.error("008:" + e.getMessage(), e);
            }
        }
    }


    /**
     * Runs on every close, rewarded or not, and reloads both networks so the next show has an ad.
     */
    private void onCloseAdEvent() {
        isVideoShowing = false;
        reloadAdVideo();
    }

    /**
     * Reached from GDT onReward, CSJ onRewardVerify and full-screen onVideoComplete. The listener
     * gets itemVo's coin, or 0 when no order is stored.
     */
    private void popRewardDilog() {

        isVideoShowing = false;
        reloadAdVideo();
        dialogRewardShow();
        if (mAdVideoCloseListener != null) {
            mAdVideoCloseListener.adCloseByIsReward(true, itemVo != null ? itemVo.getCoin() : 0);
        }
    }

    /**
     * 主动点击触发的看视频，调用接口优先展示接口
     */
    AdorderItemVo itemVo;
    /**
     * Returns the seconds left while the countdown runs so the caller can show the wait; otherwise
     * -1, whether the click was throttled or an ad flow started. A fresh click resets double-coin
     * status and drops the previous order.
     */
    public int toClickShowVideo_out(Integer coin) {
        if (isTickStart) {
            return countDownTime;
        }

        if (isStopClick()) {
            return -1;
        }

        isDoubleCoinStatus = false;
        itemVo = null;
        toClickShowVideo_inner(coin);
        return -1;
    }

    /**
     * Clears isVideoShowPopDiglog so the next reward skips the dialog, and ignores the countdown.
     * Returns false only when the click is throttled.
     */
    public boolean toClickShowVideo_outNotDailog(Integer coin) {
        if (isStopClick()) {
            return false;
        }
        isVideoShowPopDiglog = false;
        isDoubleCoinStatus = false;
        itemVo = null;

        oddpodd_noPopDilog(coin);
        return true;
    }



    /**
     * 主动点击观看广告 和点击对话框观看广告均会进来这个方法
     */
    private boolean toClickShowVideo_inner(Integer coin) {
        // Each entry turns the reward dialog back on before ordering an ad.
        isVideoShowPopDiglog = true;
        oddpodd(coin);
        return true;
    }


    /**
     * With MIN_CLICK_DELAY_TIME at 2500, a click at 10000 ms after one at 7000 ms (3000 apart)
     * passes and becomes the new reference; one at 11000 ms (1000 apart) is refused. Refused
     * clicks don't move lastClickTime.
     */
    private boolean isStopClick() {
        long currentClickTime;
        currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            isVideoShowing = false;//距上次点击超过2.5s后重置
            lastClickTime = currentClickTime;
        } else {
            if (isVideoShowing) {
                TToastshow("视频准备播放中...");
            } else {
                TToastshow("操作太频繁,请稍后...");
            }
            return true;
        }
        return false;
    }


    /**
     * Both the dialog and a stored order are needed; without itemVo nothing is shown and no reward
     * is claimed.
     */
    private void dialogRewardShow() {
        if (rewradVideoDialog != null && itemVo != null) {
            if (isVideoShowPopDiglog) {//需要弹框
                rewradVideoDialog.updateUIAndShow(itemVo.getCoin(), isWaiteTime);//弹框
                if (isWaiteTime) {
                    rewardVidoCountDown(true);
                }
            } else {
                isVideoShowPopDiglog = true;//恢复原状
            }
            // Runs whether or not the dialog was shown, so the reward claim doesn't depend on the
            // popup.
            confirmOddpodd();
        }
    }

    private void oddpodd(Integer coin) {
        // Called first for its side effect of starting loads; false means nothing is ready and the
        // click ends silently.
        if (!isHasRewardVideo()) {//没有可用广告时会触发加载
            return;
        }
        int advertiserIdx = showAdReturnIdx();
        if (advertiserIdx == 0) {
            TToastshow("请稍后!");
            return;
        }
        advertiser = advertiserIdx;

        // The captured advertiserIdx, not the field, is shown later, so a change to advertiser
        // while the request is pending doesn't switch networks.
        String unameDevied = MainActivity.getInstance().getUnameOrDeviedId();
        if (!Common.isNotEmpty(unameDevied)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uname", unameDevied);
        // coin is sent only in double-coin status, which is when dilogRewardVideoClick passes
        // itemVo's coin.
        if (coin != null){
            if (isDoubleCoinStatus){
                params.put("coin", coin);
            }
        }
        params.put("advertiser", advertiser);
        ServiceApi.processApi("index/user/adorder", params, new ServiceApi.ApiCallback() {
            @Override
            public void onResponse(boolean isSuccess, Call okHttpCall, Response response) throws IOException {
                if ((!isSuccess) || response == null) {
                    return;
                }
                String data = response.body().string();
                if (!Common.isNotEmpty(data)) {
                    return;
                }

                // itemVo is replaced before its result is checked, so a refused order also
                // replaces the previous trade number.
                itemVo = AdorderItemVo.convertJson(data);
                if (itemVo == null) {
                    return;
                }
                // Result 0 means the server allowed this view: double-coin status flips and the
                // chosen ad is shown on the UI thread.
                if (itemVo.getResult() == 0) {
                    isDoubleCoinStatus = !isDoubleCoinStatus;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdFrIdx(advertiserIdx);
                        }
                    });
                } else {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (itemVo.getMsg() != null) {
                                Toast.makeText(mainActivity, itemVo.getMsg(), Toast.LENGTH_LONG).show();
                            }
                            // updateCountDownUIEnd reads the flag just stored and updates the
                            // dialog and home text.
                            if (itemVo.getResult() == 10){//结果码为10时，设置今日奖励观看完成
                                SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(1);
                                updateCountDownUIEnd();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Differs from oddpodd in sending coin whenever given, never flipping double-coin status, not
     * handling result 10, and catching exceptions with a toast.
     */
    private void oddpodd_noPopDilog(Integer coin) {

        try {
        if (!isHasRewardVideo()) {//没有可用广告时会触发加载
            return;
        }
        int advertiserIdx = showAdReturnIdx();
        if (advertiserIdx == 0) {
            //提示，请稍后！
            TToastshow("请稍后!");
            return;
        }
        advertiser = advertiserIdx;
        String unameDevied = MainActivity.getInstance().getUnameOrDeviedId();
        if (!Common.isNotEmpty(unameDevied)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uname", unameDevied);
        if (coin != null){
            params.put("coin", coin);
        }
        params.put("advertiser", advertiser);
        ServiceApi.processApi("index/user/adorder", params, new ServiceApi.ApiCallback() {
            @Override
            public void onResponse(boolean isSuccess, Call okHttpCall, Response response) throws IOException {
                if ((!isSuccess) || response == null) {
                    return;
                }
                String data = response.body().string();
                if (!Common.isNotEmpty(data)) {
                    return;
                }

                itemVo = AdorderItemVo.convertJson(data);
                if (itemVo == null) {
                    return;
                }
                if (itemVo.getResult() == 0) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAdFrIdx(advertiserIdx);
                        }
                    });
                } else {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (itemVo.getMsg() != null) {
                                Toast.makeText(mainActivity, itemVo.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
        } catch (Exception e) {
            LogUtils.error("010" + e.getMessage(), e);
            TToastshow("广告加载失败");
        }


    }

    /**
     * Claims the reward for the stored order: uname and tradeno come from itemVo, advertiser is
     * whichever network was last shown, and adtype and status are fixed at 2. Only non-zero
     * results give a toast.
     */
    private void confirmOddpodd() {
        final String unameDevied = MainActivity.getInstance().getUnameOrDeviedId();
        Log.e("shasha", "=======>   unameDevied=>" + unameDevied + "   " + (itemVo != null));
        if (!Common.isNotEmpty(unameDevied)) {
            return;
        }
        if (itemVo == null) {
            return;
        }


        reqRewardVo.setUname(unameDevied);
        reqRewardVo.setTradeno(itemVo.getTradeno());

        adsBean.setAdvertiser(advertiser);//广告商
        adsBean.setAdtype(2);//固定
        adsBean.setStatus(2);//结果
        ServiceApi.processApi("index/user/adcoin",
                ReqRewardVo.convertJson2String(reqRewardVo),
                new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Call okHttpCall, Response response) throws IOException {
                        if ((!isSuccess) || response == null) {
                            return;
                        }
                        String data = response.body().string();

                        if (!Common.isNotEmpty(data)) {
                            return;
                        }

                        AdorderItemVo itemVo_method = AdorderItemVo.convertJson(data);
                        if (itemVo_method == null) {
                            return;
                        }
                        //成功时不显示提示信息
                        if (itemVo_method.getResult() != 0) {
                            if (itemVo_method.getMsg() != null){
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mainActivity, itemVo_method.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                });
    }




    /**
     * 视频倒计时控制
     */
    public void rewardVidoCountDown(boolean issignDayAdStart) {
        // Starting sets isTickStart before start so the first tick is not dropped; stopping clears
        // it so late ticks are ignored.
        if (issignDayAdStart) {
            if (countDownTimer != null) {
                isTickStart = true;
                this.countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                isTickStart = false;
                this.countDownTimer.cancel();
            }
        }
    }

    /**
     * 是否在进行倒计时
     */
    public boolean isTickStart() {
        return isTickStart;
    }

    /**
     * 当天奖励视频已经完成，结束计时并且更新UI
     */
    public void todayWatchEnd(){
        // onFinish is called by hand because cancel alone doesn't run it; that resets the flags
        // and sends 0 to the UI before the end state is applied.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        updateCountDownUIEnd();
    }

    /**
     * 当天奖励视频已经完成，只取消计时器并更新对话框UI
     */
    public void todayWatchEndOnlyEndUI(){
        // Cancels without calling onFinish, so isTickStart and countDownTime keep their values;
        // only the dialog is updated, and only when today's flag is 1.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
        if (rewradVideoDialog!=null && SharedPreferencesUtil.getInstance().getTodayAdVideoEnd()==1) {
            rewradVideoDialog.updateCountDownEnd();
        }
    }

    /**
     * Sends the seconds and double-coin status to the dialog and the same seconds to
     * MainActivity's home text.
     */
    private void updateCountDownUI(int country) {
        if (this.rewradVideoDialog != null) {
            this.rewradVideoDialog.updateCountDown(country, isDoubleCoinStatus);
            mainActivity.updateHomeSystemRewardText(country,false);

        }
    }

    /**
     * 当天奖励视频已经完成时更新UI
     */
    private void updateCountDownUIEnd() {
        // Does nothing unless today's ad flag is 1, as stored when index/user/adorder returns
        // result 10.
        if (this.rewradVideoDialog!=null && SharedPreferencesUtil.getInstance().getTodayAdVideoEnd()==1) {
            this.rewradVideoDialog.updateCountDownEnd();
            mainActivity.updateHomeSystemRewardText(0,true);

        }
    }

    @Override
    public void dilogRewardVideoClick() {//在旧的提示框中点击
        if (isStopClick()) {
            return;
        }

        if (isDoubleCoinStatus) {
            if (itemVo != null) {
                toClickShowVideo_inner(itemVo.getCoin());
                return;
            }
        }

        toClickShowVideo_inner(null);
    }

    @Override
    public void dilogRewardVideoColseClick() {
        // Closing the dialog gives up the double-coin view, so the next click starts a normal one.
        isDoubleCoinStatus = false;
        //无需其他动作
    }




    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setAdCloseListener(AdCloseListener mAdVideoCloseListener) {
        this.mAdVideoCloseListener = mAdVideoCloseListener;
    }



    /**
     * Only cancels the timer; flags, dialog and cached ads are left as they are.
     */
    public void close() {
        countDownTimer.cancel();
    }


    /**
     * 广告视频获得 关闭相关监听
     */
    public interface AdCloseListener {
        /**
         * 广告关闭回调
         * @param isRewardVideo  是否是激励视频
         * @param coin   获得金币的数量
         */
        void adCloseByIsReward(boolean isRewardVideo,int coin);
    }

}
