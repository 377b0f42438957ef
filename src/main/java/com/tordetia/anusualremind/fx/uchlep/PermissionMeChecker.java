package com.tordetia.anusualremind.fx.uchlep;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

/**
 * Notification switch check and settings panel, and the phone-state permission request.
 */
public class PermissionMeChecker {

    /**
     * canGetAndSetIMEI_value reports the phone-state permission, canGetAndSetLoction the location
     * one; the int is the request code.
     */
    public interface IPermissionGetCall {
        void canGetAndSetIMEI_value(boolean isOk, int requestCode);

        void canGetAndSetLoction(boolean isOk, int requestCode);
    }

    private static final PermissionMeChecker instance = new PermissionMeChecker();

    public static PermissionMeChecker getInstance() {
        return instance;
    }

    public boolean isCheckNofifyOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings (the app details page before Android 8). The context
     * may be the application, so the screen starts in a new task.
     */
    public void openNotifySettingPanel(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When READ_PHONE_STATE is already granted, call gets canGetAndSetIMEI_value(true, requestCode)
     * at once. Otherwise the permission is asked for with requestCode, and the answer comes to the
     * activity's onRequestPermissionsResult.
     */
    public void requestReadPhoneState(Activity activity, int requestCode, IPermissionGetCall call) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            if (call != null) {
                call.canGetAndSetIMEI_value(true, requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, requestCode);
        }
    }
}
