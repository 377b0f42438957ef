// Stand-in for the app's RefreshLoadingBallHeader placed in SmartRefreshLayout 1.x's package (not served by the registry):
// a header of three balls that bounce while it is shown.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class RefreshLoadingBallHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RefreshLoadingBallHeader(Context context) {
        this(context, null);
    }

    public RefreshLoadingBallHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF24AD9D);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getResources().getDisplayMetrics().density * 4;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = -1; i <= 1; i++) {
            double phase = (t / 150.0) + i;
            canvas.drawCircle(cx + i * r * 4, cy - (float) Math.abs(Math.sin(phase)) * r * 2, r, paint);
        }
        if (getVisibility() == VISIBLE && getHeight() > 0) {
            postInvalidateOnAnimation();
        }
    }
}
