/*
 * Runs the home birthday screen: a month calendar above a grouped list of birthday reminders read
 * from the local database. Choosing a day, showing the fragment or resuming it leads to
 * refreshDate. That queries listSimpleRemindSort for the shown month and today's date, rebuilds
 * groupDataList and the calendar markers in adjuestDateByGroup, then hands the list to
 * BirthDayAdapter. The SectionDecoration callbacks read groupDataList, so the regroup has to
 * happen before the adapter refresh for headers and rows to match. Theme colors reach the toolbar,
 * switch, arrows, calendar and list only when the theme index changes.
 */
package com.tordetia.anusualremind.fx.birthday;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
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
import com.tordetia.anusualremind.fx.signday.SignDateCenterActivity;
import com.tordetia.anusualremind.list.NameBean;
import com.tordetia.anusualremind.list.adapter.BirthDayAdapter;
import com.tordetia.anusualremind.list.decoration.SectionDecoration;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.IconExtView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 生日界面（首页）
*/
public class FragmentHomeBirthday extends BaseFragment implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        View.OnClickListener {
    /**
     * Holds the last value passed to onHiddenChanged; while true, onResume skips refresh so a
     * hidden tab does not query the database again.
     */
    private boolean hidden;
    private View layoutView;
    private View mIv_plus;
    /* 调试日志开关 */
    private final boolean IS_SHOW_WRAPPER_LOG = true;

    TextView mTextMonthDay;
    TextView ib_calendar_left, ib_calendar_right;
    IconExtView iev_bottom_arrow, iev_up_arrow;
    RecyclerView mRecyclerView;
    RelativeLayout mRelativeTool;
    /* 中心列表 */
    BirthDayAdapter apdapt;
    ImageView imv_birthday_def;

    /* 中心日历 */
    CalendarView mCalendarView;
    /* 滑动布局 */
    CalendarBirthdayLayout mCalendarLayout;
    /* 扩展面板 */
    View frl_wrapper_extend, lil_extend_button;

    private Context mContext;
    /* 多群组分隔处理 */
    protected List<NameBean> groupDataList;
    /* 悬浮按钮 */
    View iv_floatbutton;
    /* 农历开关 */
    SwitchCompat sw_switchlunar;

    private int mYear;
    /**
     * The day last chosen in the calendar, today at start. mShowYear and mShowMonth pick the month
     * that refreshDate queries, and mShowYear also stamps the year of every marker date.
     */
    int mShowDay;
    int mShowMonth;
    int mShowYear;
    /* 主题UI */
    View lil_toolbar, tob_them_toolbar;

    /**
     * Seven week-header labels, filled in layout order week1 to week7; updateCalendarColor
     * recolors every one of them.
     */
    TextView[] weekBars;
    TextView mTextCurrentDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layoutView = inflater.inflate(
                R.layout.fragment_homebirthday,
                container, false);
        // currentYMD holds today as year, month, day at indexes 0, 1, 2; refreshDate reads and
        // overwrites it, so it must be set before any refresh runs.
        currentYMD = CalendarTools.getCurrentDate();
        // initView creates apdapt and all view references, which refresh, refresh_theme and the
        // switch listener later use without null checks.
        initView();
        initData();

        // 与“我”的角标更新同步
        MainActivity.getInstance().feedbackCallReadCnt();
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    /* 刷新数据 */
    public void refresh() {
        refresh_theme();
        refreshDate();
        jump_fromurl();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is MainActivity; a refresh happens only when the fragment is
        // shown and that activity's isConflict flag is false.
        if (!this.hidden && !((MainActivity) getActivity()).isConflict) {
            refresh();
        }
    }

    /**
     * From API 23 on, the framework calls this overload, and its super call also reaches the
     * Activity overload below; the version check there keeps mContext from being assigned twice.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        onAttachToContext(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23)
            onAttachToContext(activity);
    }

    /**
     * onAttach runs before onCreateView, so mContext is already set when initView builds the
     * adapter, the layout managers and the intents.
     */
    private final void onAttachToContext(Context activity) {
        mContext = activity;
    }

