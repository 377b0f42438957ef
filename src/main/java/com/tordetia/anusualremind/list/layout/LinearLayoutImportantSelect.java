/*
 * LinearLayout that takes every touch event for itself. It intercepts each event before its
 * children see it, then consumes it in onTouchEvent without calling super. As a result, neither
 * the children nor this view's own click handling react to touches.
 */
package com.tordetia.anusualremind.list.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutImportantSelect extends LinearLayout {

    public LinearLayoutImportantSelect(Context context) {
        super(context);
    }

    public LinearLayoutImportantSelect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public LinearLayoutImportantSelect(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutImportantSelect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 拦截所有触摸事件，子控件收不到
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true from the first touch event claims the rest of the gesture for this view.
        // Because super is not called, standard click and press handling never runs.
        return true;
    }

}
