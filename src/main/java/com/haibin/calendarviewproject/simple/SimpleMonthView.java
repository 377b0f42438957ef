/*
 * Draws each day cell of a month grid without lunar text. A filled circle marks the selected day,
 * another marks today when it is not selected, and a small dot near the bottom marks days with a
 * scheme. onPreviewHook sizes the circle from the cell size before the draw hooks use it.
 * my_updateNeedPaint recolors the two circle paints from a two-color array.
 */
package com.haibin.calendarviewproject.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarViewDelegate;
import com.haibin.calendarview.MonthView;

public class SimpleMonthView extends MonthView {

    private static final String TAG = "SimpleMonthView";

    private int mRadius;
    private int mPadding;
    private float mPointRadius;

    public SimpleMonthView(Context context) {
        super(context);
        //设置上下padding
        setmItemPaddingOffsetY(CalendarViewDelegate.M_TEST_PADDING_SHASHA_100);
        // The scheme dot is centered this far above the cell bottom.
        mPadding = ConvertUtils.dp2px(2);
        mPointRadius = ConvertUtils.dp2px(2);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first: a 120 px short side gives 120 / 5 = 24, times 2 = 48.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding, mPointRadius, mSelectedPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float top = y + mTextBaseLine;
        //绘制圆
        if (calendar.isCurrentDay() && !isSelected) {
            // Today's circle uses mSelectedLunarTextPaint, the paint recolored from setColor[0].
            // It is skipped when today is selected because onDrawSelected already drew the
            // selection circle.
            canvas.drawCircle(cx, y + mItemHeight / 2, mRadius, mSelectedLunarTextPaint);
        }
        // Exactly one text draw per cell. The paint falls back from selected to today, then to the
        // scheme or plain current-month color, then to the other-month color.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    public void updateTheme() {
        invalidate();
    }

    @Override
    protected void onLoopStart(int x, int y) {
        // 绘制循环开始前调用
    }

    @Override
    public void my_updateNeedPaint(int[] setColor) {
        // Index 1 is the selection color and index 0 is today's circle, so a non-null array needs
        // two entries; null changes nothing.
        if (setColor != null) {
            mSelectedPaint.setColor(setColor[1]); //选中的颜色
            mSelectedLunarTextPaint.setColor(setColor[0]);
        }
    }

}
