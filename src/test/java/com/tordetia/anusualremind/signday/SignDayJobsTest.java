package com.tordetia.anusualremind.signday;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.signday.ShopCoinExchangeRecordFragment;
import com.tordetia.anusualremind.fx.signday.ShopDetailActivity;
import com.tordetia.anusualremind.fx.signday.ShopExchangeConfirmActivity;
import com.tordetia.anusualremind.fx.signday.ShopExchangeRecordActivity;
import com.tordetia.anusualremind.fx.signday.ShopGiftExchangeFragment;
import com.tordetia.anusualremind.fx.signday.ShopGiftExchangeRecordFragment;
import com.tordetia.anusualremind.fx.signday.ShopHomeActivity;
import com.tordetia.anusualremind.fx.signday.ShopUserAddressAddActivity;
import com.tordetia.anusualremind.fx.signday.ShopUserAddressEditActivity;
import com.tordetia.anusualremind.fx.signday.ShopUserAddressManagerActivity;
import com.tordetia.anusualremind.fx.signday.ShopWithdrawFragment;
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.fx.signday.SignDetailActivity;
import com.tordetia.anusualremind.fx.signday.SignRuleExplainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin and shop jobs, each run from the system tab against the back-end stand-in. */
public class SignDayJobsTest extends SignDayScreens {

    ActivityController<SignDateCenterActivity> centre() {
        ActivityController<SignDateCenterActivity> c = open(main, systemTab().findViewById(R.id.iv_sign_center), SignDateCenterActivity.class);
        waitUntil(() -> text(c.get(), R.id.tv2_day7).equals("200"));
        return c;
    }

