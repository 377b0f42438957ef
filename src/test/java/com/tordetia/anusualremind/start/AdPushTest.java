package com.tordetia.anusualremind.start;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tordetia.anusualremind.ad.AdCenter;
import com.tordetia.anusualremind.ad.AdSplash;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.controller.vo.AdsinterVo;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.MipushActivity;
import com.tordetia.anusualremind.fx.birthday.DetailBirthDayActivity;
import com.tordetia.anusualremind.fx.start.SplashActivity;
import com.tordetia.anusualremind.fx.system.FragmentHomeSystem;
import com.tordetia.anusualremind.fx.system.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads and push through their stand-ins; and their rules. */
public class AdPushTest extends StartBase {

    int[] closed;

    /** The system tab's reward button, pressed once it offers a video; the reward the ad listener got. */
    void watchFromSystemTab(MainActivity main) {
        main.findViewById(R.id.rel_tab_system).performClick();
        final TextView button = main.findViewById(R.id.tv_goto_reward);
        waitUntil(() -> "去赚钱".equals(button.getText().toString()));
        closed = null;
        main.setAdCloseListener((isReward, coin) -> closed = new int[]{isReward ? 1 : 0, coin});
        button.performClick();
        waitUntil(() -> closed != null);
        waitUntil(() -> button.getText().toString().endsWith("秒后"));
    }

