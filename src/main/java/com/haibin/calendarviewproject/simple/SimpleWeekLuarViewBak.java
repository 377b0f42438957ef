/*
 * Draws day cells of a one-week row with a single circle radius, the larger lunar-size one. That
 * radius is used for both the selection and today's marker whatever the lunar flag says.
 * MainApplication.isShowBirthdayLuar only moves the day number and adds the lunar line, and the
 * scheme dot is always raised by mPadding. onPreviewHook must run before drawing to set mRadius
 * and to save the selection color that onDrawText restores.
 */
package com.haibin.calendarviewproject.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarViewDelegate;
import com.haibin.calendarview.WeekView;
import com.tordetia.anusualremind.MainApplication;

public class SimpleWeekLuarViewBak extends WeekView {

	private int mRadius;
	private float mPointRadius;
	int mPadding;
	private Paint mTextPaintLunar = new Paint();

	public SimpleWeekLuarViewBak(Context context) {
		super(context);
		//设置上下padding
		setmItemPaddingOffsetY(CalendarViewDelegate.M_TEST_PADDING_SHASHA_100);
		// Dot lift above the cell bottom: dp2px(2) plus 3, e.g. 9 px where dp2px(2) is 6.
		mPadding = ConvertUtils.dp2px(2) + 1 + 2;
		mPointRadius = ConvertUtils.dp2px(2);
		mTextPaintLunar.setTextSize(dipToPx(context, 10));
		mTextPaintLunar.setColor(0xffffffff);
		mTextPaintLunar.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onPreviewHook() {
		// Lunar-size radius: an 88 px short side gives 88 / 11 = 8, times 5 = 40, plus one dp.
		mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5 + ConvertUtils.dp2px(1);
		mSchemePaint.setStyle(Paint.Style.STROKE);
		mSaveSelectedPaintColor = mSelectedPaint.getColor();
	}

	int mSaveSelectedPaintColor;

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
		// cy is the cell bottom, so the dot center sits mPadding above it.
		canvas.drawCircle(cx, cy - mPadding, mPointRadius, mSelectedPaint);
	}

	@Override
	protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
		float mBonusTextBaseLine = mItemPaddingOffsetY + mTextBaseLine;
		int cx = x + mItemWidth / 2;
		float top = mBonusTextBaseLine;
		int topLunar = 0;
		// An 80 px cell lifts the number by 16, and the lunar line goes at top + 26 - 16 = top +
		// 10.
		if(MainApplication.isShowBirthdayLuar)
			topLunar = -mItemHeight / 5;

		//绘制圆
		if (calendar.isCurrentDay() && !isSelected) {
			int cy = mItemPaddingOffsetY + mItemHeight / 2;
            canvas.drawCircle(cx, cy, mRadius, mSelectedLunarTextPaint);
			if(MainApplication.isShowBirthdayLuar)
				canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mTextPaintLunar);
		}
		if (hasScheme) {
			canvas.drawText(String.valueOf(calendar.getDay()), cx, hasScheme ? top + topLunar : top + topLunar, calendar.isCurrentDay() ? mCurDayTextPaint :
					mSchemeTextPaint);
            if(isSelected) {
                // The dot on a selected scheme day is white in both modes. The paint then returns
                // to the saved color because every circle in this class shares mSelectedPaint.
                mSelectedPaint.setColor(0xffffffff);
                canvas.drawCircle(x + mItemWidth / 2, mItemPaddingOffsetY + mItemHeight - mPadding, mPointRadius, mSelectedPaint);
                mSelectedPaint.setColor(mSaveSelectedPaintColor);
            }
		}
		if (isSelected) {
			canvas.drawText(String.valueOf(calendar.getDay()), cx, hasScheme ? top + topLunar : top + topLunar, mSelectTextPaint);
			if(MainApplication.isShowBirthdayLuar)
				canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mTextPaintLunar);
		} else {
			// Days with a scheme already have their number from the block above.
			if (!hasScheme)
				canvas.drawText(String.valueOf(calendar.getDay()), cx, top + topLunar,
							calendar.isCurrentDay() ? mCurDayTextPaint :
									mCurMonthTextPaint);
			// isSelected is false here, so only days other than today get a lunar line, colored by
			// whether they fall in the current month.
			if(!calendar.isCurrentDay() || isSelected) {
				if(MainApplication.isShowBirthdayLuar) {
					if (calendar.isCurrentMonth())
						canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mOtherMonthLunarTextPaint);
					else
						canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mOtherMonthTextPaint);
				}
			}
		}
	}

	@Override
	public void my_updateNeedPaint(int setColor) {
		mSelectedPaint.setColor(setColor); //选中的颜色
	}

	private static int dipToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
