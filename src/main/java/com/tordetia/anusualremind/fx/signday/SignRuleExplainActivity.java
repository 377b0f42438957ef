/*
 * Shows a static sign-in rules screen. onCreate sets the layout and finds the toolbar and back
 * button, then paints the toolbar with the current theme background. The back button calls back,
 * and refresh_theme can repaint the toolbar later.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

/**
 * 签到规则说明
 */
public class SignRuleExplainActivity extends BaseActivity {
    View lil_toolbar;
    View iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ft_signday_explain);
        setStatusBarFullTransparent();

        initView();
        // Called after initView, since it needs lil_toolbar to have been found.
        refresh_theme();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        lil_toolbar = findViewById(R.id.lil_toolbar);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }

    @Override
    public void refresh_theme() {
        // The toolbar is null until initView has run, so an earlier call does nothing.
        if(lil_toolbar != null) {
            // 刷新头布局图片
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }
}
