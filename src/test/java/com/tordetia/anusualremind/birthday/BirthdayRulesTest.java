package com.tordetia.anusualremind.birthday;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tordetia.anusualremind.AppTestBase;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.db.RemindDao;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.birthday.AddBirthDayActivity;
import com.tordetia.anusualremind.fx.birthday.DetailBirthDayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the birthday jobs rest on: next birthday and age, lunar mapping, the form's checks. */
public class BirthdayRulesTest extends AppTestBase {

    /** Stores a birthday the way the add screen does (solar date, lunar flag, lunarmapsolar). */
    static void insert(String title, int y, int m, int d, String datetype) {
        BirthDayListModel b = new BirthDayListModel();
        b.setId("birthday-" + title.hashCode());
        b.setTitle(title);
        b.setDatetype(datetype);
        b.setClassify(0);
        b.setState(0);
        b.setYear(y);
        b.setMonth(m);
        b.setDay(d);
        b.setHour(0);
        b.setMinute(0);
        b.setLunarmapsolar(CalendarTools.lunarMapSolarAllStr(y, m, d));
        assertTrue(new RemindDao().insertRemind(b));
    }

    static Map<String, BirthDayListModel> byTitle(List<BirthDayListModel> list) {
        Map<String, BirthDayListModel> out = new HashMap<>();
        for (BirthDayListModel b : list) {
            out.put(b.getTitle(), b);
        }
        return out;
    }

    /** "age days next group" of a list entry. */
    static String next(BirthDayListModel b) {
        return b.getExt_adjuestAge() + " " + b.getExt_diffDay() + " "
                + LocalDate.of(b.getExt_adjuestYear(), b.getExt_adjuestMonth(), b.getExt_adjuestDay()) + " " + b.getGroupIndex();
    }

    static String expect(int age, LocalDate today, LocalDate next, int group) {
        return age + " " + ChronoUnit.DAYS.between(today, next) + " " + next + " " + group;
    }

    @Test
    public void nextBirthdayAndAgeAcrossYearEnd() {
        insert("元月", 2000, 1, 5, "0");
        insert("今日", 2000, 12, 30, "0");
        insert("昨日", 2000, 12, 29, "0");
        insert("腊月", 1995, 1, 20, "1"); // lunar 1994 腊月二十
        insert("冬月", 1991, 1, 7, "1"); // lunar 1990 冬月廿二: 2026-01-10 and 2026-12-30
        LocalDate eve = LocalDate.of(2026, 12, 30);
        Map<String, BirthDayListModel> l = byTitle(DataBaseCalendarController.getInstance().listSimpleRemindSort(2026, 12, 2026, 12, 30));
        assertEquals(expect(36, eve, eve, 0), next(l.get("冬月")));
        assertEquals(expect(27, eve, LocalDate.of(2027, 1, 5), 2), next(l.get("元月")));
        assertEquals(expect(26, eve, eve, 0), next(l.get("今日")));
        assertEquals(expect(27, eve, LocalDate.of(2027, 12, 29), 1), next(l.get("昨日")));
        assertEquals(expect(32, eve, BirthdayJobsTest.lunar(2026, 12, 20), 2), next(l.get("腊月")));
        // three days later, in the new year
        LocalDate jan2 = LocalDate.of(2027, 1, 2);
        DataBaseCalendarController.getInstance().setIsUpdateBirthdayListCache(true);
        l = byTitle(DataBaseCalendarController.getInstance().listSimpleRemindSort(2027, 1, 2027, 1, 2));
        assertEquals(expect(27, jan2, LocalDate.of(2027, 1, 5), 1), next(l.get("元月")));
        assertEquals(expect(27, jan2, LocalDate.of(2027, 12, 30), 2), next(l.get("今日")));
        assertEquals(expect(27, jan2, LocalDate.of(2027, 12, 29), 2), next(l.get("昨日")));
        assertEquals(expect(32, jan2, BirthdayJobsTest.lunar(2026, 12, 20), 1), next(l.get("腊月")));
    }

    @Test
    public void lunarBirthdayMapping() {
        // 八月十五 1990, 腊月二十 1994 (born January 1995), 闰四月初一 2020
        int[][] births = {{1990, 10, 3, 1990, 8, 15}, {1995, 1, 20, 1994, 12, 20}, {2020, 5, 23, 2020, 4, 1}};
        for (int[] b : births) {
            String map = CalendarTools.lunarMapSolarAllStr(b[0], b[1], b[2]);
            for (int y = b[0] + 1; y < 2099; y++) {
                LocalDate expected = BirthdayJobsTest.lunar(b[3] + y - b[0], b[4], b[5]);
                int[] got = CalendarTools.getLuarBithdayFromLuarMapSolar(y, map);
                assertEquals(b[0] + " in " + y, expected, LocalDate.of(got[0], got[1], got[2]));
                // seen from New Year's Day: the next lunar birthday and the age then
                int[] n = CalendarTools.lunarNextBirthidayGet6(y, 1, 1, b[0], b[1], b[2], map);
                assertEquals(b[0] + " next from " + y, (y - b[0]) + " " + expected, n[0] + " " + LocalDate.of(n[3], n[4], n[5]));
            }
        }
    }

    /** Each check of the add screen shows its toast and saves nothing; once all entries are right it saves. */
    @Test
    public void addChecksRefuse() {
        ActivityController<AddBirthDayActivity> add = Robolectric.buildActivity(AddBirthDayActivity.class).setup();
        Activity a = add.get();
        EditText title = a.findViewById(R.id.et_inputtxt);
        // the fields stop at 26 and 120 characters, so the length checks are never reached
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七");
        assertEquals(26, title.length());
        String[][] titles = {{"", "请输入标题"}, {"\u3091", "请输入正确的标题"}, {"小红", "日期格式不正确"}};
        for (String[] t : titles) {
            title.setText(t[0]);
            assertRefused(a, t[1]);
        }
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        BirthdayJobsTest.pickDate(a, tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        assertEquals("亲~生日日期不可以大于当前日期哦", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertRefused(a, "日期设置不正确");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        BirthdayJobsTest.pickDate(a, 2001, 2, 3);
        BirthdayJobsTest.pickReminders(add, R.id.rel_checkbox_15min);
        assertRefused(a, "时间格式不正确");
        BirthdayJobsTest.pickTime(a, 6, 0);
        EditText memo = a.findViewById(R.id.et_memo);
        memo.setText(new String(new char[121]).replace('\0', '记'));
        assertEquals(120, memo.length());
        a.findViewById(R.id.iv_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, BirthdayJobsTest.rows());
        Map<String, String> r = BirthdayJobsTest.row("小红");
        assertEquals("2001-2-3 6:0 2", BirthdayJobsTest.when(r) + " " + r.get("remind"));
    }

    static void assertRefused(Activity a, String toast) {
        a.findViewById(R.id.iv_save).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(0, BirthdayJobsTest.rows());
        assertTrue(!a.isFinishing());
    }

    /** An id that is gone (deleted, or a stale link) closes the detail with a notice. */
    @Test
    public void detailOfMissingBirthday() {
        Intent open = new Intent().putExtra("itemid", "birthday-404");
        Activity d = Robolectric.buildActivity(DetailBirthDayActivity.class, open).setup().get();
        assertEquals("没有发现信息", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
    }
}
