// Replacement for com.haibin.calendarview (not served by the registry): the year selector type that CalendarBirthdayLayout looks up by id; this calendar has no year selector.
package com.haibin.calendarview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class YearViewPager extends ViewPager {

    public YearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
