package com.smart.smartchart.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * fragment基类
 */
public abstract class AbsBaseFragment extends Fragment {

    /** 绑定布局文件id, 0 = no layout */
    protected abstract int getContentViewID();

    /** 初始化UI和事件监听器 */
    protected abstract void initViewsAndEvents(View contentView, Bundle savedInstanceState);
}
