/*
 * Handles the broadcast sent when a reminder notification is tapped by bringing the app forward.
 * If a process named after the package is running, it starts MainActivity. Otherwise it starts the
 * launcher intent with the extra "m11" set to true and "m22" holding the received intent.
 */
package com.tordetia.anusualremind.fx.alarm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordetia.anusualremind.fx.MainActivity;

import java.util.List;

/**
 * 点击通知后：应用进程存活时直接启动MainActivity，
 * 否则通过启动Intent重新启动应用
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isAppAliveLoc(context)) {
            Intent cls = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver has no activity task of its own.
            cls.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(cls);
        } else {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tordetia.anusualremind");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); // 如果app已经处于后台，设置此参数会将其切换到前台
            launchIntent.putExtra("m11", true);
            launchIntent.putExtra("m22", intent);
            context.startActivity(launchIntent);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            // Only the main process, whose name equals the package name, counts; a process whose
            // name has a ":" suffix does not match.
            if (procInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppAliveLoc(Context context) {
        return isAppAlive(context, context.getPackageName());
    }
}
