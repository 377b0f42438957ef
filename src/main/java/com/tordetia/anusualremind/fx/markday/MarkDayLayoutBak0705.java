/*
 * Sizes a top list wrapper between a collapsed height and an expanded height of up to five rows,
 * using drags, flings and shrink. The constructor reads the wrapper id, the list id and the row
 * height from attributes, and onFinishInflate resolves those views. onLayout pins the plus bar and
 * the extension view to the wrapper's bottom edge. onInterceptTouchEvent works out both height
 * bounds and claims vertical drags while collapsed; onTouchEvent then resizes the wrapper by each
 * move and, on release, animates it to one bound. All paths change one cached LayoutParams object
 * and share isExpand, isAnimating and the two bounds.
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

public class MarkDayLayoutBak0705 extends ConstraintLayout {

    private static String TAG = "MarkDayLayout";
    MarkDayTopAdapter topAdapter;
    ListItemMarkDayTopRecyclerView topRecycler;

    RelativeLayout topRecyclerWrapper;
    ViewGroup.LayoutParams topRecyclerWrapperParams;
    View iv_plusBar;
    View frl_wrapper_extend;

    /**
     * Gap in pixels (20dp) by which the plus bar overlaps the wrapper's bottom edge in onLayout.
     */
    private int offsetButtonAdd = 0;

    /**
     * Both arrows must be set before a drag reaches a bound or an animation ends, because
     * notifyReachBound changes their visibility without a null check.
     */
    public void setArrowView(View iev_bottom_arrow, View iev_up_arrow) {
        this.iev_bottom_arrow = iev_bottom_arrow;
        this.iev_up_arrow = iev_up_arrow;
    }

    View iev_bottom_arrow;
    View iev_up_arrow;

    public void setFrl_wrapper_extend(View frl_wrapper_extend) {
        this.frl_wrapper_extend = frl_wrapper_extend;
    }

    /**
     * Once this is set, onLayout also translates frl_wrapper_extend, so that view must be set as
     * well.
     */
    public void setIv_plusBar(View iv_plusBar) {
        this.iv_plusBar = iv_plusBar;
    }

    /**
     * Required before callLayout or callLayout_topWrapper, which read its item count directly;
     * while it is null the touch paths and shrink do nothing.
     */
    public void setTopAdapter(MarkDayTopAdapter topAdapter) {
        this.topAdapter = topAdapter;
    }

    /**
     * True once the wrapper has been clamped or animated to its max bound; while true, nothing is
     * intercepted and shrink collapses instead of expanding.
     */
    boolean isExpand = false;

    protected int mViewPagerTranslateY = 0;

    /**
     * 是否在动画执行中
     */
    protected boolean isAnimating = false;


    /**
     * Cap on rows when expanded: the max bound is min(item count, 5) rows plus offsetItem.
     */
    private int mMaxItemAmount = 5;
    private int rollAmount = mMaxItemAmount + 1;


    private int mItemHeight;

    /**
     * Extra pixels (10dp) added to every row-based height, e.g. 90px rows and a 10px offset give 3
     * rows = 280px.
     */
    private int offsetItem = 0;


    public MarkDayLayoutBak0705(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by index into the MarkDayLayout styleable, so the indices follow that
        // styleable's attribute order: 0 is the row height (default 90dp), 1 the list id, 2 the
        // wrapper id.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MarkDayLayout);


        //获取xml中layout。这个的view id
        topRecyclerWrapper_id = a.getResourceId(2, 0);
        topRecycler_id = a.getResourceId(1, 0);
        mItemHeight = (int) a.getDimension(0, ConvertUtils.dp2px(90));
        a.recycle();
        // A single tracker is obtained here and reused across gestures; onTouchEvent feeds it
        // every event and reads its velocity on ACTION_UP.
        mVelocityTracker = VelocityTracker.obtain();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

        // The dp values are converted to pixels once here, so all heights in this class are in
        // pixels.
        offsetButtonAdd = ConvertUtils.dp2px(20);
        offsetItem = ConvertUtils.dp2px(10);
    }

    int topRecyclerWrapper_id;
    int topRecycler_id;


    /**
     * inflate 完成后查找顶部列表及其外层容器
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topRecyclerWrapper = findViewById(topRecyclerWrapper_id);

        topRecycler = findViewById(this.topRecycler_id);
        // This params object is cached and changed in place everywhere; each change is pushed back
        // with setLayoutParams so that a new layout runs.
        topRecyclerWrapperParams = topRecyclerWrapper.getLayoutParams();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Runs on every layout pass, so the plus bar and the extension view follow each height
        // change of the wrapper.
        if (iv_plusBar != null) {
            int bottom = topRecyclerWrapper.getBottom();
            iv_plusBar.setTranslationY(bottom - offsetButtonAdd);
            frl_wrapper_extend.setTranslationY(bottom);
        }
        // One-time initial collapse to three rows when there are more than three items. Setting
        // params inside onLayout requests another layout, and isInitHeight stops that from
        // repeating or undoing later drags.
        if (topAdapter != null &&
                !isInitHeight
                && topAdapter.getItemCount() > 3) {
            isInitHeight = true;

            int bottom = mItemHeight * 3 + offsetItem;

            topRecyclerWrapperParams.height = bottom;
            topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);

        }


    }

    boolean isInitHeight = false;

    int firstItem = 2;

    public void callLayout_topWrapper() {
        adjuestLayout();
    }


    public void callLayout() {
        adjuestLayout();

    }

    /**
     * Row count is capped at mMaxItemAmount when expanded and at three when collapsed, e.g. 7
     * items give 5 rows expanded and 3 collapsed, while 2 items give 2 rows either way; an empty
     * list gets a fixed 220dp.
     */
    private void adjuestLayout() {
        int temp = topAdapter.getItemCount();
        if (temp > 0) {

            if (isExpand) {
                if (temp > mMaxItemAmount) {
                    temp = mMaxItemAmount;
                }
            } else if (temp > 3) {
                temp = 3;
            }
            int height = temp * mItemHeight + offsetItem;

            topRecyclerWrapperParams.height = height;
            topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);

        } else {
            int height = ConvertUtils.dp2px(220);
            topRecyclerWrapperParams.height = height;
            topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);
        }

        requestLayout();

    }

    /**
     * Item count capped at mMaxItemAmount, set by onInterceptTouchEvent and shrink; onTouchEvent
     * ignores drags while it is below 4.
     */
    int currentItemCountByTouch = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // While an animation runs, every event is taken so that children cannot act during the
        // height change.
        if (isAnimating) {
            return true;
        }

        if (topAdapter == null) {
            return false;
        }


        // Until a max bound exists, the current wrapper height is sampled as the collapsed bound;
        // once a max has been set, the min stays at the last sampled height.
        if (maxTopWrapperBoundHeight == 0) {
            minTopWrapperBoundHeight = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop();
        }

        // 这里做了下兼容 当rv的item数量小于5条时 高度为item数量 * item
        currentItemCountByTouch = topAdapter.getItemCount();
        // A max bound is only set with more than three items, e.g. 4 items of 90px plus 10px give
        // 370px.
        if (currentItemCountByTouch > 3) {

            if (currentItemCountByTouch > mMaxItemAmount) {
                currentItemCountByTouch = mMaxItemAmount;
            }
            maxTopWrapperBoundHeight = mItemHeight * currentItemCountByTouch + offsetItem;
        }


        // When expanded, nothing is intercepted and the children receive the gesture.
        if (isExpand) {
            return false;
        }

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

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
     * True shows the bottom arrow and hides the up arrow, false the reverse; callers pass
     * !isExpand, so a collapsed wrapper shows the bottom arrow.
     */
    public void notifyReachBound(boolean isUpCantBeDrag) {
        if (isUpCantBeDrag) {
            iev_bottom_arrow.setVisibility(View.VISIBLE);
            iev_up_arrow.setVisibility(View.GONE);
        } else {
            iev_up_arrow.setVisibility(View.VISIBLE);
            iev_bottom_arrow.setVisibility(View.GONE);
        }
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

        // With fewer than four items there is no max bound, so the event is consumed without any
        // resize.
        if (currentItemCountByTouch < 4) {
            return true;
        }

        // 获取当前事件
        final int action = event.getActionMasked();
        // 获取当前Y坐标
        final float y = event.getY();
        // 添加当前移动记录
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // TODO 剔除多点触摸情况
                mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));


                downY = y;
                mLastY = y;


                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // 获取当前PointerIndex
                final int pointerIndex = getPointerIndex(event, mActivePointerId);
                // getPointerIndex has just reset the id if the tracked pointer is gone; restarting
                // mLastY from this y makes the delta zero instead of a jump.
                if (mActivePointerId == INVALID_POINTER) {
                    //In case pointerIndex == INVALID_POINTER, use the fallback mActivePointerId of 1.
                    mLastY = y;
                    mActivePointerId = ACTIVE_POINTER;
                }
                final float diffY = y - mLastY;


                //check the new wrapper height
                int topWrapperBoundHeight = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop();
                // A move down past the max, or up to or below the min, clamps to that bound and
                // sets isExpand. E.g. height 360, max 370 and a +15 move give 370 and expanded.
                if (diffY > 0 &&
                        topWrapperBoundHeight + diffY > maxTopWrapperBoundHeight) {


                    topRecyclerWrapperParams.height = maxTopWrapperBoundHeight;
                    topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);


                    isExpand = true;
                    mLastY = y;
                    notifyReachBound(!isExpand);

                    return super.onTouchEvent(event);

                } else if (diffY < 0 &&
                        topWrapperBoundHeight + diffY <= minTopWrapperBoundHeight) {


                    topRecyclerWrapperParams.height = minTopWrapperBoundHeight;
                    topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);


                    isExpand = false;
                    mLastY = y;
                    notifyReachBound(!isExpand);


                    return super.onTouchEvent(event);
                }

                // Between the bounds, the height follows the finger by this move's delta, e.g. 300
                // and a 12px move up give 288.
                topRecyclerWrapperParams.height =
                        topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop() + (int) diffY;
                topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);

                // directly update mLastY
                mLastY = y;
                break;

            }

            case MotionEvent.ACTION_UP:
            {
                // 这里拿到跟踪结果
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float yVelocity = mVelocityTracker.getYVelocity();
                // A fling of at least 800 px/s decides by its sign, and a negative (upward) one
                // collapses. A slower release decides by total travel since ACTION_DOWN, so any
                // net downward move expands.
                if (Math.abs(yVelocity) >= 800) {
                    if (yVelocity < 0) {
                        translationViewPagerUp(0);
                    } else {
                        translationViewPagerDown(0);
                    }
                } else {
                    if (event.getY() - downY > 0) {
                        translationViewPagerDown(0);
                    } else {
                        translationViewPagerUp(0);
                    }
                }


                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                mActivePointerId = MotionEventCompat.getPointerId(event, index);

                if (mActivePointerId == 0) {
                    mLastY = MotionEventCompat.getY(event, mActivePointerId);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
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
        return super.onTouchEvent(event);
    }

    /**
     * Maps a pointer id to its index in this event. When the event no longer holds that pointer,
     * it returns -1 and also resets mActivePointerId, which callers then check.
     */
    protected int getPointerIndex(MotionEvent event, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(event, id);
        if (activePointerIndex == INVALID_POINTER) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    protected int mMaximumVelocity;
    protected VelocityTracker mVelocityTracker;

    /**
     * 以动画把顶部容器收缩到最小高度
     */
    private void translationViewPagerUp(float velocityY) {
        // Calls made while an animation is running are dropped, so a second release cannot start a
        // competing animator.
        if (isAnimating) return;

        if (topRecyclerWrapper == null)
            return;
        // 列表收起使用动画
        ValueAnimator mValueAnimator = ValueAnimator.ofInt(
                topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop()
                , minTopWrapperBoundHeight);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated Integer is turned into an int through its string form; each frame
                // writes it into the shared params.
                int i = Integer.valueOf("" + animation.getAnimatedValue());
                topRecyclerWrapperParams.height = i;
                topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);

                // isAnimating is set from the first frame and cleared in onAnimationEnd; while it
                // is set, onInterceptTouchEvent takes every event.
                isAnimating = true;
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;

                // Collapsed end state, so notifyReachBound shows the bottom arrow.
                isExpand = false;

                notifyReachBound(!isExpand);

            }
        });
        mValueAnimator.setDuration(200);
        mValueAnimator.start();
    }

    /**
     * Zero means not yet computed; it is only set when the adapter has more than three items.
     */
    int maxTopWrapperBoundHeight = 0;
    /**
     * Collapsed height, sampled from the wrapper's current bounds while the max bound is still
     * zero.
     */
    int minTopWrapperBoundHeight = 0;

    /**
     * 以动画把顶部容器展开到最大高度
     */
    private void translationViewPagerDown(float velocityY) {
        if (isAnimating) return;

        if (topRecyclerWrapper == null) {
            return;
        }

        // The target is whatever maxTopWrapperBoundHeight holds now; while it is still 0, the
        // wrapper animates to zero height.
        ValueAnimator mValueAnimator = ValueAnimator.ofInt(topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop()
                , maxTopWrapperBoundHeight);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = Integer.valueOf("" + animation.getAnimatedValue());
                topRecyclerWrapperParams.height = i;
                topRecyclerWrapper.setLayoutParams(topRecyclerWrapperParams);

                isAnimating = true;
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;

                isExpand = true;
                notifyReachBound(!isExpand);
            }
        });
        mValueAnimator.setDuration(200);
        mValueAnimator.start();
    }


    /**
     * 已展开时收缩顶部列表；未展开且条目多于3条时展开顶部列表。
     *
     * @return 是否执行了回缩操作
     */
    public boolean shrink() {
        if (topAdapter == null)
            return false;

        if (maxTopWrapperBoundHeight == 0) {
            minTopWrapperBoundHeight = topRecyclerWrapper.getBottom() - topRecyclerWrapper.getTop();
        }

        // Expanded: start the collapse animation and report true.
        if (isExpand) {
            translationViewPagerUp(0);
            return true;
        }


        // 这里做了下兼容 当rv的item数量小于5条时 高度为item数量 * item

        currentItemCountByTouch = topAdapter.getItemCount();
        // With three items or fewer no max bound applies, so nothing is animated.
        if (currentItemCountByTouch <= 3) {
            return false;
        }

        if (currentItemCountByTouch > 3) {
            if (currentItemCountByTouch > mMaxItemAmount) {
                currentItemCountByTouch = mMaxItemAmount;
            }
            maxTopWrapperBoundHeight = mItemHeight * currentItemCountByTouch + offsetItem;
        }

        // Expands to the max bound just computed, yet still returns false, because the return
        // value only reports a collapse.
        translationViewPagerDown(0);
        return false;
    }


}
