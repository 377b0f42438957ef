package com.tordetia.anusualremind.markday;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;
import com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay;
import com.tordetia.anusualremind.fx.markday.ModifyMarkDayActivity;
import com.tordetia.anusualremind.list.GroupHolidayBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the mark-day jobs rest on. */
@Config(qualifiers = "w360dp-h1200dp")
public class MarkDayRulesTest extends MarkDayScreens {

    /** {days to the next anniversary (0 or less), moved to next year} for today, mark day. */
    private static int[] next(String today, String mark) {
        LocalDate t = LocalDate.parse(today), m = LocalDate.parse(mark);
        int[] r = CalendarTools.solarNextBirthidayGet6(t.getYear(), t.getMonthValue(), t.getDayOfMonth(),
                m.getYear(), m.getMonthValue(), m.getDayOfMonth(), false);
        return new int[]{r[1], r[2]};
    }

    @Test
    public void daysSinceAndToTheNextAnniversary() {
        assertArrayEquals(new int[]{0, 0}, next("2025-03-10", "2020-03-10"));
        assertArrayEquals(new int[]{-52, 0}, next("2025-03-10", "2020-05-01"));
        assertArrayEquals(new int[]{-313, 1}, next("2025-03-10", "2020-01-17"));
        assertArrayEquals(new int[]{-1, 1}, next("2025-12-31", "2021-01-01"));
        assertArrayEquals(new int[]{-364, 1}, next("2024-03-01", "2023-02-28"));
        // Feb 29 is kept on Mar 1 in other years, on Feb 29 in leap years
        assertArrayEquals(new int[]{-1, 0}, next("2025-02-28", "2020-02-29"));
        assertArrayEquals(new int[]{0, 0}, next("2028-02-29", "2020-02-29"));

        LocalDate d = today().minusYears(7).minusDays(33);
        assertEquals(ChronoUnit.DAYS.between(d, today()), CalendarTools.diffFromDay2Now(d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
        assertEquals(0, CalendarTools.diffFromDay2Now(today().getYear(), today().getMonthValue(), today().getDayOfMonth()));
        LocalDate later = today().plusDays(3);
        assertEquals(0, CalendarTools.diffFromDay2Now(later.getYear(), later.getMonthValue(), later.getDayOfMonth()));
    }

    @Test
    public void lunarAnniversaries() throws Exception {
        // a mark day on the 15th of each month of lunar year 2023, its leap month included
        LocalDate d = LocalDate.of(2023, 1, 1);
        List<LocalDate> days = new ArrayList<>();
        for (int k = 0; k < 400; k++, d = d.plusDays(1)) {
            if (lunar(d)[1] == 15) {
                days.add(d);
            }
        }
        for (LocalDate m : days) {
            long[] r = CalendarTools.lunarDiffDay(m.getYear(), m.getMonthValue(), m.getDayOfMonth());
            int[] l = lunar(m);
            assertEquals(m.toString(), l[0], r[1]);
            assertEquals(m.toString(), 15, r[2]);
            if (l[2] == 0) {
                assertEquals(m.toString(), daysToNextLunar(m), Math.abs(r[0]));
            }
        }
        // the lunar date's solar day in each year to 2099, first the day itself
        String map = CalendarTools.lunarMapSolarAllStr(2023, 9, 29);
        assertTrue(map, map.startsWith("2023-9-29,2024-9-17,2025-10-6,"));
        assertTrue(map, map.endsWith(",2099-9-29,"));
        assertArrayEquals(new int[]{2026, 9, 25}, CalendarTools.getLuarBithdayFromLuarMapSolar(2026, map));
    }

    /** The holiday list the tab shows when today is the given day. */
    private List<String> holidays(FragmentHomeMarkDay f, String day) {
        LocalDate t = LocalDate.parse(day);
        int[] current = ReflectionHelpers.getField(f, "mCurrentCalendarDate");
        current[0] = t.getYear();
        current[1] = t.getMonthValue();
        current[2] = t.getDayOfMonth();
        ReflectionHelpers.callInstanceMethod(f, "refresh_BottomData");
        return rows((RecyclerView) tab.findViewById(R.id.rev_bottom), R.id.tv_dist_day, R.id.tv_dayinfo, R.id.tv_right_title);
    }

    private static String holiday(String today, String date, String name) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(today), LocalDate.parse(date));
        return (days == 0 ? "今" : "" + days) + "|" + date + "|" + name;
    }

