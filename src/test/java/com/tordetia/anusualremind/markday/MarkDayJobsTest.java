package com.tordetia.anusualremind.markday;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.markday.DetailMarkDayActivity;
import com.tordetia.anusualremind.fx.markday.ModifyMarkDayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mark-day jobs, run from the main screen's mark-day tab on mark days entered through the add screen. */
@Config(qualifiers = "w360dp-h1200dp")
public class MarkDayJobsTest extends MarkDayScreens {

    @Test
    public void tabListsDaysAndHolidays_expandsAndDeletes() {
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imv_def_backgroud).getVisibility());
        LocalDate a = today().minusYears(4);
        LocalDate b = today().minusYears(1).plusDays(40);
        LocalDate c = plainLunar(today().minusYears(2).minusDays(100));
        add("毕业", a, false, null, null, null);
        add("旅行", b, false, "08:30", new int[]{1}, "海边");
        add("结婚", c, true, null, null, null);

        assertEquals(View.GONE, tab.findViewById(R.id.imv_def_backgroud).getVisibility());
        List<String> rows = topRows();
        assertEquals(3, rows.size());
        assertEquals("今|" + a + "|毕业|此纪念日已存在" + ChronoUnit.DAYS.between(a, today()) + "天", rows.get(0));
        assertTrue(rows.toString(), rows.contains(daysToNext(b) + "|" + b + "|旅行|此纪念日已存在" + ChronoUnit.DAYS.between(b, today()) + "天"));
        assertTrue(rows.toString(), rows.contains(daysToNextLunar(c) + "|" + lunarText(c) + "|结婚|此纪念日已存在" + ChronoUnit.DAYS.between(c, today()) + "天"));

        // the 22 holidays, nearest first
        List<String> holidays = rows((RecyclerView) tab.findViewById(R.id.rev_bottom), R.id.tv_dist_day, R.id.tv_dayinfo, R.id.tv_right_title);
        assertEquals(22, holidays.size());
        int last = -1;
        for (String h : holidays) {
            String d = h.split("\\|")[0];
            int days = "今".equals(d) ? 0 : Integer.parseInt(d);
            assertTrue(holidays.toString(), days >= last);
            last = days;
        }
        LocalDate newYear = LocalDate.of(today().getYear() + (today().getDayOfYear() == 1 ? 0 : 1), 1, 1);
        long toNewYear = ChronoUnit.DAYS.between(today(), newYear);
        assertTrue(holidays.toString(), holidays.contains((toNewYear == 0 ? "今" : "" + toNewYear) + "|" + newYear + "|元旦节"));

        // the extend bar opens the list to all three rows and closes it again
        View wrapper = tab.findViewById(R.id.rel_top_wrapper);
        int rowHeight = Math.round(90 * main.getResources().getDisplayMetrics().density);
        int pad = Math.round(10 * main.getResources().getDisplayMetrics().density);
        assertEquals(2 * rowHeight + pad, wrapper.getLayoutParams().height);
        tab.findViewById(R.id.lil_extend_button).performClick();
        animate();
        assertEquals(3 * rowHeight + pad, wrapper.getLayoutParams().height);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iev_up_arrow).getVisibility());
        tab.findViewById(R.id.lil_extend_button).performClick();
        animate();
        assertEquals(2 * rowHeight + pad, wrapper.getLayoutParams().height);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iev_bottom_arrow).getVisibility());

        // delete the first row: asked, then gone from the table and the list
        String id = row("毕业").id;
        tapRow(0, R.id.btnItemDelete);
        confirm();
        assertNull(row("毕业"));
        assertFalse(MarkDayRulesTest.alarmIds().contains(id));
        assertEquals(2, MarkDayRulesTest.alarmIds().size());
        assertEquals(2, topRows().size());
        assertFalse(topRows().toString(), topRows().toString().contains("毕业"));
    }

    @Test
    public void addMarkDay_savedListedAlarmedBackedUp() throws Exception {
        SharedPreferencesUtil.getInstance().locUser.login(1, "13900001010", "u", null);
        long before = System.currentTimeMillis();
        Activity a = openAdd();
        a.findViewById(R.id.rel_mark_4).performClick();
        assertEquals("约会", ((EditText) a.findViewById(R.id.et_inputtxt)).getText().toString());
        LocalDate d = today().minusYears(5).minusDays(3);
        fill(a, null, d, true, "19:05", new int[]{0, 6}, "第一次");
        assertEquals("提前:准时,1天", ((TextView) a.findViewById(R.id.tv_selected_remin)).getText().toString());
        a.findViewById(R.id.iv_save).performClick();
        assertTrue(a.isFinishing());

        Row r = row("约会");
        long ms = Long.parseLong(r.id.substring("markday-".length()));
        assertTrue(ms >= before && ms <= System.currentTimeMillis());
        assertEquals(1, r.classify);
        assertEquals("1", r.datetype);
        assertEquals(d, LocalDate.of(r.year, r.month, r.day));
        assertEquals(19, r.hour);
        assertEquals(5, r.minute);
        assertEquals("0,6", r.remind);
        assertEquals("第一次", r.memo);
        assertTrue(r.lunarmapsolar.startsWith(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + ","));

        backToMain();
        assertTrue(topRows().get(0).endsWith("|" + lunarText(d) + "|约会|此纪念日已存在" + ChronoUnit.DAYS.between(d, today()) + "天"));
        assertTrue(MarkDayRulesTest.alarmIds().contains(r.id));
        waitUntil(() -> serverReminders("13900001010").contains(r.id));
    }

    @Test
    public void detail_daysYmdRemindersMemo_switchShareEditDelete() {
        LocalDate d = today().minusYears(2).minusMonths(3).minusDays(4);
        add("求婚", d, false, "20:00", new int[]{3}, "在山顶");
        tapRow(0, R.id.lil_wrap_item);
        Intent open = shadowOf(main).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<DetailMarkDayActivity> dc =
                Robolectric.buildActivity(DetailMarkDayActivity.class, open).setup();
        DetailMarkDayActivity detail = dc.get();

        assertEquals("求婚", text(detail, R.id.tv_title));
        assertEquals(d.getYear() + "年" + String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth()), text(detail, R.id.tv_date));
        assertEquals("20:00", text(detail, R.id.tv_time));
        assertEquals("提前:30分钟", text(detail, R.id.tv_remind));
        assertEquals("在山顶", text(detail, R.id.tv_memo));
        String cells = text(detail, R.id.tv_there_day0) + text(detail, R.id.tv_there_day1) + text(detail, R.id.tv_there_day2)
                + text(detail, R.id.tv_there_day3) + text(detail, R.id.tv_there_day4);
        assertEquals(String.format("%05d", ChronoUnit.DAYS.between(d, today())), cells);
        Period p = Period.between(d, today());
        assertEquals(p.getYears() + "|" + p.getMonths() + "|" + p.getDays(),
                text(detail, R.id.tv_there_day11) + "|" + text(detail, R.id.tv_there_day21) + "|" + text(detail, R.id.tv_there_day31));

        // the switch toggles between the day count and the years/months/days
        boolean daysShown = detail.findViewById(R.id.rel_show_distday).getVisibility() == View.VISIBLE;
        detail.findViewById(R.id.iv_switch).performClick();
        assertEquals(!daysShown, detail.findViewById(R.id.rel_show_distday).getVisibility() == View.VISIBLE);
        assertEquals(daysShown, detail.findViewById(R.id.rel_show_ymd).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.rla_icon_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("纪念日提醒", send.getStringExtra(Intent.EXTRA_SUBJECT));

        detail.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyMarkDayActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(row("求婚").id, edit.getStringExtra("itemid"));

        String id = row("求婚").id;
        detail.findViewById(R.id.iv_icon_del).performClick();
        confirm();
        assertTrue(detail.isFinishing());
        assertNull(row("求婚"));
        assertFalse(MarkDayRulesTest.alarmIds().contains(id));
        backToMain();
        assertEquals(0, topList().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imv_def_backgroud).getVisibility());
    }

    @Test
    public void modify_prefilledChangesSavedAndShown() {
        LocalDate d = today().minusYears(1).minusDays(10);
        add("工作", d, false, "09:15", new int[]{2, 4}, "入职");
        tapRow(0, R.id.btnItemEdit);
        Activity m = next(main, ModifyMarkDayActivity.class);
        assertEquals("纪念日修改", text(m, R.id.iv_toptitle));
        assertEquals("工作", ((EditText) m.findViewById(R.id.et_inputtxt)).getText().toString());
        assertEquals(String.format("%d年 %02d月 %02d日", d.getYear(), d.getMonthValue(), d.getDayOfMonth()), text(m, R.id.tv_selected_date));
        assertEquals("09:15", text(m, R.id.tv_selected_time));
        assertEquals("提前:15分钟,1小时", text(m, R.id.tv_selected_remin));
        assertEquals("入职", ((EditText) m.findViewById(R.id.et_memo)).getText().toString());

        LocalDate d2 = plainLunar(today().minusYears(4).minusDays(50));
        fill(m, "宝宝出生", d2, true, "07:40", new int[]{}, "三斤");
        assertEquals("无", text(m, R.id.tv_selected_remin));
        m.findViewById(R.id.iv_save).performClick();
        assertTrue(m.isFinishing());

        assertNull(row("工作"));
        Row r = row("宝宝出生");
        assertEquals("1", r.datetype);
        assertEquals(d2, LocalDate.of(r.year, r.month, r.day));
        assertEquals(7, r.hour);
        assertEquals(40, r.minute);
        assertTrue("reminder removed: " + r.remind, r.remind == null || r.remind.isEmpty());
        assertEquals("三斤", r.memo);
        assertTrue(r.lunarmapsolar.startsWith(d2.getYear() + "-" + d2.getMonthValue() + "-" + d2.getDayOfMonth() + ","));
        backToMain();
        assertEquals(daysToNextLunar(d2) + "|" + lunarText(d2) + "|宝宝出生|此纪念日已存在" + ChronoUnit.DAYS.between(d2, today()) + "天",
                topRows().get(0));

        // the detail screen shows the changes
        tapRow(0, R.id.lil_wrap_item);
        DetailMarkDayActivity detail = next(main, DetailMarkDayActivity.class);
        assertEquals("宝宝出生", text(detail, R.id.tv_title));
        assertEquals("无", text(detail, R.id.tv_remind));
        assertTrue(text(detail, R.id.tv_date), text(detail, R.id.tv_date).endsWith(lunarText(d2)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String serverReminders(String uname) {
        try (InputStream in = new URL(server.baseUrl() + "diary/index/index/getuserinfo?username=" + uname).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return "";
        }
    }
}
