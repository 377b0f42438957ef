/*
 * Shows a month calendar above a list of important-day entries, and keeps the two in step. A date
 * selected in the calendar sets mShowYear, mShowMonth and mShowDay, and refreshDate then loads
 * that month from the database controller. Depending on the saved hide setting, it drops entries
 * with a negative ext_diffDay, marks the rest on the calendar as schemes, hands the list to the
 * adapter and updates the main badge. refresh runs when the page comes to the front: it moves the
 * calendar to today if the day changed, reapplies the theme, reloads the list and opens any
 * pending jump item. onAttach must set mContext before onCreateView runs initView, and initView
 * must run before any refresh.
 */
package com.tordetia.anusualremind.fx.important;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarBirthdayLayout;
import com.haibin.calendarview.CalendarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.mob.tools.utils.DeviceHelper;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.list.adapter.ImportantDayAdapter;
import com.tordetia.anusualremind.list.decoration.ItemCommonDecoration;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.FullScrreenDialog;
import com.tordetia.anusualremind.view.IconExtView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页重要日界面
 */
public class FragmentHomeImportantDay extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    /**
     * 是否显示部分相关功能的日志
     */
    private final boolean IS_SHOW_WRAPPER_LOG = true;

    /**
     * Views bound in initView; lil_toolbar gets its background from refresh_theme whenever the
     * theme index changes.
     */
    View lil_toolbar;
    View rel_body;
    TextView mTextMonthDay;

    ImageView imv_birthday_def;
    RelativeLayout mRelativeTool;

    /**
     * Besides showing months, the calendar view supplies today's date (getCurYear, getCurMonth,
     * getCurDay) for list queries and for the extras sent to other activities.
     */
    CalendarView mCalendarView;
    RecyclerView mRecyclerView;
    private View mIv_plus;
    /**
     * 上月日历箭头
     */
    TextView ib_calendar_left;
    /**
     * 下月日历箭头
     */
    TextView ib_calendar_right;
    /**
     * 星期几的提示
     */
    TextView[] weekBars;

    /**
     * lil_extend_button toggles the calendar layout between its two states; im_selectitem_btn
     * opens the show/hide dialog.
     */
    View lil_extend_button, im_selectitem_btn;

    /**
     * Looked up lazily in refresh_theme the first time the theme index differs from loc_theme_idx.
     */
    View tob_them_toolbar;
    ValueAnimator scaleY;

    /**
     * Rebuilt on every adjuestDateByGroup call and keyed by Calendar.toString(), so two entries
     * whose Calendar strings match leave only one mark.
     */
    Map<String, Calendar> mapSchemeCalendar = new HashMap<>();

    private static final String TAG = "HomeImportantDay";
    /**
     * Created once by diyDialogSelectItem and reused; other methods check it for null because it
     * stays null until the filter button is first tapped.
     */
    FullScrreenDialog dialog;

    @SuppressLint("SetTextI18n")
    static int test_00 = 0;
    /**
     * Year of the last selected date; written in initView and onCalendarSelect.
     */
    private int mYear;
    /**
     * 根据当前选择时进行更新
     */
    int mShowYear;
    /**
     * 根据当前选择时进行更新
     */
    int mShowMonth;
    /**
     * 根据当前选择时进行更新
     */
    int mShowDay;
    int rel_bodyTop = 0;

    /**
     * 滑动到底部展开按钮view
     */
    View frl_wrapper_extend;
    /**
     * 向下展开
     */
    IconExtView iev_bottom_arrow;
    /**
     * 向上隐藏
     */
    IconExtView iev_up_arrow;
    /**
     * 日历控件
     */
    CalendarBirthdayLayout mCalendarLayout;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 布局view
     */
    private View layoutView;
    /**
     * Last value passed to onHiddenChanged. It starts false, so the first onResume refreshes.
     */
    private boolean hidden;

    ImportantDayAdapter apdapt;
    /**
     * 今天的日期
     */
    int[] getCurrentYmd;
    /**
     * 当前的日历日期时间。
     * 此数组的formate是 第0位是年，第1位是月，第2位是日
     */
    int[] mCurrentCalendarDate;
    boolean isFirstRefreshDate = true;
    /**
     * 是否隐藏已到期日期
     */
    boolean isSelectedHide = false;

    /**
     * 默认构造函数
     */
    public FragmentHomeImportantDay() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching because the container adds the view itself. initView has to
        // finish before initData, which reads mCalendarView.
        layoutView = inflater.inflate(R.layout.fragment_homeimportantday, container, false);
        initView();
        initData();
        return layoutView;
    }


    /**
     * 选择重要日期的弹窗dialog
     */
    private void diyDialogSelectItem() {
        // The dialog gets isSelectedHide only at construction; later changes reach it through
        // show_expire and hide_expire instead of a rebuild.
        if (dialog == null) {
            dialog = new FullScrreenDialog(mContext, R.style.DialogTheme, isSelectedHide,
                    new View.OnClickListener() {//取消按钮点击的监听器
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {//显示按钮点击的监听器
                @Override
                public void onClick(View v) {
                    //显示已到期日期
                    hitSelectedItemShow();
                    // The Timer runs dismiss once on its own thread 600 ms after the reload, and
                    // cancelling inside run stops that thread after the single firing.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            dialog.dismiss();
                        }
                    };
                    timer.schedule(task, 600);
                }
            }, new View.OnClickListener() {//隐藏按钮点击的监听器
                @Override
                public void onClick(View v) {
                    //隐藏已到期日期
                    hitSelectedItemHide();
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            dialog.dismiss();
                        }
                    };
                    timer.schedule(task, 600);
                }
            });
        }
        // Skips show when the dialog is already up, so repeated taps on the filter button do
        // nothing extra.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 这个函数会在页面前台的时候才会被进入调用
     */
    public void refresh() {
        //如果日期变化，切换到当前日期
        getCurrentYmd = CalendarTools.getCurrentDate();
        // getCurrentYmd holds year, month and day at indexes 0 to 2. If any part differs from the
        // calendar's notion of today, for example when the page stays open past midnight, the
        // calendar is moved to the new today.
        if ((getCurrentYmd != null) &&
                (mCalendarView != null && (getCurrentYmd[2] != mCalendarView.getCurDay() || getCurrentYmd[1] != mCalendarView.getCurMonth() || getCurrentYmd[0] != mCalendarView.getCurYear()))) {
            //日期不一致，刷新当前到中间
            mCalendarView.updateCurrentDate();
            // After updateCurrentDate the getters return the new today, so the shown date and
            // mCurrentCalendarDate jump to it. When the day has not changed, a date the user
            // picked is kept.
            mShowYear = mCalendarView.getCurYear();
            mShowMonth = mCalendarView.getCurMonth();
            mShowDay = mCalendarView.getCurDay();
            mCurrentCalendarDate[0] = mShowYear;
            mCurrentCalendarDate[1] = mShowMonth;
            mCurrentCalendarDate[2] = mShowDay;
        }
        //调整主题颜色
        refresh_theme();
        //刷新列表数据
        refreshDate();
        //处理外部跳转
        jump_fromurl();
    }

    @Override
    public void onHiddenChanged( boolean hidden ) {
        // Called for show/hide transactions. Refreshing only when the fragment becomes visible
        // avoids database work for a hidden tab.
        super.onHiddenChanged( hidden );
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires a MainActivity host; while its isConflict flag is true the reload is
        // skipped.
        if (!hidden && !((MainActivity) getActivity()).isConflict) {
            refresh();
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
    }


    /**
     * Fragment被嵌入到Activity时此方法会被调用。
     */
    @TargetApi( Build.VERSION_CODES.M )
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On API 23 and later this overload is the one that stores the context.
        onAttachToContext(context);
    }

    /**
     * 在API23之前此方法被调用。
     * 但在API23之后，传递的参数变成Context。
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The SDK check keeps this older overload from storing the context a second time on newer
        // systems.
        if (Build.VERSION.SDK_INT < 23)
            onAttachToContext(activity);
    }

    /**
     * mContext must be set here before onCreateView, because initView passes it to the layout
     * managers, the adapter and the refresh header.
     */
    private final void onAttachToContext(Context context) {
        mContext = context;
    }

    protected void initView() {

        lil_toolbar = layoutView.findViewById( R.id.lil_toolbar );
        rel_body = layoutView.findViewById( R.id.rel_body );
        imv_birthday_def = (ImageView) layoutView.findViewById( R.id.imv_birthday_def );
        mTextMonthDay = (TextView) layoutView.findViewById( R.id.tv_month_day );
        mRelativeTool = (RelativeLayout) layoutView.findViewById( R.id.rl_tool );
        mCalendarView = (CalendarView) layoutView.findViewById( R.id.calendarView );
        mRecyclerView = (RecyclerView) layoutView.findViewById( R.id.recyclerView );
        mIv_plus = layoutView.findViewById( R.id.iv_plus );
        ib_calendar_left = layoutView.findViewById( R.id.ib_calendar_left );
        ib_calendar_right = layoutView.findViewById( R.id.ib_calendar_right );

        //"日","一","二","三","四","五","六"
        weekBars = new TextView[7];
        weekBars[0] = layoutView.findViewById( R.id.week1 );
        weekBars[1] = layoutView.findViewById( R.id.week2 );
        weekBars[2] = layoutView.findViewById( R.id.week3 );
        weekBars[3] = layoutView.findViewById( R.id.week4 );
        weekBars[4] = layoutView.findViewById( R.id.week5 );
        weekBars[5] = layoutView.findViewById( R.id.week6 );
        weekBars[6] = layoutView.findViewById( R.id.week7 );
        im_selectitem_btn = layoutView.findViewById( R.id.im_selectitem_btn );
        // The preference holds 1 for hide and 0 for show, matching what hitSelectedItemHide and
        // hitSelectedItemShow write.
        isSelectedHide = SharedPreferencesUtil.getInstance().getImportantSelectedHide() == 1 ? true : false;

        //添加重要日
        mIv_plus.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 makes transIntent build the add-entry intent with today's date.
                startActivity( transIntent( 1, null ) );
            }
        } );
        mCalendarLayout = (CalendarBirthdayLayout) layoutView.findViewById( R.id.calendarLayout );
        View fl_wrapper_add = layoutView.findViewById( R.id.fl_wrapper_add );
        // The layout receives the add bar and, below, the extend bar with both arrows so it can
        // move and toggle them while the calendar expands or shrinks.
        mCalendarLayout.setmAddButtonBar( fl_wrapper_add );
        frl_wrapper_extend = layoutView.findViewById( R.id.frl_wrapper_extend );
        lil_extend_button = layoutView.findViewById( R.id.lil_extend_button );
        iev_bottom_arrow = (IconExtView) layoutView.findViewById( R.id.iev_bottom_arrow );
        iev_up_arrow = (IconExtView) layoutView.findViewById( R.id.iev_up_arrow );
        mCalendarLayout.setmAddButtonExtendBar( frl_wrapper_extend, iev_bottom_arrow, iev_up_arrow );
        //设置日期点击事件
        mCalendarView.setOnCalendarSelectListener( this );
        //设置年份点击事件
        mCalendarView.setOnYearChangeListener( this );
        mYear = mCalendarView.getCurYear();
        // Title is year and two-digit month, e.g. month 3 gives "year-03". It is also copied into
        // the static CalendarView.myTableTitle, which every CalendarView shares.
        mTextMonthDay.setText( mCalendarView.getCurYear() + "-" + getMoth2( mCalendarView.getCurMonth() ) );
        CalendarView.myTableTitle = mTextMonthDay.getText().toString();
        mShowYear = mCalendarView.getCurYear();
        mShowMonth = mCalendarView.getCurMonth();
        mShowDay = mCalendarView.getCurDay();
        // This array is only allocated here, so refresh writing into it depends on initView having
        // run.
        mCurrentCalendarDate = new int[3];
        mCurrentCalendarDate[0] = mShowYear;
        mCurrentCalendarDate[1] = mShowMonth;
        mCurrentCalendarDate[2] = mShowDay;
        /**
         * listvie的数据列表
         */
        mRecyclerView.setLayoutManager( new LinearLayoutManager( mContext ) );
        mRecyclerView.addItemDecoration( new ItemCommonDecoration( 0, 0 ) );
        apdapt = new ImportantDayAdapter( mContext, this );
        mRecyclerView.setAdapter( apdapt );
        GridLayoutManager gridLayoutManager = new GridLayoutManager( mContext, 1 );
        mRecyclerView.setLayoutManager( gridLayoutManager );
        TwinklingRefreshLayout refreshLayout = layoutView.findViewById( R.id.sr_refresh );
        refreshLayout.setHeaderView( new BezierLayout( mContext ) );
        // Pure scroll mode gives the list an overscroll bounce with the Bezier header and no
        // refresh action.
        refreshLayout.setPureScrollModeOn();
        im_selectitem_btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diyDialogSelectItem();
            }
        } );
        lil_extend_button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ext_Shrink's result chooses the arrow: true shows the down arrow, false the up
                // arrow, so one of the two is visible after each tap.
                boolean isShrink = mCalendarLayout.ext_Shrink();
                if (isShrink) {
                    iev_bottom_arrow.setVisibility( View.VISIBLE );
                    iev_up_arrow.setVisibility( View.GONE );
                } else {
                    iev_up_arrow.setVisibility( View.VISIBLE );
                    iev_bottom_arrow.setVisibility( View.GONE );
                }
            }
        } );

    }


    /**
     * 展示已到期日期
     */
    private void hitSelectedItemShow() {
        // Order matters: the dialog view is updated, the preference saved as 0, the flag cleared,
        // and only then the list is reloaded with the new flag.
        if (dialog != null)
            dialog.show_expire();
        SharedPreferencesUtil.getInstance().setImportantSelectedHide( 0 );
        isSelectedHide = false;
        refreshDate();
    }

    /**
     * 隐藏已到期日期
     */
    private void hitSelectedItemHide() {
        // Mirror of the show path: it saves 1 and sets the flag before refreshDate, so the reload
        // drops entries with a negative diff.
        if (dialog != null)
            dialog.hide_expire();
        SharedPreferencesUtil.getInstance().setImportantSelectedHide( 1 );
        isSelectedHide = true;
        refreshDate();
    }


    private void refreshDate() {
        Log.d( TAG, " " + mShowYear + "/" + mShowMonth + "/" + mShowDay );
        // Queries the shown month from day 1, passing today's date from the calendar view as the
        // reference for each entry's ext_diffDay.
        List<BirthDayListModel> listend = DataBaseCalendarController.getInstance().listSimpleRemindSortImportDay( mShowYear, mShowMonth, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay() );
        if (isSelectedHide) {
            // The iterator's remove keeps deletion safe during traversal. Example: diffs -2, 0, 5
            // leave 0 and 5, so a zero diff is never hidden.
            Iterator<BirthDayListModel> iter = listend.iterator();
            while (iter.hasNext()) {
                BirthDayListModel dm = iter.next();
                if (dm.getExt_diffDay() < 0)
                    iter.remove();
            }
        }
        // Calendar marks are set from the same filtered list that the adapter then shows, so list
        // and calendar agree.
        adjuestDateByGroup( listend );
        apdapt.refreshDate( listend );
        //更新首页的badge信息
        MainActivity.getInstance().feedbackCallReadCnt();
    }

    /**
     * 初始化页面数据
     */
    protected void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
    }

    /**
     * Builds a Calendar for one date with the given color and scheme text, then appends an empty
     * Scheme and two more with a fixed green color.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear( year );
        calendar.setMonth( month );
        calendar.setDay( day );
        calendar.setSchemeColor( color );
        calendar.setScheme( text );
        calendar.addScheme( new Calendar.Scheme() );
        calendar.addScheme( 0xFF008800, "假" );
        calendar.addScheme( 0xFF008800, "节" );
        return calendar;
    }


    /**
     * 日期被选中
     *
     * @param calendar
     * @param isClick
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // A tap or swipe selection moves the shown date. The header, the static table title and
        // the week title are updated before the month is reloaded. Example: picking a day in month
        // 3 queries month 3 from day 1.
        mShowYear = calendar.getYear();
        mShowMonth = calendar.getMonth();
        mShowDay = calendar.getDay();
        mTextMonthDay.setText( calendar.getYear() + "-" + getMoth2( calendar.getMonth() ) );
        CalendarView.myTableTitle = mTextMonthDay.getText().toString();
        mCalendarView.setWeekTableTitle( CalendarView.myTableTitle );
        mYear = calendar.getYear();
        refreshDate();
    }


    private static String getCalendarText(Calendar calendar) {
        // Builds a multi-line description of the date. Empty festival or solar-term fields become
        // "无", and a leap month of 0 becomes "否".
        return String.format( "新历%s \n 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日",
                calendar.getLunarCalendar().getMonth() + "月" + calendar.getLunarCalendar().getDay() + "日",
                TextUtils.isEmpty( calendar.getGregorianFestival() ) ? "无" : calendar.getGregorianFestival(),
                TextUtils.isEmpty( calendar.getTraditionFestival() ) ? "无" : calendar.getTraditionFestival(),
                TextUtils.isEmpty( calendar.getSolarTerm() ) ? "无" : calendar.getSolarTerm(),
                calendar.getLeapMonth() == 0 ? "否" : String.format( "闰%s月", calendar.getLeapMonth() ) );
    }

    /**
     * 规范1/12月为2位格式
     *
     * @param m
     * @return
     */
    private final String getMoth2( int m ) {
        // Pads single digits: 7 gives "07", 12 stays "12", 0 gives "00".
        String ret = String.valueOf( m );
        if (m < 10)
            ret = "0" + m;
        return ret;
    }

    @Override
    public void onYearChange(int year) {
        // Replaces the "year-MM" header with the bare year until the next date selection rewrites
        // it.
        mTextMonthDay.setText( String.valueOf( year ) );
    }


    public static void show(Context context) {
    }

    /**
     * 页面跳转
     */
    @Override
    public Intent transIntent(int requestCode, String item_id) {
        // Codes 0, 1 and 2 open the detail, add and modify activities. All carry today's date from
        // the calendar view, not the selected date, and codes 0 and 2 also carry the item id.
        // Other codes go to BaseFragment.
        Intent intent = null;
        if (requestCode == 0) {//查看重要日
            intent = new Intent( mContext, DetailImportantDayActivity.class );
            intent.putExtra( "currentYear", mCalendarView.getCurYear() );
            intent.putExtra( "currentMonth", mCalendarView.getCurMonth() );
            intent.putExtra( "currentDay", mCalendarView.getCurDay() );
            intent.putExtra( "itemid", item_id );
        } else if (requestCode == 1) {//添加重要日
            intent = new Intent( mContext, AddImportantDayActivity.class );
            intent.putExtra( "currentYear", mCalendarView.getCurYear() );
            intent.putExtra( "currentMonth", mCalendarView.getCurMonth() );
            intent.putExtra( "currentDay", mCalendarView.getCurDay() );
        } else if (requestCode == 2) {//编辑重要日
            intent = new Intent( mContext, ModifyImportantDayActivity.class );
            intent.putExtra( "currentYear", mCalendarView.getCurYear() );
            intent.putExtra( "currentMonth", mCalendarView.getCurMonth() );
            intent.putExtra( "currentDay", mCalendarView.getCurDay() );
            intent.putExtra( "itemid", item_id );
        } else
            intent = super.transIntent( requestCode, item_id );
        return intent;
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    public void adjuestDateByGroup(List<BirthDayListModel> list) {
        // Cleared first so marks from a previous month or removed entries disappear. Only entries
        // with a diff of zero or more are marked.
        mapSchemeCalendar.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0, len = list.size(); i < len; i++) {
                BirthDayListModel m = list.get( i );
                if (m.getExt_diffDay() >= 0) {
                    Calendar ca = getSchemeCalendar( m.getYear(), m.getMonth(), m.getDay(), 0xFF40DB25, "假" );
                    mapSchemeCalendar.put( ca.toString(), ca );
                }
            }
            // The placeholder image depends only on list size: a list with only negative-diff
            // entries hides the image but marks no dates.
            imv_birthday_def.setVisibility( View.GONE );
        } else {
            imv_birthday_def.setVisibility( View.VISIBLE );
        }
        // Called even with an empty map, so the calendar drops its old marks.
        mCalendarView.setSchemeDate( mapSchemeCalendar );
    }

    protected void initDbData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh_theme() {
        // The theme is applied only when the global theme index differs from loc_theme_idx, so
        // repeated refresh calls cost little. colors must hold at least two entries, since index 1
        // colors all text.
        int tmp = ThemeManager.getInstance().getTheme_idx();
        if (loc_theme_idx != tmp) {
            loc_theme_idx = tmp;
            int[] colors = ThemeManager.getInstance().getThemeBaseStartColor();
            if (tob_them_toolbar == null)
                tob_them_toolbar = layoutView.findViewById( R.id.toolbar );
            if (dialog != null)
                dialog.updateTheme();

            if (lil_toolbar != null)
                lil_toolbar.setBackground( ThemeManager.getInstance().getHeaderOrToolBarBackeground() );
            if (mIv_plus != null)
                mIv_plus.setBackground( ThemeManager.getInstance().getShapeCircleBackeground() );
            if (iev_bottom_arrow != null)
                iev_bottom_arrow.setTextColor( colors[1] );
            if (iev_up_arrow != null)
                iev_up_arrow.setTextColor( colors[1] );
            apdapt.updateTheme( colors );
            updateCalendarColor( colors );
        }
    }

    /**
     * Applies the theme to the month and week selection paints, both page arrows and all seven
     * week labels. Every weekBars slot must be non-null.
     */
    private void updateCalendarColor(int[] colors) {
        //月份选中背景
        mCalendarView.my_updateNeedMonthSelectPaint( colors );
        //周次背景
        mCalendarView.my_updateNeedWeekSelectPaint( colors[1] );
        //左右翻页箭头
        ib_calendar_left.setTextColor( colors[1] );
        ib_calendar_right.setTextColor( colors[1] );
        //周次标题
        for (int i = 0; i < weekBars.length; i++)
            weekBars[i].setTextColor( colors[1] );
    }

    @Override
    protected void jump_fromurl() {
        // The jump item lives in the application object. Clearing it before starting the activity
        // makes each item open only once.
        MainApplication mainApplication = (MainApplication) DeviceHelper.getApplication();
        String value = mainApplication.getJumpItem();
        // Values that are empty, or of one character after trimming, are left in place and
        // ignored.
        if (Common.isNotEmpty( value ) && value.trim().length() > 1) {
            mainApplication.setJumpItem( null );
            String item_id = null;
            // Adds the header at index 2 of Common.USERINFO_HEADERS when the value lacks it, then
            // opens the detail screen through request code 0.
            if (!value.startsWith( Common.USERINFO_HEADERS[2] ))
                item_id = Common.USERINFO_HEADERS[2] + value;
            else
                item_id = value;
            mContext.startActivity( transIntent( 0, item_id ) );
        }
    }

}
