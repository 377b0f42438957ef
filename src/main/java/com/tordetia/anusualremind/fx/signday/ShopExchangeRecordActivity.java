/*
 * Hosts two exchange-record fragments, one for coins and one for gifts, in a ViewPager under a
 * two-tab header. Tapping a tab moves the pager, and swiping the pager recolors the tabs.
 * changeSwitch keeps currentFragmentIndex, the tab colors and the pager page in step. The toolbar
 * background follows the current theme.
 */
package com.tordetia.anusualremind.fx.signday;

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

public class ShopExchangeRecordActivity extends BaseActivity {


    /**
     * 资源区域
     */

    View iv_back;
    View lil_toolbar;

    RecyclerView rv_list;


    /**
     * Index 0 is the coin tab and index 1 the gift tab, matching the fragment positions in the
     * pager.
     */
    TextView[] textViewArr;

    ViewPager viewpager;
    /**
     * 资源区域
     **/


    /**
     * 参数区域
     **/
    int pageNo = 0;
    int PAGE_SIZE = 15;/*加载数量*/

    BaseQuickAdapter<GoodsItemVo, BaseViewHolder> goodsAdapter;
    List<GoodsItemVo> goodsList = new ArrayList<>();

    int selectedColor;
    int unSelectedColor;

    /**
     * Starts at 0 to match the pager's first page. Tab 0's selected color has to come from the
     * layout, because changeSwitch only recolors when the index changes.
     */
    int currentFragmentIndex = 0;



    private List<Fragment> fragments;

    ContentPagerAdapter contentAdapter;


    /**
     * 参数区域
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ft_sign_exchange_record);
        setStatusBarFullTransparent();//透明状态栏
        // init must run first, because refresh_theme needs lil_toolbar and initViewPager needs
        // viewpager.
        init();
        refresh_theme();
        initViewPager();

    }


    private void init() {


        selectedColor = getResources().getColor(R.color.color_51_333);
        unSelectedColor = getResources().getColor(R.color.color_153_999);

        iv_back = findViewById(R.id.iv_back);
        lil_toolbar = findViewById(R.id.lil_toolbar);

        textViewArr = new TextView[2];
        textViewArr[0] = (TextView) findViewById(R.id.tv_coin_tixian);
        textViewArr[1] = (TextView) findViewById(R.id.tv_gift_duihuang);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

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


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(ShopCoinExchangeRecordFragment.newInstance(0));
        fragments.add(ShopGiftExchangeRecordFragment.newInstance(1));
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(contentAdapter);
        viewpager.addOnPageChangeListener(pageListener);
    }

     public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The pager is already on this page, so only the tabs are updated and setCurrentItem
            // is not called again.
            changeSwitch(position, false);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };




    /**
     * Example: with index 0, tapping tab 1 greys tab 0, sets the index to 1, colors tab 1 and
     * moves the pager. The onPageSelected(1) that follows then finds the index already at 1 and
     * does nothing. Selecting the current tab is also a no-op.
     */
    private void changeSwitch(int position, boolean isNeed) {

        if (currentFragmentIndex != position) {
            textViewArr[currentFragmentIndex].setTextColor(unSelectedColor);
            currentFragmentIndex = position;
            textViewArr[currentFragmentIndex].setTextColor(selectedColor);
            if (isNeed) {
                if (viewpager != null) {
                    viewpager.setCurrentItem(position);

                }

            }

        }
    }


    /**
     * 刷新主题色
     */
    @Override
    public void refresh_theme() {
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }
    }

    /**
     * Serves the prebuilt fragment list by position, so the page count equals the list size, which
     * is 2 here.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
