package com.tordetia.anusualremind.system;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.alarm.ReminderJobTest;
import com.tordetia.anusualremind.app.PictureUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;
import com.tordetia.anusualremind.fx.important.DetailImportantDayActivity;
import com.tordetia.anusualremind.fx.signday.ShopHomeActivity;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.fx.system.AboutSettingActivity;
import com.tordetia.anusualremind.fx.system.AdviceSettingActivity;
import com.tordetia.anusualremind.fx.system.AgreementActivity;
import com.tordetia.anusualremind.fx.system.LoginActivity;
import com.tordetia.anusualremind.fx.system.RegProtocolActivity;
import com.tordetia.anusualremind.fx.system.RoleCheckActivity;
import com.tordetia.anusualremind.fx.system.ThemeColorSettingActivity;
import com.tordetia.anusualremind.fx.system.UserInfoActivity;
import com.tordetia.anusualremind.fx.system.WidgetRoleInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system tab's jobs, run from the main screen against the server stand-in. */
public class SystemJobsTest extends SystemScreens {

    @Test
    public void systemTab_statesCoinsRewardRows() {
        assertEquals("未登录", tabText(R.id.tv_nick));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.dot_anchor).getVisibility());
        assertEquals("0", tabText(R.id.tv_coin));
        assertEquals("去赚钱", tabText(R.id.tv_goto_reward));

        String phone = "13900000024";
        SharedPreferencesUtil.getInstance().locUser.login(1, phone, "139***0024", null);
        post("api/index/user/sign", "{\"uname\":\"" + phone + "\"}");
        backToMain();
        assertEquals("139***0024", tabText(R.id.tv_nick));
        assertEquals(View.GONE, tab.findViewById(R.id.dot_anchor).getVisibility());
        tabShows(R.id.tv_tixian_value, "0.01元");
        assertEquals("50", tabText(R.id.tv_coin));

        for (int i = 0; i < 10; i++) {
            String trade = post("api/index/user/adorder", "{\"uname\":\"" + phone + "\",\"advertiser\":1}").getString("tradeno");
            post("api/index/user/adcoin", "{\"uname\":\"" + phone + "\",\"tradeno\":\"" + trade + "\",\"ads\":[{\"status\":2}]}");
        }
        backToMain();
        tabShows(R.id.tv_coin, "3050");
        assertEquals("已上限", tabText(R.id.tv_goto_reward));

        Object[][] rows = {{R.id.rel_yinsi, RegProtocolActivity.class}, {R.id.rel_check_role, RoleCheckActivity.class},
                {R.id.rel_themecolor, ThemeColorSettingActivity.class}, {R.id.rel_about, AboutSettingActivity.class},
                {R.id.rel_widget_role, WidgetRoleInfoActivity.class}, {R.id.rel_imgwrap, UserInfoActivity.class},
                {R.id.iv_sign_center, SignDateCenterActivity.class}, {R.id.rl_to_shophome, ShopHomeActivity.class}};
        for (Object[] row : rows) {
            tab.findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
        tab.findViewById(R.id.iv_sign_center).performClick();
        assertEquals("3050", shadowOf(main).getNextStartedActivity().getStringExtra("intent_CoinVal"));
        tab.findViewById(R.id.rel_setnotify).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void login_codeImportLogoutAndThirdParty() {
        String phone = "13900000025";
        serverHas(phone, item("markday-1500000000001", "相识"));
        tab.findViewById(R.id.iv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        String code = askCode(login, phone);
        assertTrue(code, code.matches("\\d{4}"));
        ((EditText) login.findViewById(R.id.et_inputsmscode)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        assertEquals("登陆成功", toast());
        assertEquals(1, SharedPreferencesUtil.getInstance().locUser.getUserLoginType());
        assertEquals(phone, SharedPreferencesUtil.getUNameUUID());
        assertEquals(1, rows().size());
        assertTrue(rows().get(0), rows().get(0).startsWith("相识|"));
        backToMain();
        assertEquals("139***0025", tabText(R.id.tv_nick));

        tab.findViewById(R.id.iv_login).performClick();
        confirm();
        assertEquals("未登录", tabText(R.id.tv_nick));
        assertEquals(0, SharedPreferencesUtil.getInstance().locUser.getUserLoginType());

        tab.findViewById(R.id.iv_login).performClick();
        login = next(main, LoginActivity.class);
        login.findViewById(R.id.lil_protocol).performClick();
        login.findViewById(R.id.imv_weixin).performClick();
        settle(100);
        assertEquals("该登录服务暂不可用,请使用手机号登录", toast());
        ShadowToast.reset();
        login.findViewById(R.id.imv_weibo).performClick();
        settle(100);
        assertEquals("该登录服务暂不可用,请使用手机号登录", toast());
        assertEquals(0, SharedPreferencesUtil.getInstance().locUser.getUserLoginType());
    }

    @Test
    public void userInfo_avatarByCameraAndCrop_nameAndMemo() throws Exception {
        SharedPreferencesUtil.getInstance().locUser.login(1, "13900000026", "139***0026", null);
        tab.findViewById(R.id.rel_imgwrap).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("139***0026", text(info, R.id.et_inputname));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.rel_header).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // shown on the screen's own window
        IBinder token = ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token;
        assertNotNull(token);
        assertEquals(info.getWindow().getDecorView().getWindowToken(), token);
        popup.getContentView().findViewById(R.id.tv_photo_camera).performClick();
        assertFalse(popup.isShowing());

        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        try (OutputStream out = new FileOutputStream(new File(PictureUtil.getMyPetRootDirectory(), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, info.findViewById(R.id.iv_imghead).getVisibility());

        ((EditText) info.findViewById(R.id.et_inputname)).setText("小明");
        ((EditText) info.findViewById(R.id.et_memo)).setText("记得买花");
        info.findViewById(R.id.iv_back).performClick();
        assertTrue(info.isFinishing());
        byte[] jpeg = Base64.decode(SharedPreferencesUtil.getInstance().locUser.getUserHeaderImg(), Base64.DEFAULT);
        Bitmap head = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(300, head.getWidth());
        assertEquals("记得买花", SharedPreferencesUtil.getInstance().locUser.getUserMemo());
        backToMain();
        assertEquals("小明", tabText(R.id.tv_nick));
    }

    @Test
    public void themeColour_recoloursTabBarToolbarsAndScreens() {
        tab.findViewById(R.id.rel_themecolor).performClick();
        ThemeColorSettingActivity themes = next(main, ThemeColorSettingActivity.class);
        themes.findViewById(R.id.rel_theme_04jiaoyang).performClick();
        int st = color(R.color.color_theme_04jiaoyang_st), ed = color(R.color.color_theme_04jiaoyang_ed);
        assertArrayEquals(new int[]{st, ed}, colors(themes.findViewById(R.id.lil_toolbar)));
        assertEquals(3, SharedPreferencesUtil.getInstance().getInt(SharedPreferencesUtil.PRE_THEME_IDEX));
        themes.findViewById(R.id.iv_back).performClick();
        assertTrue(themes.isFinishing());

        backToMain();
        assertEquals(ed, ((TextView) main.findViewById(R.id.tv_tab_system)).getCurrentTextColor());
        assertArrayEquals(new int[]{st, ed}, colors(tab.findViewById(R.id.lil_toolbar)));
        tab.findViewById(R.id.iv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        assertArrayEquals(new int[]{st, ed}, colors(login.findViewById(R.id.lil_toolbar)));
        assertArrayEquals(new int[]{st, ed}, colors(login.findViewById(R.id.btn_login)));
        SharedPreferencesUtil.getInstance().locUser.login(1, "13900000027", "139***0027", null);
        tab.findViewById(R.id.rel_imgwrap).performClick();
        assertArrayEquals(new int[]{st, ed}, colors(next(main, UserInfoActivity.class).findViewById(R.id.toolbar)));
    }

    @Test
    public void permissionScreens_notificationsAndBattery() {
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        tab.findViewById(R.id.rel_check_role).performClick();
        ActivityController<RoleCheckActivity> roleController = Robolectric.buildActivity(RoleCheckActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RoleCheckActivity role = roleController.get();
        assertEquals("关闭", text(role, R.id.tv_goto_notify_panel));
        role.findViewById(R.id.rl_goto_notify_panel).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        shadowOf(nm).setNotificationsEnabled(true);
        roleController.pause().resume();
        assertEquals("已开启", text(role, R.id.tv_goto_notify_panel));
        assertEquals(View.GONE, role.findViewById(R.id.iv_goto_notify_panel).getVisibility());
        // nobody is logged in: the login row opens the login screen
        role.findViewById(R.id.rl_goto_imei_panel).performClick();
        next(role, LoginActivity.class);
        assertTrue(role.isFinishing());

        tab.findViewById(R.id.rel_widget_role).performClick();
        WidgetRoleInfoActivity battery = next(main, WidgetRoleInfoActivity.class);
        assertEquals("去设置", text(battery, R.id.tv_set_widgit));
        battery.findViewById(R.id.tv_set_widgit).performClick();
        Intent ask = shadowOf(battery).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + main.getPackageName(), ask.getDataString());
        shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(main.getPackageName(), true);
        tab.findViewById(R.id.rel_widget_role).performClick();
        battery = next(main, WidgetRoleInfoActivity.class);
        assertEquals("已设置", text(battery, R.id.tv_set_widgit));
    }

    @Test
    public void agreementAboutAndFeedbackWithBadge() {
        tab.findViewById(R.id.rel_yinsi).performClick();
        assertTrue(text(next(main, RegProtocolActivity.class), R.id.tv_protocol_txt).contains("一、账号注册"));
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertTrue(agreement.findViewById(R.id.lil_toolbar).getBackground() instanceof GradientDrawable);
        tab.findViewById(R.id.rel_about).performClick();
        assertEquals("版本 1.0.0", text(next(main, AboutSettingActivity.class), R.id.tv_app_version));

        tab.findViewById(R.id.rel_idea).performClick();
        assertEquals("您还没有登录", toast());
        String phone = "13900000029";
        SharedPreferencesUtil.getInstance().locUser.login(1, phone, "139***0029", null);
        tab.findViewById(R.id.rel_idea).performClick();
        AdviceSettingActivity advice = next(main, AdviceSettingActivity.class);
        ((EditText) advice.findViewById(R.id.et_advice)).setText("希望增加节气提醒");
        advice.findViewById(R.id.btn_advice_send).performClick();
        waitUntil(() -> "提交成功,感谢您的反馈".equals(toast()));
        assertTrue(get("remind/index/index/feedbacks?username=" + phone).contains("希望增加节气提醒"));
        assertEquals(View.VISIBLE, advice.findViewById(R.id.tv_advice_empty).getVisibility());

        // the service replies; the next refresh of a tab counts it as unread
        List<JSONObject> all = storeField("feedback");
        synchronized (store()) {
            all.get(all.size() - 1).put("reply", "已收到,下个版本加上");
        }
        main.findViewById(R.id.rel_tab_markday).performClick();
        View badge = main.findViewById(R.id.tv_msg_number);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", text(badge));
        main.findViewById(R.id.rel_tab_system).performClick();
        settle(100);
        assertEquals("1", tabText(R.id.user_msg_number));

        // reading the replies reports them read: the badge goes
        tab.findViewById(R.id.rel_idea).performClick();
        advice = next(main, AdviceSettingActivity.class);
        ListView replies = advice.findViewById(R.id.lv_advice);
        waitUntil(() -> replies.getAdapter().getCount() == 1);
        assertEquals("已收到,下个版本加上", replies.getAdapter().getItem(0));
        waitUntil(() -> badge.getVisibility() == View.GONE);
        assertTrue(get("remind/index/index/feedbacks?username=" + phone).contains("\"readcnt\":\"1\""));
        backToMain();
        assertEquals(View.GONE, tab.findViewById(R.id.user_msg_number).getVisibility());
    }

    @Test
    public void restoreIntoEmptyTableAndCalendar_thenBackupUploadsAll() throws Exception {
        String phone = "13900000030";
        // 体检 is due this minute (准时, "1" in the server's one-based form; it comes with no picture);
        // 奶奶生日 is a lunar birthday (net datetype 0)
        ReminderJobTest.awayFromMinuteEnd();
        serverHas(phone, item("birthday-1500000000030", "妈妈生日"), item("importent-1500000000031", "体检", ReminderJobTest.at(0), "0", "1"),
                item("birthday-1500000000034", "奶奶生日", new int[]{1950, 8, 15, 9, 30}, "0", ""));
        SharedPreferencesUtil.getInstance().locUser.login(1, phone, "139***0030", null);
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarManager.getInstance().requestSetCalendarID(main);

        // restore: the table is empty, so the backup row fetches the server's list
        tab.findViewById(R.id.rel_databack).performClick();
        waitUntil(() -> rows().size() == 3 && !rows().toString().contains("|20|"));
        assertTrue(rows().toString(), rows().toString().matches("\\[体检\\|0\\|10[12], 奶奶生日\\|0\\|1\\d\\d(,1\\d\\d)+,?, 妈妈生日\\|0\\|10[12]]"));
        int calendarIds = 0;
        for (String row : rows()) {
            calendarIds += row.split("\\|")[2].split(",").length;
        }
        assertEquals(calendarIds, PhoneCalendar.events.size());
        for (ContentValues e : PhoneCalendar.events) {
            assertEquals(7L, (long) e.getAsLong("calendar_id"));
            assertTrue(rows().toString(), rows().toString().contains(e.getAsString("title") + "|0|"));
            // each event links to its own item, the lunar birthday's years too
            String item = "体检".equals(e.getAsString("title")) ? "cid=2&item=importent-1500000000031"
                    : "奶奶生日".equals(e.getAsString("title")) ? "cid=0&item=birthday-1500000000034" : "cid=0&item=birthday-1500000000030";
            assertTrue(e.getAsString("eventLocation"), e.getAsString("eventLocation").endsWith(item));
        }
        // the restored reminder notifies at its minute without a restart
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> {
            AlarmTaskManager.getInstance().loop(main);
            return shadowOf(nm).getNotification(124) != null;
        });
        assertEquals("体检", shadowOf(nm).getNotification(124).extras.getString(Notification.EXTRA_TITLE));

        // backup: with data on the phone the row asks for the phone state, then uploads the whole list
        localRow("markday-1500000000032", "搬家", 1);
        tab.findViewById(R.id.rel_databack).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(4003, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> "数据备份成功".equals(toast()));
        String saved = serverReminders(phone);
        assertTrue(saved, saved.contains("搬家") && saved.contains("体检") && saved.contains("妈妈生日") && saved.contains("奶奶生日"));
        assertEquals(0, SharedPreferencesUtil.getInstance().getReportCount());
    }

    @Test
    public void shareTheAppAndOneReminder() {
        tab.findViewById(R.id.rel_recommend).performClick();
        String text = shared(shadowOf(main).getNextStartedActivity());
        assertEquals("重要的日子不要忘记\nhttp://share.example/index/index/download?platform=android", text);
        assertTrue(get("share/index/index/download?platform=android").contains("platform: android"));

        localRow("importent-1500000000033", "年检", 2);
        Intent open = new Intent(main, DetailImportantDayActivity.class).putExtra("itemid", "importent-1500000000033");
        DetailImportantDayActivity detail = Robolectric.buildActivity(DetailImportantDayActivity.class, open).setup().get();
        detail.findViewById(R.id.rla_icon_share).performClick();
        assertTrue(shared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .endsWith("http://share.example/index/index/download?platform=android"));
    }

    /** The text handed to the share sheet. */
    static String shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("纪念日提醒", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
