/*
 * Lets the user drag the height of the first child CalendarView between a full month height and a
 * reduced height, and swaps between a month pager and a week pager at the two ends.
 * onInterceptTouchEvent claims steep vertical drags, and onTouchEvent then resizes the calendar's
 * layout height on each move. On release, the fling speed or drag direction picks
 * translationViewPagerDown (expand) or translationViewPager03 (shrink). The height bounds are
 * measured lazily once, from the laid-out calendar, and the shared isAnimating flag blocks new
 * gestures and animations while any animator runs. The interface's expand/shrink instead animate
 * the content view's translationY and move the month pager by the same fraction.
 */
package com.haibin.calendarview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 自定义日历容器子布局
 * 子类对于一些控件进行扩展
 */
public class CalendarBirthdayLayout extends ConstraintLayout implements IExtCalendarLayout {

    /**
     * Holds the latest height animator started by translationViewPagerDown or
     * translationViewPager03; each of those calls replaces it with a new one.
     */
    ValueAnimator scaleY;

    //标识日历是否缩放
    protected boolean mLayout_shrink;
    //标识缩放后是否能响应滑动手势
    protected int mGestureMode;


    /**
     * May stay null, because onLayout skips it; when set, onLayout places it offsetButtonAdd
     * pixels above the calendar's bottom edge.
     */
    public void setmAddButtonBar(View mAddButtonBar) {
        this.mAddButtonBar = mAddButtonBar;
    }

    //添加按钮
    View mAddButtonBar;

    //新添按钮，悬浮View,它的布局位置，紧挨着CalendarBirthday布局下面，修改translationY 位置，又不挡住列表
    View mAddButtonExtendBar;

    View iev_bottom_arrow;
    View iev_up_arrow;
    /**
     * Both arrow views must be non-null before any drag reaches a height bound or any height
     * animation runs, because upateArrowUI dereferences them directly.
     */
    public void setmAddButtonExtendBar(View mAddButtonExtendBar,View iev_bottom_arrow,View iev_up_arrow) {
        this.mAddButtonExtendBar = mAddButtonExtendBar;
        this.iev_bottom_arrow=iev_bottom_arrow;
        this.iev_up_arrow=iev_up_arrow;
    }

    //日期顶部栏,有可能包括 日历选择器 或者 农历字符串 等额外配置
    ViewGroup mDateTopBar;
    //日历view
    CalendarView mCalendarView;
    //日历view的 布局参数
    ViewGroup.LayoutParams mCalendarViewLayoutParams;

    //-------------------------------------手势---------------------------------------------

    protected static final int INVALID_POINTER = -1;
    /**
     * Used as the replacement pointer id in onTouchEvent's ACTION_MOVE after getPointerIndex has
     * marked the tracked id invalid.
     */
    protected static final int ACTIVE_POINTER = 1;

    //手势活动标识id
    protected int mActivePointerId;
    //control手势滑动的上一点坐标
    protected float mLastY;
    //control手势滑动的上一点坐标
    protected float mLastX;
    //control 初始按下坐标
    protected float downY, downX;

    //-------------------------------------相关参数---------------------------------------------


    //周模式view显示
    protected final static int CALENDAR_SHOW_MODE_ONLY_WEEK_VIEW = 1;
    //月模式view显示
    protected final static int CALENDAR_SHOW_MODE_ONLY_MONTH_VIEW = 2;
    //默认整体缩放状态
    private final static int STATUS_EXPAND = 0;
    /**
     * Read from attribute index 3; when it is chosen, initStatus starts the layout collapsed into
     * the week view.
     */
    private final static int STATUS_SHRINK = 1;
    //默认Control缩放后手势是否可以响应
    protected final static int GESTURE_MODE_DISABLED = 2;
    /**
     * Both values come from attribute defaults in the constructor; mode 0 allows dragging in
     * either direction.
     */
    private final static int CALENDAR_SHOW_MODE_BOTH_MONTH_WEEK_VIEW = 0;
    private final static int GESTURE_MODE_DEFAULT = 0;