    @Test
    public void eachHolidayTypesNextDate() {
        FragmentHomeMarkDay f = null;
        for (android.app.Fragment x : main.getFragmentManager().getFragments()) {
            if (x instanceof FragmentHomeMarkDay) {
                f = (FragmentHomeMarkDay) x;
            }
        }
        // fixed solar, lunar, n-th weekday and Qingming, before and after this year's date
        String[][] table = {
                {"2025-01-10", "2025-01-29", "春节", "2025-05-31", "端午节", "2025-06-01", "儿童节", "2025-06-15", "父亲节",
                        "2025-11-27", "感恩节", "2025-05-11", "母亲节", "2025-08-29", "七夕", "2025-04-04", "清明节",
                        "2025-12-25", "圣诞节", "2026-01-01", "元旦节", "2025-02-12", "元宵节", "2025-10-06", "中秋节", "2025-10-29", "重阳节"},
                {"2025-12-26", "2026-02-17", "春节", "2026-06-19", "端午节", "2026-06-01", "儿童节", "2026-06-21", "父亲节",
                        "2026-11-26", "感恩节", "2026-05-10", "母亲节", "2026-08-19", "七夕", "2026-04-05", "清明节",
                        "2026-12-25", "圣诞节", "2026-01-01", "元旦节", "2026-03-03", "元宵节", "2026-09-25", "中秋节", "2026-10-18", "重阳节"},
                {"2026-12-17", "2027-02-06", "春节", "2027-02-20", "元宵节"},
        };
        for (String[] t : table) {
            List<String> shown = holidays(f, t[0]);
            assertEquals(22, shown.size());
            for (int i = 1; i < t.length; i += 2) {
                assertTrue(t[0] + " " + t[i + 1] + " " + shown, shown.contains(holiday(t[0], t[i], t[i + 1])));
            }
        }
        // on the day itself: 今, first, in the 今日 group; the others in 节日
        List<String> shown = holidays(f, "2025-10-06");
        assertEquals("今|2025-10-06|中秋节", shown.get(0));
        List<GroupHolidayBean> groups = ReflectionHelpers.getField(f, "groupDataList");
        assertEquals("今日", groups.get(0).getName());
        assertEquals("节日", groups.get(1).getName());
    }

