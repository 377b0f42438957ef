/*
 * Draws each day cell of a one-week row, with a lunar-mode switch on
 * MainApplication.isShowBirthdayLuar. When the flag is set, the day number moves up, a lunar date
 * line is added and the circles grow. The week hooks get no y, so every vertical position is
 * measured from mItemPaddingOffsetY. onPreviewHook computes both radii and saves the selection
 * color, which onDrawText restores after drawing a white dot. my_updateNeedPaint recolors only the
 * selection paint.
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

public class SimpleWeekLuarView extends WeekView {

	private int mRadius;
	private float mPointRadius;
	int mPadding;
	private Paint mTextPaintLunar = new Paint();
	private int mRadiusLunar;

	public SimpleWeekLuarView(Context context) {
		super(context);
		//设置上下padding
		setmItemPaddingOffsetY(CalendarViewDelegate.M_TEST_PADDING_SHASHA_100);
		// Lift of the scheme dot above the cell bottom in lunar mode, e.g. 6 + 3 = 9 px where
		// dp2px(2) is 6.
		mPadding = ConvertUtils.dp2px(2) + 1 + 2;
		mPointRadius = ConvertUtils.dp2px(2);
		mTextPaintLunar.setTextSize(dipToPx(context, 10));
		mTextPaintLunar.setColor(0xffffffff);
		mTextPaintLunar.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onPreviewHook() {
		// Normal circle radius: 90 / 5 = 18, times 2 = 36 for a 90 px short side.
		mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
		// Lunar-mode radius: 90 / 11 = 8, times 5 = 40, plus one dp.
		mRadiusLunar = Math.min(mItemWidth, mItemHeight) / 11 * 5 + ConvertUtils.dp2px(1);

		mSchemePaint.setStyle(Paint.Style.STROKE);
		mSaveSelectedPaintColor = mSelectedPaint.getColor();
	}

	int mSaveSelectedPaintColor;

	@Override
	protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
		int cx = x + mItemWidth / 2;
		// The cell's vertical center is offset from the row top by the padding set in the
		// constructor.
		int cy = mItemPaddingOffsetY + mItemHeight / 2;
		if(MainApplication.isShowBirthdayLuar)
			canvas.drawCircle(cx, cy, mRadiusLunar, mSelectedPaint);
		else
			canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
		return false;
	}

	@Override
	protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
		int cx = x + mItemWidth / 2;
		int cy = mItemPaddingOffsetY + mItemHeight;

		// In lunar mode the dot is raised by mPadding so it sits inside the cell; otherwise it is
		// centered on the cell bottom.
		if(MainApplication.isShowBirthdayLuar)
			canvas.drawCircle(x + mItemWidth / 2, mItemPaddingOffsetY + mItemHeight - mPadding, mPointRadius, mSelectedPaint);
		else
			canvas.drawCircle(x + mItemWidth / 2, mItemPaddingOffsetY + mItemHeight, mPointRadius, mSelectedPaint);
	}

	@Override
	protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
		float mBonusTextBaseLine = mItemPaddingOffsetY + mTextBaseLine;
		int cx = x + mItemWidth / 2;
		float top = mBonusTextBaseLine;
		int topLunar = 0;
		// With a 90 px cell this is -18, and the lunar line then sits at top + 30 - 18 = top + 12.
		if(MainApplication.isShowBirthdayLuar)
			topLunar = -mItemHeight / 5;

		//绘制圆
		if (calendar.isCurrentDay() && !isSelected) {
			int cy = mItemPaddingOffsetY + mItemHeight / 2;
			if(MainApplication.isShowBirthdayLuar) {
				canvas.drawCircle(cx, cy, mRadiusLunar, mSelectedLunarTextPaint);
				canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mTextPaintLunar);
			}else{
				canvas.drawCircle(cx, cy, mRadius, mSelectedLunarTextPaint);
			}
		}
		if (hasScheme) {
			// Both arms of the conditional give the same y. The scheme paint is used whether or
			// not the day is in the current month.
			canvas.drawText(String.valueOf(calendar.getDay()), cx, hasScheme ? top + topLunar : top + topLunar, calendar.isCurrentDay() ? mCurDayTextPaint :
							mSchemeTextPaint);
			if(isSelected) {
				if (MainApplication.isShowBirthdayLuar) {
					// Draws a white dot over the selection circle. mSelectedPaint then goes back
					// to the color saved in onPreviewHook, since the other hooks draw with it.
					mSelectedPaint.setColor(0xffffffff);
					canvas.drawCircle(x + mItemWidth / 2, mItemPaddingOffsetY + mItemHeight - mPadding, mPointRadius, mSelectedPaint);
				} else {
					canvas.drawCircle(x + mItemWidth / 2, mItemPaddingOffsetY + mItemHeight, mPointRadius, mSelectedPaint);
				}
				mSelectedPaint.setColor(mSaveSelectedPaintColor);
			}
		}
		if (isSelected) {
			canvas.drawText(String.valueOf(calendar.getDay()), cx, hasScheme ? top + topLunar : top + topLunar, mSelectTextPaint);
			if(MainApplication.isShowBirthdayLuar)
				canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mTextPaintLunar);
		} else {
			// Days with a scheme already got their number in the block above, so only days without
			// one are drawn here.
			if (!hasScheme)
				canvas.drawText(String.valueOf(calendar.getDay()), cx, top + topLunar,
							calendar.isCurrentDay() ? mCurDayTextPaint :
									mCurMonthTextPaint);
			// isSelected is false here, so this means "not today"; today's lunar text was already
			// drawn in white on its circle.
			if(!calendar.isCurrentDay() || isSelected) {
				if(MainApplication.isShowBirthdayLuar) {
					if(calendar.isCurrentMonth())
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
		// Rounds to the nearest pixel: 10 dp at density 3 gives 30 + 0.5, truncated to 30.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
