package com.tordetia.anusualremind.alarm;

import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.alarm.AlarmTaskManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;

/** The minute at which AlarmTaskManager fires, for each kind of reminder. */
public class ReminderRulesTest extends AlarmTestBase {

    static BirthDayListModel model(String datetype, int y, int m, int d, int h, int mi, String remind) {
        BirthDayListModel b = new BirthDayListModel();
        b.setId("x");
        b.setTitle("x");
        b.setDatetype(datetype);
        b.setYear(y);
        b.setMonth(m);
        b.setDay(d);
        b.setHour(h);
        b.setMinute(mi);
        b.setLunarmapsolar(CalendarTools.lunarMapSolarAllStr(y, m, d));
        b.setRemindIntArrFromRemind(remind);
        return b;
    }

    static Object check(String method, BirthDayListModel b, LocalDateTime now) {
        return ReflectionHelpers.callInstanceMethod(AlarmTaskManager.getInstance(), method, ClassParameter.from(BirthDayListModel.class, b),
                ClassParameter.from(int[].class, new int[]{now.getYear(), now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute()}));
    }

    /** Fires in the given minute and not in the minutes around it. */
    static void firesAt(BirthDayListModel b, LocalDateTime minute) {
        assertEquals(minute.toString(), true, check("checkBirthdayAlarm", b, minute));
        assertEquals(false, check("checkBirthdayAlarm", b, minute.minusMinutes(1)));
        assertEquals(false, check("checkBirthdayAlarm", b, minute.plusMinutes(1)));
    }

    @Test
    public void solarBirthdayFiresEachYearAtEventLessItsOffset() {
        // Born 1990-03-03 10:00; in 2027 each remind index fires its offset before, the one-week
        // reminder in February.
        LocalDateTime event = LocalDateTime.of(2027, 3, 3, 10, 0);
        for (int r = 0; r < Common.REMIN_ITEMS_MINUTE_VAL.length; r++) {
            firesAt(model("0", 1990, 3, 3, 10, 0, "" + r), event.minusMinutes(Common.REMIN_ITEMS_MINUTE_VAL[r]));
        }
        // Two reminders, "1天,1周"; and one week before a 3 January birthday is in the year before.
        BirthDayListModel two = model("0", 1990, 3, 3, 10, 0, "6,8");
        firesAt(two, event.minusDays(1));
        firesAt(two, event.minusDays(7));
        firesAt(model("0", 2001, 1, 3, 9, 30, "8"), LocalDateTime.of(2026, 12, 27, 9, 30));
    }

    @Test
    public void lunarBirthdayFiresOnThisYearsSolarDayOfItsLunarDate() {
        // 1990-01-27 was the first day of the first lunar month, which fell on 2024-02-10 and
        // 2025-01-29.
        BirthDayListModel b = model("1", 1990, 1, 27, 8, 0, "0");
        firesAt(b, LocalDateTime.of(2024, 2, 10, 8, 0));
        firesAt(b, LocalDateTime.of(2025, 1, 29, 8, 0));
        assertEquals(false, check("checkBirthdayAlarm", b, LocalDateTime.of(2024, 1, 27, 8, 0)));
        // 冬月十四 falls twice in 2026, on 2 January (lunar 2025) and on 22 December (lunar 2026)
        firesAt(model("1", 2026, 1, 2, 8, 0, "0"), LocalDateTime.of(2026, 12, 22, 8, 0));
        // a day ahead of 冬月廿四 (born 1991-01-09), which falls on 2027-01-01
        firesAt(model("1", 1991, 1, 9, 8, 0, "6"), LocalDateTime.of(2026, 12, 31, 8, 0));
    }

    @Test
    public void importantDayFiresOnceInItsYearAndStopsAWeekAfter() {
        BirthDayListModel b = model("0", 2027, 3, 3, 10, 0, "6");
        assertEquals(1, check("checkImportantAlarm", b, LocalDateTime.of(2027, 3, 2, 10, 0)));
        assertEquals(0, check("checkImportantAlarm", b, LocalDateTime.of(2026, 3, 2, 10, 0)));
        assertEquals(0, check("checkImportantAlarm", b, LocalDateTime.of(2027, 3, 10, 10, 0)));
        assertEquals(2, check("checkImportantAlarm", b, LocalDateTime.of(2027, 3, 10, 10, 1)));
    }
}
