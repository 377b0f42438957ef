/*
 * Lets the user resize a wrapper around a top list between a collapsed height of two rows and an
 * expanded height of at most five rows, by dragging or flinging vertically. The wrapper height is
 * always set through its shared layout params object, and the plus bar and extension view are
 * moved to follow the wrapper's bottom edge on each layout. Interception decides when a vertical
 * drag belongs to this layout. onTouchEvent then follows the finger within the min and max
 * heights, and on release a 200 ms height animation snaps the wrapper fully open or closed. The
 * adapter, arrow views, plus bar and extension view must be set by the owner before layout and
 * touch happen.
 */
package com.tordetia.anusualremind.fx.markday;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.list.ListItemMarkDayTopRecyclerView;
import com.tordetia.anusualremind.list.adapter.MarkDayTopAdapter;

public class MarkDayLayout extends ConstraintLayout {
    private static String TAG = "MarkDayLayout";
    /**
     * Distance the plus bar sits above the wrapper's bottom edge, 20dp from the constructor.
     */
    private int offsetButtonAdd = 0;

    RelativeLayout topRecyclerWrapper;
    ViewGroup.LayoutParams topRecyclerWrapperParams;
    View frl_wrapper_extend;
    ListItemMarkDayTopRecyclerView topRecycler;
    MarkDayTopAdapter topAdapter;

    View iev_bottom_arrow, iev_up_arrow;
    View iv_plusBar;//头部容器和滑动容器之间的加号符号

    protected VelocityTracker mVelocityTracker;
    protected float downX;
    protected float downY;
    protected float mLastX;
    protected float mLastY;
    protected int mActivePointerId;
    protected final static int INVALID_POINTER = -1;
    protected final static int ACTIVE_POINTER = 1;
    protected int mMaximumVelocity;//最大的滑动速度
    protected int mTouchSlop;//最小滑动单位
    protected int mViewPagerTranslateY = 0;
    protected boolean isAnimating = false;
    /**
     * Extra 10dp added to every computed wrapper height on top of whole rows.
     */
    private int offsetItem = 0;
    /**
     * Makes sure onLayout forces the collapsed height only once, so later layouts keep whatever
     * height dragging or animation set.
     */
    boolean isInitHeight = false;

    int firstItem = 2;
    int maxItem = 5;
    
    private int mItemHeight;
    /**
     * A max of 0 means no bounds have been computed yet. While it stays 0, the min is re-read from
     * the wrapper's current height.
     */
    int maxTopWrapperBoundHeight = 0, minTopWrapperBoundHeight = 0;
    
    int topRecyclerWrapper_id,topRecycler_id;

    /**
     * True once the wrapper is snapped or animated to its max height. While it is true,
     * interception is skipped so the inner list gets the touches.
     */
    boolean isExpand = false;
    /**
     * Row count clamped to maxItem, taken from the adapter when touch starts or shrink runs.
     * onTouchEvent uses it to decide whether dragging is allowed.
     */
    int currentItemCountByTouch = 0;
    public void setTopAdapter(MarkDayTopAdapter topAdapter) {
        this.topAdapter = topAdapter;
    }

