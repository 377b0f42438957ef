/*
 * Draws each day cell of a month grid for MonthView, and switches layout on the static
 * MainApplication.isShowBirthdayLuar flag. When the flag is set, the day number is lifted by a
 * fifth of the cell height, a lunar date line is drawn beneath it, and the circles use a larger
 * radius. onPreviewHook sizes the circles from the cell size and saves the selection color. The
 * selected, scheme and text hooks then draw into the same cell, sharing mSelectedPaint.
 * my_updateNeedPaint recolors the paints and updateTheme asks for a redraw.
 */
package com.haibin.calendarviewproject.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarViewDelegate;
import com.haibin.calendarview.MonthView;
import com.tordetia.anusualremind.MainApplication;

public class SimpleMonthLuarView extends MonthView {

    private static final String TAG = "SimpleMonthView";

    private int mRadius;
    private int mPadding;
    private float mPointRadius;
    private Paint mTextPaintLunar = new Paint();
    private int mRadiusLunar;

    public SimpleMonthLuarView(Context context) {
        super(context);
        //设置上下padding
        setmItemPaddingOffsetY(CalendarViewDelegate.M_TEST_PADDING_SHASHA_100);
        // Distance of the scheme dot above the cell bottom in lunar mode: two dp in pixels plus 3,
        // e.g. 6 + 3 = 9 where dp2px(2) is 6.
        mPadding = ConvertUtils.dp2px(2) + 1 + 2;
        mPointRadius = ConvertUtils.dp2px(2);
        // White, centered paint for lunar text drawn on a filled circle (selected day or today);
        // 10 dp converted by dipToPx.
        mTextPaintLunar.setTextSize(dipToPx(context, 10));
        mTextPaintLunar.setColor(0xffffffff);
        mTextPaintLunar.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply, so a 97 px short side gives 97 / 5 = 19,
        // times 2 = 38.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Larger radius used in lunar mode so the circle encloses both text lines: 97 / 11 = 8,
        // times 5 = 40, plus one dp (e.g. 3 px) = 43.
        mRadiusLunar = Math.min(mItemWidth, mItemHeight) / 11 * 5 + ConvertUtils.dp2px(1);
        mSchemePaint.setStyle(Paint.Style.STROKE);
        // Remembers the selection color so onDrawText can turn mSelectedPaint white for a dot and
        // then put it back.
        mSaveSelectedPaintColor = mSelectedPaint.getColor();
    }

    int mSaveSelectedPaintColor;

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if(MainApplication.isShowBirthdayLuar)
            canvas.drawCircle(cx, cy, mRadiusLunar, mSelectedPaint);
        else
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // In lunar mode the dot is raised by mPadding; otherwise its center sits on the cell's
        // bottom edge.
        if(MainApplication.isShowBirthdayLuar)
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding, mPointRadius, mSelectedPaint);
        else
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight, mPointRadius, mSelectedPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float mBonusTextBaseLine = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        float top = y + mBonusTextBaseLine;
        int topLunar = 0;
        // Vertical shift of the day number in lunar mode, negative to move it up: a 100 px cell
        // gives -20. Lunar text then goes at top + 100 / 3 + topLunar = top + 13, with the integer
        // division rounding 33.3 down.
        if(MainApplication.isShowBirthdayLuar)
            topLunar = -mItemHeight / 5;

        //绘制圆
        if (calendar.isCurrentDay() && !isSelected) {
            int cy = y + mItemHeight / 2;
            if(MainApplication.isShowBirthdayLuar) {
                canvas.drawCircle(cx, cy, mRadiusLunar, mSelectedLunarTextPaint);
                canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mTextPaintLunar);
            }else{
                canvas.drawCircle(cx, cy, mRadius, mSelectedLunarTextPaint);
            }
        }
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, topLunar + top,
                                calendar.isCurrentDay() ? mCurDayTextPaint :
                                        calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            if(isSelected) {
                if (MainApplication.isShowBirthdayLuar) {
                    // Over the selection circle the dot is painted white. mSelectedPaint is then
                    // reset to the color saved in onPreviewHook, because onDrawSelected and
                    // onDrawScheme draw with that same paint.
                    mSelectedPaint.setColor(0xffffffff);
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding, mPointRadius, mSelectedPaint);
                } else {
                    canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight, mPointRadius, mSelectedPaint);
                }
                mSelectedPaint.setColor(mSaveSelectedPaintColor);
            }
        }
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + topLunar, mSelectTextPaint);
            if(MainApplication.isShowBirthdayLuar)
                canvas.drawText(calendar.getLunar(), cx, top + mItemHeight / 3 + topLunar, mTextPaintLunar);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + topLunar,
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                calendar.isCurrentMonth() ? (hasScheme ? mSchemeTextPaint : mCurMonthTextPaint) : mOtherMonthTextPaint);
            // isSelected is false in this branch, so the test reduces to "not today". That stops
            // today's white lunar line from being drawn again in a darker paint.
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

    /**
     * Only requests a redraw; paint colors and the lunar flag are read again during drawing.
     */
    public void updateTheme() {
        invalidate();
    }

    @Override
    protected void onLoopStart(int x, int y) {
        // 绘制循环开始前调用
    }

    @Override
    public void my_updateNeedPaint(int[] setColor) {
        // setColor[0] colors today's circle and setColor[1] colors the selection circle and dots,
        // so a non-null array needs at least two entries. Null leaves both paints as they are.
        if (setColor != null) {
            mSelectedPaint.setColor(setColor[1]); //选中的颜色
            mSelectedLunarTextPaint.setColor(setColor[0]);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dipToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncation: 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