    /**
     * A later launch: Splash asks adsinterpm; `atStart` stands for the settings the main screen
     * finds when it is created (null: the server's reply), `later` for a reply that comes after.
     */
    static MainActivity launchWithSettings(AdsinterVo atStart, AdsinterVo later) {
        SharedPreferencesUtilStart.setBoolean(RuntimeEnvironment.getApplication(), "first_open", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
        waitUntil(() -> MainApplication.getInstance().getAdsinterVo().getOnline() == 1);
        if (atStart != null) {
            MainApplication.getInstance().setAdsinterVo(atStart);
        }
        MainActivity main = follow(splash, MainActivity.class).get();
        if (later != null) {
            MainApplication.getInstance().setAdsinterVo(later);
        }
        return main;
    }

    static int played(MainActivity main) {
        AdCenter ad = ReflectionHelpers.getField(main, "adCenter");
        return ReflectionHelpers.getField(ad, "advertiser");
    }

    @Test
    public void rewardVideoFromTheSystemTabPays() {
        assertNotNull(AdCenter.getTTAdManager());
        // The settings (online 1, weights 50/50) come from adsinterpm, asked by Splash.
        MainActivity main = launchWithSettings(null, null);
        watchFromSystemTab(main);
        assertEquals(1, closed[0]);
        assertEquals(300, closed[1]);
        FragmentHomeSystem system = (FragmentHomeSystem) shown(main);
        // adcoin credited the coins: the next refresh shows them.
        waitUntil(() -> {
            system.refresh();
            settle(200);
            return ((TextView) main.findViewById(R.id.tv_coin)).getText().toString().equals("300");
        });
    }

    @Test
    public void fullScreenVideoWhenCsjRewardIsOffline() {
        MainActivity main = launchWithSettings(AdsinterVo.convertJson("{\"online\":0,\"rewvideo\":[50,50]}"), null);
        watchFromSystemTab(main);
        assertEquals(2, played(main));
        assertEquals(300, closed[1]);
    }

    @Test
    public void weightedChoiceOfTheRewardVideo() {
        // a weight of 0 never plays
        assertEquals(1, new AdsinterVo() {{ setRewvideo(Arrays.asList(0, 7)); }}.getWeight2AdsIdx());
        assertEquals(0, new AdsinterVo() {{ setRewvideo(Arrays.asList(7, 0)); }}.getWeight2AdsIdx());
        assertEquals(-1, new AdsinterVo() {{ setRewvideo(Arrays.asList(0, 0)); }}.getWeight2AdsIdx());
        assertEquals(-1, new AdsinterVo().getWeight2AdsIdx());
        AdsinterVo vo = AdsinterVo.convertJson("{\"rewvideo\":[1,3]}");
        int csj = 0;
        for (int i = 0; i < 4000; i++) {
            csj += vo.getWeight2AdsIdx();
        }
        assertTrue("CSJ share " + csj, csj > 2800 && csj < 3200);
        // end to end: a GDT weight of 0 plays the CSJ video
        MainActivity main = launchWithSettings(AdsinterVo.convertJson("{\"online\":1,\"rewvideo\":[0,5]}"), null);
        watchFromSystemTab(main);
        assertEquals(2, played(main));
    }

    @Test
    public void settingsArrivingAfterTheMainScreenStillPlay() {
        // Splash without a splash ad doesn't wait for adsinterpm: the main screen starts with the
        // empty settings and the reply comes later.
        MainActivity main = launchWithSettings(new AdsinterVo(),
                AdsinterVo.convertJson("{\"online\":1,\"rewvideo\":[5,0]}"));
        watchFromSystemTab(main);
        assertEquals(1, played(main));
        assertEquals(300, closed[1]);
    }

    @Test
    public void splashFollowsTheStoredSetting() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtilStart.setBoolean(app, "first_open", false);
        for (int setting : new int[]{1, 2, 0, 7}) {
            SharedPreferencesUtilStart.setInt(app, "PRESTART_ADS_SPLASH_1", setting);
            AdsinterVo before = MainApplication.getInstance().getAdsinterVo();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
            settle(100);
            ViewGroup container = splash.findViewById(R.id.splash_container);
            boolean ad = setting == 1 || setting == 2;
            assertEquals("setting " + setting, ad ? 1 : 0, container.getChildCount());
            assertEquals(!ad, splash.isFinishing());
            waitUntil(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // Splash asked adsinterpm, whose reply (splash 0) is the setting for the next launch.
            waitUntil(() -> MainApplication.getInstance().getAdsinterVo() != before);
            assertEquals(0, SharedPreferencesUtilStart.getInt(app, "PRESTART_ADS_SPLASH_1"));
        }
        // A CSJ splash that loads as null moves on too.
        SharedPreferencesUtilStart.setInt(app, "PRESTART_ADS_SPLASH_1", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
        assertFalse(splash.isFinishing());
        TTAdNative.SplashAdListener csj = ReflectionHelpers.getField(
                new AdSplash(splash, (ViewGroup) splash.findViewById(R.id.splash_container)), "csj_SplashAdListener");
        csj.onSplashAdLoad(null);
        assertTrue(splash.isFinishing());
    }

    // ------------------------------------------------------------------ push

    @Test
    public void pushTokenIsRegisteredWithItsPrefix() {
        settle(100);
        String raw = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_push_standin", 0).getString("device_token", null);
        assertNotNull(raw);
        assertEquals("AA" + raw, MainApplication.getStaticDeviceToken());
        launchLater(null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        String uname = SharedPreferencesUtil.getInstance().getPreUserTempUUID();
        assertTrue(uname.startsWith("ZZSD_"));
        Map<String, ?> users = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "users");
        waitUntil(() -> users.containsKey(uname) && ReflectionHelpers.getField(users.get(uname), "token") != null);
        assertEquals("AA" + raw, ReflectionHelpers.getField(users.get(uname), "token"));
    }

    static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = name;
        return p;
    }

    static Intent push(String pr) {
        return new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class)
                .putExtra("body", "{\"display_type\":\"notification\",\"extra\":{\"pr\":\"" + pr + "\"}}");
    }

    @Test
    public void offlinePushClickOpensTheItem() {
        remind("birthday-p1", 0);
        ActivityController<MainActivity> ctl = launchLater(null);
        MipushActivity click = Robolectric.buildActivity(MipushActivity.class, push("birthday-p1")).setup().get();
        settle(50);
        assertTrue(click.isFinishing());
        Intent toMain = shadowOf(click).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        ctl.newIntent(toMain);
        assertOpened(ctl.get(), DetailBirthDayActivity.class, "birthday-p1", 0);
        // the app not running: its launch intent, through Splash
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(process("com.tordetia.anusualremind:channel")));
        click = Robolectric.buildActivity(MipushActivity.class, push("birthday-p1")).setup().get();
        settle(50);
        Intent launch = shadowOf(click).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("birthday-p1", launch.getStringExtra("pr"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertOpened(follow(splash, MainActivity.class).get(), DetailBirthDayActivity.class, "birthday-p1", 0);
        // a body without pr opens the main screen only
        click = Robolectric.buildActivity(MipushActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MipushActivity.class).putExtra("body", "{\"extra\":{}}")).setup().get();
        settle(50);
        assertNull(shadowOf(click).getNextStartedActivity().getStringExtra("pr"));
    }
}
