package com.tordetia.anusualremind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round halo behind the head image: a white disc with a soft shadow in the theme colour
 * (updateShadowColor).
 */
public class RoundImageShadowView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mShadowColor = 0x33000000;
    private final float mShadowRadius;

    public RoundImageShadowView(Context context) {
        this(context, null);
    }

    public RoundImageShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow layers on shapes need a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mShadowRadius = 6 * getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
    }

    public void updateShadowColor(int color) {
        mShadowColor = color;
        mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f - mShadowRadius;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
