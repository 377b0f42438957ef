/*
 * Abstract fragment that calls the subclass's lazyFetchData once, when it is visible and its view
 * exists. onViewCreated marks the view ready. onActivityCreated and setUserVisibleHint(true) both
 * run the check, so the later of the two triggers the fetch.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class LazyFragment extends Fragment {

    boolean isViewPrepared;// 控件视图是否被初始化完成，防止空指针
    boolean hasFetchData;// 是否已获取数据了

    abstract void lazyFetchData();

    void lazyFetchDataIfPrepared() {
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            // Flagged first, so repeated visibility changes never fetch twice.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyFetchDataIfPrepared();
    }
}
