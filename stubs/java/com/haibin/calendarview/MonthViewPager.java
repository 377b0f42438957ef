// Replacement for com.haibin.calendarview (not served by the registry): the pager of month pages (1900-01 .. 2099-12).
package com.haibin.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

/**
 * Month pages built from the CalendarView's month_view class, 6 rows each. Page p shows month p
 * counted from 1900-01; swiping to a page selects a day in it through the CalendarView.
 */
@SuppressLint("ViewConstructor")
public class MonthViewPager extends CellViewPager {

    MonthViewPager(Context context, CalendarView calendarView, CalendarViewDelegate delegate) {
        super(context, calendarView, delegate, delegate.mMonthViewClass, CalendarUtil.MONTH_COUNT, 6);
    }

    @Override
    List<Calendar> cells(int position) {
        return CalendarUtil.initCalendarForMonthView(CalendarUtil.MIN_YEAR + position / 12, position % 12 + 1, mDelegate);
    }

    @Override
    void pageSelected(CalendarView calendarView, int position) {
        calendarView.onMonthPageSelected(position);
    }
}
