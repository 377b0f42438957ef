/*
 * Horizontal scroll container that reports its scroll position to a Line24HourWeatherGuideView
 * each time it draws, passing the current offset and an estimate of the maximum scroll distance.
 * The estimate subtracts a fixed viewport width, computed from the screen width at construction,
 * from the total scroll range.
 */
package com.tordetia.anusualremind.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.tordetia.anusualremind.app.DisplayUtil;

/**
 * 横向滚动条, 绘制时把滚动距离传给引导视图
 * <p>
 * 滚动条可滚动的距离是:
 * offset = hsv.computeHorizontalScrollRange() - width;
 */
public class Line24HorizontalScrollView extends HorizontalScrollView {
    private final static String TAG = "IndexHorizontal";
    private Paint textPaint;
    int width;
    private Line24HourWeatherGuideView line24Guidview;

    public Line24HorizontalScrollView(Context context) {
        this(context, null);
    }

    public Line24HorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line24HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Viewport width assumed for the range calculation: screen width minus 40sp in pixels,
        // computed once.
        width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.sp2px(getContext(), 40);
        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(new Color().WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int offset = computeHorizontalScrollOffset();
        int range = computeHorizontalScrollRange();
        // Turns total range into maximum scroll distance. Example: a 1080px screen with 40sp at
        // 120px gives width 960; a content range of 3000 then yields 2040, so an offset of 1020
        // means halfway.
        range = range - width;
        // With no guide attached the values are computed and dropped; the guide invalidates itself
        // on each update.
        if (line24Guidview != null) {
            line24Guidview.setScrollOffset(offset, range);
        }
    }

    public void setLine24HourWeatherGuideView(Line24HourWeatherGuideView line24Guidview) {
        this.line24Guidview = line24Guidview;
    }


}
