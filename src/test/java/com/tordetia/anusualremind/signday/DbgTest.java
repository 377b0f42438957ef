package com.tordetia.anusualremind.signday;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DbgTest extends SignDayScreens {
    @Test public void d1() { dbg(); }
    @Test public void d2() { dbg(); }
    public void dbg() {
        start();
        String me = login(1, phone());
        ActivityController<SignDateCenterActivity> c = open(main, systemTab().findViewById(R.id.iv_sign_center), SignDateCenterActivity.class);
        waitUntil(() -> text(c.get(), R.id.tv2_day7).equals("200"));
        ShadowLog.clear();
        Object ac = org.robolectric.util.ReflectionHelpers.getField(main.get(), "adCenter");
        System.out.println("DBG csj=" + org.robolectric.util.ReflectionHelpers.getField(ac, "isUseRewardVideo_CSJ") + " vo=" + (org.robolectric.util.ReflectionHelpers.getField(ac, "adsinterVo") == com.tordetia.anusualremind.MainApplication.getInstance().getAdsinterVo()) + " t=" + org.robolectric.shadows.ShadowSystem.currentTimeMillis() + " end=" + com.tordetia.anusualremind.app.SharedPreferencesUtil.getInstance().getTodayAdVideoEnd());
        click(c.get(), R.id.ll_video_reward);
        settle(3000);
        System.out.println("DBG coins " + coins(me));
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast());
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) if (!l.tag.equals("Resources")) System.out.println("DBG log " + l.tag + ": " + l.msg + " " + (l.throwable == null ? "" : l.throwable));
    }
}
