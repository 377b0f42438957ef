/*
 * Custom RelativeLayout that, once attached to a window, keeps a reference to its grandparent when
 * that grandparent is a CalendarBirthdayLayout. Touch interception and touch handling go straight
 * to RelativeLayout, so the layout intercepts and consumes events exactly as a plain
 * RelativeLayout would.
 */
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

    /**
     * Stays null unless onAttachedToWindow finds a CalendarBirthdayLayout two levels up.
     */
    private CalendarBirthdayLayout calendarLayout;

    public LayoutBirthdayBottom(Context context) {
        // Calls super directly rather than this(...), so neither of the other constructors' bodies
        // runs for views created in code.
        super(context,null);
    }

    public LayoutBirthdayBottom(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LayoutBirthdayBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // There is no parent during construction, so calendarLayout is taken from the
        // grandparent in onAttachedToWindow when that grandparent is a CalendarBirthdayLayout.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is tested first because getParent().getParent() would throw on a detached
        // view; instanceof is simply false when the grandparent is null.
        if (this.getParent() != null && this.getParent().getParent() instanceof CalendarBirthdayLayout) {
            calendarLayout = (CalendarBirthdayLayout)this.getParent().getParent();
        }
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        // Result is returned unchanged, so interception follows RelativeLayout's default rules.
        boolean isIntercapt = super.onInterceptTouchEvent(ev);

        return isIntercapt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = super.onTouchEvent(event);

        return ret;

    }
}
