package com.tordetia.anusualremind.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tordetia.anusualremind.R;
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

import static org.junit.Assert.assertEquals;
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
}
