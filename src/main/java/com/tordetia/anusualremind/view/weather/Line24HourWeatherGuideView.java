/*
 * Overlay that draws one speech-bubble label with the temperature and weather of the hour under a
 * moving marker, kept in step with a scrolling hourly chart. A Line24HorizontalScrollView passes
 * its scroll offset and maximum through setScrollOffset. The view maps that fraction to an x
 * position across the chart's items, finds the item under it, and interpolates a y position along
 * the chart's temperature points. It reads item positions from the list it shares with
 * Line24HourWeatherView, so setLine24HourWeatherView must be called, and that chart's points set,
 * before the bubble can be drawn.
 */
package com.tordetia.anusualremind.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tordetia.anusualremind.app.DisplayUtil;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.weather.vo.HourItem;

import java.util.List;

/**
 * 随滚动位置绘制当前小时的温度和天气提示气泡
 */
public class Line24HourWeatherGuideView extends View {
    private static final String TAG = "Today24HourView";

    private static final int bottomTextHeight = 60;
    /**
     * Scroll state from the scroll view: maximum distance and current offset. A maximum of 0 pins
     * the marker at x = 0.
     */
    private int maxScrollOffset = 0;
    private int scrollOffset = 0;
    /**
     * 计算当前item
     */
    private int currentItemIndex = 0;
    private int currentWeatherRes = -1;

    private TextPaint textPaint;

    /**
     * Fixed size reported from onMeasure, independent of the parent's constraints: the chart's
     * margins plus all item widths minus 50 wide, and 500 high.
     */
    private int mWidth;
    private int mHeight;
    Paint mPaint;
    int[] themeColors;
    private List<HourItem> listItems;
    boolean isUpdate = false;
    Line24HourWeatherView line24view;

    public void setLine24HourWeatherView(Line24HourWeatherView line24view) {
        this.line24view = line24view;
        // Holds the same list object as the chart, so changes made to that list object are seen
        // here without another call.
        this.listItems = line24view.listItems;
    }

    public Line24HourWeatherGuideView(Context context) {
        this(context, null);
    }

    public Line24HourWeatherGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line24HourWeatherGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        mWidth = Line24HourWeatherView.MARGIN_LEFT_ITEM + Line24HourWeatherView.MARGIN_RIGHT_ITEM
                + Line24HourWeatherView.ITEM_SIZE * Line24HourWeatherView.ITEM_WIDTH - 50;
        mHeight = 500;

