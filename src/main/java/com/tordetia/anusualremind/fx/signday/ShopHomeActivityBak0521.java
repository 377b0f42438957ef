/*
 * Shows a two-tab shop screen: a ViewPager holds a withdraw fragment at position 0 and a
 * gift-exchange fragment at position 1, and each tab has one TextView label. onCreate binds the
 * views and click handlers, applies the theme to the toolbar, then builds the pager. A tap on a
 * label and a swipe of the pager both go through changeSwitch, which keeps the label colours and
 * currentFragmentIndex in step with the visible page. The toolbar buttons open the exchange record
 * screen or finish the activity.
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

public class ShopHomeActivityBak0521 extends BaseActivity {

    View iv_back;
    View tv_exchange_record;
    ViewPager viewpager;

    /**
     * Index i is the label for pager position i, so changeSwitch can use a page position directly
     * as an array index; positions must stay 0 or 1.
     */
    TextView[] textViewArr;
    ContentPagerAdapter contentAdapter;
    int selectedColor;
    int unSelectedColor;
    RecyclerView rv_list;
    View lil_toolbar;
    int pageNo = 0;
    int PAGE_SIZE = 15;
    List<GoodsItemVo> goodsList = new ArrayList<>();

    BaseQuickAdapter<GoodsItemVo,BaseViewHolder> goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_sign_shophome_fix1);
        setStatusBarFullTransparent();
        init();
        refresh_theme();

        initViewPager();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        selectedColor = getResources().getColor(R.color.color_51_333);
        unSelectedColor = getResources().getColor(R.color.color_153_999);
        textViewArr = new TextView[2];


        textViewArr[0] = findViewById(R.id.tv_coin_tixian);
        textViewArr[1] = findViewById(R.id.tv_gift_duihuang);

        viewpager = findViewById(R.id.viewpager);
        lil_toolbar = findViewById(R.id.lil_toolbar);
        tv_exchange_record = findViewById(R.id.tv_exchange_record);

        textViewArr[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSwitch(0, true);
            }
        });

        textViewArr[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSwitch(1, true);
            }
        });

        tv_exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mpActivity,ShopExchangeRecordActivity.class);
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private List<Fragment> fragments;

    /**
     * Fills fragments before the adapter is set, because ContentPagerAdapter reads this list for
     * its count and items. Registering pageListener here is what makes swipes update the labels.
     */
    void initViewPager() {
        fragments = new ArrayList<>();
        Fragment shopWithdrawFragment = ShopWithdrawFragment.newInstance(0);
        fragments.add(shopWithdrawFragment);
        Fragment shopGiftExchangeFragment = ShopGiftExchangeFragment.newInstance(1);
        fragments.add(shopGiftExchangeFragment);
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(contentAdapter);
        viewpager.addOnPageChangeListener(pageListener);

    }

    int currentFragmentIndex = 0;

    /**
     * Returns at once when position already equals the current index. Otherwise it greys the old
     * label, highlights the new one and, only for a tap, moves the pager. Example: on page 0 a tap
     * on label 1 recolours both labels and calls setCurrentItem(1). The pager then reports
     * onPageSelected(1), and the resulting changeSwitch(1, false) stops at the equality check.
     */
    private void changeSwitch(int position, boolean immediatelyByClick
    ) {
        if (currentFragmentIndex != position) {
            textViewArr[currentFragmentIndex].setTextColor(unSelectedColor);
            currentFragmentIndex = position;
            textViewArr[currentFragmentIndex].setTextColor(selectedColor);
            if (immediatelyByClick && viewpager != null) {
                viewpager.setCurrentItem(position);
            }
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Passes false because the pager is already on this position, whether it got there by
            // a swipe or by setCurrentItem.
            changeSwitch(position, false);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void refresh_theme() {
        // The null check skips the background change when lil_toolbar has not been looked up yet.
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(
                    ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }

    /**
     * Serves pages straight from the outer fragments list, so it has to be created after that list
     * is filled.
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
}
