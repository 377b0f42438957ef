/*
 * Resizes this RelativeLayout itself by vertical drag. onInterceptTouchEvent claims a gesture once
 * vertical travel passes the touch slop, unless horizontal travel reached it first. onTouchEvent
 * then adds each move's delta to this view's own LayoutParams height. mActivePointerId and mLastY
 * are shared by both methods and by getPointerIndex, which resets the id when its pointer leaves
 * the event. With no adapter set nothing is intercepted, and isAnimating and isExpand also gate
 * interception.
 */
package com.tordetia.anusualremind.fx.markday;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordetia.anusualremind.list.ListItemMarkDayTopRecyclerView;
import com.tordetia.anusualremind.list.adapter.MarkDayTopAdapter;

/**
 * RelativeLayout that resizes itself by vertical drag. It follows the finger with no upper bound
 * and does not shrink below zero height.
 */
public class MarkDayTopLayout extends RelativeLayout {

    private static String TAG = MarkDayTopLayout.class.getSimpleName();
    MarkDayTopAdapter topAdapter;
    ListItemMarkDayTopRecyclerView topRecycler;

    /**
     * Holds this view's own params, not the list's; onTouchEvent fetches them again on every move.
     */
    ViewGroup.LayoutParams topRecyclerLayoutParams;

    public void setTopAdapter(MarkDayTopAdapter topAdapter) {
        this.topAdapter = topAdapter;
    }

    boolean isExpand = false;

    protected int mViewPagerTranslateY = 0;

    /**
     * 是否在动画执行中
     */
    protected boolean isAnimating = false;


    int topRecycler_id;

    public MarkDayTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        topRecycler = findViewById(topRecycler_id);
        // These are this view's own params at this point; the drag code does not rely on this
        // value and calls getLayoutParams again.
        topRecyclerLayoutParams = getLayoutParams();
        Log.d(TAG, "==>" + (topRecycler == null) + "  ==>" + (topRecyclerLayoutParams == null));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measureChildren measures each non-GONE child again with this view's incoming specs after
        // super has done so; the result only feeds the log below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int top = getTop();
        int bottom = getBottom();
        Log.d(TAG, "top:==>" + top + "  bottom" + bottom + ":" + (bottom - top));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While isAnimating is true, every event is intercepted.
        if (isAnimating) {
            return true;
        }

        if (topAdapter == null) {
            return false;
        }

        // Once expanded, nothing is intercepted and the children receive the gesture.
        if (isExpand) {
            return false;
        }

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        Log.d("mt01  isIntercept", "003 mTouchSlop:" + mTouchSlop);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                mActivePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                downX = x;
                mLastX = x;
                downY = y;
                mLastY = y;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float diff = y - mLastY;
                final float xDiff = x - mLastX;

                // 表示是水平滑动 不拦截
                if (Math.abs(xDiff) >= mTouchSlop) {
                    return false;
                }

                // y方向位移大于 touchslop（认为是滚动）时拦截
                if (Math.abs(diff) > mTouchSlop) {
                    return true;
                }

                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 当前跟踪的PointerId
     */
    protected int mActivePointerId;
    /**
     * 一个无效的PointerId
     */
    protected static final int INVALID_POINTER = -1;
    /**
     * 一个有效的PointerId
     */
    protected static final int ACTIVE_POINTER = 1;
    /**
     * 上次事件Y坐标
     */
    protected float mLastY;
    /**
     * 上次事件X坐标
     */
    protected float mLastX;
    /**
     * 按下的Y坐标
     */
    protected float downY;
    /**
     * 按下的X坐标
     */
    protected float downX;
    /**
     * 滑动的最小距离
     */
    protected int mTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.d("mt01 005_1", mTouchSlop + " ");
        // 获取当前事件
        final int action = event.getActionMasked();
        // 获取当前Y坐标
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // TODO 剔除多点触摸情况
                mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));


                downY = y;
                mLastY = y;


                break;
            }
            case MotionEvent.ACTION_MOVE: {

                Log.d("mt01   ", "00502===>" + (mTouchSlop) + "");
                // 获取当前PointerIndex
                final int pointerIndex = getPointerIndex(event, mActivePointerId);
                // If the tracked pointer is missing from this event, the event's primary y is used
                // instead of a per-pointer value.
                final float moveY = pointerIndex == INVALID_POINTER ? y : event.getY(pointerIndex);
                // After a reset, the drag restarts from moveY, so this move's delta is zero and
                // the id falls back to ACTIVE_POINTER.
                if (mActivePointerId == INVALID_POINTER) {
                    mLastY = moveY;
                    mActivePointerId = ACTIVE_POINTER;
                }
                final float diffY = moveY - mLastY;

                // New height is the last requested height plus this move's delta, e.g. 300px and a
                // 12px move down give 312px.
                topRecyclerLayoutParams = getLayoutParams();
                // MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the laid-out
                // height, e.g. a 400px WRAP_CONTENT view and a 450px move up give max(0, -50) = 0.
                final int baseHeight = topRecyclerLayoutParams.height >= 0
                        ? topRecyclerLayoutParams.height : getHeight();
                topRecyclerLayoutParams.height = Math.max(0, baseHeight + (int) diffY);
                setLayoutParams(topRecyclerLayoutParams);

                // directly update mLastY
                mLastY = moveY;
                break;

            }

            // The new finger takes over tracking, but mLastY is only resynced when its id is 0;
            // otherwise the next move measures from the previous finger's last y.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                mActivePointerId = MotionEventCompat.getPointerId(event, index);

                if (mActivePointerId == 0) {
                    mLastY = MotionEventCompat.getY(event, mActivePointerId);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 获取当前的mActivePointerId
                int pointerIndex = getPointerIndex(event, mActivePointerId);
                // 更新mActivePointerId为实际情况
                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }
                // 更新mLastY为实际情况
                mLastY = MotionEventCompat.getY(event, pointerIndex);

                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the pointer's index in this event, or -1 when it is absent; in that case
     * mActivePointerId is also reset, so the next ACTION_MOVE restarts from the current y.
     */
    protected int getPointerIndex(MotionEvent event, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(event, id);
        if (activePointerIndex == INVALID_POINTER) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }


}
