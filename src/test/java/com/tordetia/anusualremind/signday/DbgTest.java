package com.tordetia.anusualremind.signday;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.signday.*;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DbgTest extends SignDayScreens {
    static void save(View root, String name) {
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
            Bitmap b = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            new java.io.File("/tmp/shots").mkdirs();
            try (FileOutputStream o = new FileOutputStream("/tmp/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        } catch (Exception e) { throw new RuntimeException(e); }
    }
    static void save(Activity a, String name) { save(a.getWindow().getDecorView(), name); }

    @Test
    public void shots() throws Exception {
        start();
        String me = login(1, phone());
        earnDays(me, 5);
        withdraw(me, 35, "张三");
        address(me, "李四", 1);
        address(me, "周八", 0);
        ActivityController<SignDateCenterActivity> c = open(main, systemTab().findViewById(R.id.iv_sign_center), SignDateCenterActivity.class);
        save(main.get(), "0-system");
        settle(500);
        save(c.get(), "1-centre");
        int before = coins(me);
        click(c.get(), R.id.ll_video_reward);
        waitUntil(() -> coins(me) == before + 300);
        settle(1500);
        save(dialog().getWindow().getDecorView(), "2-video-dialog");
        click(dialog().findViewById(R.id.iv_close));
        ActivityController<SignRuleExplainActivity> r = open(c, R.id.tv_sign_rule, SignRuleExplainActivity.class);
        save(r.get(), "3-rules");
        click(r.get(), R.id.iv_back); back(r, c);
        ActivityController<SignDetailActivity> l = open(c, R.id.ll_sign_detail, SignDetailActivity.class);
        settle(1000);
        save(l.get(), "4-ledger");
        click(l.get(), R.id.iv_back); back(l, c);
        ActivityController<ShopExchangeRecordActivity> rec = open(c, R.id.tv_exchange_record, ShopExchangeRecordActivity.class);
        settle(1000);
        save(rec.get(), "5-records");
        click(rec.get(), R.id.iv_back); back(rec, c);
        ActivityController<ShopUserAddressManagerActivity> book = open(c, R.id.ll_address, ShopUserAddressManagerActivity.class);
        settle(1000);
        save(book.get(), "6-book");
        ActivityController<ShopUserAddressAddActivity> add = open(book, R.id.tv_address_add, ShopUserAddressAddActivity.class);
        save(add.get(), "7-add");
        click(add.get(), R.id.tv_recv_area);
        settle(300);
        save(dialog().getWindow().getDecorView(), "8-picker");
        click(c.get(), R.id.iv_back); 
        c.pause(); 
        ActivityController<ShopHomeActivity> shop = open(main, main.get().findViewById(R.id.rl_to_shophome), ShopHomeActivity.class);
        settle(1000);
        save(shop.get(), "9-withdraw");
        click(shop.get(), R.id.tv_gift_duihuang);
        settle(1000);
        save(shop.get(), "10-gifts");
        RecyclerView gifts = fragment(shop.get(), ShopGiftExchangeFragment.class).getView().findViewById(R.id.rv_list);
        ActivityController<ShopDetailActivity> d = open(shop, gifts.getChildAt(0), ShopDetailActivity.class);
        settle(1000);
        save(d.get(), "11-detail");
        ActivityController<ShopExchangeConfirmActivity> cf = open(d, R.id.tv_go_exchange, ShopExchangeConfirmActivity.class);
        settle(1000);
        save(cf.get(), "12-confirm");
    }
}