    @Test
    public void deleteAfterAnEarlierDeleteRemovesTheTappedRow() {
        add("甲", today().minusYears(4), false, null, null, null);
        add("乙", today().minusYears(4).plusDays(1), false, null, null, null);
        add("丙", today().minusYears(4).plusDays(2), false, null, null, null);
        String secondId = row("乙").id;
        View second = topList().findViewHolderForAdapterPosition(1).itemView;
        tapRow(0, R.id.btnItemDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames(1);
        // tapped before the list is laid out again
        second.findViewById(R.id.btnItemDelete).performClick();
        confirm();
        animate();
        assertNull(row("乙"));
        assertNotNull(row("丙"));
        assertEquals(1, topRows().size());
        assertTrue(topRows().get(0), topRows().get(0).contains("|丙|"));
        assertEquals(Arrays.asList(row("丙").id), alarmIds());
        // a delete that finds no row reports failure, so no screen drops a row
        assertFalse(DataBaseCalendarController.getInstance().delRemind(secondId, 1));
    }

    private void drag(View on, float... ys) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        float x = at[0] + on.getWidth() / 2f, y0 = at[1] + 20;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 0; i < ys.length; i++) {
            main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (i + 1), i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y0 + ys[i], 0));
            frames(1);
        }
        animate();
    }

    @Test
    public void listExpandsAndCollapsesByDrag() {
        for (int i = 1; i <= 6; i++) {
            add("纪念" + i, today().minusYears(i), false, null, null, null);
        }
        View wrapper = tab.findViewById(R.id.rel_top_wrapper);
        float dp = main.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(190 * dp), wrapper.getHeight());
        drag(topList(), 30, 80, 150, 200, 200);
        assertEquals(Math.round(460 * dp), wrapper.getHeight());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iev_up_arrow).getVisibility());
        tab.findViewById(R.id.lil_extend_button).performClick();
        animate();
        assertEquals(Math.round(190 * dp), wrapper.getHeight());
        // a drag that comes back up is let go collapsed
        drag(topList(), 30, 120, 60, -10, -10);
        assertEquals(Math.round(190 * dp), wrapper.getHeight());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iev_bottom_arrow).getVisibility());
        // after a two-finger drag whose first finger was lifted, one finger is followed again
        int[] at = new int[2];
        topList().getLocationInWindow(at);
        float x = at[0] + topList().getWidth() / 2f, y = at[1] + 20;
        int[] first = {0};
        twoFingerDrag(main, x, y, 30, 60, 30, -10);
        animate();
        assertEquals(Math.round(190 * dp), wrapper.getHeight());
        touch(main, MotionEvent.ACTION_DOWN, x, first, y);
        touch(main, MotionEvent.ACTION_MOVE, x, first, y + 30);
        touch(main, MotionEvent.ACTION_MOVE, x, first, y + 70);
        assertEquals(Math.round(190 * dp) + 70, wrapper.getLayoutParams().height);
        touch(main, MotionEvent.ACTION_UP, x, first, y - 10);
        animate();
    }

    @Test
    public void addAndModifyChecks() {
        Activity a = openAdd();
        String[][] cases = {
                // title, date (days back), reminder -> toast
                {"出游", null, null, "日期格式不正确"},
                {"", "10", null, "请输入标题"},
                {"\u3091 \u3091", "10", null, "请输入正确的标题"},
                {"出游", "-1", null, "设置的时间不能超过今天"},
                {"出游", "10", "1", "时间格式不正确"},
        };
        for (String[] c : cases) {
            fill(a, c[0], c[1] == null ? null : today().minusDays(Long.parseLong(c[1])), null, null,
                    c[2] == null ? null : new int[]{Integer.parseInt(c[2])}, null);
            a.findViewById(R.id.iv_save).performClick();
            assertEquals(c[0], c[3], toast());
            assertFalse(a.isFinishing());
            assertEquals(0, count());
        }
        remind(a, new int[]{});
        // the title and memo fields take no more than 26 and 120 characters
        fill(a, "一二三四五六七八九十一二三四五六七八九十一二三四五六七", null, null, null, null, new String(new char[121]).replace('\0', '字'));
        assertEquals(26, ((android.widget.EditText) a.findViewById(R.id.et_inputtxt)).length());
        assertEquals(120, ((android.widget.EditText) a.findViewById(R.id.et_memo)).length());
        // no reminder: no time needed (00:00); the date may be today
        fill(a, "出游", today(), false, null, null, "");
        a.findViewById(R.id.iv_save).performClick();
        assertTrue(a.isFinishing());
        Row r = row("出游");
        assertEquals(0, r.hour + r.minute);
        assertNull(r.remind);

        backToMain();
        assertTrue(topRows().get(0), topRows().get(0).startsWith("今|"));
        tapRow(0, R.id.btnItemEdit);
        Activity m = next(main, ModifyMarkDayActivity.class);
        fill(m, "", null, null, null, null, null);
        m.findViewById(R.id.iv_save).performClick();
        assertEquals("请输入标题", toast());
        fill(m, "出行", today().plusDays(1), null, null, null, null);
        m.findViewById(R.id.iv_save).performClick();
        assertEquals("设置的时间不能超过今天", toast());
        assertFalse(m.isFinishing());
        assertNotNull(row("出游"));
    }

    /** Ids in the alarm manager's mark-day list. */
    static List<String> alarmIds() {
        List<String> ids = new ArrayList<>();
        for (BirthDayListModel m : ((List<BirthDayListModel>[]) ReflectionHelpers.getField(AlarmTaskManager.getInstance(), "cacheList"))[1]) {
            ids.add(m.getId());
        }
        return ids;
    }
}
