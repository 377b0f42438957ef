package com.tordetia.anusualremind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sunrise/sunset arc of the day: a dashed half ellipse over the horizon, the sunrise and sunset
 * times at its ends, and the sun on the arc. sunAnim moves the sun from the left end to the given
 * fraction of the day (0 at sunrise, 1 at sunset) and fills the arc behind it.
 */
public class SunriseView extends View {

    private final float density;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private String sunrise = "06:00";
    private String sunset = "18:00";
    private float progress = 0f;
    private ValueAnimator animator;

    public SunriseView(Context context) {
        this(context, null);
    }

    public SunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1.5f * density);
        arcPaint.setColor(0xFFCCCCCC);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));

        passedPaint.setStyle(Paint.Style.FILL);
        passedPaint.setColor(0x33FFB300);

        linePaint.setStrokeWidth(density);
        linePaint.setColor(0xFFDDDDDD);

        sunPaint.setColor(0xFFFFA000);

        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param hhmmRise sunrise "HH:mm"
     * @param hhmmSet  sunset "HH:mm"
     */
    public void setSunPara(String hhmmRise, String hhmmSet) {
        if (hhmmRise != null) {
            sunrise = hhmmRise;
        }
        if (hhmmSet != null) {
            sunset = hhmmSet;
        }
        invalidate();
    }

    /**
     * @param percent position of the sun, 0 (sunrise) to 1 (sunset); values outside are clamped
     */
    public void sunAnim(float percent) {
        float target = Math.max(0f, Math.min(1f, percent));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (300 * density), widthMeasureSpec);
        int h = resolveSize((int) (130 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float margin = 40 * density;
        float textSpace = 20 * density;
        float baseY = h - textSpace;
        float top = 12 * density;
        if (baseY <= top || w <= 2 * margin) {
            return;
        }
        arcRect.set(margin, top, w - margin, baseY + (baseY - top));
        float cx = arcRect.centerX();
        float rx = arcRect.width() / 2f;
        float ry = baseY - top;

        // the part of the day already passed, then the whole arc, then the horizon
        float sweep = 180f * progress;
        if (sweep > 0) {
            canvas.drawArc(arcRect, 180f, sweep, true, passedPaint);
        }
        canvas.drawArc(arcRect, 180f, 180f, false, arcPaint);
        canvas.drawLine(margin / 2f, baseY, w - margin / 2f, baseY, linePaint);

        double angle = Math.toRadians(180f + sweep);
        float sunX = cx + (float) (rx * Math.cos(angle));
        float sunY = baseY + (float) (ry * Math.sin(angle));
        canvas.drawCircle(sunX, sunY, 8 * density, sunPaint);

        float textY = baseY + textSpace * 0.75f;
        canvas.drawText("日出 " + sunrise, margin, textY, textPaint);
        canvas.drawText("日落 " + sunset, w - margin, textY, textPaint);
    }
}
