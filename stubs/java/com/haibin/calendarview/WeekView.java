// Replacement for com.haibin.calendarview (not served by the registry): one week row of 7 days that a painter subclass draws.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week row. The hooks get no y: the painters add mItemPaddingOffsetY themselves, and the row
 * is mItemPaddingOffsetY + mItemHeight tall.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemPaddingOffsetY + (mDelegate == null ? 0 : mDelegate.getCalendarItemHeight());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null) {
            return;
        }
        prepareDraw();
        Calendar selected = mDelegate.mSelectedCalendar;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            calendar.setCurrentMonth(calendar.getYear() == selected.getYear() && calendar.getMonth() == selected.getMonth());
            int x = getPaddingLeft() + i * mItemWidth;
            onLoopStart(x, mItemPaddingOffsetY);
            boolean isSelected = calendar.equals(selected);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, true);
                if (drawScheme) {
                    setSchemePaintColor(calendar);
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    void applyThemeColors() {
        if (mDelegate.mWeekSelectColor != null) {
            my_updateNeedPaint(mDelegate.mWeekSelectColor);
        }
    }

    /** Theme colour of the selected circle (mSelectedPaint). */
    public void my_updateNeedPaint(int setColor) {
        mSelectedPaint.setColor(setColor);
    }

    /**
     * Draws the selected day's background.
     *
     * @return true to draw the day's scheme mark as well
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the mark of a day that has a scheme (mSchemePaint holds its colour). */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day number (and lunar text); always called, after the background and mark. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
