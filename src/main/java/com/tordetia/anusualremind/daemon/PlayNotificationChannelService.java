/*
 * Foreground service that, when created, shows a notification and promotes itself to foreground
 * with it. On Android O and above it first creates a high-importance channel. Tapping the
 * notification opens MainActivity. The id 123 is shared by notify, startForeground and the cancel
 * in onDestroy, so these three must stay in step.
 */
package com.tordetia.anusualremind.daemon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.MainActivity;

public class PlayNotificationChannelService extends Service {
    /**
     * Channel id. The channel is created under it on O and above, and both builders set the same
     * id.
     */
    private String notificationId = "serviceid";
    /**
     * User-visible channel name shown in the system notification settings.
     */
    private String notificationName = "本地生日提醒";

    /**
     * Set in showNotification, which runs from onCreate, so it is non-null by the time onDestroy
     * cancels.
     */
    private NotificationManager notificationManager;

    public PlayNotificationChannelService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle("纪念日提醒")
                .setContentText("纪念日提醒您的好帮手");
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(notificationId);
        }
        Notification notification = builder.build();
        return notification;
    }

    private void showNotification() {
        Intent it = new Intent(this, MainActivity.class);
        // Request code 0 with no flags; a tap starts MainActivity.
        PendingIntent pit = PendingIntent.getActivity(this, 0, it,
                0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel that already exists with this id does not add a second one, so
            // repeated onCreate calls are harmless.
            notificationManager.createNotificationChannel(channel);
        }
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("正在通话")
                .setContentTitle("纪念日提醒")
                .setContentTitle("正在运行")
                .setContentIntent(pit);
        // Android O 及以上的通知必须绑定已创建的渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        Notification notification = builder.build();
        notificationManager.notify(123, notification);
        // Promotes the service to foreground under the same id, so the notification just posted
        // becomes the service's ongoing one.
        startForeground(123, notification); // 开始前台服务
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the notification posted under id 123.
        notificationManager.cancel(123);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: a bind gets no interface back.
        return null;
    }

}
