/*
 * Lets the user choose one of fifteen theme colour entries and shows the result on the toolbar
 * straight away. A tapped entry's position in the theme array is the index passed to ThemeManager,
 * and refresh_theme then redraws the toolbar background from the manager's current theme. initView
 * must run after setContentView so the view lookups find the inflated layout. It also calls
 * refresh_theme once, so the toolbar shows the stored theme as soon as the screen opens.
 */
package com.tordetia.anusualremind.fx.system;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

/**
 * 主题色选择
 */
public class ThemeColorSettingActivity  extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ThemeColorSettingActivity";
    View iv_back;
    View lil_toolbar;
    View rel_theme_01moren;
    View rel_theme_02qingfeng;
    View rel_theme_03bohe;
    View rel_theme_04jiaoyang;
    View rel_theme_05micheng;
    View rel_theme_06qingning;
    View rel_theme_07reqing;
    View rel_theme_08lan;
    View rel_theme_09zi;
    View rel_theme_10lvse;
    View rel_theme_11qiancheng;
    View rel_theme_12huihong;
    View rel_theme_13lanhui;
    View rel_theme_14zihui;
    View rel_theme_15huilv;
    /**
     * Order matters: position i is the index stored through setTheme_idx when entry i is tapped,
     * so tapping the eleventh entry stores 10.
     */
    View[] theme;
    Resources resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_system_themcolorset);
        setStatusBarFullTransparent();
        // Must follow setContentView, since every findViewById inside needs the inflated layout.
        initView();
    }

    /**
     * 初始化视图
     */
    protected void initView() {

        iv_back = findViewById(R.id.iv_back);
        lil_toolbar = findViewById(R.id.lil_toolbar);
        resource = getResources();

        theme = new View[15];
        theme[0] = findViewById(R.id.rel_theme_01moren);
        theme[1] = findViewById(R.id.rel_theme_02qingfeng);
        theme[2] = findViewById(R.id.rel_theme_03bohe);
        theme[3] = findViewById(R.id.rel_theme_04jiaoyang);
        theme[4] = findViewById(R.id.rel_theme_05micheng);
        theme[5] = findViewById(R.id.rel_theme_06qingning);
        theme[6] = findViewById(R.id.rel_theme_07reqing);
        theme[7] = findViewById(R.id.rel_theme_08lan);
        theme[8] = findViewById(R.id.rel_theme_09zi);
        theme[9] = findViewById(R.id.rel_theme_10lvse);
        theme[10] = findViewById(R.id.rel_theme_11qiancheng);
        theme[11] = findViewById(R.id.rel_theme_12huihong);
        theme[12] = findViewById(R.id.rel_theme_13lanhui);
        theme[13] = findViewById(R.id.rel_theme_14zihui);
        theme[14] = findViewById(R.id.rel_theme_15huilv);

        // All entries share this activity as their listener, and onClick tells them apart by view
        // id.
        for(int i=0;i<theme.length;i++){
            theme[i].setOnClickListener(this);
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
    public void onClick(View view) {
        int id = view.getId();
        // A linear scan matches the clicked id against each entry, so the view in theme[3] stores
        // index 3; a view outside the array changes nothing.
        for(int i=0;i<theme.length;i++){
            if(id == theme[i].getId()){
                ThemeManager.getInstance().setTheme_idx(i);
                refresh_theme();
            }
        }
    }

    @Override
    public void refresh_theme() {
        // The null check covers calls made before initView has assigned the toolbar view.
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }

}
