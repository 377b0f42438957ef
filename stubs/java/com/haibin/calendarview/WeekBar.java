// Replacement for com.haibin.calendarview (not served by the registry): the week-bar type CalendarView hands to its parent layout; the app's layouts carry their own week labels (week1..week7).
package com.haibin.calendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

@SuppressLint("ViewConstructor")
public class WeekBar extends LinearLayout {

    WeekBar(Context context) {
        super(context);
    }
}
