/*
 * Shop screen that hosts two pages in a ViewPager, the withdraw fragment and the gift exchange
 * fragment, under two tab labels, with buttons for the exchange records and for going back. Tab
 * taps and page swipes both go through changeSwitch. changeSwitch recolours the two labels,
 * records the selected index in currentFragmentIndex, and scrolls the pager only when a tab was
 * tapped. onCreate runs init before refresh_theme and initViewPager, because both need views that
 * init finds.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.controller.vo.GoodsItemVo;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeActivity extends BaseActivity {
    ViewPager viewpager;
    View iv_back;
    RecyclerView rv_list;

    int pageNo = 0;
    int PAGE_SIZE = 15;
    /**
     * Entry i is the tab label for pager page i: 0 for the withdraw page, 1 for the gift exchange
     * page.
     */
    TextView[] textViewArr;
    View lil_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_sign_shophome_fix1);
        setStatusBarFullTransparent();
        // Runs after init so that lil_toolbar has already been found.
        init();
        refresh_theme();
        initViewPager();
    }

    View tv_exchange_record;
    int selectedColor;
    int unSelectedColor;

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        selectedColor = getResources().getColor(R.color.color_51_333);
        unSelectedColor = getResources().getColor(R.color.color_153_999);
        textViewArr = new TextView[2];
        textViewArr[0] = (TextView) findViewById(R.id.tv_coin_tixian);
        textViewArr[1] = (TextView) findViewById(R.id.tv_gift_duihuang);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lil_toolbar =  findViewById(R.id.lil_toolbar);
        tv_exchange_record =  findViewById(R.id.tv_exchange_record);
        textViewArr[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSwitch(0, true);
            }
        });
        textViewArr[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSwitch(1, true);
            }
        });
        tv_exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mpActivity, ShopExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private List<Fragment> fragments;
    ContentPagerAdapter contentAdapter;

    void initViewPager() {
        fragments = new ArrayList<>();
        // The insertion order fixes the page indexes, and these must match the label order in
        // textViewArr.
        fragments.add(ShopWithdrawFragment.newInstance(0));
        fragments.add(ShopGiftExchangeFragment.newInstance(1));
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(contentAdapter);
        viewpager.addOnPageChangeListener(pageListener);
    }

    /**
     * Starts at 0, the page a ViewPager shows first.
     */
    int currentFragmentIndex = 0;

    private void changeSwitch(int index, boolean viewPagerSwitch_NeedScroll) {
        // Tracing a tap on label 1 while page 0 is shown: the index becomes 1, then
        // setCurrentItem(1) fires onPageSelected(1), which calls changeSwitch(1, false). That
        // second call returns here because the index is already 1.
        if (currentFragmentIndex != index) {
            textViewArr[currentFragmentIndex].setTextColor(unSelectedColor);
            currentFragmentIndex = index;
            textViewArr[currentFragmentIndex].setTextColor(selectedColor);
            // A swipe passes false, since the pager is already on that page.
            if (viewPagerSwitch_NeedScroll) {
                if (viewpager != null) {
                    viewpager.setCurrentItem(index);
                }
            }
        }
    }

    @Override
    public void refresh_theme() {
        // Skips the update if the toolbar has not been found yet.
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }

    /**
     * Serves the prebuilt fragments list by position, so that list must be filled before
     * setAdapter.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // A swipe only updates the tab colours and the index, without scrolling the pager
            // again.
            changeSwitch(i, false);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;

    List<GoodsItemVo> goodsList = new ArrayList<>();

}