    /**
     * Pixel offset of the row holding the selected day (row index × mItemHeight). The animations
     * scale it by the content view's shrink fraction to slide the month pager up.
     */
    protected int mViewPagerTranslateY = 0;
    protected boolean isAnimating = false;
    /**
     * Distance the calendar loses when fully shrunk. minCalenDarViewBoundHeight is derived from
     * it, so it must be computed (by setup) before the bounds are first measured.
     */
    protected int mContentViewTranslateY;//缩放高度

    /**
     * 20dp converted to pixels in the constructor.
     */
    private int offsetButtonAdd = 0;

    /**
     * Stays zero until setup or updateCalendarItemHeight, so row offsets and shrink amounts
     * computed before then are also zero.
     */
    private int mItemHeight;
    /**
     * The popup view that onInterceptTouchEvent hides on any touch that reaches this layout.
     */
    protected View lil_selectitem_wrap;
    protected View lil_pull_triangle;
    /**
     * Obtained once in the constructor. onTouchEvent feeds it every event, and ACTION_UP reads its
     * velocity.
     */
    protected VelocityTracker mVelocityTracker;
    protected int mTouchSlop;
    protected int mMaximumVelocity;
    /**
     * True after a shrink finishes and false after an expand. onShowMonthView and onShowWeekView
     * read it to decide whether the listener must hear about a mode change.
     */
    protected boolean isWeekView;
    private int mContentViewId;
    private int mDefaultStatus;
    ViewGroup mContentView;
    MonthViewPager mMonthView;
    WeekViewPager mWeekPager;
    WeekBar mWeekBar;

    YearViewPager mYearView;
    /**
     * 日历显示模式：默认两者都显示
     */
    protected int mCalendarShowMode;

    protected CalendarViewDelegate mDelegate;