        initHourItems();
        initPaint();

    }


    /**
     * Expects a non-null array with at least one colour; only the first is used, for the bubble
     * fill.
     */
    public void themeUpdate(int[] themeColors) {
        this.themeColors = themeColors;
        if (mPaint != null) {
            mPaint.setColor(this.themeColors[0]);
        }
        invalidate();
    }

    private void initPaint() {
        themeColors = ThemeManager.getInstance().getThemeBaseStartColor();
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 12));
        textPaint.setColor(Color.parseColor("#ffffffff"));
        textPaint.setAntiAlias(true);

        mPaint = new Paint();
        mPaint.setColor(themeColors[0]);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so layout params on this view do not change its size.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (line24view == null || listItems == null) {
            return;
        }
        // Visits every item, but navigationSpirit draws only for currentItemIndex, so at most one
        // bubble appears per frame.
        for (int i = 0; i < listItems.size(); i++) {
            Rect windyRect = listItems.get(i).windyBoxRect;
            Point point = listItems.get(i).tempPoint;
            navigationSpirit(canvas, i);
        }
    }


    /**
     * Same right-side bubble as the first branch of navigationSpirit, but with a fixed weather
     * word instead of item.wea.
     */
    private void drawTempBubble(Canvas canvas, int index) {
        HourItem item = listItems.get(index);
        if (currentItemIndex == index) {
            String text = item.temperature + "℃ " + "晴";
            float w = textPaint.measureText(text);
            int tempBarY = getTempBarY();
            int tempBarX = getScrollBarX();
            int h1 = tempBarY - 72;
            Path path0 = new Path();
            path0.addRoundRect(new RectF(tempBarX, h1, tempBarX + 60, h1 + 70), new float[]{20, 20, 20, 20, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path0, mPaint);
            int half = (int) w + 30;
            Path path = new Path();
            path.addRoundRect(new RectF(tempBarX + 15, h1, tempBarX + half, h1 + 70), new float[]{0, 0, 30, 30, 30, 30, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, mPaint);
            //----将文字显示到矩形中心
            Rect rect = new Rect(getScrollBarX(), h1, getScrollBarX() + half, tempBarY);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            //计算文字的中心距离基准线的高度(baseline为矩形中心，所以baseline加上矩形的中心再减去高度的中心就是文字的baseline)
            int baseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), baseLine, textPaint);
        }
    }

    private void navigationSpirit(Canvas canvas, int index) {
        HourItem item = listItems.get(index);
        String text = item.temperature + "℃ " + item.wea;
        if (currentItemIndex == index) {
            //前半段气泡画在右侧, 超过一半就左移
            if (currentItemIndex <= 11) {
                float w = textPaint.measureText(text);
                int tempBarY = getTempBarY();
                int tempBarX = getScrollBarX();
                // The bubble is 70 high and its bottom sits at tempBarY - 2, just above the curve
                // point.
                int h1 = tempBarY - 72;
                Path path0 = new Path();
                // Corner radii run top-left, top-right, bottom-right, bottom-left. This 60-wide
                // block rounds only its top corners, leaving a square bottom-left corner at the
                // marker as the bubble's tail.
                path0.addRoundRect(new RectF(tempBarX, h1, tempBarX + 60, h1 + 70), new float[]{20, 20, 20, 20, 0, 0, 0, 0}, Path.Direction.CW);
                canvas.drawPath(path0, mPaint);
                int half = (int) w + 30;
                Path path = new Path();
                // The text body starts 15 in and reaches w + 30 from the marker, rounding its
                // right corners by 30; because it overlaps the first block, the two read as one
                // shape.
                path.addRoundRect(new RectF(tempBarX + 15, h1, tempBarX + half, h1 + 70), new float[]{0, 0, 30, 30, 30, 30, 0, 0}, Path.Direction.CW);
                canvas.drawPath(path, mPaint);
                //----将文字显示到矩形中心
                Rect rect = new Rect(getScrollBarX(), h1, getScrollBarX() + half, tempBarY);
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                //计算文字的中心距离基准线的高度(baseline为矩形中心，所以baseline加上矩形的中心再减去高度的中心就是文字的baseline)
                int baseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, rect.centerX(), baseLine, textPaint);
            } else {
                float w = textPaint.measureText(text);
                int tempBarY = getTempBarY();
                int tempBarX = getScrollBarX();
                int h1 = tempBarY - 72;
                Path path0 = new Path();
                // Mirror of the right-side bubble: the block ends at the marker with its
                // bottom-right corner square, and the body extends w + 30 to the left.
                path0.addRoundRect(new RectF(tempBarX - 60, h1, tempBarX, h1 + 70), new float[]{0, 0, 20, 20, 0, 0, 20, 20}, Path.Direction.CW);
                canvas.drawPath(path0, mPaint);
                int half = (int) w + 30;
                Path path = new Path();
                path.addRoundRect(new RectF(tempBarX - half, h1, tempBarX - 30, h1 + 70), new float[]{30, 30, 0, 0, 0, 0, 30, 30}, Path.Direction.CW);
                canvas.drawPath(path, mPaint);
                //----将文字显示到矩形中心
                Rect rect = new Rect(getScrollBarX(), h1, getScrollBarX() - half, tempBarY);
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                //计算文字的中心距离基准线的高度(baseline为矩形中心，所以baseline加上矩形的中心再减去高度的中心就是文字的baseline)
                int baseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, rect.centerX(), baseLine, textPaint);
            }

        }
    }


    public void setScrollOffset(int offset, int range) {
        this.maxScrollOffset = range;
        this.scrollOffset = offset;
        // Both fields must be stored first because calculateItemIndex reads them through
        // getScrollBarX, not through its argument.
        this.currentItemIndex = calculateItemIndex(scrollOffset);

        invalidate();
    }


    /**
     * Walks item right edges from the left margin and returns the first item whose edge lies
     * beyond the marker, else the last. Example: with margin 50, item width 100 and marker x 260,
     * the walk passes edges 150 and 250 and stops at 350, giving index 2.
     */
    private int calculateItemIndex(int offset) {
        int scrollX = getScrollBarX();
        int x2 = Line24HourWeatherView.MARGIN_LEFT_ITEM;
        for (int i = 0; i < Line24HourWeatherView.ITEM_SIZE; i++) {
            x2 += Line24HourWeatherView.ITEM_WIDTH;
            if (scrollX < x2) {
                return i;
            }
        }
        return Line24HourWeatherView.ITEM_SIZE - 1;
    }

    /**
     * 计算当前x坐标
     */
    private int getScrollBarX() {
        if (maxScrollOffset == 0) {
            return 0;
        }
        // Maps scrollOffset / maxScrollOffset linearly onto the span from the first item's start
        // to the last item's start; multiplying before dividing keeps integer precision. Example:
        // 24 items of width 100, offset 1020 of 2040 and margin 50 give 23 * 100 * 1020 / 2040 +
        // 50 = 1200.
        return (Line24HourWeatherView.ITEM_SIZE - 1) * Line24HourWeatherView.ITEM_WIDTH * scrollOffset / maxScrollOffset
                + Line24HourWeatherView.MARGIN_LEFT_ITEM;
    }

    private int getTempBarY() {

        int scrollX = getScrollBarX();
        int x2 = Line24HourWeatherView.MARGIN_LEFT_ITEM;
        Point firstPoint = null;
        int i = 0;
        for (; i < Line24HourWeatherView.ITEM_SIZE; i++) {
            x2 += Line24HourWeatherView.ITEM_WIDTH;
            if (scrollX < x2) {
                //--------开始处理滑动条在不同点的y坐标-------
                firstPoint = listItems.get(i).tempPoint;
                break;
            }
        }
        // This is reached with firstPoint null when the marker lies past every item, or with no
        // next item when the marker is in the last one; both cases fall back to the last point.
        if (i + 1 < Line24HourWeatherView.ITEM_SIZE && firstPoint != null) {
            Point secondPoint = listItems.get(i + 1).tempPoint;
            Rect rectFirst = listItems.get(i).windyBoxRect;
            // Interpolates between this item's point and the next by the marker's distance from
            // the item box's left edge. Example: y values 200 and 260, with the marker 25 into a
            // 100-wide item, give 200 + 0.25 * 60 = 215.
            return (int) (firstPoint.y + (scrollX - rectFirst.left) * 1.0 / Line24HourWeatherView.ITEM_WIDTH * (secondPoint.y - firstPoint.y));
        }
        //如果滚动至最后,直接返回最后一个item的点坐标
        return listItems.get(Line24HourWeatherView.ITEM_SIZE - 1).tempPoint.y;

    }

    private void initHourItems() {
    }
}
