// Replacement for com.haibin.calendarview (not served by the registry): the pager of week rows shown while the calendar is collapsed.
package com.haibin.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Week rows built from the CalendarView's week_view class. Page p is the p-th week from the week
 * holding 1900-01-01; swiping moves the selection by whole weeks. notifyDataSetChanged rebuilds
 * the pages.
 */
@SuppressLint("ViewConstructor")
public class WeekViewPager extends ViewPager {

    private final CalendarViewDelegate mDelegate;

    WeekViewPager(Context context, final CalendarView calendarView, final CalendarViewDelegate delegate) {
        super(context);
        mDelegate = delegate;
        final int count = CalendarUtil.getWeekCount(delegate.getWeekStart());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseView view = CalendarUtil.newCellView(delegate.mWeekViewClass, getContext());
                view.setup(calendarView, delegate, CalendarUtil.initCalendarForWeekView(position, delegate));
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
                calendarView.onWeekPageSelected(position);
            }
        });
    }

    /** Always one row (plus the cells' top offset) tall. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = CalendarView.pageOffsetY(this) + mDelegate.getCalendarItemHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
