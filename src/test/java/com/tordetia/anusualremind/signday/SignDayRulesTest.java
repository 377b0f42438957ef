package com.tordetia.anusualremind.signday;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.signday.ShopHomeActivity;
import com.tordetia.anusualremind.fx.signday.ShopUserAddressEditActivity;
import com.tordetia.anusualremind.fx.signday.ShopUserAddressManagerActivity;
import com.tordetia.anusualremind.fx.signday.ShopWithdrawFragment;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the coin jobs rest on: one sign-in a day and the streak, the video limit, withdraws, the default address. */
public class SignDayRulesTest extends SignDayScreens {

    ActivityController<SignDateCenterActivity> fromBirthdayTab() {
        ActivityController<SignDateCenterActivity> c = open(main, main.get().findViewById(R.id.iv_floatbutton), SignDateCenterActivity.class);
        waitUntil(() -> text(c.get(), R.id.tv2_day7).equals("200"));
        return c;
    }

    static void sign(Activity a) {
        click(a, R.id.tv_signed_btn);
        waitUntil(() -> a.findViewById(R.id.ll_pop_signed_root).isShown());
    }

    @Test
    public void oneSignInADayAndTheStreak() {
        start();
        String me = uname();
        for (int d = 7; d > 0; d--) {
            day(-d);
            api("user/sign", "uname", me);
        }
        day(0);
        ActivityController<SignDateCenterActivity> c = fromBirthdayTab();
        Activity a = c.get();
        waitUntil(() -> text(a, R.id.tv_coin).equals("760"));
        assertEquals("签到领金币", text(a, R.id.tv_signed_btn));
        assertEquals("7天", text(a, R.id.tv2_day_bar7));
        // day 8 pays the seventh day's coins and starts the second week
        sign(a);
        assertEquals("200", text(a, R.id.tv_signed_coin));
        assertEquals("8", text(a, R.id.tv_signed_days));
        assertEquals("8天", text(a, R.id.tv2_day_bar1));
        assertEquals("14天", text(a, R.id.tv2_day_bar7));
        assertEquals("200", text(a, R.id.tv2_day2));
        assertEquals("已经连续签到8天,明天可领200金币", text(a, R.id.tv_signed_btn));
        assertEquals("今天已经签到过了", api("user/sign", "uname", me).getString("msg"));
        assertEquals(960, coins(me));

        // a day missed: the streak starts again at day 1
        click(a, R.id.iv_back);
        back(c, main);
        day(2);
        Activity b = fromBirthdayTab().get();
        assertEquals("签到领金币", text(b, R.id.tv_signed_btn));
        assertEquals("50", text(b, R.id.tv2_day1));
        assertEquals("1天", text(b, R.id.tv2_day_bar1));
        sign(b);
        assertEquals("50", text(b, R.id.tv_signed_coin));
        assertEquals("1", text(b, R.id.tv_signed_days));
        assertEquals(1010, coins(me));
    }

    @Test
    public void dailyVideoLimit() {
        start();
        String me = login(1, phone());
        videos(me, 9);
        View tab = systemTab();
        TextView button = tab.findViewById(R.id.tv_goto_reward);
        assertEquals("去赚钱", button.getText().toString());
        ActivityController<SignDateCenterActivity> c = open(main, tab.findViewById(R.id.iv_sign_center), SignDateCenterActivity.class);
        settle(300);
        click(c.get(), R.id.ll_video_reward);
        waitUntil(() -> coins(me) == 3000);
        click(dialog().findViewById(R.id.iv_close));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        settle(2600); // AdCenter refuses taps within 2.5 s of wall time

        // the eleventh video of the day is refused and the day is done
        click(c.get(), R.id.ll_video_reward);
        waitUntil(() -> "今日视频奖励已达上限,明天再来".equals(toast()));
        assertEquals(1, SharedPreferencesUtil.getInstance().getTodayAdVideoEnd());
        assertEquals("已上限", button.getText().toString());
        assertEquals(3000, coins(me));
        click(c.get(), R.id.ll_video_reward);
        assertEquals("今天视频任务已结束", toast());

        // the next day they are open again
        day(1);
        c.pause().resume();
        waitUntil(() -> SharedPreferencesUtil.getInstance().getTodayAdVideoEnd() == 0);
        settle(2600);
        click(c.get(), R.id.ll_video_reward);
        waitUntil(() -> coins(me) == 3300);
    }

