/*
 * Explains how to keep a home-screen widget running, shows an extra section on one device brand
 * only, and offers to request exemption from battery optimization. initView reads the exemption
 * state once into a final local. Both the button label and the click behaviour use that captured
 * value, so returning from the system dialog does not update the screen until the activity is
 * created again.
 */
package com.tordetia.anusualremind.fx.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;

public class WidgetRoleInfoActivity  extends BaseActivity {
    View iv_back;
    TextView tv_set_widgit;
    View lil_other_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_layout_role_info);
        setStatusBarFullTransparent();
        initView();
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_set_widgit = (TextView) findViewById(R.id.tv_set_widgit);
        lil_other_info = findViewById(R.id.lil_other_info);

        // Shows the section if either the build brand or the manufacturer reported by DeviceUtils
        // matches, ignoring case; every other device hides it.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND) || "xiaomi".equalsIgnoreCase(DeviceUtils.getManufacturer())) {
            //小米
            lil_other_info.setVisibility(View.VISIBLE);
        } else {
            lil_other_info.setVisibility(View.GONE);
        }

        // Captured once, so the click listener below always sees the state as it was when the
        // screen opened.
        final boolean isSetting = isIgnoringBatteryOptimizations();
        if (isSetting) {
            tv_set_widgit.setText("已设置");
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        tv_set_widgit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSetting) {
                    requestIgnoreBatteryOptimizations();
                } else {
                    //已经授予
                    toastLong("已设置");
                }

            }
        });
    }

    /**
     * Opens the system dialog for this app's own package; any exception, such as no activity
     * handling the action, is printed and the click has no visible effect.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isIgnoringBatteryOptimizations() {
        // Defaults to false, so a missing PowerManager or any exception reports the app as not
        // exempt.
        boolean isIgnoring = false;
        try {
            // 检测是否已经无视电池优化
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null)
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());


        } catch (Exception ignored) {
        }
        return isIgnoring;
    }


}