    /**
     * Attributes are read by raw index, so the index order of the Calendar_ConstraintLayout
     * styleable matters: 0 content view id, 1 shrink-on-first-layout flag, 2 show mode, 3 default
     * status, 4 gesture mode.
     */
    public CalendarBirthdayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Calendar_ConstraintLayout);
        mContentViewId = array.getResourceId(0, 0);
        mDefaultStatus = array.getInt(3, STATUS_EXPAND);
        mCalendarShowMode = array.getInt(2, CALENDAR_SHOW_MODE_BOTH_MONTH_WEEK_VIEW);
        mGestureMode = array.getInt(4, GESTURE_MODE_DEFAULT);
        mLayout_shrink = array.getBoolean(1, false);
        array.recycle();

        mVelocityTracker = VelocityTracker.obtain();
        //触发可以认为的最小滑动距离、最大放手加速度
        final ViewConfiguration config = ViewConfiguration.get(context);
        // Touch slop is the minimum movement before onInterceptTouchEvent treats a move as a drag;
        // the fling cap bounds the velocity read on release.
        mTouchSlop = config.getScaledTouchSlop();
        mMaximumVelocity = config.getScaledMaximumFlingVelocity();

        offsetButtonAdd = ConvertUtils.dp2px(20);

    }

    public void setLil_selectitem_wrap(View lil_selectitem_wrap, View lil_pull_triangle) {
        this.lil_selectitem_wrap = lil_selectitem_wrap;
        this.lil_pull_triangle = lil_pull_triangle;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * After the children are placed, the add-button views are re-pinned to the calendar's current
     * bottom. For example, a bottom of 900px with offsetButtonAdd of 60px (20dp at density 3)
     * gives the add bar translationY 840 and the extend bar 900. mCalendarView must already exist,
     * which onFinishInflate ensures when there is at least one child.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        int bottom_cale= mCalendarView.getBottom();

        if(mAddButtonBar!=null) {
            mAddButtonBar.setTranslationY(bottom_cale-offsetButtonAdd);
        }


        if(mAddButtonExtendBar!=null)
            mAddButtonExtendBar.setTranslationY(bottom_cale);



        // isRunLayout_shrink limits the instant collapse to the first layout pass in which the
        // shrink attribute is set; later passes keep whatever height the user left.
        if(mLayout_shrink&&!isRunLayout_shrink) {
            isRunLayout_shrink = true;
            initTranslationViewPager03();
        }
    }



    /**
     * Resizes the calendar while a drag is under way. It returns false, leaving the event
     * unconsumed, whenever the year selector is shown, the content or calendar view is missing, or
     * the calendar is gone.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev2) {

        if(mDelegate.isShowYearSelectedLayout)
            return false;

        if (mContentView == null || mCalendarView == null || mCalendarView.getVisibility() == GONE) {
            return false;
        }

        // The masked action drops the pointer-index bits, so the pointer down and up cases match
        // for any finger.
        final int action = ev2.getActionMasked();
        float y_all = ev2.getY();


        // Every event is added before the switch, so the velocity computed at ACTION_UP includes
        // the release itself.
        mVelocityTracker.addMovement(ev2);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(ev2, MotionEventCompat.getActionIndex(ev2));
                //重置处理为初始状态
                mLastY = downY = y_all;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerIndex switches mActivePointerId to INVALID_POINTER when the id is not
                // in this event, which is why the check follows the call.
                final int pointerIndex = getPointerIndex(ev2, mActivePointerId);
                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }
                mLastY = MotionEventCompat.getY(ev2, pointerIndex);
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                mActivePointerId = MotionEventCompat.getPointerId(ev2, MotionEventCompat.getActionIndex(ev2));
                // mLastY is re-based only when the new pointer's id is 0.
                if(mActivePointerId==0)
                    mLastY = MotionEventCompat.getY(ev2, mActivePointerId);

                break;
            }
            case MotionEvent.ACTION_MOVE:
                //手势滑动
                if (mGestureMode == GESTURE_MODE_DISABLED || mCalendarShowMode == CALENDAR_SHOW_MODE_ONLY_MONTH_VIEW || mCalendarShowMode == CALENDAR_SHOW_MODE_ONLY_WEEK_VIEW) {
                    return false;
                }
                // Called only for its side effect. If the tracked pointer is gone, the branch
                // below re-bases mLastY to the current y, so the next delta starts at zero instead
                // of jumping.
                getPointerIndex(ev2, mActivePointerId);
                if (mActivePointerId == INVALID_POINTER) {
                    //控制手势焦点交接处保持相对悬停
                    mLastY = y_all;
                    mActivePointerId = ACTIVE_POINTER;
                }
                // A positive delta means the finger moved down, which grows the calendar; a
                // negative delta shrinks it.
                float dy2 = y_all - mLastY;
                //滑动时触发上方日历UI滑动视觉效果

                if(dy2<0&&mCalendarView.getBottom()==minCalenDarViewBoundHeight){
                    mLastY = y_all;
                    return false;
                }

                //滑动时隐藏周模式
                hideWeek(false);

                if (dy2 > 0) {
                    // Clamps at the full height. For example, with max 900 and a current height of
                    // 880, a delta of 30 gives 910, so the height is set to 900 and the up arrow
                    // is shown.
                    if(mCalendarView.getBottom()-mCalendarView.getTop()+dy2>=maxCalendarViewBoundHeight){
                        mCalendarViewLayoutParams.height=maxCalendarViewBoundHeight;
                        mCalendarView.setLayoutParams(mCalendarViewLayoutParams);
                        mLastY = y_all;

                        upateArrowUI(false);
                        return super.onTouchEvent(ev2);
                    }
                }
                if(dy2<0){
                    // Height is measured from the initial top. For example, with top 100, bottom
                    // 520 and min 400, a delta of −30 gives 420 − 30 = 390 ≤ 400, so the height
                    // snaps to 400 and the down arrow is shown.
                    if(mCalendarView.getBottom()-mCalenDarViewInitTop+dy2<=minCalenDarViewBoundHeight ){
                        mCalendarViewLayoutParams.height=minCalenDarViewBoundHeight;
                        mCalendarView.setLayoutParams(mCalendarViewLayoutParams);
                        mLastY = y_all;
                        mLastY = y_all;
                        upateArrowUI(true);
                        return super.onTouchEvent(ev2);
                    }
                }

                // Between the bounds the height follows the finger: 600 + 12.7 becomes 612,
                // because the delta is truncated to int.
                mCalendarViewLayoutParams.height=mCalendarView.getBottom()-mCalendarView.getTop()+(int)dy2;
                mCalendarView.setLayoutParams(mCalendarViewLayoutParams);

                mLastY = y_all;
                break;
            // On release the calendar always animates to one end: a fast fling picks the end by
            // velocity sign, and a slow release picks it by total displacement.
            case MotionEvent.ACTION_UP:
                // The modes that refuse moves also leave the release without animation.
                if (mGestureMode == GESTURE_MODE_DISABLED || mCalendarShowMode == CALENDAR_SHOW_MODE_ONLY_MONTH_VIEW || mCalendarShowMode == CALENDAR_SHOW_MODE_ONLY_WEEK_VIEW) {
                    return false;
                }
                //手指离开屏幕时实际目标action
                final VelocityTracker velocityTracker = mVelocityTracker;
                // The unit of 1000 yields pixels per second, capped at the platform's maximum
                // fling velocity.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                final float yVelocity = velocityTracker.getYVelocity();
                float absYVelocity = Math.abs(yVelocity);
                //抬起速度
                if (absYVelocity >= 800) {
                    if (yVelocity < 0) {//上抬
                        translationViewPager03(0);
                    } else {//下拉
                        translationViewPagerDown(0);
                    }

                    return super.onTouchEvent(ev2);
                }
                // A slow release is judged against the ACTION_DOWN position. With downY 300 and a
                // release at 340, +40 expands; zero or negative movement shrinks.
                float y_add = ev2.getY() - downY;
                if (y_add > 0) {
                    translationViewPagerDown(0);
                } else  {
                    translationViewPager03(0);
                }
                break;
        }
        return super.onTouchEvent(ev2);
    }

    /**
     * 处理TouchEvent，实现Calendar缩放
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Any touch reaching this layout hides the popup and its triangle.
        if (lil_selectitem_wrap!=null &&lil_selectitem_wrap.getVisibility()==VISIBLE) {
            lil_selectitem_wrap.setVisibility(GONE);
            if(lil_pull_triangle!=null)
                (lil_pull_triangle).setVisibility(GONE);
        }

        // Bounds are measured once, on first use, from the calendar's current frame. For example,
        // top 100 and bottom 1000 give max 900, and with mContentViewTranslateY 500, min is 400.
        // The measurement is right only if the calendar is at full height at that moment.
        if (maxCalendarViewBoundHeight == 0) {
            mCalenDarViewInitTop = mCalendarView.getTop();
            maxCalendarViewBoundHeight = mCalendarView.getBottom() - mCalendarView.getTop();
            minCalenDarViewBoundHeight = maxCalendarViewBoundHeight - mContentViewTranslateY;
        }

        // While a height or translation animation runs, every event is taken from the children, so
        // the user cannot interact with them mid-animation.
        if (isAnimating) {
            return true;
        }

        if (mContentView == null || mCalendarView == null || mCalendarView.getVisibility() == GONE) {
            return false;
        }

        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();

        switch (action) {

            case MotionEvent.ACTION_MOVE:

                // mLastY comes from this method's ACTION_DOWN and is kept current by onTouchEvent
                // during a drag.
                float dy_temp = y - mLastY;

                // At the minimum height, upward moves are left to the children so the content
                // below can scroll.
                if(dy_temp<0&&mCalendarView.getBottom()-mCalenDarViewInitTop==minCalenDarViewBoundHeight){
                    mLastY = y;
                    return false;
                }
                float dx = Math.abs(x - mLastX);
                float dy = Math.abs(dy_temp);

                // Intercepts only past the slop and only for steep moves, where dx × 2.7 < dy,
                // which is more than about 70° from horizontal. With dy 30, dx 10 gives 27 < 30
                // and intercepts; dx 12 gives 32.4 and does not.
                if (dy > mTouchSlop) {
                    if (dx == 0 || dx * 2.7f < dy) {
                        return true;
                    }
                }
                break;

            // Down is recorded but never intercepted, so children still receive it and can handle
            // taps.
            case MotionEvent.ACTION_DOWN:

                //记录按下坐标
                mActivePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                mLastY = downY = y;
                mLastX = downX = x;

                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 处理手势Id与Index
     *
     * @param ev
     * @param id
     * @return 返回无效
     */
    protected int getPointerIndex(MotionEvent ev, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == INVALID_POINTER) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    /**
     * 判断touch point 是否在view之内
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    @Override
    public void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        mItemHeight = mDelegate.getCalendarItemHeight();
        Calendar calendar = delegate.mSelectedCalendar.isAvailable() ? delegate.mSelectedCalendar : mDelegate.createCurrentDate();
        initCalendarPosition(calendar);
        updateContentViewTranslateY();

    }

    @Override
    public void initCalendarPosition(Calendar calendar) {
        // 更新月份位置
        int dayOfMonthDiff = CalendarUtil.getMonthViewStartDiff(calendar, mDelegate.getWeekStart());
        // Gives the selected day's cell index in the month grid. For example, if the month starts
        // 3 cells in, day 10 is cell 3 + 10 − 1 = 12.
        int selectPosition = dayOfMonthDiff + calendar.getDay() - 1;
        updateSelectPosition(selectPosition);


    }

    boolean ismm = false;

    @Override
    public void updateSelectPosition(int position) {
        // Converts a cell index to a row offset. Cell 12 gives ((12 + 7) / 7) − 1 = 1, so one item
        // height.
        mViewPagerTranslateY = (((position + 7) / 7) - 1) * mItemHeight;


    }

    @Override
    public void updateSelectWeek(int selectedWeek) {
        //选择周的位置
        mViewPagerTranslateY = (selectedWeek - 1) * mItemHeight;
    }

    @Override
    public void updateContentViewTranslateY() {

        Calendar index = mDelegate.mIndexCalendar;
        if (mDelegate.getMonthViewShowMode() == 0) {
            mContentViewTranslateY = mItemHeight * 5;
        } else {
            mContentViewTranslateY = CalendarUtil.getMonthViewHeight(index.getYear(), index.getMonth(), mItemHeight, mDelegate.getWeekStart()) - mItemHeight;
        }
        if (mWeekPager.getVisibility() == VISIBLE && mContentView == null) {
            return;
        }
    }

    @Override
    public boolean isExpand() {
        // True when there is no content view or when the month pager is visible, so it reflects
        // pager visibility, not calendar height.
        return mContentView == null || mMonthView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean expand() {
        return expand(240);
    }

    @Override
    public void hideContentView() {
        if (null == mContentView) {
            return;
        }
        mContentView.animate().translationY(getHeight() - mMonthView.getHeight())
                .setDuration(220)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mContentView.setVisibility(INVISIBLE);
                        mContentView.clearAnimation();
                    }
                });
    }

    @Override
    public void showContentView() {
        if (null == mContentView) {
            return;
        }
        mContentView.setTranslationY(getHeight() - mMonthView.getHeight());
        mContentView.setVisibility(VISIBLE);
        mContentView.animate().translationY(0)
                .setDuration(180)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
    }

    @Override
    public boolean shrink() {
        return shrink(240);
    }

    @Override
    public void updateCalendarItemHeight() {
        mItemHeight = mDelegate.getCalendarItemHeight();
        if (null == mContentView) {
            return;
        }
        Calendar index = mDelegate.mIndexCalendar;
        updateSelectWeek(CalendarUtil.getWeekFromDayInMonth(index, mDelegate.getWeekStart()));
        if (mDelegate.getMonthViewShowMode() == 0) {
            mContentViewTranslateY = mItemHeight * 5;
        } else {
            mContentViewTranslateY = CalendarUtil.getMonthViewHeight(index.getYear(), index.getMonth(), mItemHeight, mDelegate.getWeekStart()) - mItemHeight;
        }
        translationViewPager();
        if (mWeekPager.getVisibility() == VISIBLE) {
            mContentView.setTranslationY(-mContentViewTranslateY);
        }
    }

    /**
     * 子类扩展初始操作，选择初始状态操作
     * <p>默认状态为缩放或者只显示周模式时（且不是只显示月模式），初始化为周视图</p>
     */
    @Override
    public void initStatus() {

        if (null == mContentView) {
            return;
        }

        if ((mDefaultStatus == STATUS_SHRINK || mCalendarShowMode == CALENDAR_SHOW_MODE_ONLY_WEEK_VIEW) && mCalendarShowMode != CALENDAR_SHOW_MODE_ONLY_MONTH_VIEW) {

            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContentView, "translationY", mContentView.getTranslationY(), -mContentViewTranslateY);
                    mAnimator.setDuration(0);
                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The factor runs from 0 down to −1 as the content moves up. For
                            // example, a translation of −200 out of 400 gives −0.5, so a row
                            // offset of 300 moves the month pager by −150.
                            float factor = (float) animation.getAnimatedValue() * 1.0f / mContentViewTranslateY;
                            mMonthView.setTranslationY(mViewPagerTranslateY * factor);
                            isAnimating = true;
                        }
                    });
                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isAnimating = false;
                            showWeek();
                        }
                    });
                    mAnimator.start();
                }
            };
            post(callback);
        } else {
            if (mDelegate.mViewChangeListener == null) {
                return;
            }

            final Runnable callback = new Runnable() {
                @Override
                public void run() {
                    mDelegate.mViewChangeListener.onViewChange(true);
                }
            };
            post(callback);
        }
    }

    @Override
    public ViewGroup get_ContentView() {
        return mContentView;
    }

    @Override
    public void set_WeekBar(WeekBar weekBar) {
        mWeekBar = weekBar;
    }

    /**
     * 更新位置变换
     */
    protected void translationViewPager() {

        // Applies the same translation-to-offset factor as the animators, immediately.
        float factor = mContentView.getTranslationY() * 1.0f / mContentViewTranslateY;
        mMonthView.setTranslationY(mViewPagerTranslateY * factor);
    }

    protected void translationViewPager02(float yVelocity) {
    }


    /**
     * Animates the calendar height up to its maximum over 200ms. It returns without doing anything
     * while another animation runs, when there is no content view, or when the height is already
     * at the maximum.
     */
    public void translationViewPagerDown(float yVelocity) {

        if (maxCalendarViewBoundHeight == 0) {
            mCalenDarViewInitTop = mCalendarView.getTop();
            maxCalendarViewBoundHeight = mCalendarView.getBottom() - mCalendarView.getTop();
            minCalenDarViewBoundHeight = maxCalendarViewBoundHeight - mContentViewTranslateY;
        }
        if(isAnimating||mContentView==null)
            return;

        if (mMonthView.getVisibility() != VISIBLE) {
            mWeekPager.setVisibility(GONE);
            onShowMonthView();
            isWeekView = false;

            mMonthView.setVisibility(VISIBLE);

        }

        // Current height, measured from the top recorded with the bounds.
        int cu_getBottom = mCalendarView.getBottom() - mCalenDarViewInitTop;

        if (cu_getBottom == maxCalendarViewBoundHeight) {
            return;
        }

        scaleY = ValueAnimator.ofInt(cu_getBottom, maxCalendarViewBoundHeight);
        scaleY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, which are turned into an int by way of their
                // string form.
                String value = animation.getAnimatedValue() + "";
                int bottom = Integer.valueOf(value);

                ViewGroup.LayoutParams layoutParams = mCalendarView.getLayoutParams();
                layoutParams.height = bottom;
                mCalendarView.setLayoutParams(layoutParams);

                isAnimating = true;
                upateArrowUI(false);
            }
        });
        scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                // hideWeek(true) runs before isWeekView is cleared, so the listener can still see
                // the switch from week to month.
                hideWeek(true);
                if (mDelegate.mViewChangeListener != null && isWeekView) {
                    mDelegate.mViewChangeListener.onViewChange(true);
                }
                isWeekView = false;
            }
        });
        scaleY.setDuration(200);
        scaleY.start();
    }


    /**
     * Animates the calendar height down to the minimum over 200ms. Unlike the expand path, it does
     * not return early when the height is already at that bound. When it finishes, it shows the
     * week pager and the down arrow.
     */
    public void translationViewPager03(float yVelocity) {

        if (maxCalendarViewBoundHeight == 0) {
            mCalenDarViewInitTop = mCalendarView.getTop();
            maxCalendarViewBoundHeight = mCalendarView.getBottom() - mCalendarView.getTop();
            minCalenDarViewBoundHeight = maxCalendarViewBoundHeight - mContentViewTranslateY;
        }

        if(isAnimating||mContentView==null)
            return;


        scaleY = ValueAnimator.ofInt(mCalendarView.getBottom() - mCalenDarViewInitTop, minCalenDarViewBoundHeight);
        scaleY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                String value = animation.getAnimatedValue() + "";
                int bottom = Integer.valueOf(value);

                ViewGroup.LayoutParams layoutParams = mCalendarView.getLayoutParams();
                layoutParams.height = bottom;
                mCalendarView.setLayoutParams(layoutParams);

                isAnimating = true;
            }
        });
        scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                showWeek();
                isWeekView = true;
                upateArrowUI(true);
            }
        });
        scaleY.setDuration(200);
        scaleY.start();
    }

    boolean isRunLayout_shrink = false;
    /**
     * Zero means the bounds have not been measured yet. The first touch interception or height
     * change fills all three from the calendar's frame.
     */
    int maxCalendarViewBoundHeight = 0;
    int minCalenDarViewBoundHeight = 0;
    int mCalenDarViewInitTop = 0;

    /**
     * Collapses the calendar instantly, without an animator, and switches to the week pager.
     * onLayout calls it once when the shrink attribute is set.
     */
    public void initTranslationViewPager03( ) {

        if (maxCalendarViewBoundHeight == 0) {
            mCalenDarViewInitTop = mCalendarView.getTop();
            maxCalendarViewBoundHeight = mCalendarView.getBottom() - mCalendarView.getTop();
            minCalenDarViewBoundHeight = maxCalendarViewBoundHeight - mContentViewTranslateY;
        }

        if(isAnimating||mContentView==null)
            return;


        ViewGroup.LayoutParams layoutParams =  mCalendarView.getLayoutParams();
        isAnimating = true;
        layoutParams.height = minCalenDarViewBoundHeight;
        mCalendarView.setLayoutParams(layoutParams);


        isAnimating = false;
        showWeek();
        isWeekView = true;
    }

    /**
     * @param duration 动画时长
     * @return 是否执行了展开动画
     */
    public boolean expand(int duration) {
        if (isAnimating) {
            return false;
        }
        if (mCalendarShowMode == CALENDAR_SHOW_MODE_ONLY_WEEK_VIEW || mContentView == null) {
            return false;
        }
        if (mMonthView.getVisibility() != VISIBLE) {
            mWeekPager.setVisibility(GONE);
            onShowMonthView();
            isWeekView = false;
            mMonthView.setVisibility(VISIBLE);
        }

        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContentView, "translationY", mContentView.getTranslationY(), 0);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue() * 1.0f / mContentViewTranslateY;
                mMonthView.setTranslationY(mViewPagerTranslateY * factor);
                isAnimating = true;
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                // In gesture-disabled mode a new layout pass is requested once the content has
                // returned.
                if (mGestureMode == GESTURE_MODE_DISABLED) {
                    requestLayout();
                }
                hideWeek(true);
                if (mDelegate.mViewChangeListener != null && isWeekView) {
                    mDelegate.mViewChangeListener.onViewChange(true);
                }
                isWeekView = false;
            }
        });
        mAnimator.start();
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMonthView = findViewById(com.tordetia.anusualremind.R.id.vp_month);
        mWeekPager = findViewById(com.tordetia.anusualremind.R.id.vp_week);

        //前后两种兼容
        int childCount = getChildCount();
        if (childCount > 0) {
            if (childCount > 2) {
                mCalendarView = (CalendarView) getChildAt(0);
                mDateTopBar = (ViewGroup) getChildAt(1);
            } else {
                mCalendarView = (CalendarView) getChildAt(0);
            }
            mCalendarViewLayoutParams = mCalendarView.getLayoutParams();//维护这个
        }

        mContentView = (ViewGroup) findViewById(mContentViewId);
        mYearView = findViewById(com.tordetia.anusualremind.R.id.selectLayout);

        if (mContentView != null) {
            mContentView.setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /***************************************************事务处理****************************************************/


    /**
     * 隐藏周视图
     */
    protected void hideWeek(boolean isUpdate) {

        if (isUpdate)
            onShowMonthView();
        mWeekPager.setVisibility(GONE);
        mMonthView.setVisibility(VISIBLE);
    }


    /**
     * 执行隐藏周view监听
     */
    private void onShowMonthView() {

        if (mMonthView.getVisibility() == VISIBLE) {
            return;
        }
        if (mDelegate.mViewChangeListener == null || !isWeekView) {
            return;
        }
        mDelegate.mViewChangeListener.onViewChange(true);
    }

    /**
     * Returns false while animating or without a content view. Otherwise it animates the content
     * translation to −mContentViewTranslateY, and when that ends it shows the week pager.
     */
    public boolean shrink(int duration) {
        if (mGestureMode == GESTURE_MODE_DISABLED) {
            requestLayout();
        }
        if (isAnimating) {
            return false;
        }
        if (mContentView == null) {
            return false;
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mContentView, "translationY",
                mContentView.getTranslationY(), -mContentViewTranslateY);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue() * 1.0f / mContentViewTranslateY;
                mMonthView.setTranslationY(mViewPagerTranslateY * factor);
                isAnimating = true;
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                showWeek();
                isWeekView = true;
            }
        });

        mAnimator.start();
        return true;
    }

    /**
     * 显示周视图
     */
    private void showWeek() {
        onShowWeekView();
        mWeekPager.getAdapter().notifyDataSetChanged();
        mWeekPager.setVisibility(VISIBLE);
        mMonthView.setVisibility(View.INVISIBLE);
    }


    /**
     * 执行显示周view监听
     *
     */
    private void onShowWeekView() {
        if (mWeekPager.getVisibility() == VISIBLE) {
            return;
        }
        if (mDelegate.mViewChangeListener == null || isWeekView) {
            return;
        }
        mDelegate.mViewChangeListener.onViewChange(false);
    }


    /**
     * Acts as a toggle. When the month pager is showing it starts a shrink and returns true;
     * otherwise it starts an expand and returns false.
     */
    public boolean ext_Shrink( ) {


        if(isExpand()){
            translationViewPager03(0);
            return true;
        }
        translationViewPagerDown(0);

        return false;
    }


    /**
     * true shows the down arrow (calendar collapsed); false shows the up arrow (calendar
     * expanded).
     */
    public void upateArrowUI(boolean down){
        if(down){
            iev_bottom_arrow.setVisibility(VISIBLE);
            iev_up_arrow.setVisibility(GONE);
        }else{

            iev_up_arrow.setVisibility(VISIBLE);
            iev_bottom_arrow.setVisibility(GONE);
        }
    }

}
