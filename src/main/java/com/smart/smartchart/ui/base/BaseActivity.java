/*
 * Runs the setup order for activities: it sets the layout from getContentViewId, binds ButterKnife
 * views, marks the activity active, passes the launch intent to handleIntent, then calls
 * initViewsAndEvents. onDestroy clears the flag and unbinds the views.
 */
package com.smart.smartchart.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 基类activity
 */
public abstract class BaseActivity extends AbsBaseActivity {
    /* 是否活着*/
    protected boolean isActive = false;

    private Unbinder unbinder;


    // ---------------------生命周期----------------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.绑定布局文件
        setContentView(this.getContentViewId());
        //2. 绑定控件, 不再需要findViewById
        unbinder = ButterKnife.bind(this);
        // isActive becomes true only after binding, so handleIntent and initViewsAndEvents already
        // see it set.
        isActive = true;
        //3.初始化Intent, 如获取启动参数
        handleIntent(getIntent());
        //4.初始化views事件等
        initViewsAndEvents(savedInstanceState);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder exists only because onCreate ran, which holds for any destroyed activity.
        isActive = false;
        //onDestroy()方法中调用
        unbinder.unbind();
    }
}
