package com.tordetia.anusualremind.fx.birthday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.haibin.calendarview.CalendarBirthdayLayout;

public class LayoutBirthdayBottom  extends RelativeLayout {



    static String TAG = "LayoutBirthdayBottom";
    protected int mTouchSlop = 2;
    protected float mLastX;
    protected float mLastY;
    protected float       downX;
    protected float       downY;

    private CalendarBirthdayLayout calendarLayout;

    public LayoutBirthdayBottom(Context context) {
        super(context,null);
    }

    public LayoutBirthdayBottom(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LayoutBirthdayBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The grandparent must be a CalendarBirthdayLayout or the cast throws. Only this
        // three-argument constructor assigns calendarLayout; the other two constructors leave it
        // null.
        calendarLayout = (CalendarBirthdayLayout)this.getParent().getParent();
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        boolean isIntercapt = super.onInterceptTouchEvent(ev);

        return isIntercapt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = super.onTouchEvent(event);

        return ret;

    }
}
