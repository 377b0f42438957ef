// Replacement for com.haibin.calendarview (not served by the registry): the settings and state one CalendarView shares with its pagers, cells and parent layout.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

public class CalendarViewDelegate {

    /** Set by the app's main screen (82dp); nothing in the calendar reads it. */
    public static int M_TEST_PADDING_SHASHA;
    /** Top offset of the cell rows (30dp); the Simple* cells pass it to setmItemPaddingOffsetY. */
    public static int M_TEST_PADDING_SHASHA_100;

    /** There is no year selector, so this stays false. */
    boolean isShowYearSelectedLayout;
    Calendar mSelectedCalendar;
    /** The selected day, kept for the parent layout's row arithmetic. */
    Calendar mIndexCalendar;
    Calendar mCurrentDate;

    CalendarView.OnViewChangeListener mViewChangeListener;
    CalendarView.OnCalendarSelectListener mCalendarSelectListener;
    CalendarView.OnYearChangeListener mYearChangeListener;

    Map<String, Calendar> mSchemeDatesMap = new HashMap<>();

    String mMonthViewClass;
    String mWeekViewClass;
    private int mCalendarItemHeight;
    int mDayTextSize;
    int mLunarTextSize;
    int mCurMonthTextColor;
    int mOtherMonthTextColor;
    int mCurDayTextColor;
    int mSchemeTextColor;
    int mSchemeThemeColor;
    int mSelectedTextColor;
    int mSelectedThemeColor;
    int mSelectedLunarTextColor;
    int mLunarTextColor;

    /** Theme colours given by my_updateNeedMonthSelectPaint / my_updateNeedWeekSelectPaint, applied after the base colours. */
    int[] mMonthSelectColors;
    Integer mWeekSelectColor;
    String mWeekTableTitle;

    CalendarViewDelegate(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mMonthViewClass = array.getString(R.styleable.CalendarView_month_view);
        mWeekViewClass = array.getString(R.styleable.CalendarView_week_view);
        mCalendarItemHeight = array.getDimensionPixelSize(R.styleable.CalendarView_calendar_height, dp(context, 52));
        mDayTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_day_text_size, sp(context, 16));
        mLunarTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_lunar_text_size, sp(context, 10));
        mCurMonthTextColor = array.getColor(R.styleable.CalendarView_current_month_text_color, 0xff333333);
        mOtherMonthTextColor = array.getColor(R.styleable.CalendarView_other_month_text_color, 0xffcccccc);
        mCurDayTextColor = array.getColor(R.styleable.CalendarView_current_day_text_color, 0xffffffff);
        mSchemeTextColor = array.getColor(R.styleable.CalendarView_scheme_text_color, 0xff333333);
        mSchemeThemeColor = array.getColor(R.styleable.CalendarView_scheme_theme_color, 0xff40db25);
        mSelectedTextColor = array.getColor(R.styleable.CalendarView_selected_text_color, 0xffffffff);
        mSelectedThemeColor = array.getColor(R.styleable.CalendarView_selected_theme_color, 0xff46cbe4);
        mSelectedLunarTextColor = array.getColor(R.styleable.CalendarView_selected_lunar_text_color, 0xffa5e6f2);
        mLunarTextColor = array.getColor(R.styleable.CalendarView_current_month_lunar_text_color, 0xff999999);
        array.recycle();

        mCurrentDate = createCurrentDate();
        mSelectedCalendar = mCurrentDate;
        mIndexCalendar = mCurrentDate;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static int sp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    int getCalendarItemHeight() {
        return mCalendarItemHeight;
    }

    /** Today, clamped into the calendar's range (1900-2099). */
    Calendar createCurrentDate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = Math.max(CalendarUtil.MIN_YEAR, Math.min(CalendarUtil.MAX_YEAR, now.get(java.util.Calendar.YEAR)));
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentDay(true);
        calendar.setCurrentMonth(true);
        LunarUtil.setupLunarCalendar(calendar);
        return calendar;
    }

    /** Weeks start on Sunday (the app's week labels run 日 一 二 ... 六). */
    int getWeekStart() {
        return java.util.Calendar.SUNDAY;
    }

    /** 0: every month page shows 6 rows. */
    int getMonthViewShowMode() {
        return 0;
    }
}
