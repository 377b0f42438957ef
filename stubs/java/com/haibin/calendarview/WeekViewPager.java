// Replacement for com.haibin.calendarview (not served by the registry): the pager of week rows shown while the calendar is collapsed.
package com.haibin.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

/**
 * Week rows built from the CalendarView's week_view class, one row each. Page p is the p-th week
 * from the week holding 1900-01-01; swiping moves the selection by whole weeks.
 * notifyDataSetChanged rebuilds the pages.
 */
@SuppressLint("ViewConstructor")
public class WeekViewPager extends CellViewPager {

    WeekViewPager(Context context, CalendarView calendarView, CalendarViewDelegate delegate) {
        super(context, calendarView, delegate, delegate.mWeekViewClass, CalendarUtil.getWeekCount(delegate.getWeekStart()), 1);
    }

    @Override
    List<Calendar> cells(int position) {
        return CalendarUtil.initCalendarForWeekView(position, mDelegate);
    }

    @Override
    void pageSelected(CalendarView calendarView, int position) {
        calendarView.onWeekPageSelected(position);
    }
}
