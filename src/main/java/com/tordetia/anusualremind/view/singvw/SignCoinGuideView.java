/*
 * Draws a filled red label whose width follows its text, anchored at the view's top-left corner,
 * with white text centered inside it. init sets a fixed height, corner radius and side padding and
 * creates the two paints once, then each onDraw builds a rounded path and draws the text over it.
 * setUpdateInText replaces the text, wrapping the given value in fixed prefix and suffix
 * characters, and calls invalidate so the new width and text appear on the next draw.
 */
package com.tordetia.anusualremind.view.singvw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tordetia.anusualremind.app.DisplayUtil;

public class SignCoinGuideView extends View {


    int height;// 控件高度

    Paint mPaint;

    private TextPaint textPaint;

    int radius = 0; // 圆角半径
    /**
     * Radius used for the bottom-left corner, which stays square.
     */
    int zero = 0; // 直角
    /**
     * Total horizontal padding; centering the text splits it equally, half on each side.
     */
    int offsetWidth = 0; // 文字左右预留宽度

    private String inText = "约0.00元";// 内部文字内容


    public SignCoinGuideView(Context context) {
        this(context, null);
    }

    public SignCoinGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCoinGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化view
     */
    private void init() {

        height = DisplayUtil.sp2px(getContext(), 18); // 导航高度
        radius = DisplayUtil.sp2px(getContext(), 20);//圆角或是直角
        offsetWidth = DisplayUtil.sp2px(getContext(), 10);//左右内间距

        initPaint();
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setTextSize(DisplayUtil.sp2px(getContext(), 11));
        //画笔颜色-白色
        textPaint.setColor(Color.parseColor("#ffffffff"));
        //抗锯齿
        textPaint.setAntiAlias(true);


        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FFFF3329"));
        //抗锯齿
        mPaint.setAntiAlias(true);
        //设置填充样式
        mPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        /*首先调用supper的方法*/
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint != null && textPaint != null) {
            navigationSpirit(canvas);
        }
    }


    /**
     * 设置中间文字
     */
    public void setUpdateInText(String insertValue) {
        // Invalidating schedules onDraw, which measures the text again so the shape width follows
        // the new value.
        inText = "约" + insertValue + "元";
        invalidate();
    }


    /**
     * 绘制导航灵字形
     */
    private void navigationSpirit(Canvas canvas) {
        if (inText != null) {
            float widthText = textPaint.measureText(inText);

            // For example, text 60px wide with offsetWidth 20px gives a shape 80px wide, leaving
            // 10px on each side of the centered text.
            float wd = widthText + offsetWidth;

            Path path = new Path();
            RectF rect = new RectF(0, 0, wd, height);

            // addRoundRect reads the array as x,y radius pairs for top-left, top-right,
            // bottom-right and bottom-left, so only the bottom-left corner is square.
            float[] ra = new float[8];
            ra[0] = radius;
            ra[1] = radius;
            ra[2] = radius;
            ra[3] = radius;
            ra[4] = radius;
            ra[5] = radius;
            ra[6] = zero;
            ra[7] = zero;
            path.addRoundRect(rect, ra, Path.Direction.CW);

            canvas.drawPath(path, mPaint);

            Rect targetRect = new Rect(0, 0, (int) wd, height);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Places the baseline so the font's top and bottom extents sit evenly around the
            // rectangle's middle. With height 36, fontMetrics.top -30 and fontMetrics.bottom 8,
            // baseline = (36 + 0 - 8 + 30) / 2 = 29.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            // Center alignment makes drawText treat x as the midpoint of the text, so centerX puts
            // it in the middle of the shape; the earlier measureText result does not depend on
            // alignment.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(inText, targetRect.centerX(), baseline, textPaint);

        }
    }


}
