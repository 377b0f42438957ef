/*
 * Receives an alarm broadcast and records in a static field when each delivery arrived. It also
 * offers a static entry point that schedules the "ALERT_KEEP_ACTION" broadcast through
 * AlarmManager. setKeepAliveAlarm first checks the platform level, then calls loopTask and
 * resetJob. resetJob picks an idle-allowed exact alarm, a plain exact alarm or a repeating alarm
 * by SDK level. A separate helper builds and posts a notification whose tap sends a broadcast to
 * NotificationReceiver.
 */
package com.tordetia.anusualremind.fx.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class RepeatAlarmReceiver extends BroadcastReceiver {


    private MediaPlayer mediaPlayer;

    /**
     * Static, so the value is shared by every receiver instance; it starts at class-load time and
     * afterwards holds the time of the last delivery.
     */
    public static long time = System.currentTimeMillis();
    public static final String TAG = "RepeatAlarmReceiver";
    /**
     * 定时闹铃
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        long currTime = System.currentTimeMillis();
        String action = intent.getAction();
        // cc keeps the previous delivery time before time is overwritten, so currTime minus cc is
        // the gap between two deliveries.
        long cc = time;
        time = currTime;
    }

    //显示闹钟提醒通知，点击后发送广播给NotificationReceiver
    private void showNotification(Context context) {
        Intent notifyIntent = new Intent(context, NotificationReceiver.class);// 广播发送intent
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls get one matching
        // PendingIntent, updated in place rather than created anew.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(
                context, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT); // 广播等待intent

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle("闹钟提醒"); // 标题
        builder.setContentText("傻逼懒猪快起来啦！！"); // 正文
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm); // 小图标
        builder.setContentIntent(notifyPendingIntent); // 点击跳转intent
        builder.setAutoCancel(true); // 点击自动消失
        Notification notification = builder.build();
        Log.i("repeat", "showNotification");
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes a later post replace the earlier notification instead of adding a
        // second one.
        manager.notify(257, notification);
    }


    /**
     * instantly asks for an alarm due now rather than 5 s out; below KitKat an instant request
     * schedules nothing, while a normal call there sets a repeating alarm.
     */
    public static void setKeepAliveAlarm(Context context, boolean instantly) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //版本低于4.4时，立即模式不设置定时
            if (instantly) return;
        }

        loopTask(context);
        resetJob(context, instantly);
    }

    private static final void loopTask(Context context) {
    }

    private static void resetJob(Context context, boolean instantly) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent keepAliveIntent = new Intent("ALERT_KEEP_ACTION");
        keepAliveIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The broadcast is matched by action only; FLAG_INCLUDE_STOPPED_PACKAGES lets it reach
        // stopped packages. A fixed request code with FLAG_UPDATE_CURRENT yields the same
        // PendingIntent each call, so setting the alarm again replaces the pending one instead of
        // stacking another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 999, keepAliveIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //SystemClock.elapsedRealtime()-系统自开机到现在的毫秒数
        long firstTime = SystemClock.elapsedRealtime();
        if (!instantly) {
            // Normal mode fires 5 s from now; instant mode is due at once.
            firstTime += 5000;
        }

        // The M and KitKat branches set one-shot alarms, so the cycle continues only if something
        // calls this again; only the oldest branch repeats by itself every 5000 ms. Example: a
        // normal call at elapsed 100000 ms is due at 105000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0+
            //闹钟的唤醒在低电耗模式下依旧有效
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4-5.1之间
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, pi);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 5 * 1000, pi);
        }
    }
}
