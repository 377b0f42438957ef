// Replacement for com.haibin.calendarview (not served by the registry): the pager of month pages (1900-01 .. 2099-12).
package com.haibin.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Month pages built from the CalendarView's month_view class. Page p shows month p counted from
 * 1900-01; swiping to a page selects a day in it through the CalendarView.
 */
@SuppressLint("ViewConstructor")
public class MonthViewPager extends ViewPager {

    private final CalendarViewDelegate mDelegate;

    MonthViewPager(Context context, final CalendarView calendarView, final CalendarViewDelegate delegate) {
        super(context);
        mDelegate = delegate;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CalendarUtil.MONTH_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int year = CalendarUtil.MIN_YEAR + position / 12;
                int month = position % 12 + 1;
                BaseView view = CalendarUtil.newCellView(delegate.mMonthViewClass, getContext());
                view.setup(calendarView, delegate, CalendarUtil.initCalendarForMonthView(year, month, delegate));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                calendarView.onMonthPageSelected(position);
            }
        });
    }

    /** Always as tall as a full page (6 rows plus the cells' top offset), whatever the parent's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = CalendarView.pageOffsetY(this) + 6 * mDelegate.getCalendarItemHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
