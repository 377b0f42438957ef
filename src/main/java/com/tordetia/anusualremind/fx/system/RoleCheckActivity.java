/*
 * Shows a status screen for two conditions: whether app notifications are enabled and whether a
 * user is logged in. initView reads both once. When notifications are off, it offers a jump to the
 * system notification settings, and when no login type is stored, it offers a path to
 * LoginActivity. After the user leaves for the settings panel, isHitJumep makes onResume recheck
 * the notification state and update the label if notifications are now on.
 */
package com.tordetia.anusualremind.fx.system;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.uchlep.PermissionMeChecker;
import com.tordetia.anusualremind.task.ThemeManager;

public class RoleCheckActivity extends BaseActivity implements View.OnClickListener {
    Resources resource;
    private static final String TAG = "ThemeColorSettingActivity";
    View lil_toolbar, tob_them_toolbar;
    View iv_back;
    View ll_goto_imei_wrapper;
    View rl_goto_imei_panel;
    View rl_goto_notify_panel;
    View iv_goto_notify_panel;
    TextView tv_goto_notify_panel;
    /**
     * Set only when the notification settings panel was opened, so refresh rechecks once per visit
     * instead of on every resume.
     */
    boolean isHitJumep = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_system_checkrole);
        setStatusBarFullTransparent();
        initView();
    }

    //初始化控件
    protected void initView() {

        iv_back = findViewById(R.id.iv_back);
        lil_toolbar = findViewById(R.id.lil_toolbar);
        resource = getResources();
        iv_goto_notify_panel = findViewById(R.id.iv_goto_notify_panel);
        tv_goto_notify_panel = (TextView) findViewById(R.id.tv_goto_notify_panel);
        rl_goto_notify_panel = findViewById(R.id.rl_goto_notify_panel);

        ll_goto_imei_wrapper = findViewById(R.id.ll_goto_imei_wrapper);
        rl_goto_imei_panel = findViewById(R.id.rl_goto_imei_panel);
        // The click handler is attached only in the off state, so tapping an already-enabled row
        // does nothing.
        if (PermissionMeChecker.getInstance().isCheckNofifyOpen(MainApplication.getInstance()) == true) {
            iv_goto_notify_panel.setVisibility(View.GONE);
            tv_goto_notify_panel.setText("已开启");
        } else {
            iv_goto_notify_panel.setVisibility(View.VISIBLE);
            tv_goto_notify_panel.setText("关闭");
            rl_goto_notify_panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHitJumep = true;
                    PermissionMeChecker.getInstance().openNotifySettingPanel(MainApplication.getInstance());
                }
            });
        }
        // A stored login type above zero (LoginActivity uses 1 to 3) hides the login row entirely.
        if (SharedPreferencesUtil.getInstance().locUser.getUserLoginType() > 0) {
            ll_goto_imei_wrapper.setVisibility(View.GONE);
        } else {
            ll_goto_imei_wrapper.setVisibility(View.VISIBLE);
            rl_goto_imei_panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the login screen and then calls back(null), the same handler the
                    // toolbar back arrow uses.
                    Intent it = new Intent(RoleCheckActivity.this, LoginActivity.class);
                    startActivity(it);
                    back(null);
                }
            });
        }

        refresh_theme();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh_theme() {
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }


    }

    /**
     * Only switches the label to enabled. If notifications are still off, the off state and its
     * click handler stay as they are.
     */
    public void refresh() {
        if (isHitJumep == true) {
            isHitJumep = false;
            if (PermissionMeChecker.getInstance().isCheckNofifyOpen(MainApplication.getInstance()) == true) {
                iv_goto_notify_panel.setVisibility(View.GONE);
                tv_goto_notify_panel.setText("已开启");
            }
        }
    }
}
