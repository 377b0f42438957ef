/*
 * Shows the 15-day forecast as swipeable pages, one per date, under a tab strip whose labels are
 * the date strings. onCreate reads the requested start page from the intent, then initView builds
 * the toolbar, title and pager, and refresh_theme paints the toolbar. All page data comes from the
 * weather snapshot held by MainApplication. If that snapshot or its date list is missing, the
 * screen still gets its toolbar, back button and title, but the pager stays empty.
 */
package com.tordetia.anusualremind.fx.weather;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.smart.smartchart.ui.adapter.CommonViewPagerAdapter;
import com.smart.smartchart.ui.fragment.other.DataMainFragment;
import com.smart.smartchart.widget.smarttablelayout.SmartTabLayout;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.weather.vo.WeatherDataVo;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity {

    private static final String TAG = "WeatherDetailActivity";
    SmartTabLayout smartTabLayout;
    ViewPager viewPager;
    View lil_toolbar;

    TextView tv_title;

    View iv_back;

    /**
     * Position of the page to show first, taken from the "dateIdx" intent extra; for example 3
     * opens the fourth date once the adapter is set.
     */
    int dateIdx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vi_weather15_detail);
        setStatusBarFullTransparent();
        // A missing extra falls back to 0, the first date.
        dateIdx = getIntent().getIntExtra("dateIdx", 0);
        initView();
        // Runs after initView because lil_toolbar is only looked up there; called earlier, the
        // null check would skip the theme.
        refresh_theme();
    }

    /**
     * Toolbar, back button and title are wired before the data checks, so they work even when the
     * method returns early.
     */
    protected void initView() {
        lil_toolbar = findViewById(R.id.lil_toolbar);
        viewPager = findViewById(R.id.viewpager);
        smartTabLayout = findViewById(R.id.viewpagertab);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        tv_title = findViewById(R.id.tv_title);
        setUITitle();

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter<>(getSupportFragmentManager());
        List<DataMainFragment> fragmentList = new ArrayList<>();
        String[] titles = null;
        WeatherDataVo vo = MainApplication.getInstance().getWeatherData();
        if (vo != null) {
            List<WeatherDataVo.Item15DayDate> dates = vo.list15DayDate;
            // Each date index i gets a DataMainFragment built with i, and its tab title is that
            // date's string, so titles and fragments line up by position.
            if (dates != null && !dates.isEmpty()) {
                int size = dates.size();
                titles = new String[size];
                for (int i = 0; i < size; i++) {
                    fragmentList.add(DataMainFragment.newInstance(i));
                    titles[i] = dates.get(i).getDate();
                }
            } else {
                // With no dates or no weather snapshot the adapter is never set, so neither the
                // pager nor the tab strip gets content.
                return;
            }
        } else {
            return;
        }
        adapter.setData(titles, fragmentList);
        //保留全部页面
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(adapter);
        smartTabLayout.setViewPager(viewPager);
        // This must come after setAdapter, since the pager can only move to a page its adapter
        // provides.
        viewPager.setCurrentItem(dateIdx);

    }

    private void setUITitle() {
        if (tv_title != null) {
            String province_city = MainApplication.getLoctionProvinceAndCity();
            if (Common.isNotEmpty(province_city)) {
                // The title is replaced only when the trimmed text has at least two characters;
                // otherwise the layout's own title stays.
                if (province_city.trim().length() > 1) {
                    tv_title.setText(province_city);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void refresh_theme() {
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }

    void initWrapperUI() {
    }
}
