// Replacement for com.lcodecore:tkrefreshlayout (not served by the registry): a layout that lets its content be dragged past its
// top (showing the header view) and, in pure scroll mode, past either end without a header, springing back on release.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private View headerView;
    private float headerHeight;
    private boolean pureScrollMode;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headerHeight));
            apply();
        }
    }

    /** Height of the header, in dp. */
    public void setHeaderHeight(float headerHeightDp) {
        headerHeight = dp(headerHeightDp);
        if (headerView != null) {
            headerView.getLayoutParams().height = (int) headerHeight;
            headerView.requestLayout();
        }
    }

    /** Only the elastic over-scroll stays: no header, both ends. */
    public void setPureScrollModeOn() {
        pureScrollMode = true;
        apply();
    }

    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && (dy > 0 && !content.canScrollVertically(-1)
                    || dy < 0 && pureScrollMode && !content.canScrollVertically(1))) {
                lastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float max = dp(150);
                offset = Math.max(-max, Math.min(max, offset + (ev.getY() - lastY) / 2));
                if (!pureScrollMode && offset < 0) {
                    offset = 0;
                }
                lastY = ev.getY();
                apply();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ValueAnimator back = ValueAnimator.ofFloat(offset, 0);
                back.setDuration(250);
                back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        offset = (Float) animation.getAnimatedValue();
                        apply();
                    }
                });
                back.start();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void apply() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setVisibility(!pureScrollMode && offset > 0 ? View.VISIBLE : View.GONE);
            headerView.setTranslationY(offset - headerHeight);
        }
    }
}
