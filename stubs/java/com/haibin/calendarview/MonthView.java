// Replacement for com.haibin.calendarview (not served by the registry): a month page of 6 rows x 7 days that a painter subclass draws.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One month page: 42 days (6 rows, the neighbour months' days included), drawn through the
 * painter hooks. Row r starts at y = mItemPaddingOffsetY + r * mItemHeight.
 */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemPaddingOffsetY + 6 * (mDelegate == null ? 0 : mDelegate.getCalendarItemHeight());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null) {
            return;
        }
        prepareDraw();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = mItemPaddingOffsetY + (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean isSelected = calendar.equals(mDelegate.mSelectedCalendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    setSchemePaintColor(calendar);
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    void applyThemeColors() {
        if (mDelegate.mMonthSelectColors != null) {
            my_updateNeedPaint(mDelegate.mMonthSelectColors);
        }
    }

    /**
     * Theme colours: [1] the selected circle (mSelectedPaint), [0] today's circle (mSelectedLunarTextPaint).
     */
    public void my_updateNeedPaint(int[] setColor) {
        if (setColor != null) {
            mSelectedPaint.setColor(setColor[1]);
            mSelectedLunarTextPaint.setColor(setColor[0]);
        }
    }

    /**
     * Draws the selected day's background.
     *
     * @return true to draw the day's scheme mark as well
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day that has a scheme (mSchemePaint holds its colour). */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day number (and lunar text); always called, after the background and mark. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
