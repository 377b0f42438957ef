package com.tordetia.anusualremind.signday;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtilStart;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.start.SplashActivity;
import com.tordetia.anusualremind.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.time.Clock;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started from its launcher onto the system tab, the coin screens it opens, and the back end as another client sees it. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class SignDayScreens extends AppTestBase {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    ActivityController<MainActivity> main;

    @Before
    @After
    public void today() {
        day(0);
    }

    /** The back end's clock moved by this many days. */
    static void day(int offset) {
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(offset)));
    }

    /** Launcher → splash (it asks for the ad settings) → main screen, with the ad settings in. */
    MainActivity start() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // up a minute: the SMS dialog waits 59 s from uptime 0
        SharedPreferencesUtilStart.setBoolean(app(), "first_open", false);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        waitUntil(() -> MainApplication.getInstance().getAdsinterVo().getRewvideo() != null);
        settle(200);
        return main.get();
    }

    /** The system tab (index 4) in front, with the coins it fetched. */
    View systemTab() {
        click(main.get().findViewById(R.id.rel_tab_system));
        waitUntil(() -> SharedPreferencesUtil.getInstance().getCoinRate() != null && !SharedPreferencesUtil.getInstance().getCoinRate().isEmpty());
        settle(200);
        return main.get().findViewById(R.id.iv_sign_center).getRootView();
    }

    /** Logs in as the app does once the server knows the account (type 1 phone, 2 WeChat). */
    static String login(int type, String uname) {
        post("diary/index/user/login", "{\"uname\":\"" + uname + "\"}");
        SharedPreferencesUtil.getInstance().locUser.login(type, uname, "测试" + type, null);
        return uname;
    }

    static String phone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    static String uname() {
        return MainActivity.getInstance().getUnameOrDeviedId();
    }

    /** Taps the view and follows the activity it starts, which then covers `from`. */
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, View tap, Class<T> cls) {
        click(tap);
        Intent intent = startedIntent(from.get(), cls);
        from.pause();
        ActivityController<T> ctl = Robolectric.buildActivity(cls, intent).setup();
        from.stop();
        settle(300);
        return ctl;
    }

    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, int id, Class<T> cls) {
        return open(from, from.get().findViewById(id), cls);
    }

    /** The covering activity finished: it goes and `back` comes to the front again. */
    static void back(ActivityController<? extends Activity> done, ActivityController<? extends Activity> back) {
        assertTrue("still open", done.get().isFinishing());
        done.pause();
        back.restart().start().resume();
        done.stop().destroy();
        settle(300);
    }

    static void click(View v) {
        assertTrue(v.isShown());
        assertTrue(v.performClick());
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /** All shown texts under the view, one per line. */
    static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static String screen(Activity a) {
        return screen(a.getWindow().getDecorView());
    }

    static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The WeChat app as the package manager sees it (no signature check is asked for). */
    static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    /** What WeChat does after a payment: it starts the app's WXPayEntryActivity with the PayResp. */
    static void weChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = app().getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = b;
        args.content = "weixin://sendresp";
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
        settle(300);
    }

    // ------------------------------------------------------------ the back end as another client

    static JSONObject post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JSONObject.parseObject(s.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject api(String path, Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return post("api/index/" + path, o.toJSONString());
    }

    static int coins(String uname) {
        return api("user/getUserInfoBasic", "uname", uname).getIntValue("coin");
    }

    /** n reward videos watched to the end, as any client reports them. */
    static void videos(String uname, int n) {
        for (int i = 0; i < n; i++) {
            String trade = api("user/adorder", "uname", uname, "advertiser", 1).getString("tradeno");
            JSONObject ad = new JSONObject();
            ad.put("advertiser", 1);
            ad.put("adtype", 2);
            ad.put("status", 2);
            assertEquals(0, api("user/adcoin", "uname", uname, "tradeno", trade,
                    "ads", new com.alibaba.fastjson.JSONArray().fluentAdd(ad)).getIntValue("result"));
        }
    }

    /** Whole days of signing in and the 10 videos, ending yesterday: 3050+ coins a day. */
    static void earnDays(String uname, int days) {
        for (int d = days; d > 0; d--) {
            day(-d);
            api("user/sign", "uname", uname);
            videos(uname, 10);
        }
        day(0);
    }

    static JSONObject withdraw(String uname, int goodsid, String truename) throws Exception {
        JSONObject o = new JSONObject(true);
        o.put("uname", uname);
        o.put("logintype", 1);
        o.put("goodsid", goodsid);
        o.put("truename", truename);
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(server.publicKeyBase64()))));
        return post("api/index/mall/exchangeorder", Base64.getEncoder().encodeToString(c.doFinal(o.toJSONString().getBytes(StandardCharsets.UTF_8))));
    }

    static int address(String uname, String consignee, int isdefault) {
        return api("user/saveAddress", "uname", uname, "consignee", consignee, "phone", "13912345678",
                "city", "北京市,北京市,东城区", "citycode", "110000,110100,110101", "address", consignee + "路1号",
                "isdefault", isdefault).getIntValue("id");
    }

    /** The last code the back end "sent" to the phone (the user reads it in the SMS). */
    static String sms(String phone) {
        Map<String, String> outbox = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "smsOutbox");
        return outbox.get(phone);
    }
}
