/*
 * Runs lazyFetchData once, after the views are set up and the fragment is visible.
 * setUserVisibleHint(true) and initViewsAndEvents both try, so whichever happens last starts the
 * fetch.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.view.View;

import com.tordetia.anusualremind.fx.CommonInBaseFrament;

public class CommonInBaseLazyFrament extends CommonInBaseFrament {

    boolean isViewPrepared;// 控件视图是否被初始化完成，防止空指针
    boolean hasFetchData;// 是否已获取数据了

    void lazyFetchData() {

    }

    void lazyFetchDataIfPrepared() {
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            // Set before the call, so later visibility changes cannot start a second fetch.
            hasFetchData = true;
            lazyFetchData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    protected int getContentViewID() {
        return 0;
    }

    @Override
    protected void initViewsAndEvents(View view, Bundle savedInstanceState) {
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }
}
