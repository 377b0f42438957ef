/*
 * Abstract activity base that fixes the hooks subclasses supply: a layout id, view and listener
 * setup, and an optional intent handler. It also records the running class name for logging.
 */
package com.smart.smartchart.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * activity基类
 */
public abstract class AbsBaseActivity extends AppCompatActivity {
    /** TAG_LOG */
    protected static String TAG_LOG;



    // ------------------- 生命周期 ----------------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG_LOG is static, so every activity shares one value and it holds the simple class name
        // of whichever activity most recently ran onCreate.
        TAG_LOG = this.getClass().getSimpleName();
    }


    // ------------------------------------抽象方法-----------------------------------------------

    /** 绑定布局文件id*/
    protected abstract int getContentViewId();

    /** 初始化UI和事件监听器 */
    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    /** 处理intent相关，如获取参数，标志位等,*/
    protected void handleIntent(Intent intent){}


}
