// Replacement for com.haibin.calendarview (not served by the registry): what MonthView and WeekView share (paints, cell sizes, clicks).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Common part of a month page and a week row: the paints the painters draw with, the cell size,
 * the days shown and the click on a cell.
 */
abstract class BaseView extends View implements View.OnClickListener {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /** Blank band above the cell row(s). */
    protected int mItemPaddingOffsetY;

    CalendarViewDelegate mDelegate;
    CalendarView mCalendarView;
    List<Calendar> mItems;
    private float mX;
    private float mY;

    BaseView(Context context) {
        super(context);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mOtherMonthLunarTextPaint, mSchemeTextPaint,
                mCurDayTextPaint, mSelectTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        for (Paint paint : new Paint[]{mSelectedLunarTextPaint, mSelectedPaint, mSchemePaint}) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        setOnClickListener(this);
    }

    public void setmItemPaddingOffsetY(int offsetY) {
        mItemPaddingOffsetY = offsetY;
        requestLayout();
    }

    void setup(CalendarView calendarView, CalendarViewDelegate delegate, List<Calendar> items) {
        mCalendarView = calendarView;
        mDelegate = delegate;
        mItems = items;
        mItemHeight = delegate.getCalendarItemHeight();
        updatePaints();
        updateSchemes();
    }

    /** Base colours and sizes from the delegate, then the theme colours of the subclass. */
    void updatePaints() {
        CalendarViewDelegate d = mDelegate;
        mCurMonthTextPaint.setColor(d.mCurMonthTextColor);
        mOtherMonthTextPaint.setColor(d.mOtherMonthTextColor);
        mSchemeTextPaint.setColor(d.mSchemeTextColor);
        mCurDayTextPaint.setColor(d.mCurDayTextColor);
        mSelectTextPaint.setColor(d.mSelectedTextColor);
        mOtherMonthLunarTextPaint.setColor(d.mLunarTextColor);
        mSelectedLunarTextPaint.setColor(d.mSelectedLunarTextColor);
        mSelectedPaint.setColor(d.mSelectedThemeColor);
        mSchemePaint.setColor(d.mSchemeThemeColor);
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mCurDayTextPaint, mSelectTextPaint}) {
            paint.setTextSize(d.mDayTextSize);
        }
        mOtherMonthLunarTextPaint.setTextSize(d.mLunarTextSize);
        applyThemeColors();
        invalidate();
    }

    abstract void applyThemeColors();

    /** Copies the marks of the delegate's scheme map onto the shown days. */
    void updateSchemes() {
        for (Calendar calendar : mItems) {
            Calendar scheme = mDelegate.mSchemeDatesMap.get(calendar.toString());
            calendar.setScheme(scheme == null ? null : scheme.getScheme());
            calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
            calendar.setSchemes(scheme == null ? null : scheme.getSchemes());
        }
        invalidate();
    }

    void updateCurrentDate() {
        for (Calendar calendar : mItems) {
            calendar.setCurrentDay(calendar.equals(mDelegate.mCurrentDate));
        }
        invalidate();
    }

    /** Cell sizes for this draw, then the painter's preview hook. */
    void prepareDraw() {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = mDelegate.getCalendarItemHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
    }

    /** Called before each draw, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Called for each cell before it is drawn. */
    protected void onLoopStart(int x, int y) {
    }

    /** Mark colour of a day: its own scheme colour, else the theme's scheme colour. */
    void setSchemePaintColor(Calendar calendar) {
        mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : mDelegate.mSchemeThemeColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        if (mItems == null || itemWidth <= 0 || mY < mItemPaddingOffsetY || mX < getPaddingLeft()) {
            return;
        }
        int col = (int) (mX - getPaddingLeft()) / itemWidth;
        int row = (int) (mY - mItemPaddingOffsetY) / mItemHeight;
        int index = row * 7 + col;
        if (col < 7 && index < mItems.size()) {
            mCalendarView.onCellClick(mItems.get(index));
        }
    }
}
