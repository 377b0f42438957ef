/*
 * Shows the agreement screen: onCreate inflates its layout, makes the status bar transparent,
 * wires the back arrow, then paints the toolbar with the current theme's header background.
 */
package com.tordetia.anusualremind.fx.system;

import android.os.Bundle;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

public class AgreementActivity extends BaseActivity {

    private static final String TAG = "AgreementActivity";
    View lil_toolbar;
    View iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_system_agreement);
        setStatusBarFullTransparent();
        // initView must run before refresh_theme, or lil_toolbar is still null and no theme
        // background gets applied.
        initView();
        refresh_theme();
    }

    protected void initView() {
        lil_toolbar = findViewById(R.id.lil_toolbar);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(view);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void refresh_theme() {
        // Skips the update when called before initView has looked up the toolbar.
        if(lil_toolbar!=null)
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
    }

}
