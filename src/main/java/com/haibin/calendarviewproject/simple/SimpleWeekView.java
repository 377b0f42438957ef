/*
 * Draws day cells of a one-week row without lunar text: a filled selection circle, a filled circle
 * for today when it is not selected, a dot for scheme days, and the day number. All vertical
 * positions start from mItemPaddingOffsetY because the week hooks pass no y. onPreviewHook sets
 * the circle radius from the cell size before drawing.
 */
package com.haibin.calendarviewproject.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarViewDelegate;
import com.haibin.calendarview.WeekView;

public class SimpleWeekView extends WeekView {

	private int mRadius;
	private float mPointRadius;
	int mPadding;

	public SimpleWeekView(Context context) {
		super(context);
		//设置上下padding
		setmItemPaddingOffsetY(CalendarViewDelegate.M_TEST_PADDING_SHASHA_100);
		mPointRadius = ConvertUtils.dp2px(12);
		mPadding = ConvertUtils.dp2px(2);
	}

	@Override
	protected void onPreviewHook() {
		// Integer division runs first: 96 / 5 = 19, times 2 = 38 for a 96 px short side.
		mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
		mSchemePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
		int cx = x + mItemWidth / 2;
        int cy = mItemPaddingOffsetY + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
	}

	@Override
	protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
		int cx = x + mItemWidth / 2;
		int cy = mItemPaddingOffsetY + mItemHeight;
        // The dot has a fixed 6 px radius, and its center is mPadding above the cell bottom.
        canvas.drawCircle(cx, cy - mPadding, 6.0f, mSelectedPaint);
	}

	@Override
	protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
		float mBonusTextBaseLine = mItemPaddingOffsetY + mTextBaseLine;
		int cx = x + mItemWidth / 2;
        float top = mBonusTextBaseLine;

        //绘制圆
        if (calendar.isCurrentDay() && !isSelected) {
            int cy = mItemPaddingOffsetY + mItemHeight / 2;
            canvas.drawCircle(cx, cy, mRadius, mSelectedLunarTextPaint);
        }
        // One text draw per cell. There is no other-month paint here, so days outside the month
        // use the scheme or current-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top, calendar.isCurrentDay() ? mCurDayTextPaint :
                    mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            mCurMonthTextPaint);
        }
	}

	@Override
	public void my_updateNeedPaint(int setColor) {
		mSelectedPaint.setColor(setColor); //选中的颜色
	}

}
