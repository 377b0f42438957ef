/*
 * Shows a month calendar above a list of important-day reminders, both filled from one database
 * query for the shown year and month. initView builds the views, runs the first query and hands
 * the rows to the adapter. adjuestDateByGroup turns each query into per-row group headers,
 * per-group counts and calendar markers. Later reloads come from refreshDate, called by onResume,
 * onHiddenChanged and onCalendarSelect. The plus button and transIntent open the add, detail and
 * edit screens.
 */
package com.tordetia.anusualremind.fx.important;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarBirthdayLayout;
import com.haibin.calendarview.CalendarView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.db.RemindDao;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.list.NameBean;
import com.tordetia.anusualremind.list.adapter.ImportantDayAdapter;
import com.tordetia.anusualremind.list.decoration.SectionDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHomeImportantDay00 extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, View.OnClickListener {

    private final boolean IS_SHOW_WRAPPER_LOG = true;
    TextView mTextMonthDay;
    TextView mTextCurrentDay;
    /**
     * Year, month and day last selected on the calendar; each query passes the year and month, so
     * selecting a day reloads that day's month.
     */
    int mShowYear;
    int mShowMonth;
    int mShowDay;
    /**
     * Three-element copy of year, month and day, filled once in initView and not updated when the
     * selection changes.
     */
    int[] mCurrentCalendarDate;
    CalendarView mCalendarView;
    RecyclerView mRecyclerView;
    RelativeLayout mRelativeTool;
    private int mYear;
    CalendarBirthdayLayout mCalendarLayout;
    /**
     * Holds one NameBean per query row in the same order, so a list position indexes both this
     * list and the adapter's rows.
     */
    protected List<NameBean> groupDataList;
    private View layoutView;
    private Context mContext;
    /**
     * Set by onHiddenChanged so that onResume skips reloading while the fragment is hidden.
     */
    private boolean hidden;

	private View mIv_plus;

    public static void show(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so the list and calendar are filled on first
        // display without waiting for onResume.
        layoutView =
                inflater.inflate(R.layout.fragment_homeimportantday, container, false);
        initView();
        initData();
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void refresh() {
        refreshDate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Reloads each time the fragment becomes visible again, for example after switching back
        // from another tab.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to MainActivity, so any other host activity throws here; no reload while
        // hidden or while the host's isConflict flag is set.
        if (!hidden && !((MainActivity) getActivity()).isConflict) {
            refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 both onAttach overloads can run, so this one stores the context only on
        // older versions, where onAttach(Context) is never called.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        mContext = context;
    }

    protected void initView() {
        mTextMonthDay = layoutView.findViewById(R.id.tv_month_day);
        mRelativeTool = layoutView.findViewById(R.id.rl_tool);
        mCalendarView = layoutView.findViewById(R.id.calendarView);
        mRecyclerView = layoutView.findViewById(R.id.recyclerView);
		mIv_plus = layoutView.findViewById(R.id.iv_plus);
		mIv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(transIntent(1, null));
			}
		});
        mCalendarLayout = layoutView.findViewById(R.id.calendarLayout);
        View buttons = layoutView.findViewById(R.id.fl_wrapper_add);
        mCalendarLayout.setmAddButtonBar(buttons);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mYear = mCalendarView.getCurYear();
        // Title is year plus a two-digit month, so month 3 shows as "-03" after the year.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "-" +
                getMoth2(mCalendarView.getCurMonth()));
        // Static field shared with the calendar library, kept equal to the title text here and in
        // onCalendarSelect.
        CalendarView.myTableTitle = mTextMonthDay.getText().toString();
        mShowYear = mCalendarView.getCurYear();
        mShowMonth = mCalendarView.getCurMonth();
        mShowDay = mCalendarView.getCurDay();
        mCurrentCalendarDate = new int[3];
        mCurrentCalendarDate[0] = mShowYear;
        mCurrentCalendarDate[1] = mShowMonth;
        mCurrentCalendarDate[2] = mShowDay;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        //从数据库中读取提醒事项
        RemindDao userDao = new RemindDao();
        // First load, for the shown year and month plus the calendar's current date;
        // adjuestDateByGroup must run before the adapter gets these rows so the group counts and
        // headers match them.
        List<BirthDayListModel> date_remindbean = DataBaseCalendarController.getInstance().listSimpleRemindSortImportDay(
				mShowYear, mShowMonth, 100, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        //更改到匹配 分组的数据。
        adjuestDateByGroup(date_remindbean);
        mRecyclerView.addItemDecoration(new SectionDecoration(groupDataList, mContext,
                new SectionDecoration.DecorationCallback() {
                    // The callbacks read the groupDataList field when called, so they see the list
                    // that the latest adjuestDateByGroup built; a null group name yields "-1" here
                    // and "" for the first line.
                    @Override
                    public String getGroupId(int position) {
                        //根据position获取此位置的组id
                        if (groupDataList.get(position).getName() != null) {
                            return groupDataList.get(position).getName();
                        }
                        return "-1";
                    }

                    @Override
                    public String getGroupFirstLine(int position) {
                        //根据position获取该组第一行的内容
                        if (groupDataList.get(position).getName() != null) {
                            return groupDataList.get(position).getName();
                        }
                        return "";
                    }

                    // Counts come from the static array that adjuestDateByGroup stored in
                    // NameBean, not from this fragment.
                    @Override
                    public int getGroupAmount(String groupName) {
                        //获取此组的条目数量
                        return NameBean.getGroupAmountVal(groupName);
                    }
                }));
        mRecyclerView.setAdapter(apdapt);
        // Replaces the LinearLayoutManager set earlier; one span makes it a single column, so this
        // is the manager in effect.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        mRecyclerView.setLayoutManager(layoutManager);
        apdapt.refreshDate(date_remindbean);
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) layoutView.findViewById(R.id.sr_refresh);

        BezierLayout headerView = new BezierLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        // Gives the list the bounce header without refresh or load-more actions.
        refreshLayout.setPureScrollModeOn();
    }

    protected void initData() {

    }

    protected void initDbData() {

    }

    ImportantDayAdapter apdapt;

    boolean isFirstRefreshDate = true;

    private void refreshDate() {
        // Skips the first call, which onResume or onHiddenChanged makes right after initView has
        // already loaded the same data, avoiding a second query.
        if (isFirstRefreshDate) {
            isFirstRefreshDate = false;
            return;
        }
        List<BirthDayListModel> date_remindbean = DataBaseCalendarController.getInstance().listSimpleRemindSortImportDay(
				mShowYear, mShowMonth, 100, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        //更改到匹配 分组的数据。
        adjuestDateByGroup(date_remindbean);
        apdapt.refreshDate(date_remindbean);
    }

    /**
     * Markers for the calendar, rebuilt from scratch on every adjuestDateByGroup call.
     */
    Map<String, Calendar> mapSchemeCalendar = new HashMap<>();

    /**
     * Builds a marker for one date with the given color and text plus three extra schemes, one
     * empty and two with a fixed color and fixed text.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Stores the picked date and updates the title and week-table title before reloading, so
        // the query uses the new year and month.
        mShowYear = calendar.getYear();
        mShowMonth = calendar.getMonth();
        mShowDay = calendar.getDay();
        mTextMonthDay.setText(calendar.getYear() + "-" +
                getMoth2(calendar.getMonth()));
        CalendarView.myTableTitle = mTextMonthDay.getText().toString();
        mCalendarView.setWeekTableTitle(CalendarView.myTableTitle);
        mYear = calendar.getYear();
        //控制刷新
        refreshDate();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Pads months below 10 with a leading zero: 7 gives "07", 11 gives "11".
     */
    private String getMoth2(int month) {
        String monthrtn = String.valueOf(month);
        if (month < 10) {
            monthrtn = "0" + month;
        }
        return monthrtn;
    }

    @SuppressLint("SetTextI18n")
    static int test_00 = 0;

    @Override
    public void onYearChange(int year) {
        // Shows only the year while the year view is in use; the next selection sets the title
        // back to year-month.
        mTextMonthDay.setText(String.valueOf(year));
    }

	@Override
	public Intent transIntent(int command, String itemid) {
		// 0 opens detail, 1 add, 2 edit; every intent carries the calendar's current date from
		// getCur*, not the selected mShow* date, and 0 and 2 also pass itemid.
		if (command == 0) {
			//查看
            Intent intent = new Intent(mContext, DetailImportantDayActivity.class);
            intent.putExtra("currentYear", mCalendarView.getCurYear());
            intent.putExtra("currentMonth", mCalendarView.getCurMonth());
            intent.putExtra("currentDay", mCalendarView.getCurDay());
            intent.putExtra("itemid", itemid);
            return intent;
		} else if (command == 1) {
			//添加
            Intent intent = new Intent(mContext, AddImportantDayActivity.class);
            intent.putExtra("currentYear", mCalendarView.getCurYear());
            intent.putExtra("currentMonth", mCalendarView.getCurMonth());
            intent.putExtra("currentDay", mCalendarView.getCurDay());
            return intent;
		} else if (command == 2) {
			//编辑
            Intent intent = new Intent(mContext, ModifyImportantDayActivity.class);
            intent.putExtra("currentYear", mCalendarView.getCurYear());
            intent.putExtra("currentMonth", mCalendarView.getCurMonth());
            intent.putExtra("currentDay", mCalendarView.getCurDay());
            intent.putExtra("itemid", itemid);
            return intent;
		} else {
			// Any other command goes to BaseFragment.
			return super.transIntent(command, itemid);
		}
	}


    /**
     * 根据传入的数据列表生成分组数据，并统计各组的数量。
     *
     * @param date_remindbean
     */
    public void adjuestDateByGroup(List<BirthDayListModel> date_remindbean) {
        // Starts a new list and clears the markers, so rows from the previous month never remain.
        groupDataList = new ArrayList<>();
        mapSchemeCalendar.clear();
        final int[] groupAmount = {0, 0, 0};
        int recsize = 0;

        // Null or empty input still stores all-zero counts and an empty marker map, so headers and
        // dots from the last query disappear.
        if (date_remindbean == null || date_remindbean.size() <= 0) {
            NameBean.setGroupAmountVal(groupAmount);
            mCalendarView.setSchemeDate(mapSchemeCalendar);
            return;
        }
        recsize = date_remindbean.size();
        if (recsize > 0) {
            for (int recIdx = 0; recIdx < recsize; recIdx++) {
                NameBean nbt = new NameBean();
                BirthDayListModel brdlm = date_remindbean.get(recIdx);
                // The group index must be 0, 1 or 2: it indexes the three-slot count array and
                // NameBean.GROUP_VAL, and anything else throws.
                int group_idx = brdlm.getGroupIndex();
                nbt.setName(NameBean.GROUP_VAL[group_idx]);
                nbt.setGroup_idx(group_idx);
                groupDataList.add(nbt);
                groupAmount[group_idx]++;
                Calendar schemeCalendar = getSchemeCalendar(brdlm.getYear(), brdlm.getMonth(),
                        brdlm.getDay(), 0xFF40DB25, "假");
                // Keyed by the marker's toString(), so entries whose keys match replace earlier
                // ones and a date keeps one marker.
                mapSchemeCalendar.put(schemeCalendar.toString(), schemeCalendar);
            }
        }
        // Counts are stored after the loop; for two rows in group 0 and one in group 2 the array
        // is {2, 0, 1}.
        NameBean.setGroupAmountVal(groupAmount);
        mCalendarView.setSchemeDate(mapSchemeCalendar);
    }
}
