// Replacement for com.haibin.calendarview (not served by the registry, this app's fork): the calendar widget, a month pager and a week pager of painter cells.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Month pages (6 rows) and, while the parent layout is collapsed, week rows. The cell painters
 * are the classes named by the XML attributes month_view and week_view. Clicking a day or paging
 * selects a day and calls {@link OnCalendarSelectListener#onCalendarSelect}.
 */
public class CalendarView extends FrameLayout {

    /** Title of the shown month ("yyyy-MM"), kept by the app. */
    public static String myTableTitle;

    private final CalendarViewDelegate mDelegate;
    private final MonthViewPager mMonthPager;
    private final WeekViewPager mWeekPager;
    private final WeekBar mWeekBar;
    /** Set while the pagers are moved to the selection, so their page callbacks don't select again. */
    private boolean mSyncing;
    private boolean mParentSetUp;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new CalendarViewDelegate(context, attrs);
        mWeekBar = new WeekBar(context);
        mMonthPager = new MonthViewPager(context, this, mDelegate);
        mMonthPager.setId(R.id.vp_month);
        addView(mMonthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWeekPager = new WeekViewPager(context, this, mDelegate);
        mWeekPager.setId(R.id.vp_week);
        mWeekPager.setVisibility(GONE);
        addView(mWeekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        syncPagers();
    }

    /** Hands the delegate to a CalendarBirthdayLayout parent once it has found its children. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (!mParentSetUp && parent instanceof IExtCalendarLayout) {
            mParentSetUp = true;
            IExtCalendarLayout layout = (IExtCalendarLayout) parent;
            layout.set_WeekBar(mWeekBar);
            layout.setup(mDelegate);
            layout.initStatus();
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mDelegate.mCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mDelegate.mYearChangeListener = listener;
    }

    public int getCurYear() {
        return mDelegate.mCurrentDate.getYear();
    }

    public int getCurMonth() {
        return mDelegate.mCurrentDate.getMonth();
    }

    public int getCurDay() {
        return mDelegate.mCurrentDate.getDay();
    }

    /** Re-reads today (e.g. after midnight) and moves the today mark; the selection stays. */
    public void updateCurrentDate() {
        mDelegate.mCurrentDate = mDelegate.createCurrentDate();
        for (BaseView view : pages()) {
            view.updateCurrentDate();
        }
    }

    /** Marks the days whose Calendar.toString() (yyyyMMdd) is a key of the map; other days lose their marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mDelegate.mSchemeDatesMap = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        for (BaseView view : pages()) {
            view.updateSchemes();
        }
    }

    /**
     * Colours of the selected day: background, number and today's circle. This replaces the theme
     * colours given earlier by my_updateNeedMonthSelectPaint / my_updateNeedWeekSelectPaint.
     */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        mDelegate.mSelectedThemeColor = selectedThemeColor;
        mDelegate.mSelectedTextColor = selectedTextColor;
        mDelegate.mSelectedLunarTextColor = selectedLunarTextColor;
        mDelegate.mMonthSelectColors = null;
        mDelegate.mWeekSelectColor = null;
        for (BaseView view : pages()) {
            view.updatePaints();
        }
    }

    /** Theme colours for the month pages, handed to each MonthView's my_updateNeedPaint; also redraws them (lunar on/off). */
    public void my_updateNeedMonthSelectPaint(int[] colors) {
        mDelegate.mMonthSelectColors = colors == null ? null : colors.clone();
        for (BaseView view : pages()) {
            if (view instanceof MonthView) {
                ((MonthView) view).my_updateNeedPaint(colors);
                view.invalidate();
            }
        }
    }

    /** Theme colour for the week rows, handed to each WeekView's my_updateNeedPaint; also redraws them. */
    public void my_updateNeedWeekSelectPaint(int color) {
        mDelegate.mWeekSelectColor = color;
        for (BaseView view : pages()) {
            if (view instanceof WeekView) {
                ((WeekView) view).my_updateNeedPaint(color);
                view.invalidate();
            }
        }
    }

    /** Title of the shown month, read out as the week row's description. */
    public void setWeekTableTitle(String title) {
        myTableTitle = title;
        mDelegate.mWeekTableTitle = title;
        mWeekPager.setContentDescription(title);
    }

    /** A day cell was clicked. */
    void onCellClick(Calendar calendar) {
        if (!CalendarUtil.isInRange(calendar)) {
            if (mDelegate.mCalendarSelectListener != null) {
                mDelegate.mCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(calendar, true);
    }

    /** The user paged to another month: select today there, else its first day. */
    void onMonthPageSelected(int position) {
        if (mSyncing) {
            return;
        }
        int year = CalendarUtil.MIN_YEAR + position / 12;
        int month = position % 12 + 1;
        Calendar today = mDelegate.mCurrentDate;
        int day = today.getYear() == year && today.getMonth() == month ? today.getDay() : 1;
        select(CalendarUtil.createCalendar(CalendarUtil.toEpochDay(year, month, day), mDelegate), false);
    }

    /** The user paged to another week: the selection moves by the same number of weeks. */
    void onWeekPageSelected(int position) {
        if (mSyncing) {
            return;
        }
        Calendar selected = mDelegate.mSelectedCalendar;
        long day = CalendarUtil.toEpochDay(selected.getYear(), selected.getMonth(), selected.getDay());
        int weeks = position - CalendarUtil.getWeekPosition(day, mDelegate.getWeekStart());
        day = Math.max(CalendarUtil.toEpochDay(CalendarUtil.MIN_YEAR, 1, 1),
                Math.min(CalendarUtil.toEpochDay(CalendarUtil.MAX_YEAR, 12, 31), day + 7L * weeks));
        select(CalendarUtil.createCalendar(day, mDelegate), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        Calendar old = mDelegate.mSelectedCalendar;
        Calendar selected = CalendarUtil.createCalendar(
                CalendarUtil.toEpochDay(calendar.getYear(), calendar.getMonth(), calendar.getDay()), mDelegate);
        selected.setCurrentMonth(true);
        mDelegate.mSelectedCalendar = selected;
        mDelegate.mIndexCalendar = selected;
        syncPagers();
        for (BaseView view : pages()) {
            view.invalidate();
        }
        if (getParent() instanceof IExtCalendarLayout) {
            IExtCalendarLayout layout = (IExtCalendarLayout) getParent();
            layout.initCalendarPosition(selected);
            layout.updateContentViewTranslateY();
        }
        if (old.getYear() != selected.getYear() && mDelegate.mYearChangeListener != null) {
            mDelegate.mYearChangeListener.onYearChange(selected.getYear());
        }
        if (mDelegate.mCalendarSelectListener != null) {
            mDelegate.mCalendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    /** Shows the selected day's month page and week row. */
    private void syncPagers() {
        Calendar selected = mDelegate.mSelectedCalendar;
        mSyncing = true;
        mMonthPager.setCurrentItem(CalendarUtil.getMonthPosition(selected.getYear(), selected.getMonth()), false);
        mWeekPager.setCurrentItem(CalendarUtil.getWeekPosition(
                CalendarUtil.toEpochDay(selected.getYear(), selected.getMonth(), selected.getDay()), mDelegate.getWeekStart()), false);
        mSyncing = false;
    }

    /** The month pages and week rows that currently exist. */
    private java.util.List<BaseView> pages() {
        java.util.List<BaseView> list = new java.util.ArrayList<>();
        for (ViewGroup pager : new ViewGroup[]{mMonthPager, mWeekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child instanceof BaseView) {
                    list.add((BaseView) child);
                }
            }
        }
        return list;
    }

    /** Top offset of a pager's cells (the painters set it; before the first page exists, the app's shared value). */
    static int pageOffsetY(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof BaseView) {
                return ((BaseView) child).mItemPaddingOffsetY;
            }
        }
        return CalendarViewDelegate.M_TEST_PADDING_SHASHA_100;
    }

    public interface OnCalendarSelectListener {
        /** A day outside 1900-2099 was clicked. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnViewChangeListener {
        /** @param isMonthView true when the month pages are shown, false for the week row */
        void onViewChange(boolean isMonthView);
    }
}
