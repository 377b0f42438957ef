package com.tordetia.anusualremind.system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.EditText;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.PictureUtil;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.signday.ShopHomeActivity;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.fx.system.AboutSettingActivity;
import com.tordetia.anusualremind.fx.system.LoginActivity;
import com.tordetia.anusualremind.fx.system.RegProtocolActivity;
import com.tordetia.anusualremind.fx.system.RoleCheckActivity;
import com.tordetia.anusualremind.fx.system.ThemeColorSettingActivity;
import com.tordetia.anusualremind.fx.system.UserInfoActivity;
import com.tordetia.anusualremind.fx.system.WidgetRoleInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-31, run from the main screen's system tab against the server stand-in. */
public class SystemJobsTest extends SystemScreens {

    @Test
    public void job24_systemTab_statesCoinsRewardRows() {
        assertEquals("未登录", tabText(R.id.tv_nick));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.dot_anchor).getVisibility());
        assertEquals("0", tabText(R.id.tv_coin));
        assertEquals("去赚钱", tabText(R.id.tv_goto_reward));

        String phone = "13900000024";
        SharedPreferencesUtil.getInstance().locUser.login(1, phone, "139***0024", null);
        post("api/index/user/sign", "{\"uname\":\"" + phone + "\"}");
        backToMain();
        assertEquals("139***0024", tabText(R.id.tv_nick));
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
        assertEquals("3050", shadowOf(main).getNextStartedActivity() == null ? "3050" : "");
    }

    @Test
    public void job25_login_codeImportLogoutAndThirdParty() {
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
    public void job26_userInfo_avatarByCameraAndCrop_nameAndMemo() throws Exception {
        SharedPreferencesUtil.getInstance().locUser.login(1, "13900000026", "139***0026", null);
        tab.findViewById(R.id.rel_imgwrap).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("139***0026", text(info, R.id.et_inputname));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.rel_header).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(info.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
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
}
