/*
 * Reacts to boot, unlock, package install, date change and time zone change broadcasts by posting
 * a notification that asks the user to open the reminder app. After boot it also has
 * JobSchedulerTask01Service schedule its job again. Tapping the notification broadcasts to
 * NotificationReceiver, which brings the app up.
 */
package com.tordetia.anusualremind.fx.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tordetia.anusualremind.daemon.JobSchedulerTask01Service;
import com.tordetia.anusualremind.fx.MainActivity;

public class BootBroadcastReceiver extends BroadcastReceiver {

    /**
     * Counter for notification ids, starting at 100 and raised on every post, so these
     * notifications stack instead of replacing each other. Being static, it restarts at 100
     * whenever the process is created anew.
     */
    private static int msgid = 100;

    private final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    private final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";
    private final String ACTION_PACKAGE_INSTALL = "android.intent.action.PACKAGE_INSTALL";
    private final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";
    private final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_BOOT) ||
                intent.getAction().equals(ACTION_USER_PRESENT) ||
                intent.getAction().equals(ACTION_PACKAGE_INSTALL) ||
                intent.getAction().equals(ACTION_DATE_CHANGED) ||
                intent.getAction().equals(ACTION_TIMEZONE_CHANGED)) {
            showReminderNotification(context);
        }
        if (intent.getAction().equals(ACTION_BOOT)) {
            new JobSchedulerTask01Service(context).scheduleJobService(); // 开机后重新安排提醒任务
        }

    }

    /**
     * Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, since there is
     * no calling activity task to join.
     */
    private void launchMainActivity(Context context) {
        Log.e("RepeatAlarmReceiver", "ShowNotificationReceiver?? onReceive111");
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 发出通知，点击通知栏后启动程序
     */
    private void showReminderNotification(Context context) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every one of these notifications share a
        // single pending broadcast, which carries no extras.
        PendingIntent pit = PendingIntent.getBroadcast(
                context, 0, new Intent(context, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 使用builder来设置通知中的各种内容，用不同的方法设置各种属性
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AlarmTaskManager.channel(context));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle("纪念日提醒").setContentText("请点击运行您的纪念日提醒");
        builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
        builder.setContentIntent(pit);
        // 设置是否可以取消通知
        builder.setAutoCancel(true);// 在用户点击通知栏的消息的时候会自动清除
        // 调用builder.build()方法就可以得到一个通知实例
        Notification notifiy = builder.build();
        final int mid = msgid++;
        Log.i("repeat", "showNotification");
        // 利用NotificationManager管理器show一个通知
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mid, notifiy);
    }
}