    static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.rv_list);
        settle(100);
        return rv;
    }

    /** The texts of each row shown in the list, footer included. */
    static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) != RecyclerView.NO_POSITION) {
                sb.append(screen(rv.getChildAt(i)).replace('\n', ' ').trim()).append('\n');
            }
        }
        return sb.toString();
    }

    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screen(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + rows(rv));
    }

    static boolean logged(String msg) {
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            if (msg.equals(l.msg)) return true;
        }
        return false;
    }

    @Test
    public void signInCentre() {
        start();
        ActivityController<SignDateCenterActivity> c = centre();
        Activity a = c.get();
        assertEquals("50", text(a, R.id.tv2_day1));
        assertEquals("签到领金币", text(a, R.id.tv_signed_btn));
        assertEquals("0", text(a, R.id.tv_coin));
        assertTrue(screen(a).contains("桌面台历"));

        click(a, R.id.tv_signed_btn);
        waitUntil(() -> a.findViewById(R.id.ll_pop_signed_root).isShown());
        assertEquals("50", text(a, R.id.tv_signed_coin));
        assertEquals("1", text(a, R.id.tv_signed_days));
        assertEquals("50", text(a, R.id.tv_coin));
        assertEquals("已经连续签到1天,明天可领60金币", text(a, R.id.tv_signed_btn));
        assertEquals(50, coins(uname()));
        click(a, R.id.tv_signed_btn);
        assertEquals("已经签到!", toast());

        // "double": a reward video without the reward dialog, then the coins again
        click(a, R.id.tv_fan_bei);
        waitUntil(() -> !a.findViewById(R.id.ll_pop_signed_root).isShown());
        waitUntil(() -> coins(uname()) == 100);
        c.pause().resume();
        settle(1800);
        assertEquals("恭喜成功获取50金币", toast());
        waitUntil(() -> text(a, R.id.tv_coin).equals("100"));
    }

    @Test
    public void rewardVideo() {
        start();
        String me = login(1, phone());
        ActivityController<SignDateCenterActivity> c = centre();
        View tab = main.get().findViewById(R.id.tv_goto_reward);
        click(c.get(), R.id.ll_video_reward);
        waitUntil(() -> coins(me) == 300);
        Dialog d = dialog();
        assertEquals("+300", text(d.getWindow().getDecorView(), R.id.tv_add_coin));
        settle(1500);
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_video_dis_show).matches("\\d+秒后奖励翻倍"));
        assertTrue(((android.widget.TextView) tab).getText().toString().matches("\\d+秒后"));
        click(c.get(), R.id.ll_video_reward);
        assertTrue(toast(), toast().matches("倒计时中,请\\d+秒后点击"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("点击观看奖励翻倍", text(d.getWindow().getDecorView(), R.id.tv_video_show));
        assertEquals("去赚钱", ((android.widget.TextView) tab).getText().toString());
        settle(1200); // AdCenter refuses taps within 2.5 s of wall time
        click(d.findViewById(R.id.tv_video_show));
        waitUntil(() -> coins(me) == 600);
        settle(1500);
        assertTrue(text(d.getWindow().getDecorView(), R.id.tv_video_dis_show).matches("\\d+秒后再次观看"));
    }

    @Test
    public void rulesAndLedger() throws Exception {
        start();
        String me = login(1, phone());
        earnDays(me, 1);
        withdraw(me, 35, "张三");
        api("user/sign", "uname", me);
        videos(me, 7);
        ActivityController<SignDateCenterActivity> c = centre();

        ActivityController<SignRuleExplainActivity> rules = open(c, R.id.tv_sign_rule, SignRuleExplainActivity.class);
        assertTrue(screen(rules.get()).contains("第7天以后每天按第7天领取"));
        click(rules.get(), R.id.iv_back);
        back(rules, c);

        // 20 lines: a full first page, then an empty page ends the list
        ActivityController<SignDetailActivity> ledger = open(c, R.id.ll_sign_detail, SignDetailActivity.class);
        RecyclerView rv = list(ledger.get().getWindow().getDecorView());
        waitUntil(() -> rows(rv).endsWith("没有更多了\n"));
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        StringBuilder want = new StringBuilder();
        for (int i = 0; i < 7; i++) want.append("视频 " + today + " +300\n");
        want.append("签到 " + today + " +60\n提现 " + today + " -3000\n");
        for (int i = 0; i < 10; i++) want.append("视频 " + yesterday + " +300\n");
        want.append("签到 " + yesterday + " +50\n没有更多了\n");
        assertEquals(want.toString(), rows(rv));
    }

    @Test
    public void withdrawAndBindPhone() {
        start();
        View tab = systemTab();
        ActivityController<ShopHomeActivity> shop = open(main, tab.findViewById(R.id.rl_to_shophome), ShopHomeActivity.class);
        View w = fragment(shop.get(), ShopWithdrawFragment.class).getView();
        assertEquals("0.30元\n3000金币可兑换\n", screen(w.findViewById(R.id.ll_charge_0)));
        assertEquals("5.00元\n50000金币可兑换\n", screen(w.findViewById(R.id.ll_charge_1)));
        assertEquals("200.00元\n200w金币可兑换\n", screen(w.findViewById(R.id.ll_charge_6)));
        click(w.findViewById(R.id.tv_confirm_exchange));
        assertEquals("请先登录", toast());
        click(shop.get(), R.id.iv_back);
        back(shop, main);

        String me = login(2, "oWx" + phone());
        earnDays(me, 1);
        ActivityController<ShopHomeActivity> shop2 = open(main, tab.findViewById(R.id.rl_to_shophome), ShopHomeActivity.class);
        View w2 = fragment(shop2.get(), ShopWithdrawFragment.class).getView();
        waitUntil(() -> text(w2, R.id.tv_coin).equals("3050"));
        assertEquals("绑定手机号", text(w2, R.id.tv_bind_info));
        click(w2.findViewById(R.id.tv_confirm_exchange));
        Dialog name = dialog();
        type(name.getWindow().getDecorView(), R.id.et_inputname, "张三");
        click(name.findViewById(R.id.btn_exchange));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dst_info) != null && ShadowDialog.getLatestDialog().isShowing());
        View tip = dialog().getWindow().getDecorView();
        assertEquals("提现结果", text(tip, R.id.tv_dst_title));
        assertEquals("提现申请已提交,预计1-3个工作日到账", text(tip, R.id.tv_dst_info));
        assertEquals("50", text(w2, R.id.tv_coin));
        assertEquals(50, coins(me));
        click(tip.findViewById(R.id.iv_close));

        // payout account: the phone's SMS code
        String p = phone();
        click(w2.findViewById(R.id.rel_bind));
        Dialog sms = dialog();
        type(sms.getWindow().getDecorView(), R.id.et_phone, p);
        click(sms.findViewById(R.id.btn_checkcode));
        waitUntil(() -> sms(p) != null);
        // the dialog has read the answer once its countdown runs
        waitUntil(() -> text(sms.getWindow().getDecorView(), R.id.btn_checkcode).startsWith("再次获取("));
        type(sms.getWindow().getDecorView(), R.id.et_inputsms, sms(p));
        click(sms.findViewById(R.id.btn_exchange));
        waitUntil(() -> w2.findViewById(R.id.ll_rel_bind_wrapper).getVisibility() == View.GONE);
        assertEquals("绑定成功", toast());
        assertEquals(11, api("mall/goodslistExchange", "uname", me).getIntValue("bt"));
    }

    @Test
    public void giftPaidByWeChat() {
        start();
        String me = login(1, phone());
        earnDays(me, 4);
        address(me, "李四", 1);
        address(me, "周八", 0);
        ActivityController<ShopHomeActivity> shop = open(main, systemTab().findViewById(R.id.rl_to_shophome), ShopHomeActivity.class);
        View w = fragment(shop.get(), ShopWithdrawFragment.class).getView();
        assertEquals("绑定微信账号", text(w, R.id.tv_bind_info));
        click(w.findViewById(R.id.rel_bind));
        assertEquals("请先安装微信", toast());
        click(shop.get(), R.id.tv_gift_duihuang);
        RecyclerView gifts = list(fragment(shop.get(), ShopGiftExchangeFragment.class).getView());
        waitUntil(() -> rows(gifts).contains("桌面台历"));

        ActivityController<ShopDetailActivity> detail = open(shop, row(gifts, "桌面台历"), ShopDetailActivity.class);
        assertTrue(screen(detail.get()).contains("10000金币可兑换"));
        waitUntil(() -> text(detail.get(), R.id.tv_goods_adress).equals("李四路1号"));
        assertEquals(2, find(detail.get().findViewById(R.id.banner), ViewPager.class).getAdapter().getCount());
        ActivityController<ShopExchangeConfirmActivity> confirm = open(detail, R.id.tv_go_exchange, ShopExchangeConfirmActivity.class);
        Activity a = confirm.get();
        waitUntil(() -> text(a, R.id.tv_recv_people).equals("李四"));

        // another address from the address book
        ActivityController<ShopUserAddressManagerActivity> book = open(confirm, R.id.ll_selected_address, ShopUserAddressManagerActivity.class);
        RecyclerView rv = list(book.get().getWindow().getDecorView());
        waitUntil(() -> rv.getChildCount() == 2);
        click(row(rv, "周八").findViewById(R.id.ll_body));
        click(book.get(), R.id.iv_back);
        shadowOf(a).receiveResult(book.get().getIntent(), shadowOf(book.get()).getResultCode(), shadowOf(book.get()).getResultIntent());
        back(book, confirm);
        assertEquals("周八", text(a, R.id.tv_recv_people));

        click(a, R.id.tv_confirm_exchange);
        assertEquals("请先安装微信", toast());
        installWeChat();
        int before = coins(me);
        click(a, R.id.tv_confirm_exchange);
        waitUntil(() -> coins(me) == before - 10000);
        settle(300);
        assertTrue(logged("sendReq, req type = " + ConstantsAPI.COMMAND_PAY_BY_WX)); // the pay request reached the WeChat SDK
        weChatPayResult(-2);
        View tip = dialog().getWindow().getDecorView();
        assertEquals("兑换失败", text(tip, R.id.tv_dialog_title));
        assertEquals("桌面台历", text(tip, R.id.tv_dialog_info));
        waitUntil(() -> coins(me) == before);
        click(tip.findViewById(R.id.iv_close));

        click(a, R.id.tv_confirm_exchange);
        waitUntil(() -> coins(me) == before - 10000);
        settle(300);
        weChatPayResult(0);
        assertEquals("兑换成功", text(dialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        JSONObject order = api("mall/userOrderList", "uname", me, "gtype", 0).getJSONArray("list").getJSONObject(0);
        assertEquals(6, order.getIntValue("goodsid"));
        assertEquals(0, order.getIntValue("ordstate"));
    }

    @Test
    public void exchangeRecords() throws Exception {
        start();
        String me = login(1, phone());
        earnDays(me, 5);
        withdraw(me, 35, "张三");
        api("mall/buyorder", "uname", me, "goodsid", 6, "cnt", 1, "address", address(me, "王五", 1));
        ActivityController<ShopExchangeRecordActivity> rec = open(centre(), R.id.tv_exchange_record, ShopExchangeRecordActivity.class);
        RecyclerView cash = list(fragment(rec.get(), ShopCoinExchangeRecordFragment.class).getView());
        waitUntil(() -> cash.getChildCount() > 0);
        String day = LocalDate.now().toString().replace('-', '.');
        assertEquals("提现新人 3000金币可兑换 " + day + "日兑换 提现金额: 0.3 提现中\n没有更多了\n", rows(cash));

        click(rec.get(), R.id.tv_gift_duihuang);
        RecyclerView gifts = list(fragment(rec.get(), ShopGiftExchangeRecordFragment.class).getView());
        waitUntil(() -> gifts.getChildCount() > 0);
        assertEquals("桌面台历 10000金币可兑换 " + day + "日兑换 待付款\n没有更多了\n", rows(gifts));
        ActivityController<ShopDetailActivity> detail = open(rec, gifts.getChildAt(0), ShopDetailActivity.class);
        assertEquals("桌面台历", text(detail.get(), R.id.tv_goods_title));
    }

    /** Picks the first province, city and district in the open city picker. */
    static void pickCity() {
        for (int level = 0; level < 3; level++) {
            ListView lv = find(dialog().getWindow().getDecorView(), ListView.class);
            settle(50);
            assertTrue(lv.performItemClick(lv.getChildAt(0), 0, 0));
        }
        settle(50);
    }

    @Test
    public void addressBook() {
        start();
        ActivityController<SignDateCenterActivity> c = centre();
        click(c.get(), R.id.ll_address);
        assertEquals("请先登录!", toast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        click(c.get(), R.id.iv_back);
        back(c, main);

        login(1, phone());
        ActivityController<SignDateCenterActivity> c2 = open(main, main.get().findViewById(R.id.iv_sign_center), SignDateCenterActivity.class);
        ActivityController<ShopUserAddressManagerActivity> book = open(c2, R.id.ll_address, ShopUserAddressManagerActivity.class);
        RecyclerView rv = list(book.get().getWindow().getDecorView());
        assertEquals(0, rv.getChildCount());

        ActivityController<ShopUserAddressAddActivity> add = open(book, R.id.tv_address_add, ShopUserAddressAddActivity.class);
        View f = add.get().getWindow().getDecorView();
        type(f, R.id.et_recv_people, "赵六");
        type(f, R.id.et_recv_phone, "13911112222");
        type(f, R.id.et_recv_address, "人民路8号");
        click(f.findViewById(R.id.iv_save));
        assertEquals("请选择所在地区", toast());
        click(f.findViewById(R.id.tv_recv_area));
        pickCity();
        String area = text(f, R.id.tv_recv_area);
        assertEquals(3, area.split(" ").length);
        click(f.findViewById(R.id.iv_save));
        waitUntil(() -> add.get().isFinishing());
        back(add, book);
        waitUntil(() -> rv.getChildCount() == 1);
        assertTrue(rows(rv), rows(rv).contains("赵六 13911112222 默认 " + area + " 人民路8号"));

        ActivityController<ShopUserAddressEditActivity> edit = open(book, rv.getChildAt(0).findViewById(R.id.iv_address_edit), ShopUserAddressEditActivity.class);
        View e = edit.get().getWindow().getDecorView();
        assertEquals(area, text(e, R.id.tv_recv_area));
        type(e, R.id.et_recv_address, "人民路9号");
        click(e.findViewById(R.id.iv_save));
        waitUntil(() -> edit.get().isFinishing());
        back(edit, book);
        waitUntil(() -> rows(rv).contains("人民路9号"));

        ActivityController<ShopUserAddressEditActivity> del = open(book, rv.getChildAt(0).findViewById(R.id.iv_address_edit), ShopUserAddressEditActivity.class);
        click(del.get(), R.id.iv_del);
        waitUntil(() -> del.get().isFinishing());
        assertEquals("删除成功", toast());
        back(del, book);
        waitUntil(() -> rv.getChildCount() == 0);
    }
}