    @SuppressLint("SetTextI18n")
    protected void initView() {
        lil_toolbar = layoutView.findViewById(R.id.lil_toolbar);
        imv_birthday_def = layoutView.findViewById(R.id.imv_birthday_def);

        mTextMonthDay = layoutView.findViewById(R.id.tv_month_day);
        mRelativeTool = layoutView.findViewById(R.id.rl_tool);
        mCalendarView = layoutView.findViewById(R.id.calendarView);
        mRecyclerView = layoutView.findViewById(R.id.recyclerView);
        iv_floatbutton = layoutView.findViewById(R.id.iv_floatbutton);
        mIv_plus = layoutView.findViewById(R.id.iv_plus);

        ib_calendar_left = layoutView.findViewById(R.id.ib_calendar_left);
        ib_calendar_right = layoutView.findViewById(R.id.ib_calendar_right);
        weekBars = new TextView[7];
        weekBars[0] = layoutView.findViewById(R.id.week1);
        weekBars[1] = layoutView.findViewById(R.id.week2);
        weekBars[2] = layoutView.findViewById(R.id.week3);
        weekBars[3] = layoutView.findViewById(R.id.week4);
        weekBars[4] = layoutView.findViewById(R.id.week5);
        weekBars[5] = layoutView.findViewById(R.id.week6);
        weekBars[6] = layoutView.findViewById(R.id.week7);

        // The plus button opens the add screen through transIntent type 1, which carries the
        // calendar's current date.
        mIv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到新增
                startActivity(transIntent(1, null));
            }
        });

        // 是否开启农历
        int show = SharedPreferencesUtil.getInstance().getShowCalendarLunar();
        sw_switchlunar = layoutView.findViewById(
                R.id.sw_switchlunar);
        // The preference stores 1 for lunar display; any other value counts as off. The static
        // MainApplication flag is set here, before the calendar first draws.
        if (show == 1) {
            // 显示农历
            MainApplication.isShowBirthdayLuar = true;
            sw_switchlunar.setChecked(true);
        } else {
            // 不显示农历
            MainApplication.isShowBirthdayLuar = false;
            sw_switchlunar.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not fire it. Each branch sets the static flag, saves 1 or 0 and repaints the calendar
        // with the theme start colors so the cells redraw with or without lunar text.
        sw_switchlunar
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton bt,
                            boolean isChecked) {
                        if (isChecked) {
                            Log.e("FragmentHomeBirthday", "开===》");
                            MainApplication.isShowBirthdayLuar = true;
                            int[] arr = ThemeManager.getInstance()
                                    .getThemeBaseStartColor();
                            updateCalendarColor(arr);
                            SharedPreferencesUtil.getInstance()
                                    .setShowCalendarLunar(1);
                        } else {
                            Log.e("FragmentHomeBirthday", "关===》");
                            MainApplication.isShowBirthdayLuar = false;
                            SharedPreferencesUtil.getInstance()
                                    .setShowCalendarLunar(0);
                            int[] arr = ThemeManager.getInstance()
                                    .getThemeBaseStartColor();
                            updateCalendarColor(arr);
                        }
                    }
                });

        mCalendarLayout = layoutView.findViewById(
                R.id.calendarLayout);
        /* “新增一条”悬浮按钮 */
        View fl_wrapper_add = layoutView.findViewById(R.id.fl_wrapper_add);
        // Hands the floating add bar to the calendar layout so the layout can control it.
        mCalendarLayout.setmAddButtonBar(fl_wrapper_add);

        /* 下拉扩展至全屏 */
        frl_wrapper_extend = layoutView.findViewById(
                R.id.frl_wrapper_extend);
        lil_extend_button = layoutView.findViewById(
                R.id.lil_extend_button);
        iev_bottom_arrow = layoutView.findViewById(
                R.id.iev_bottom_arrow);
        iev_up_arrow = layoutView.findViewById(
                R.id.iev_up_arrow);
        // Gives the layout the extend panel and both arrow icons; the button listener below calls
        // ext_Shrink on the same layout.
        mCalendarLayout.setmAddButtonExtendBar(frl_wrapper_extend,
                iev_bottom_arrow, iev_up_arrow);

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mYear = mCalendarView.getCurYear();
        // The header reads year, dash, two-digit month; for month 7 getMoth2 gives "07". The same
        // text is copied into the static CalendarView.myTableTitle for the calendar's own title.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "-" + getMoth2(mCalendarView.getCurMonth()));
        CalendarView.myTableTitle = mTextMonthDay.getText().toString();

        int colorBg = ThemeManager.getInstance().getThemeBaseColor();
        getResources().getColor(R.color.color_white);
        // The selected-day color comes from the theme base color; the two -1 arguments are passed
        // as they are.
        mCalendarView.setSelectedColor(colorBg, -1, -1);

        // 因UI样式，可作为数据的显示
        mShowYear = mCalendarView.getCurYear();
        mShowMonth = mCalendarView.getCurMonth();
        mShowDay = mCalendarView.getCurDay();

        // A second copy of the shown date, kept in step with mShowYear, mShowMonth and mShowDay by
        // refreshDate.
        mCurrentCalendarDate = new int[3];
        mCurrentCalendarDate[0] = mShowYear;
        mCurrentCalendarDate[1] = mShowMonth;
        mCurrentCalendarDate[2] = mShowDay;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        apdapt = new BirthDayAdapter(mContext, this);
        mRecyclerView.setAdapter(apdapt);

        // 一列 两列 三列，根据自己的需求定义
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        // This one-column GridLayoutManager replaces the LinearLayoutManager set just above, so
        // rows still form a single column.
        mRecyclerView.setLayoutManager(manager);
        // 悬浮标题的处理
        // 从本地数据库加载数据
        List<BirthDayListModel> listString = DataBaseCalendarController
                .getInstance().listSimpleRemindSort(mShowYear, mShowMonth, mCalendarView.getCurYear(), mCalendarView.getCurMonth(),
                mCalendarView.getCurDay());
        // Must run before the decoration is built and before apdapt.refreshDate, because it
        // creates groupDataList and sets the static group counts that both depend on.
        adjuestDateByGroup(listString);
        sectionDecoration = new SectionDecoration(groupDataList, mContext,
                new SectionDecoration.DecorationCallback() {

                    @Override
                    public String getGroupId(int position) {
                        // The callbacks read the field at call time, not a captured list, so they
                        // follow the new list each adjuestDateByGroup builds. A null name maps to
                        // "-1", which the comment marks as a group that shows no header.
                        if (groupDataList.get(position).getName() != null) {
                            return groupDataList.get(position).getName();
                        } else {
                            // 小于0的也不显示
                            return "-1";
                        }
                    }

                    @Override
                    public String getGroupFirstLine(int position) {
                        if (groupDataList.get(position).getName() != null) {
                            return groupDataList.get(position).getName();
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public int getGroupAmount(String group_id) {
                        // Counts come from the static array that adjuestDateByGroup stores through
                        // NameBean.setGroupAmountVal.
                        return NameBean.getGroupAmountVal(group_id);
                    }
                });
        mRecyclerView.addItemDecoration(sectionDecoration);

        apdapt.refreshDate(listString);

        TwinklingRefreshLayout refreshLayout0 = layoutView.findViewById(
                R.id.sr_refresh);
        BezierLayout headerView = new BezierLayout(mContext);
        refreshLayout0.setHeaderView(headerView);
        // 显示下拉高度
        refreshLayout0.setHeaderHeight(20);
        refreshLayout0.setPureScrollModeOn();

        // 日历右侧弹出的交互面板
        lil_extend_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extend button folds the extended calendar panel back through the layout.
                mCalendarLayout.ext_Shrink();
            }
        });

        // moveDistance needs the button's final position, so it is computed on the first layout
        // pass and the listener removes itself to run once. Example: screen width 1080, button
        // right 1040, width 120 gives 1080 - 1040 + 60 = 100 pixels.
        iv_floatbutton.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        moveDistance = ScreenUtils.getScreenWidth()
                                - iv_floatbutton.getRight() + iv_floatbutton.getWidth() / 2;
                        iv_floatbutton.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滑动情况下，浮窗动画效果
             *
             * @param recyclerView
             * @param dx
             * @param dy
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the float animation never
                // starts while a finger is moving the list.
                if (newStateScrool == 1) {
                    // 拖动的状态下，不触发浮窗动画
                    return;
                }
                // Moves under 30 pixels in either direction are ignored, so small scroll steps do
                // not restart the animation on every frame.
                if (Math.abs(dy) < 30) {
                    /* 忽略滑动较小区间 */
                    return;
                }
                showFloatImage(moveDistance);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Keeps the latest scroll state for the drag check in onScrolled.
                newStateScrool = newState;
            }
        });

        iv_floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float button opens the sign-in center with the extra intent_CoinVal set to
                // "none".
                Intent intent = new Intent(mContext, SignDateCenterActivity.class);
                intent.putExtra("intent_CoinVal", "none");
                startActivity(intent);
            }
        });
    }

    protected void initData() {
    }

    protected void initDbData() {
    }

    /**
     * The float animation is built on the first call to showFloatImage and reused after that.
     */
    AnimationSet set = null;
    int newStateScrool;
    private int moveDistance;

    /**
     * Reloads the list for the shown month and syncs the calendar with the real date first. If the
     * day changed while the screen stayed open, the calendar's today, the shown date and
     * currentYMD all move to the new day, and the cache flag makes the next query go back to the
     * database.
     */
    private void refreshDate() {
        // 重新计算当前日期，避免在界面未选择任何日期，而程序已经日期变化。即界面停留不动时，日期也未自动切换
        getCurrentYmd = CalendarTools.getCurrentDate();
        // Compares all three parts, so a change in day, month or year each counts as a new day.
        if (getCurrentYmd != null && mCalendarView != null) {
            if (getCurrentYmd[2] != mCalendarView.getCurDay()
                    || getCurrentYmd[1] != mCalendarView.getCurMonth()
                    || getCurrentYmd[0] != mCalendarView.getCurYear()) {
                mCalendarView.updateCurrentDate();

                mShowYear = mCalendarView.getCurYear();
                mShowMonth = mCalendarView.getCurMonth();
                mShowDay = mCalendarView.getCurDay();

                mCurrentCalendarDate[0] = mShowYear;
                mCurrentCalendarDate[1] = mShowMonth;
                mCurrentCalendarDate[2] = mShowDay;
                // 更新生日日历
                currentYMD[0] = mCurrentCalendarDate[0];
                currentYMD[1] = mCurrentCalendarDate[1];
                currentYMD[2] = mCurrentCalendarDate[2];
                // 新的月份日期，数据源有变化，重新查询数据
                DataBaseCalendarController.getInstance().setIsUpdateBirthdayListCache(true);
            }
        }

        // 每天数据
        List<BirthDayListModel> listModel = DataBaseCalendarController
                .getInstance().listSimpleRemindSort(mShowYear, mShowMonth, currentYMD[0], currentYMD[1], currentYMD[2]);
        // The result is regrouped before the adapter gets it so section headers, group counts and
        // calendar markers match the rows; notifyDataSetChanged then redraws the list.
        adjuestDateByGroup(listModel);
        apdapt.refreshDate(listModel);
        apdapt.notifyDataSetChanged();
        /* 第一次不触发 */
        if (isFirstRefreshDate) {
            // onCreateView already synced the badge, so the first refresh after creation skips the
            // extra call.
            isFirstRefreshDate = false;
            return;
        }
        // 与“我”的角标更新同步
        MainActivity.getInstance().feedbackCallReadCnt();
    }

    /**
     * Markers are keyed by Calendar.toString(), so two entries on the same day leave one marker.
     * The map is cleared at the start of each regroup.
     */
    Map<String, Calendar> mapSchemeCalendar = new HashMap<>();

    /**
     * 生成某一天带标记的日历项
     *
     * @param year
     * @param month
     * @param day   某一天
     * @return
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        // Builds one marker day with the given color and text. It also adds an empty scheme and
        // two fixed-color schemes, so each marker carries three schemes besides its main one.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);

        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The chosen day becomes the shown date, which sets the month the following refreshDate
        // queries.
        mShowYear = calendar.getYear();
        mShowMonth = calendar.getMonth();
        mShowDay = calendar.getDay();

        mTextMonthDay.setText(calendar.getYear() + "-" + getMoth2(calendar.getMonth()));
        CalendarView.myTableTitle = mTextMonthDay.getText().toString();
        // Copies the new year-month title to the static field and to the calendar's week-view
        // title so both views show the same month.
        mCalendarView.setWeekTableTitle(CalendarView.myTableTitle);

        mYear = calendar.getYear();
        refreshDate();
    }

    /**
     * Pads months below 10 with a leading zero: 3 gives "03", 11 stays "11".
     */
    private final String getMoth2(int month) {
        String mon = String.valueOf(month);
        if (month < 10) {
            mon = "0" + month;
        }
        return mon;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onYearChange(int year) {
        // During the year view the header shows only the year, without a month.
        mTextMonthDay.setText(String.valueOf(year));
    }

    /**
     * 生成跳转界面（详情、新增、修改）的 Intent
     *
     * @return
     */
    @Override
    public Intent transIntent(int type, String item_id) {
        // Type 0 opens details, 1 opens add, 2 opens modify; any other type goes to BaseFragment.
        // Each intent here carries the calendar's current year, month and day, not the selected
        // day, and types 0 and 2 also pass item_id as "itemid".
        if (type == 0) {
            /* 显示指定条目 */
            Intent intent = new Intent(mContext,
                    DetailBirthDayActivity.class);
            intent.putExtra("currentYear", mCalendarView.getCurYear());
            /* 数据库的月份和日历的月份一致 */
            intent.putExtra("currentMonth", mCalendarView.getCurMonth());
            intent.putExtra("currentDay", mCalendarView.getCurDay());

            intent.putExtra("itemid", item_id);
            return intent;
        } else if (type == 1) {
            /* 当前界面直接创建该节点 year,month，day */
            Intent intent = new Intent(mContext,
                    AddBirthDayActivity.class);
            intent.putExtra("currentYear", mCalendarView.getCurYear());
            /* 数据库的月份和日历的月份一致 */
            intent.putExtra("currentMonth", mCalendarView.getCurMonth());
            intent.putExtra("currentDay", mCalendarView.getCurDay());
            return intent;
        } else if (type == 2) {
            /* 修改 */
            Intent intent = new Intent(mContext,
                    ModifyBirthDayActivity.class);
            intent.putExtra("currentYear", mCalendarView.getCurYear());
            /* 数据库的月份和日历的月份一致 */
            intent.putExtra("currentMonth", mCalendarView.getCurMonth());
            intent.putExtra("currentDay", mCalendarView.getCurDay());

            intent.putExtra("itemid", item_id);
            return intent;
        } else {
            return super.transIntent(type, item_id);
        }
    }

    /**
     * 重新按分组 设置数据样式
     */
    public void adjuestDateByGroup(List<BirthDayListModel> dataList) {
        // A fresh list replaces groupDataList on each call, and the old marker map is emptied.
        // getGroupIndex indexes both GROUP_VAL and the three-slot amout array, so it must be 0, 1
        // or 2.
        groupDataList = new ArrayList<NameBean>();
        mapSchemeCalendar.clear();
        int amout[] = new int[]{0, 0, 0};
        if (dataList != null && (dataList.size() > 0)) {
            int size = dataList.size();
            if (size > 0) {
                for (int index = 0; index < size; index++) {
                    NameBean name = new NameBean();
                    BirthDayListModel reminderEntity = dataList.get(index);
                    int remind_time_group_index = reminderEntity.getGroupIndex();
                    name.setName(NameBean.GROUP_VAL[remind_time_group_index]);
                    name.setGroup_idx(remind_time_group_index);
                    groupDataList.add(name);
                    // Example: entries in groups 0, 0 and 2 give counts {2, 0, 1} and two calendar
                    // markers.
                    amout[remind_time_group_index]++;
                    // 设置日历标记
                    if (remind_time_group_index == 0 || remind_time_group_index == 1) {
                        Calendar calendar = getSchemeCalendar(mShowYear,
                                reminderEntity.getMonth(),
                                reminderEntity.getDay(),
                                0xff40db25,
                                "假");
                        mapSchemeCalendar.put(calendar.toString(), calendar);
                    }
                }
            }
            Log.d("MainActivity==>", "dataList size:" + amout[0] + " " + amout[1] + " " + amout[2]);
            NameBean.setGroupAmountVal(amout);
            imv_birthday_def.setVisibility(View.GONE);
        } else {
            // A null or empty list shows the placeholder image and stores all-zero counts, so the
            // decoration finds no members in any group.
            imv_birthday_def.setVisibility(View.VISIBLE);
            NameBean.setGroupAmountVal(amout);
        }

        /* 更新中心日历的数据 */
        mCalendarView.setSchemeDate(mapSchemeCalendar);
    }

    /**
     * Lets refreshDate skip the badge sync on its first run; it is cleared after one use.
     */
    boolean isFirstRefreshDate = true;
    int mCurrentCalendarDate[];
    int currentYMD[];
    /**
     * Today's date from CalendarTools, reloaded on every refreshDate and compared with the
     * calendar's own today.
     */
    int[] getCurrentYmd;
    SectionDecoration sectionDecoration;

    @Override
    public void refresh_theme() {
        // Nothing is repainted unless the theme index differs from the last one applied. arr[0]
        // colors the section decoration and arr[1] colors the texts, arrows and calendar, so the
        // array needs at least two entries.
        int theme_idx = ThemeManager.getInstance().getTheme_idx();
        if (loc_theme_idx != theme_idx) {
            loc_theme_idx = theme_idx;
        } else {
            return;
        }
        int[] arr = ThemeManager.getInstance().getThemeBaseStartColor();
        if (sectionDecoration != null) {
            sectionDecoration.setPaintLineCircle(arr[0]);
        }

        // 主题切换开关
        int[] switch_arr = ThemeManager.getInstance().getThemeSolarLunarSwitch();
        if (switch_arr != null) {
            setSwitchColor(sw_switchlunar, switch_arr);
        }

        // 更新UI
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }

        if (mIv_plus != null) {
            mIv_plus.setBackground(ThemeManager.getInstance().getShapeCircleBackeground());
        }

        if (iev_bottom_arrow != null) {
            iev_bottom_arrow.setTextColor(arr[1]);
        }
        if (iev_up_arrow != null) {
            iev_up_arrow.setTextColor(arr[1]);
        }

        // 列表更新主要色彩
        apdapt.updateTheme(arr);

        // 更新日历
        updateCalendarColor(arr);
    }

    /**
     * Pushes the array to the calendar's month paints and arr[1] to its week paint, the previous
     * and next labels and all seven week labels. The lunar switch listener calls this too.
     */
    private void updateCalendarColor(int[] arr) {
        mCalendarView.my_updateNeedMonthSelectPaint(arr);
        mCalendarView.my_updateNeedWeekSelectPaint(arr[1]);

        // 更新“上月”、“下月”
        ib_calendar_left.setTextColor(arr[1]);
        ib_calendar_right.setTextColor(arr[1]);

        for (int i = 0; i < weekBars.length; i++) {
            weekBars[i].setTextColor(arr[1]);
        }
    }

    /*
     * 跳转到目标UI界面（例如数据才处理）
     */
    @Override
    protected void jump_fromurl() {
        // 跳转到UI界面调用（适当时机）
        MainApplication context = (MainApplication) DeviceHelper
                .getApplication();
        // The pending item is read from the application and cleared before the screen opens, so a
        // later refresh does not open it again. Only values that are not empty and longer than one
        // character after trimming are used.
        String itemUrl = context.getJumpItem();
        if (Common.isNotEmpty(itemUrl) && itemUrl.trim().length() > 1) {
            context.setJumpItem(null);
            // Values without the first USERINFO_HEADERS prefix get it added, so the detail screen
            // always receives the same format as its itemid.
            if (!itemUrl.startsWith(Common.USERINFO_HEADERS[0])) {
                // 以Intent格式传入参数，而不是url格式
                itemUrl = Common.USERINFO_HEADERS[0] + itemUrl;
            }
            /* 显示指定条目 */
            mContext.startActivity(transIntent(0, itemUrl));
        }
    }

    public static void show(Context context) {
    }

    /**
     * 农历开关 变色
     *
     * @param switchCompat
     * @param color_list
     */
    private static void setSwitchColor(SwitchCompat switchCompat, int[] color_list) {
        // The first color applies in the checked state and the second in every other state. Only
        // the track drawable is tinted, so color_list needs at least two entries.
        ColorStateList thumbColorState = new ColorStateList(
                new int[][]{
                        {android.R.attr.state_checked},
                        {}
                },
                color_list
        );
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), thumbColorState);
    }

    /**
     * Set true by showFloatImage and false by hideFloatImage.
     */
    boolean isShowFloatImage;

    private void hideFloatImage(final int moveDistance) {
        // 暂无隐藏处理
        isShowFloatImage = false;
    }

    /**
     * The first call captures moveDistance, and later calls replay the same set. The button slides
     * in from that offset to its place over 800 ms while alpha rises from 0.5 to 1 over 1000 ms.
     * setFillAfter keeps it at the end state.
     */
    private void showFloatImage(final int moveDistance) {
        isShowFloatImage = true;

        // 浮窗从右侧滑入并渐显
        if (set == null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(moveDistance, 0, 0, 0);
            translateAnimation.setDuration(800);
            translateAnimation.setInterpolator(new AccelerateInterpolator());

            AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
            alphaAnim.setDuration(1000);

            set = new AnimationSet(true);
            set.setFillAfter(true);

            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnim);
        }
        if (set != null) {
            iv_floatbutton.startAnimation(set);
        }
    }
}
