// Replacement for com.lcodecore:tkrefreshlayout's BezierLayout (not served by the registry): a header that draws a wave whose
// bottom edge is a Bezier curve.
package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BezierLayout extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BezierLayout(Context context) {
        this(context, null);
    }

    public BezierLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x3324AD9D);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, h / 2f);
        path.quadTo(w / 2f, h * 1.5f, w, h / 2f);
        path.lineTo(w, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
