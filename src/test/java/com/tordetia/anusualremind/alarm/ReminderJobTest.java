package com.tordetia.anusualremind.alarm;

import android.app.Notification;
import android.content.Intent;

import com.haibin.calendarview.LunarUtil;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.app.CalendarTools;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReminderJobTest extends AlarmTestBase {

    /** {y, m, d, h, mi} of now + minutes, away from a minute's end so one job run sees it. */
    static int[] at(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    static void awayFromMinuteEnd() throws InterruptedException {
        if (Calendar.getInstance().get(Calendar.SECOND) > 45) {
            Thread.sleep(16000);
        }
    }

    void assertShown(int id, String title, String text) {
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull("notification " + id, n);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("serviceid", n.getChannelId());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void job17_storedRemindersNotifyAtTheirMinute() throws Exception {
        awayFromMinuteEnd();
        int[] b = at(5), k = at(15), i = at(0), l = at(30);
        // Saved in an earlier process: a solar birthday born in 1990 ("5分钟") and a mark day of
        // 2015 ("15分钟").
        remind("birthday-1", "小明", 0, "0", 1990, b[1], b[2], b[3], b[4], "1");
        remind("markday-1", "结婚纪念", 1, "0", 2015, k[1], k[2], k[3], k[4], "2");
        freshReminderLists();
        js.cancelAll();
        ((MainApplication) app).onCreate(); // the process starts again

        runJob();
        assertShown(125, "小明", "小明,生日要到了!");
        assertShown(124, "结婚纪念", "结婚纪念");
        assertNotNull("the job runs again", js.getPendingJob(1005));

        // Entered now: an important day ("准时") and a lunar birthday ("30分钟") whose lunar date
        // falls on today this year.
        nm.cancelAll();
        int[] born = new int[]{l[0], l[1], l[2]};
        int[] lunar = LunarUtil.solarToLunar(l[0], l[1], l[2]);
        for (int y = 1985; y < 1995; y++) {
            int[] s = LunarUtil.lunarToSolar(y, lunar[1], lunar[2], false);
            if (Arrays.equals(new int[]{l[0], l[1], l[2]}, CalendarTools.getLuarBithdayFromLuarMapSolar(l[0], CalendarTools.lunarMapSolarAllStr(s)))) {
                born = s;
                break;
            }
        }
        remind("important-1", "面试", 2, "0", i[0], i[1], i[2], i[3], i[4], "0");
        remind("birthday-2", "外婆", 0, "1", born[0], born[1], born[2], l[3], l[4], "3");
        runJob();
        assertShown(125, "外婆", "外婆,生日要到了!");
        assertShown(124, "面试", "面试");

        // Within the same minute nothing shows twice.
        nm.cancelAll();
        runJob();
        assertNull(shadowOf(nm).getNotification(124));
        assertNull(shadowOf(nm).getNotification(125));
    }
}
