package com.tordetia.anusualremind.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.task.ThemeManager;

/**
 * Solar/lunar toggle of the add and modify screens (checked = solar). A tap flips it and calls
 * the OnCheckChangeListener; setChecked only sets the state. The track of a checked switch is a
 * gradient of the two colours from updateColor (the theme's switch colours), grey when off.
 * XML: app:sb_checked (default true).
 */
public class SwitchButton extends View {

    public interface OnCheckChangeListener {
        void OnCheck(SwitchButton switchButton, boolean isCheck);
    }

    private boolean isChecked;
    private int[] colors = {0xFF6FB6FF, 0xFF3D7EFF};
    private OnCheckChangeListener onCheckChangeListener;

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        isChecked = a.getBoolean(R.styleable.SwitchButton_sb_checked, true);
        a.recycle();
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager != null && !isInEditMode()) {
            colors = themeManager.getThemeSolarLunarSwitch();
        }
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x33000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            invalidate();
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.onCheckChangeListener = listener;
    }

    /**
     * @param color {start, end} of the checked track
     */
    public void updateColor(int[] color) {
        if (color != null && color.length > 1) {
            colors = color;
            invalidate();
        }
    }

    @Override
    public boolean performClick() {
        isChecked = !isChecked;
        invalidate();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.OnCheck(this, isChecked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 2 * density;
        trackRect.set(pad, pad, getWidth() - pad, getHeight() - pad);
        float radius = trackRect.height() / 2f;
        if (isChecked) {
            trackPaint.setShader(new LinearGradient(trackRect.left, 0, trackRect.right, 0,
                    colors[0], colors[1], Shader.TileMode.CLAMP));
        } else {
            trackPaint.setShader(null);
            trackPaint.setColor(0xFFDDDDDD);
        }
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        float thumbR = radius - 2 * density;
        float cx = isChecked ? trackRect.right - radius : trackRect.left + radius;
        canvas.drawCircle(cx, trackRect.centerY(), thumbR, thumbPaint);
    }
}
