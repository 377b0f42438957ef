// Replacement for com.haibin.calendarview (not served by the registry): what the month and week pagers share.
package com.haibin.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager of cell views (the CalendarView's month_view or week_view class), one page per
 * month or week, always as tall as its rows of cells.
 */
@SuppressLint("ViewConstructor")
abstract class CellViewPager extends ViewPager {

    final CalendarViewDelegate mDelegate;
    private final int mRows;

    CellViewPager(Context context, final CalendarView calendarView, final CalendarViewDelegate delegate,
                  final String cellClass, final int count, int rows) {
        super(context);
        mDelegate = delegate;
        mRows = rows;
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
                BaseView view = CalendarUtil.newCellView(cellClass, getContext());
                view.setup(calendarView, delegate, cells(position));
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
                pageSelected(calendarView, position);
            }
        });
    }

    /** The days that page position shows. */
    abstract List<Calendar> cells(int position);

    abstract void pageSelected(CalendarView calendarView, int position);

    /** Always as tall as its rows plus the cells' top offset, whatever the parent's height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = CalendarView.pageOffsetY(this) + mRows * mDelegate.getCalendarItemHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
