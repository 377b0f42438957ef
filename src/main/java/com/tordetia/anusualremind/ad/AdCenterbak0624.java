/*
 * Runs rewarded-video ads from two networks, GDT through RewardVideoAD and CSJ through TTAdSdk,
 * for a MainActivity and ties each view to a coin reward on the backend. A click calls oddpodd or
 * oddpodd_noPopDilog, which posts "index/user/adorder". A result of 0 makes showAd pick a ready
 * network from the AdsinterVo counts and weight. That network's reward callback sets advertiser
 * and calls popRewardDilog, which reloads ads, shows the reward dialog with a 30-second cooldown
 * and posts "index/user/adcoin" with the order's tradeno. Application_Init must run before
 * construction for CSJ to be usable, and loadAD_First starts the first loads. Callbacks from both
 * networks and both HTTP replies share itemVo, advertiser and isDoubleCoinStatus.
 */
package com.tordetia.anusualremind.ad;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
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
 * Implements both networks' listener interfaces and the dialog's button listener, so every ad
 * event and dialog click comes back to this one object.
 */
public class AdCenterbak0624 implements RewardVideoADListener, TTAdNative.RewardVideoAdListener,
        SignDateRewradVideoDialog.ButtonClickListener {
    //穿山甲
    public static final String CSJ_APPID = "YOUR_CSJ_APP_ID";
    public static final String CSJ_REWARD_VIDEO_VALUE_POS_ID = "YOUR_CSJ_REWARD_VIDEO_POS_ID";
    public static final String CSJ_SPLASH_POS_ID = "YOUR_CSJ_SPLASH_POS_ID";
    //广点通
    public static final String GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String GDT_REWARD_VIDEO_VALUE_POS_ID = "YOUR_GDT_REWARD_VIDEO_POS_ID";
    public static final String GDT_SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";
    private static final String TAG = "adcenter";
    //广点通
    private RewardVideoAD gd_rewardVideoAD;//广点通
    /**
     * Passed as the last RewardVideoAD constructor argument in initAd.
     */
    boolean gdt_volumeOn = false;
    private int gdt_delta = 1000;
    //穿山甲
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Stays null when getTTAdManager returned null in initAd, and then loadAd_CSJ does nothing.
     */
    private TTAdNative mTTAdNative;

    /**
     * Set by each network's reward callback. This value is sent as the advertiser in the adcoin
     * request.
     */
    private int advertiser = 0;//默认广点通 1穿山甲

    /**
     * When false, dialogRewardShow skips the dialog for one reward and sets it back to true. The
     * adcoin request is still sent.
     */
    private volatile boolean isVideoShowPopDiglog = true;

    //所有页面的视频
    private MainActivity mainActivity;
    private SignDateRewradVideoDialog rewradVideoDialog;
    /**
     * Keeps the dialog built in the constructor so rewardDilogSwapWrapper(null) can return to it
     * after another activity's dialog was used.
     */
    private SignDateRewradVideoDialog rewradVideoDialog_mainActivtyRef;

    AdSlot csjAdSlot;//穿山甲 广告设置对象

    /**
     * One request object and its single ads entry are built once in initPara and changed in place
     * by confirmOddpodd before each adcoin call.
     */
    ReqRewardVo reqRewardVo;
    ReqRewardVo.AdsBean adsBean;

    /**
     * Last parsed adorder response. Its coin feeds the dialog and the AdCloseListener, and its
     * tradeno feeds the adcoin request. Outside clicks clear it before a new order.
     */
    AdorderItemVo itemVo;

    //对外广告关闭是否获得奖励
    public interface AdCloseListener {
        void adCloseByIsReward(boolean ispopRewardDilog, int coin);
    }

    AdCloseListener mAdVideoCloseListener;

    /**
     * Loaded from MainApplication by loadAD_First or lazily in showAd. Index 0 of getRewvideoInt
     * is read as the GDT count and index 1 as the CSJ count.
     */
    AdsinterVo adsinterVo;//全局广告接口数据

    /**
     * Keeps loadAD_First to one load pass for each instance.
     */
    boolean isFirstLoad = false;


    //穿山甲----------------------
    protected static boolean CSJ_sInit;//满足配置
    /**
     * Attached to each CSJ ad as it loads in onRewardVideoAdLoad. Only close, error and
     * reward-verify events do any work.
     */
    private final TTRewardVideoAd.RewardAdInteractionListener csjRewardAResultListener = new TTRewardVideoAd.RewardAdInteractionListener() {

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
        public void onRewardVerify(boolean b, int i, String s) {
            // Must be set before popRewardDilog, because confirmOddpodd reads advertiser into the
            // adcoin request. 1 marks CSJ here and 0 marks GDT in onReward.
            advertiser = 1;
            popRewardDilog();
        }

        @Override
        public void onSkippedVideo() {


        }
    };


    /**
     * mainActivity has to be assigned first, because initAd builds both networks' ad objects
     * against it.
     */
    public AdCenterbak0624(MainActivity activity) {
        this.mainActivity = activity;
        //再初始化数据加载广告
        initPara();
        initAd();

        rewradVideoDialog = new SignDateRewradVideoDialog(mainActivity);
        rewradVideoDialog.setButtonClickListener(this);
        rewradVideoDialog_mainActivtyRef = rewradVideoDialog;
    }



    /**
     * Called once with an application context. Later calls return at once because of CSJ_sInit.
     * Exceptions are logged, not thrown.
     */
    public static void Application_Init(Context mContext) {
        if (AdCenterbak0624.CSJ_sInit) return;
        try {
            AdCenterbak0624.CSJ_sInit = true;
            TTAdSdk.init(mContext, new TTAdConfig.Builder()
                    .appId(CSJ_APPID)
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView,true为使用TextureView,false则相反.
                    .appName("纪念日提醒")
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(true) //是否支持多进程
                    .needClearTaskReset()
                    .build());
        } catch (Exception e) {
            LogUtils.error(AdCenterbak0624.TAG, e);
        }
    }

    /*
     * 获取TTAdManager实例，创建广告时需要使用
     */
    public static TTAdManager getTTAdManager() {
        // Returns null until Application_Init has set CSJ_sInit. That null makes initAd skip CSJ
        // setup.
        if (!CSJ_sInit) return null;
        try {
            return TTAdSdk.getAdManager();
        } catch (Exception e) {
            LogUtils.error("001" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Sends reward-dialog output to a dialog on the given activity. Passing null goes back to the
     * dialog owned by mainActivity.
     */
    public void rewardDilogSwapWrapper(Activity activity) {
        if (activity != null) {
            rewradVideoDialog = new SignDateRewradVideoDialog(activity);
            rewradVideoDialog.setButtonClickListener(this);
        } else {
            rewradVideoDialog = rewradVideoDialog_mainActivtyRef;
            rewradVideoDialog.setButtonClickListener(this);
        }
    }




    //init-----------------------------

    private void initPara() {

        // Builds the adcoin request skeleton once. adsBean stays referenced so its fields can be
        // overwritten for each reward.
        reqRewardVo = new ReqRewardVo();

        adsBean = new ReqRewardVo.AdsBean();
        List<ReqRewardVo.AdsBean> adsBeans = new ArrayList<>();
        adsBeans.add(adsBean);
        reqRewardVo.setAds(adsBeans);
    }

    /**
     * The GDT ad is created even when CSJ is unavailable. The early return only skips the CSJ
     * permission request and the TTAdNative creation.
     */
    private void initAd() {
        try {
            //广点通
            gd_rewardVideoAD = new RewardVideoAD(mainActivity, GDT_APPID, GDT_REWARD_VIDEO_VALUE_POS_ID, this, gdt_volumeOn);


            //穿山甲
            TTAdManager ttAdManager = getTTAdManager();
            if (ttAdManager == null) {
                return;
            }
            //强烈建议在应用对应的Activity中调用，因为当应用处于后台时候，读取设备id会被系统禁止，导致无广告
            TTAdSdk.getAdManager().requestPermissionIfNecessary(mainActivity);

            //创建TTAdNative对象，用于调用广告请求接口
            mTTAdNative = ttAdManager.createAdNative(mainActivity);

        } catch (Exception e) {
            LogUtils.error("002" + e.getMessage(), e);
        }
    }


    //utils:统一方法--------------------------------------------------
    //穿山甲 给出是否有广告 gdt用自带的 判断是否有广告,cjs自己实现
    public boolean isHasRewardVideo() {
        isHasShowVideoGDT();
        isHasShowVideoCSJ();
        return (isHasShowVideoGDT() || isHasShowVideoCSJ());
    }

    /**
     * An ad counts as usable only if it was not shown and more than 10000 ms remain before
     * getExpireTimestamp. For example, with an expiry of 500000 it turns unusable once
     * elapsedRealtime reaches 490000, and a reload starts.
     */
    private final boolean isHasShowVideoGDT() {
        //广告已经展示过或即将过期时,重新加载并返回false
        if ((gd_rewardVideoAD.hasShown()) || (SystemClock.elapsedRealtime() >= gd_rewardVideoAD.getExpireTimestamp() - 10000L)) {
            this.loadAd_GDT();
            return false;
        }
        return true;
    }

    //fx-----------------------------------------------
    //只在第一次调用时加载
    public void loadAD_First() {
        // Reads the server ad settings and starts loading on both networks, only on the first
        // call.
        if (!isFirstLoad) {
            isFirstLoad = true;
            adsinterVo = MainApplication.getInstance().getAdsinterVo();
            loadAd_GDT();
            loadAd_CSJ();
        }
    }

    //工作用
    private void reloadAdVideo() {
        loadAd_CSJ();
        reloadAd_GDT();
    }


    //测试用
    public void showAd_test() {
        showAd_GDT();
    }

    //正式用
    public void showAd() {
        // Fetches the settings again if loadAD_First has not yet stored them.
        if (adsinterVo == null) {
            adsinterVo = MainApplication.getInstance().getAdsinterVo();
        }
        // Nothing is shown when settings are missing or both counts add up to zero or less. For
        // example, counts 0 and 0 give 0.
        if (adsinterVo == null || adsinterVo.getRewvideoInt(0) + adsinterVo.getRewvideoInt(1) <= 0) {
            return;
        }
        boolean GDT_had = isHasShowVideoGDT();
        boolean CSJ_had = isHasShowVideoCSJ();
        int GDT_cnt = adsinterVo.getRewvideoInt(0);
        int CSJ_cnt = adsinterVo.getRewvideoInt(1);

        // Both networks ready. If both counts are positive, a weight index of 1 picks CSJ and any
        // other value picks GDT. Otherwise the network with a positive count is used, e.g. GDT 2
        // and CSJ 0 shows GDT.
        if (GDT_had & CSJ_had) {
            if (GDT_cnt > 0 & CSJ_cnt > 0) {//两家都开的情况下
                if (adsinterVo.getWeight2AdsIdx() == 1) {
                    showAd_CSJ();
                } else {
                    showAd_GDT();
                }
            } else if (GDT_cnt > 0) {
                showAd_GDT();
            } else if (CSJ_cnt > 0) {
                showAd_CSJ();
            }

        } else if (GDT_had) {
            showAd_GDT();
        } else if (CSJ_had) {
            showAd_CSJ();
        }

    }

    //gdt -------------------------------
    private void loadAd_GDT() {
        try {
            gd_rewardVideoAD.loadAD();
        } catch (Exception e) {
            LogUtils.error("004" + e.getMessage(), e);
        }
    }

    /**
     * Reloads only when the readiness check finds the ad shown or near expiry.
     */
    private void reloadAd_GDT() {
        isHasShowVideoGDT();
    }


    /**
     * Shows without checking readiness; showAd checks first.
     */
    private boolean showAd_GDT() {
        gd_rewardVideoAD.showAD();
        return false;
    }


    //广点通广告回调
    @Override
    public void onADLoad() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {
        // 0 marks GDT as the rewarding network for the adcoin request.
        advertiser = 0;
        popRewardDilog();
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {
        // Closing a GDT ad, rewarded or not, starts the same reload as a CSJ close.
        onCloseAdEvent();
    }

    @Override
    public void onError(AdError adError) {
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onRewardVideoCached() {
    }


    //csj----------------------------------------
    //穿山甲 目前只先用第一次
    private void loadAd_CSJ() {
        // Requests a CSJ ad only when the SDK handle exists and none is cached. The result comes
        // back through onRewardVideoAdLoad, since this object is the load listener.
        try {

            if (mTTAdNative != null && !isHasShowVideoCSJ()) {
                //创建激励视频广告请求参数AdSlot
                if (csjAdSlot == null) {
                    // Built once and reused for every later CSJ load.
                    csjAdSlot = new AdSlot.Builder()
                            .setCodeId(CSJ_REWARD_VIDEO_VALUE_POS_ID)//广告位id
                            .setSupportDeepLink(true)
                            .setRewardName("任务奖励") //奖励的名称
                            .setRewardAmount(1)   //奖励的数量
                            .setUserID("u123")//用户id
                            .setMediaExtra("media_extra") //附加参数
                            .setOrientation(1) //期望视频的播放方向：竖屏
                            .build();
                }
                if (csjAdSlot != null)
                    mTTAdNative.loadRewardVideoAd(csjAdSlot, this);
            }
        } catch (Exception e) {
            LogUtils.error("005" + e.getMessage(), e);
        }
    }

    /**
     * A CSJ ad is ready only while a loaded ad is held. Showing it clears the reference.
     */
    private final boolean isHasShowVideoCSJ() {
        return (mttRewardVideoAd != null);
    }

    private void showAd_CSJ() {
        try {
            if (isHasShowVideoCSJ()) {
                //展示广告，并传入广告展示的场景
                this.mttRewardVideoAd.showRewardVideoAd(mainActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // Dropping the shown ad makes the next readiness check false, so reloadAdVideo
                // requests a new one after close or reward.
                mttRewardVideoAd = null;
            } else {
                TToastshow("广告加载失败");
            }
        } catch (Exception e) {
            LogUtils.error("006" + e.getMessage(), e);
        }
    }

    public void TToastshow(String s) {
        Toast.makeText(mainActivity, s, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd TTRewardVideoAd) {
        // A null ad is ignored and leaves any held ad in place.
        if (TTRewardVideoAd != null) {
            try {
                //设置激励视频广告交互回调
                mttRewardVideoAd = TTRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(csjRewardAResultListener);
            } catch (Exception e) {
                LogUtils.error("008:" + e.getMessage(), e);
            }
        }
    }

    //统一回调区--------------------------------------------------------------------
    //fx:关闭广告 再加载广告
    private void onCloseAdEvent() {
        // A close without a reward only reloads. No dialog or server call follows.
        reloadAdVideo();
    }

    //fx:弹框 奖励回调
    private void popRewardDilog() {
        // Order: reload ads, then the dialog step (which also sends adcoin when an order exists),
        // then tell the outside listener. The coin is 0 when no order response is held.
        reloadAdVideo();

        dialogRewardShow();

        //有对外监听时通知获得奖励
        if (mAdVideoCloseListener != null) {
            int coin = 0;
            if (itemVo != null) {
                coin = itemVo.getCoin();
            }
            mAdVideoCloseListener.adCloseByIsReward(true, coin);
        }
    }

    //rewardDilog事件. pubic--------------------------
    private void toClickShowVideo_inner(Integer coin) {
        // Re-enables the dialog for in-dialog and sign-in clicks before sending the order request.
        isVideoShowPopDiglog = true;
        oddpodd(coin);
    }

    /**************************************************************app home**********************************************************/
    public boolean toClickShowVideo_outNotDailog(Integer coin) {
        // Home-screen path: no dialog and no cooldown. Double status and the previous order are
        // cleared so the reward uses only the order this request returns.
        isVideoShowPopDiglog = false;
        isDoubleCoinStatus = false;
        itemVo = null;
        oddpodd_noPopDilog(coin);
        return true;
    }

    /**************************************************************sign in**********************************************************/
    private final int COUNT_DOWN_TIME = 30000;//毫秒单位
    private int countDownTime = COUNT_DOWN_TIME;
    private CountDownTimer countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ignores ticks unless rewardVidoCountDown(true) started the timer.
            if (!isTickStart) return;
            // The cast applies to the milliseconds before the division, so 25400 ms gives 25
            // seconds.
            int second = (int) millisUntilFinished / 1000;
            if (isDoubleCoinStatus) {
                // In double status the shown time is 20 seconds shorter and the cooldown ends
                // sooner. With 21 seconds left, 21 - 20 = 1, which is not above 1, so it finishes
                // after about 9 seconds instead of 29.
                second = second - 20;
            }
            if (second > 1) {
                // countDownTime holds seconds here and is what toClickShowVideo_out returns while
                // waiting.
                countDownTime = second;
                updateCountDownUI(countDownTime);
            } else {
                // Ends early by cancelling and running the finish path directly, instead of
                // waiting for the timer's own finish.
                cancel();
                onFinish();
            }
        }

        @Override
        public void onFinish() {
            //停止倒计时
            isTickStart = false;
            countDownTime = 0;
            // Clears isTickStart and cancels the timer so a later click is accepted again. The UI
            // then gets 0.
            rewardVidoCountDown(false);
            updateCountDownUI(countDownTime);
        }
    };
    //判断是否等待时间
    volatile boolean isDoubleCoinStatus = false;
    /**
     * When true, the reward dialog opens with its cooldown running.
     */
    boolean isWaiteTime = true;
    boolean isTickStart = false;

    //签到界面的广告点击
    public int toClickShowVideo_out(Integer coin) {
        if (isTickStart) {//等待中,返回剩余时间
            return countDownTime;
        }
        isDoubleCoinStatus = false;
        itemVo = null;
        toClickShowVideo_inner(coin);
        return -1;
    }

    //做一些广告通用方法的封装 统一 结构化
    private void dialogRewardShow() {
        // Needs both a dialog and an order response. confirmOddpodd runs in both branches, so the
        // reward is reported even when the dialog is skipped.
        if (rewradVideoDialog != null) {
            if (itemVo != null) {//不为空的时候
                if (isVideoShowPopDiglog) {
                    rewradVideoDialog.updateUIAndShow(itemVo.getCoin(), isWaiteTime);
                    if (isWaiteTime) rewardVidoCountDown(true);
                } else {
                    isVideoShowPopDiglog = true;
                }
                confirmOddpodd();
            }
        }
    }

    /**************************************************************reward**********************************************************/
    private void oddpodd(Integer coin) {//广告触发调用 再加一个coin参数
        // No order is requested unless at least one network has an ad ready, and the user or
        // device name must not be empty.
        if (isHasRewardVideo()) {//调接口
            String uname = MainActivity.getInstance().getUnameOrDeviedId();
            if (Common.isNotEmpty(uname)) {
                HashMap<String, Object> query = new HashMap<>();
                query.put("uname", uname);
                // A coin value is sent only in double status, so a first sign-in click asks for an
                // ordinary order.
                if (coin != null) {
                    if (isDoubleCoinStatus) {
                        query.put("coin", coin);//如果是双倍
                    }
                }

                ServiceApi.processApi("index/user/adorder", query, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                        if (isSuccess && response != null) {
                            String jsonstr = response.body().string();
                            if (Common.isNotEmpty(jsonstr)) {
                                itemVo = AdorderItemVo.convertJson(jsonstr);

                                if (itemVo != null) {
                                    //先根据code来进行业务设计之类的操作
                                    if (itemVo.getResult() == 0) {
                                        isDoubleCoinStatus = !isDoubleCoinStatus;
                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showAd();
                                            }
                                        });
                                    } else {
                                        //常规进行code显示
                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (itemVo.getMsg() != null) {
                                                    Toast.makeText(mainActivity, itemVo.getMsg(), Toast.LENGTH_LONG).show();
                                                }
                                                // Result 10 stores the day-end flag as 1 in
                                                // preferences and switches the UI to its finished
                                                // state.
                                                if (itemVo.getResult() == 10) {
                                                    SharedPreferencesUtil.getInstance().setTodayAdVideoEnd(1);
                                                    updateCountDownUIEnd();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    //仅仅处理接口,不处理dilog
    private void oddpodd_noPopDilog(Integer coin) {//广告触发调用 再加一个coin参数
        if (isHasRewardVideo()) {//调接口
            String uname = MainActivity.getInstance().getUnameOrDeviedId();
            if (Common.isNotEmpty(uname)) {
                HashMap<String, Object> query = new HashMap<>();
                query.put("uname", uname);
                if (coin != null) {
                    query.put("coin", coin);
                }
                ServiceApi.processApi("index/user/adorder", query, new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                        if (isSuccess && response != null) {
                            String jsonstr = response.body().string();
                            if (Common.isNotEmpty(jsonstr)) {
                                itemVo = AdorderItemVo.convertJson(jsonstr);
                                if (itemVo != null) {
                                    //先根据code来进行业务设计之类的操作
                                    if (itemVo.getResult() == 0) {
                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showAd();
                                            }
                                        });
                                    } else {
                                        //常规进行code显示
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
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the adcoin record with the order's tradeno, the rewarding network in advertiser, and
     * adtype and status both 2. A server message is shown only when the result is non-zero.
     */
    private void confirmOddpodd() {
        String uname = MainActivity.getInstance().getUnameOrDeviedId();
        if (Common.isNotEmpty(uname)) {
            if (itemVo != null) {
                reqRewardVo.setUname(uname);
                reqRewardVo.setTradeno(itemVo.getTradeno());
                adsBean.setAdvertiser(advertiser);
                adsBean.setAdtype(2);
                adsBean.setStatus(2);
                ServiceApi.processApi("index/user/adcoin", ReqRewardVo.convertJson2String(reqRewardVo), new ServiceApi.ApiCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Call call, Response response) throws IOException {
                        if (isSuccess && response != null) {
                            String jsonstr = response.body().string();
                            if (Common.isNotEmpty(jsonstr)) {
                                final AdorderItemVo r = AdorderItemVo.convertJson(jsonstr);
                                if (r != null) {
                                    if (r.getResult() != 0) {
                                        if (r.getMsg() != null) {
                                            mainActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mainActivity, r.getMsg(), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**************************************************************signin rewardview show**********************************************************/
    //true 开始倒计时, false 停止倒计时
    public void rewardVidoCountDown(boolean startOrCancle) {
        // Starting restarts the 30-second timer from the top. Stopping cancels it and clears
        // isTickStart so onTick ignores any late tick.
        if (countDownTimer != null) {
            if (startOrCancle) {
                isTickStart = true;
                countDownTimer.start();
            } else {
                isTickStart = false;
                countDownTimer.cancel();
            }
        }
    }

    public boolean isTickStart() {
        return isTickStart;
    }


    //今日观看次数用完: 停止倒计时并更新结束界面
    public void todayWatchEnd() {
        // Calls onFinish directly after cancel so the state reset and the zero UI happen now, then
        // shows the end UI if the day-end flag is 1.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        updateCountDownUIEnd();
    }

    /**
     * Stops the cooldown without the finish reset and updates only the dialog, and only when the
     * day-end flag is 1.
     */
    public void todayWatchEndOnlyEndUI() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (rewradVideoDialog != null && SharedPreferencesUtil.getInstance().getTodayAdVideoEnd() == 1) {
            rewradVideoDialog.updateCountDownEnd();
        }
    }

    //signin更新ui--------------------------------------------------
    private void updateCountDownUI(int millisUntilFinished) {
        // The home text is updated only when a dialog exists, in step with the dialog.
        if (rewradVideoDialog != null) {
            rewradVideoDialog.updateCountDown(millisUntilFinished, isDoubleCoinStatus);
            mainActivity.updateHomeSystemRewardText(millisUntilFinished, false);
        }
    }

    /**
     * Only switches to the finished UI when preferences hold 1 for today's ad limit.
     */
    private void updateCountDownUIEnd() {
        if (rewradVideoDialog != null) {
            if (SharedPreferencesUtil.getInstance().getTodayAdVideoEnd() == 1) {
                rewradVideoDialog.updateCountDownEnd();
                mainActivity.updateHomeSystemRewardText(0, true);
            }
        }
    }

    /**************************************************************dilog click**********************************************************/
    //点击看视频广告
    @Override
    public void dilogRewardVideoClick() {
        // In double status the held order's coin goes with the next request. Without an order, or
        // outside double status, a plain order is requested.
        if (isDoubleCoinStatus) {
            if (itemVo != null) {
                toClickShowVideo_inner(itemVo.getCoin());
                return;
            }
        }
        toClickShowVideo_inner(null);
    }

    //点击关闭
    @Override
    public void dilogRewardVideoColseClick() {
        // Closing the dialog drops double status, so the next click starts a fresh order without a
        // coin.
        isDoubleCoinStatus = false;
    }

    //其他界面通用接口
    public void setAdCloseListener(AdCloseListener listener) {
        this.mAdVideoCloseListener = listener;
    }

    /**
     * Cancels pending ticks so the timer stops calling into this object and its dialog.
     */
    public void close() {
        countDownTimer.cancel();
    }
}
