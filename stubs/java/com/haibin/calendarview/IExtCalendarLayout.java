// Replacement for com.haibin.calendarview (not served by the registry): what a CalendarView's parent layout (CalendarBirthdayLayout) offers the calendar.
package com.haibin.calendarview;

import android.view.ViewGroup;

public interface IExtCalendarLayout {

    void setup(CalendarViewDelegate delegate);

    void initCalendarPosition(Calendar calendar);

    void updateSelectPosition(int position);

    void updateSelectWeek(int selectedWeek);

    void updateContentViewTranslateY();

    boolean isExpand();

    boolean expand();

    boolean shrink();

    void hideContentView();

    void showContentView();

    void updateCalendarItemHeight();

    void initStatus();

    ViewGroup get_ContentView();

    void set_WeekBar(WeekBar weekBar);
}
