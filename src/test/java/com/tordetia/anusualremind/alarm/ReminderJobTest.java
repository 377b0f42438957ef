package com.tordetia.anusualremind.alarm;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.haibin.calendarview.LunarUtil;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.daemon.JobSchedulerService;
import com.tordetia.anusualremind.daemon.JobTask01Service;
import com.tordetia.anusualremind.daemon.PlayNotificationChannelService;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.alarm.MActivity01;
import com.tordetia.anusualremind.fx.alarm.NotificationReceiver;
import com.tordetia.anusualremind.fx.alarm.RepeatAlarmReceiver;
import com.tordetia.anusualremind.fx.alarm.RingActivity;
import com.tordetia.anusualremind.fx.start.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderJobTest extends AlarmTestBase {

    /** {y, m, d, h, mi} of now + minutes, away from a minute's end so one job run sees it. */
    public static int[] at(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public static void awayFromMinuteEnd() throws InterruptedException {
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
    public void storedRemindersNotifyAtTheirMinute() throws Exception {
        awayFromMinuteEnd();
        int[] b = at(5), k = at(15), i = at(0), l = at(30);
        // Saved in an earlier process: a solar birthday born in 1990 ("5分钟") and a mark day of
        // 2015 ("15分钟").
        remind("birthday-1", "小明", 0, "0", 1990, b[1], b[2], b[3], b[4], "1");
        remind("markday-1", "结婚纪念", 1, "0", 2015, k[1], k[2], k[3], k[4], "2");
        // The process dies (its reminder lists and jobs go) and starts again.
        dropAppStatics();
        js.cancelAll();
        ((MainApplication) app).onCreate();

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

    @Test
    public void tapOnAReminderOpensTheApp() throws Exception {
        awayFromMinuteEnd();
        int[] i = at(0);
        remind("important-1", "面试", 2, "0", i[0], i[1], i[2], i[3], i[4], "0");
        runJob();
        PendingIntent tap = shadowOf(nm).getNotification(124).contentIntent;

        tap.send();
        settle(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, open.getFlags());

        // The app's main process is not among the running ones: the launch intent (splash screen).
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = app.getPackageName() + ":push";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(other));
        tap.send();
        settle(100);
        open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("m11", false));
    }

    @Test
    public void systemEventsPostTheNoticeAndBootStartsTheJob() {
        js.cancelAll();
        String[] actions = {Intent.ACTION_USER_PRESENT, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_BOOT_COMPLETED};
        for (int n = 0; n < actions.length; n++) {
            assertNull(js.getPendingJob(1005));
            app.sendBroadcast(new Intent(actions[n]));
            settle(50);
            List<Notification> all = shadowOf(nm).getAllNotifications();
            assertEquals(n + 1, all.size());
            Notification notice = all.get(n);
            assertEquals("请点击运行您的纪念日提醒", notice.extras.getString(Notification.EXTRA_TEXT));
            assertEquals("serviceid", notice.getChannelId());
            assertEquals(NotificationReceiver.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(JobTask01Service.class.getName(), js.getPendingJob(1005).getService().getClassName());
    }

    @Test
    public void keepAlivePartsDoWhatTheirCodeDoes() {
        // The alarm test screen sends a heartbeat in 5 s and, on 开启闹钟, repeats every 10 min (the
        // second picker's 0:10) from 8:00.
        MActivity01 screen = Robolectric.setupActivity(MActivity01.class);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm heart = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(RepeatAlarmReceiver.class.getName(), shadowOf(heart.operation).getSavedIntent().getComponent().getClassName());
        RepeatAlarmReceiver.time = 0;
        shadowOf(am).fireAlarm(heart);
        settle(50);
        assertTrue(RepeatAlarmReceiver.time > 0);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(4).performClick();
        ShadowAlarmManager.ScheduledAlarm repeat = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(10 * 60 * 1000, repeat.interval);
        assertEquals(8, Instant.ofEpochMilli(repeat.triggerAtTime).atZone(ZoneId.systemDefault()).getHour());
        RepeatAlarmReceiver.time = 0;
        shadowOf(am).fireAlarm(repeat);
        settle(50);
        assertTrue(RepeatAlarmReceiver.time > 0);
        buttons.getChildAt(5).performClick();
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        // A screen opened later stops the repeating alarm too.
        buttons.getChildAt(4).performClick();
        MActivity01 later = Robolectric.setupActivity(MActivity01.class);
        ((ViewGroup) ((ViewGroup) later.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(5).performClick();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
            assertNotEquals("repeatAlarm", shadowOf(alarm.operation).getSavedIntent().getAction());

        // The ring screen plays the birthday sound until 关闭.
        RingActivity ring = Robolectric.setupActivity(RingActivity.class);
        assertEquals("重复闹钟", ShadowToast.getTextOfLatestToast());
        MediaPlayer player = ReflectionHelpers.getField(ring, "mediaPlayer");
        assertTrue(player.isPlaying());
        ((ViewGroup) ((ViewGroup) ring.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertFalse(player.isPlaying());
        assertTrue(ring.isFinishing());

        // The foreground service shows 正在运行 on its channel, apart from the birthday reminders.
        ServiceController<PlayNotificationChannelService> fg = Robolectric.buildService(PlayNotificationChannelService.class).create();
        Notification running = shadowOf(fg.get()).getLastForegroundNotification();
        assertEquals("正在运行", running.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("serviceid", running.getChannelId());
        assertEquals(running, shadowOf(nm).getNotification(123));
        fg.destroy();
        assertNull(shadowOf(nm).getNotification(123));

        // The demo job shows its toast and finishes.
        JobSchedulerService demo = Robolectric.buildService(JobSchedulerService.class).create().get();
        assertTrue(demo.onStartJob(null));
        settle(50);
        assertEquals("JobService task running", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(demo).getIsJobFinished());
    }
}
