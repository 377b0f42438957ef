/*
 * Sets up the whole app once per process and holds state that other code reads through static
 * getters or through getInstance(). onCreate runs a fixed sequence: it suppresses the hidden-API
 * warning dialog, publishes the instance, then initializes the utility SDKs and Umeng push and
 * analytics, the device ID, preferences, theme, database, calendar and task queue. After that it
 * loads stored alarms, schedules the background job and initializes ads. Static fields hold the
 * push token, IMEI and location strings. Instance fields hold weather data, the pending jump
 * target and the theme flags.
 */
package com.tordetia.anusualremind;

import android.app.Application;
import android.os.Build;
import android.os.Handler;

import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.tordetia.anusualremind.ad.AdCenter;
import com.tordetia.anusualremind.app.DeviceIdUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.db.DbOpenHelper;
import com.tordetia.anusualremind.daemon.JobSchedulerTask01Service;
import com.tordetia.anusualremind.task.TaskManager;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.controller.vo.AdsinterVo;
import com.tordetia.anusualremind.view.weather.vo.WeatherDataVo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

//应用启动初始
public class MainApplication extends Application {

    /*程序静态入口*/
    private static MainApplication staticInstance = null;

    /*天气数据对象*/
    private WeatherDataVo weatherData;

    /**
     * Both flags are volatile, so a write on one thread is seen by reads on others. Both start
     * false, and nothing in this class sets them.
     */
    public static volatile boolean isShowBirthdayLuar = false;
    public static volatile boolean isWeatherServerRunOK = false;

    private static String deviceImei; //设备IMEI
    /**
     * Stays null until push registration succeeds. When set, it holds the token with the "AA"
     * prefix added in onSuccess.
     */
    private static String deviceToken; //友盟返回的token
    private static String deviceLocBuilder;
    private static String loctionProvinceAndCity;
    private static String loctionMainProvince;
    private static String loctionPos;

    private String jumpItem; //记录要跳面的View
    private Handler commonHandler;

    /*标识四个主题是否要更新*/
    private boolean[] is_theme_update = new boolean[]{false,false,false,false};
    /**
     * Default theme code, used until setCurrent_theme_code replaces it.
     */
    private String current_theme_code = "01";

    public static int splashADShow = 0;

    public AdsinterVo adsinterVo;

    public static void setLoctionMainProvince(String loctionMainProvince) {
        MainApplication.loctionMainProvince = loctionMainProvince;
    }

    public static String getLoctionMainProvince() {
        return loctionMainProvince;
    }


    /*静态获得程序上下文*/
    public static MainApplication getInstance(){
        // Returns null if called before onCreate has assigned staticInstance.
        return staticInstance;
    }

    public WeatherDataVo getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(WeatherDataVo weatherData) {
        this.weatherData = weatherData;
    }




    @Override
    public void onCreate() {
        // The framework requires super.onCreate to run before any app setup.
        super.onCreate();

        //关闭Hiden弹出框
        disableAPIDialog();

        //获得静态上下文
        staticInstance = this;

        //工具类初始

        Utils.init(this);
        MobSDK.init(this);

        //调用初始友盟SDK
        initUmengSDK();

        //初始设备ID
        initDeviceImeiLocBuilder();

        //全局初始: 配置,主题,数据库,日历,任务队列(界面,广播,小部件与服务共用)
        SharedPreferencesUtil.init(this);
        ThemeManager.init(this);
        DbOpenHelper.init(this);
        CalendarManager.init(this);
        // DataBaseCalendarController.getInstance() is used to load alarms below, so this init has
        // to come first.
        DataBaseCalendarController.init();
        TaskManager.init(this);
        // start() is called on the instance that init created on the line above.
        TaskManager.getInstance().start();
        //提醒: 载入已存的提醒, 安排提醒任务
        DataBaseCalendarController.getInstance().loadAlermData();
        // Schedules the background job through a service helper built with this application
        // context, after alarms are loaded.
        new JobSchedulerTask01Service(this).scheduleJobService();

        //adsinterVo初始一空值
        adsinterVo = new AdsinterVo();
        //应用启动初始化广告
        AdCenter.Application_Init(this);
    }

    public void setCommonHandler(Handler handler) {
        this.commonHandler = handler;
    }

    public AdsinterVo getAdsinterVo() {
        return adsinterVo;
    }

    public void setAdsinterVo(AdsinterVo adsinterVo) {
        this.adsinterVo = adsinterVo;
    }