    public void setFrl_wrapper_extend(View frl_wrapper_extend) {
        this.frl_wrapper_extend = frl_wrapper_extend;
    }
    public void setArrowView(View iev_bottom_arrow,View iev_up_arrow){
        this.iev_bottom_arrow = iev_bottom_arrow;
        this.iev_up_arrow = iev_up_arrow;
    }
    public MarkDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 2 is the wrapper id, 1 is the list id, and 0 is the row
        // height, which defaults to 90dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarkDayLayout);
        topRecyclerWrapper_id = a.getResourceId(2, 0);
        topRecycler_id = a.getResourceId(1, 0);
        mItemHeight = (int) a.getDimension(0, ConvertUtils.dp2px(90));
        a.recycle();
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        offsetButtonAdd = ConvertUtils.dp2px(20);
        offsetItem = ConvertUtils.dp2px(10);
    }
    public void setIv_plusBar(View iv_plusBar) {
        this.iv_plusBar = iv_plusBar;
    }
    /**
     * Resolves the wrapper and list by the ids read in the constructor and keeps the wrapper's
     * params object, which every later height change mutates and reapplies.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topRecyclerWrapper = findViewById(topRecyclerWrapper_id);
        topRecycler = findViewById(topRecycler_id);
        topRecyclerWrapperParams = topRecyclerWrapper.getLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The plus bar and extension view are both used here, so they must be set together. Each
        // layout pins them to the wrapper's current bottom, and this is what makes them track
        // drags and animations.
        if (iv_plusBar != null) {
            int bottom = topRecyclerWrapper.getBottom();
            iv_plusBar.setTranslationY(bottom - offsetButtonAdd);
            frl_wrapper_extend.setTranslationY(bottom);
        }
        // On the first layout with more than two items, collapses the wrapper to two rows. For
        // example, with a 270px row and 30px offset, 3 items give 2*270+30 = 570px.
        if (topAdapter != null && !isInitHeight && topAdapter.getItemCount() > firstItem) {
            int height = firstItem * mItemHeight + offsetItem;
            topRecyclerWrapperParams.height = height;
            topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
            isInitHeight = true;
        }
    }

    public void callLayout_topWrapper() {
        adjuestLayout();
    }
    public void callLayout() {
        adjuestLayout();
    }
    /**
     * Needs topAdapter to be set. Row count is clamped to 5 when expanded or 2 when collapsed: 7
     * items with 270px rows give 1380px expanded or 570px collapsed. With no items, a fixed 220dp
     * is used instead.
     */
    private void adjuestLayout() {
        int itemCount = topAdapter.getItemCount();
        if (itemCount > 0) {
            int height;
            if (isExpand) {
                height = itemCount <= maxItem ? itemCount * mItemHeight + offsetItem : maxItem * mItemHeight + offsetItem;
            } else {
                height = itemCount <= firstItem ? itemCount * mItemHeight + offsetItem : firstItem * mItemHeight + offsetItem;
            }
            topRecyclerWrapperParams.height = height;
            topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
        }else{
            int heightEmpty_default = ConvertUtils.dp2px(220);
            topRecyclerWrapperParams.height = heightEmpty_default;
            topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
        }
        requestLayout();
    }
    /**
     * Recomputes the bounds on every touch event so the max follows the current item count. The
     * max stays at its last value once the count drops to two or fewer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is taken while a snap animation runs, so the list cannot scroll
        // mid-animation.
        if (isAnimating)
            return true;
        if (topAdapter == null)
            return false;
        if (maxTopWrapperBoundHeight == 0) {
            minTopWrapperBoundHeight = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop();
        }
        currentItemCountByTouch = topAdapter.getItemCount();
        if (currentItemCountByTouch > firstItem) {
            currentItemCountByTouch = currentItemCountByTouch > maxItem ? maxItem : currentItemCountByTouch;
            maxTopWrapperBoundHeight = currentItemCountByTouch * mItemHeight + offsetItem;
        }
        // While expanded, nothing is intercepted, so collapsing comes from shrink or from a drag
        // that starts outside the list.
        if (isExpand)
            return false;
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        float deltaX;
        float deltaY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                mLastX = downX = x;
                mLastY = downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - mLastX;
                deltaY = y - mLastY;
                // Deltas are measured from the down point, because mLastX and mLastY are only set
                // on ACTION_DOWN here. Horizontal movement past the slop is left to the children
                // first; only vertical movement past the slop is intercepted.
                if (Math.abs(deltaX) >= mTouchSlop) {
                    return false;
                }
                if (Math.abs(deltaY) > mTouchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shows the down arrow at the collapsed bound and the up arrow at the expanded bound.
     * setArrowView must have been called before either bound is reached.
     */
    public void notifyReachBound(boolean isMinBound) {
        if (isMinBound) {
            iev_bottom_arrow.setVisibility(VISIBLE);
            iev_up_arrow.setVisibility(GONE);
        } else {
            iev_up_arrow.setVisibility(VISIBLE);
            iev_bottom_arrow.setVisibility(GONE);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With fewer than 4 counted items, the event is consumed but nothing moves, so small lists
        // cannot be resized by dragging.
        if (currentItemCountByTouch < maxItem - 1) {
            return true;
        }
        int action = event.getActionMasked();
        final float curY = event.getY();
        mVelocityTracker.addMovement(event);
        float deltaY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                downY = mLastY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll to follow the motion event
                getPointerIndex(event, mActivePointerId);
                if (mActivePointerId == INVALID_POINTER) {
                    mLastY = curY;
                    mActivePointerId = ACTIVE_POINTER;
                }
                deltaY = curY - mLastY;
                // Clamps in px: with max 1380, current 1350 and deltaY +40, 1390 exceeds the max,
                // so the height snaps to 1380 and the state becomes expanded.
                int boundHeight = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop();
                //如果向下滑动的高度大于向上展开的最大值，就自动到向上展开的最大值
                if (deltaY > 0 && boundHeight + deltaY > maxTopWrapperBoundHeight) {
                    topRecyclerWrapperParams.height = maxTopWrapperBoundHeight;
                    topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
                    isExpand = true;
                    mLastY = curY;
                    notifyReachBound(false);
                    break;
                }
                //如果向上滑动的高度小于底部最小值，自动底部最小值
                if (deltaY < 0 && boundHeight + deltaY <= minTopWrapperBoundHeight) {
                    topRecyclerWrapperParams.height = minTopWrapperBoundHeight;
                    topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
                    isExpand = false;
                    mLastY = curY;
                    notifyReachBound(true);
                    break;
                }
                // Within the bounds, the height simply grows or shrinks by the finger movement
                // since the last event, truncated to whole pixels.
                int h = (int) deltaY;
                topRecyclerWrapperParams.height = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop() + h;
                topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
                mLastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                // Velocity is in px per second, capped at the system fling maximum. Negative means
                // upward.
                float velocityY = mVelocityTracker.getYVelocity();
                //滑动speed

                if (Math.abs(velocityY) >= 800.0f) {
                    // A fling of 800 px/s or faster picks the direction by its sign. A slower
                    // release compares the final Y with the down Y, so any net downward movement
                    // expands.
                    if (velocityY < 0)
                        translationViewPagerUp(0);
                    else
                        translationViewPagerDown(0);
                } else {
                    if (event.getY() - downY > 0) {
                        translationViewPagerDown(0);
                    } else {
                        translationViewPagerUp(0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP: {
                // When the active pointer is gone, this returns -1 and sets the id to
                // INVALID_POINTER, so mLastY is left for the next move to re-anchor.
                final int pointerIndex = getPointerIndex(event, mActivePointerId);
                if (mActivePointerId == INVALID_POINTER)
                    break;
                mLastY = MotionEventCompat.getY(event, pointerIndex);
                break;
            }
            // The newest pointer becomes the active one. mLastY is reset only when that pointer's
            // id is 0.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                mActivePointerId = MotionEventCompat.getPointerId(event, index);
                if (mActivePointerId == 0)
                    mLastY = MotionEventCompat.getY(event, mActivePointerId);
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the event index of the pointer with the given id, or -1. On -1 it also clears
     * mActivePointerId, which callers check afterwards.
     */
    protected int getPointerIndex(MotionEvent ev, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == -1)
            mActivePointerId = INVALID_POINTER;
        return activePointerIndex;
    }

    /**
     * Collapses the wrapper from its current height to the min over 200 ms. If an animation is
     * already running, the call is ignored.
     */
    private void translationViewPagerUp(float translationY) {
        if (isAnimating)
            return;
        if (topRecyclerWrapper == null)
            return;
        ValueAnimator a = ValueAnimator.ofInt(topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop(), minTopWrapperBoundHeight);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String sAnim = "" + animation.getAnimatedValue();
                int h = Integer.valueOf(sAnim);
                topRecyclerWrapperParams.height = h;
                topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
                // isAnimating is set on each frame rather than at start, and cleared at the end
                // together with the new expand state and arrow.
                isAnimating = true;
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                isExpand = false;
                notifyReachBound(true);
            }
        });
        a.setDuration(200);
        a.start();
    }

    /**
     * Mirror of the collapse animation: grows the wrapper to the max, then marks it expanded and
     * shows the up arrow.
     */
    private void translationViewPagerDown(float translationY) {
        if (isAnimating)
            return;
        if (topRecyclerWrapper == null)
            return;
        ValueAnimator a = ValueAnimator.ofInt(topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop(), maxTopWrapperBoundHeight);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String sAnim = "" + animation.getAnimatedValue();
                int h = Integer.valueOf(sAnim);
                topRecyclerWrapperParams.height = h;
                topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
                isAnimating = true;
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                isExpand = true;
                notifyReachBound(false);
            }
        });
        a.setDuration(200);
        a.start();
    }
    /**
     * Returns true only when it starts collapsing an expanded wrapper. Otherwise it expands when
     * there are more than two items, and still returns false.
     */
    public boolean shrink(){
        if(topAdapter == null)
            return false;
        // Bounds are prepared the same way as in touch interception, so this works even before any
        // touch has happened.
        if (maxTopWrapperBoundHeight == 0) {
            minTopWrapperBoundHeight = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop();
        }
        if(isExpand){
            translationViewPagerUp(0);
            return true;
        }
        currentItemCountByTouch = topAdapter.getItemCount();
        // With two or fewer items, there is no larger height to open to, so nothing happens.
        if(currentItemCountByTouch<=firstItem)
            return false;
        if (currentItemCountByTouch > firstItem) {
            currentItemCountByTouch = currentItemCountByTouch > maxItem ? maxItem : currentItemCountByTouch;
            maxTopWrapperBoundHeight = currentItemCountByTouch * mItemHeight + offsetItem;
        }
        translationViewPagerDown(0);
        // Returns false after starting the expansion, so the true result marks only the collapse
        // case.
        return false;
    }

}