    /** Confirms the chosen tier, typing the real name if asked, and returns the result shown. */
    static String withdraw(View w, String name) {
        click(w.findViewById(R.id.tv_confirm_exchange));
        Dialog asked = dialog();
        if (name == null) {
            assertNull(asked.findViewById(R.id.et_inputname));
        } else {
            type(asked.getWindow().getDecorView(), R.id.et_inputname, name);
            click(asked.findViewById(R.id.btn_exchange));
        }
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dst_info) != null);
        View tip = dialog().getWindow().getDecorView();
        String msg = text(tip, R.id.tv_dst_info);
        click(tip.findViewById(R.id.iv_close));
        return msg;
    }

    @Test
    public void withdrawNeverTakesCoinsBelowZero() {
        start();
        String me = login(2, "oWx" + phone());
        earnDays(me, 1);
        ActivityController<ShopHomeActivity> shop = open(main, systemTab().findViewById(R.id.rl_to_shophome), ShopHomeActivity.class);
        View w = fragment(shop.get(), ShopWithdrawFragment.class).getView();
        waitUntil(() -> text(w, R.id.tv_coin).equals("3050"));
        // a name the back end refuses is asked for again
        assertEquals("请填写正确的真实姓名", withdraw(w, "1"));
        assertEquals(3050, coins(me));
        assertEquals("提现申请已提交,预计1-3个工作日到账", withdraw(w, "张三"));
        assertEquals(50, coins(me));
        // more than the balance, and the new-user tier twice: refused, nothing taken
        click(w.findViewById(R.id.ll_charge_1));
        assertEquals("金币不足", withdraw(w, null));
        click(w.findViewById(R.id.ll_charge_0));
        assertEquals("新人专享只能提现一次", withdraw(w, null));
        assertEquals("50", text(w, R.id.tv_coin));
        assertEquals(50, coins(me));
    }

    static String order(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            sb.append(i > 0 ? "|" : "").append(text(row, R.id.tv_recv_people))
                    .append(row.findViewById(R.id.tv_isdefault).getVisibility() == View.VISIBLE ? " 默认" : "")
                    .append(text(row, R.id.ivstatus).equals("\ue62c") ? " 选中" : "");
        }
        return sb.toString();
    }

    void edit(ActivityController<ShopUserAddressManagerActivity> book, RecyclerView rv, String who, int tap) {
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_recv_people).equals(who)) row = rv.getChildAt(i);
        }
        ActivityController<ShopUserAddressEditActivity> e = open(book, row.findViewById(R.id.iv_address_edit), ShopUserAddressEditActivity.class);
        click(e.get(), tap);
        if (tap != R.id.iv_del) {
            click(e.get(), R.id.iv_save);
        }
        waitUntil(() -> e.get().isFinishing());
        back(e, book);
    }

    @Test
    public void addressDefaultFirst() {
        start();
        String me = login(1, phone());
        address(me, "甲", 0);
        address(me, "乙", 0);
        address(me, "丙", 1);
        ActivityController<SignDateCenterActivity> c = open(main, systemTab().findViewById(R.id.iv_sign_center), SignDateCenterActivity.class);
        ActivityController<ShopUserAddressManagerActivity> book = open(c, R.id.ll_address, ShopUserAddressManagerActivity.class);
        RecyclerView rv = book.get().findViewById(R.id.rv_list);
        waitUntil(() -> rv.getChildCount() == 3);
        assertEquals("丙 默认 选中|乙|甲", order(rv));
        edit(book, rv, "甲", R.id.ll_set_def_address);
        waitUntil(() -> order(rv).equals("甲 默认 选中|丙|乙"));
        // the default deleted: the newest one left takes its place
        edit(book, rv, "甲", R.id.iv_del);
        waitUntil(() -> order(rv).equals("丙 默认 选中|乙"));
    }
}