    /**
     * UMConfigure.init runs before the analytics and push calls, as the existing note requires.
     * Push registration is asynchronous: the token arrives later in the callback, while the badge
     * setting and the vendor channel registrations run right away.
     */
    private  void initUmengSDK() {
        //友盟推送与统计初始化 NOTE： 请务必在所有UMSDK服务之前初始化
        UMConfigure.setLogEnabled(false); //关闭调试日志
        // The arguments are the app key, a null channel, the phone device type and the push
        // message secret.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", null, UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        //统计场景类型设置为普通
        MobclickAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_NORMAL);

        //初始友盟推送
        PushAgent pushAgent = PushAgent.getInstance(this);
        // On success the callback stores the prefixed token and binds the "androidpush" tag. On
        // failure nothing is stored.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                String device_token = s;

                // For example, a returned token "abc" is stored as "AAabc".
                device_token = "AA" + device_token;
                setStaticDeviceToken(device_token); //设备TOKEN全局保存

                //友盟绑定一个TAG
                PushAgent.getInstance(MainApplication.this).getTagManager().addTags(new TagManager.TCallBack() {
                    // The tag result is ignored, so a failed tag bind goes unnoticed.
                    @Override
                    public void onMessage(boolean b, ITagManager.Result result) {

                    }
                },"androidpush");


            }

            // The failure is ignored, so getStaticDeviceToken keeps returning null.
            @Override
            public void onFailure(String s, String s1) {

            }
        });

        //角标数字统一隐藏
        pushAgent.setDisplayNotificationNumber(0);
        //小米通道
        MiPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //华为通道
        HuaWeiRegister.register(this);
        //vivo通道
        VivoRegister.register(this);
        //魅族通道
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    }


    //获得静态设备ID
    public static String getStaticDeviceImei() {
        return deviceImei;
    }
    //存放静态设备IMEI
    public static void setStaticDeviceImei(String imei) {
        deviceImei = imei;
    }


    public static String getStaticDeviceLocBuilder() {
        return deviceLocBuilder;
    }

    public static String getStaticDeviceToken() {
        return deviceToken;
    }

    /**
     * The setter is private, so only the registration callback writes the token.
     */
    private static void setStaticDeviceToken(String s) {
        deviceToken = s;
    }

    public static void setLoctionProvinceAndCity(String loctionProvinceAndCity) {
        MainApplication.loctionProvinceAndCity = loctionProvinceAndCity;
    }

    public static String getLoctionProvinceAndCity() { // 获得省和城市
        return loctionProvinceAndCity;
    }

    public static void setLoctionPos(String loctionPos) {
        MainApplication.loctionPos = loctionPos;
    }

    public static String getLoctionPos() { // 获得位置
        return loctionPos;
    }

    public String getJumpItem() {
        return jumpItem;
    }

    public void setJumpItem(String jumpItem) {
        this.jumpItem = jumpItem;
    }

    /**
     * The index must be 0 to 3, because the flag array has four entries. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setIs_theme_update(int index, boolean isState) {
        this.is_theme_update[index] = isState;
    }

    /**
     * Sets all four theme flags to the same state.
     */
    public void setIs_theme_updateAllState(boolean isState) {
        this.is_theme_update[0] = isState;
        this.is_theme_update[1] = isState;
        this.is_theme_update[2] = isState;
        this.is_theme_update[3] = isState;
    }

    /**
     * Same 0 to 3 index range as the setter.
     */
    public boolean getIs_theme_update(int index) {
        return this.is_theme_update[index];
    }

    public String getCurrent_theme_code() {
        return current_theme_code;
    }

    public void setCurrent_theme_code(String current_theme_code) {
        this.current_theme_code = current_theme_code;
    }

    private void initLeakCanary() {
        // Returns early in the leak-analyzer process, so install only runs in other processes.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
    }


    private void initDeviceImeiLocBuilder() {
        // Hands ID creation to DeviceIdUtil with the application context.
        DeviceIdUtil.createDeviedId(this);
    }

    //关闭Hiden弹出框
    private void disableAPIDialog() {

        // The hidden-API warning only exists from API 28 (P) on, so older versions skip the
        // reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver to get the
            // running ActivityThread.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting the field to true makes the framework treat the warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // Any reflection failure is only printed, and startup continues.
            e.printStackTrace();
        }
    }


}
