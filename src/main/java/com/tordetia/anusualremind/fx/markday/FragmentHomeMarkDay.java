/*
 * Shows two lists on one screen: user-saved mark days on top, loaded from
 * DataBaseCalendarController, and built-in holidays below, each given its next solar date and its
 * distance from the current calendar day. onCreateView stores today's date and calls initView.
 * initView finds the views, computes and groups the holidays, and wires both adapters into
 * MarkDayLayout. refresh runs when the fragment is resumed or shown again. It reapplies the theme,
 * moves mCurrentCalendarDate to today, reloads both lists and then opens any detail page queued on
 * the application. mCurrentCalendarDate is the shared state that the holiday and mark-day queries
 * all read.
 */
package com.tordetia.anusualremind.fx.markday;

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

import com.haibin.calendarview.LunarUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;
import com.mob.tools.utils.DeviceHelper;
import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.controller.vo.NormalHolidays;
import com.tordetia.anusualremind.fx.BaseFragment;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.list.GroupHolidayBean;
import com.tordetia.anusualremind.list.adapter.MarkDayBottomAdapter;
import com.tordetia.anusualremind.list.adapter.MarkDayTopAdapter;
import com.tordetia.anusualremind.list.decoration.ColorDividerItemDecoration;
import com.tordetia.anusualremind.list.decoration.SectionDecoration;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.IconExtView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 特殊日子页面
 */
public class FragmentHomeMarkDay extends BaseFragment {

	private final String TAG = "FragmentHomeMarkDay";

	/**
	 * 下拉列表 (弹簧)
	 */
	MarkDayLayout markDayLayout;
	/**
	 * 特殊日子内容控件
	 */
	RecyclerView mTopRecyclerView;
	/**
	 * 内置假日列表
	 */
	RecyclerView mButtonRecyclerView;
	/**
	 * 特殊日子适配器
	 */
	MarkDayTopAdapter recyclerTopApdapt;
	/**
	 * 内置假日适配器
	 */
	MarkDayBottomAdapter recyclerBottomApdapt;
	/**
	 * 当前日历日期
	 */
	int[] mCurrentCalendarDate;
	/**
	 * 底部控件: 添加按钮背景控件
	 */
	View frl_wrapper_add;

	/**
	 * 底部控件: 展示与隐藏按钮背景控件
	 */
	View frl_wrapper_extend;
	/**
	 * 展示与隐藏按钮的箭头控件
	 */
	IconExtView iev_up_arrow;
	/**
	 * Handed to MarkDayLayout together with iev_up_arrow, and given the theme's baseColor[1] text
	 * colour in refresh_theme.
	 */
	IconExtView iev_bottom_arrow;
	/**
	 * Clicking it asks MarkDayLayout to shrink; see the listener in initView.
	 */
	View lil_extend_button;
	View btn_plus;
	/**
	 * Placeholder shown only when the top list is empty, as set by refresh_TopDate and
	 * refresh_Remove_TopDate.
	 */
	View imv_def_backgroud;
	View lil_toolbar;
	/**
	 * 当前实体时间
	 */
	int[] getCurrentYmd;
	/**
	 * 按 分组显示 内置假日集合
	 */
	protected List<GroupHolidayBean> groupDataList;
	/**
	 * 假日集合
	 */
	List<NormalHolidays> listBottomNowData = new ArrayList<>();
	/**
	 * 根布局
	 */
	private View layoutView;
	/**
	 * 所在Actvity 环境
	 */
	private Context mContext;

	/**
	 * Draws the group headers of the bottom list from groupDataList; its line colour is reset when
	 * the theme changes.
	 */
	SectionDecoration sectionDecoration;

	/**
	 * Last value passed to onHiddenChanged; onResume skips refresh while it is true.
	 */
	private boolean hidden;

	public FragmentHomeMarkDay() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutView = inflater
				.inflate(R.layout.fragment_homemarkday, container, false);

		// Must be set before initView, because initHolidays reads the year, month and day from
		// this array.
		mCurrentCalendarDate = CalendarTools.getCurrentDate();
		initView();
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Coming back into view reloads both lists, since the day or the theme may have changed
		// while hidden.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only when visible and when the host MainActivity has not set its isConflict
		// flag; the cast assumes the host is a MainActivity.
		if (!hidden && !((MainActivity) getActivity()).isConflict) {
			refresh();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreateView, so mContext is ready when initView builds the
		// adapters and decorations with it.
		onAttachToContext(context);
	}

	/**
	 * 保存所在的上下文环境
	 */
	private final void onAttachToContext(Context context) {
		mContext = context;
	}

	/**
	 * Deprecated in API 23 Use {@link #onAttachToContext} instead
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On API 23 and above onAttach(Context) already stores the context, so this overload
		// stores it only on older versions.
		if (Build.VERSION.SDK_INT < 23) {
			onAttachToContext(activity);
		}
	}

	// -----------------------------------------------------------------------------------------------------------------------
	// 刷新
	// ------------
	public void refresh() {
		// The theme is applied first, so the adapters hold the current colours before they receive
		// new data.
		refresh_theme();
		this.getCurrentYmd = CalendarTools.getCurrentDate();
		// The array is updated in place rather than replaced. This must happen before the two
		// reloads below, which read the year, month and day from it.
		if (getCurrentYmd != null && mCurrentCalendarDate != null
				&& (getCurrentYmd[2] != mCurrentCalendarDate[2]
						|| getCurrentYmd[1] != mCurrentCalendarDate[1] || getCurrentYmd[0] != mCurrentCalendarDate[0])) {
			mCurrentCalendarDate[0] = getCurrentYmd[0];
			mCurrentCalendarDate[1] = getCurrentYmd[1];
			mCurrentCalendarDate[2] = getCurrentYmd[2];
		}

		refresh_TopDate();
		refresh_BottomData();
		// Runs after both lists are reloaded, and opens a detail page only when a jump item is
		// pending.
		jump_fromurl();
		MainActivity.getInstance().feedbackCallReadCnt();
	}

	// -----------------------------------------------------------------------------------------------------------------------
	// initView 初始化数据
	// ------------

	protected void initView() {

		lil_toolbar = layoutView.findViewById(R.id.lil_toolbar);
		markDayLayout = layoutView.findViewById(R.id.col_markdayLayout);
		mTopRecyclerView = layoutView.findViewById(R.id.rev_top);
		mButtonRecyclerView = layoutView.findViewById(R.id.rev_bottom);
		mButtonRecyclerView = layoutView.findViewById(R.id.rev_bottom);

		frl_wrapper_add = layoutView.findViewById(R.id.frl_wrapper_add);
		btn_plus = layoutView.findViewById(R.id.btn_plus);
		frl_wrapper_extend = layoutView.findViewById(R.id.frl_wrapper_extend);
		lil_extend_button = layoutView.findViewById(R.id.lil_extend_button);
		iev_bottom_arrow = layoutView.findViewById(R.id.iev_bottom_arrow);
		iev_up_arrow = layoutView.findViewById(R.id.iev_up_arrow);
		imv_def_backgroud = layoutView.findViewById(R.id.imv_def_backgroud);
		imv_def_backgroud.setVisibility(View.GONE);// 默认隐藏

		// Order matters: the holidays need mCurrentCalendarDate, and groupDataList must exist
		// before the SectionDecoration below is built from it.
		initHolidays();// 初始化默认假日
		adjuestDateByGroup(listBottomNowData);
		// The callbacks read the groupDataList field at each call, so they see every list that
		// adjuestDateByGroup rebuilds. A null group name maps to the id "-1" and to an empty first
		// line.
		sectionDecoration = new SectionDecoration<GroupHolidayBean>(
				groupDataList, mContext,
				new SectionDecoration.DecorationCallback() {
					@Override
					public String getGroupId(int position) {
						// 获取群组的id
						if (groupDataList.get(position).getName() != null) {
							return groupDataList.get(position).getName();
						} else {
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
					public int getGroupAmount(String sortName) {
						return 0;
					}
				});

		mButtonRecyclerView.addItemDecoration(sectionDecoration);

		recyclerTopApdapt = new MarkDayTopAdapter(mContext, this);
		mTopRecyclerView.setAdapter(recyclerTopApdapt);
		mTopRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		int divider_color = getResources().getColor(
				R.color.txt_bd_us_line_normal);
		mTopRecyclerView.addItemDecoration(new ColorDividerItemDecoration(
				divider_color, 20));

		recyclerBottomApdapt = new MarkDayBottomAdapter(mContext, this);
		mButtonRecyclerView.setAdapter(recyclerBottomApdapt);
		// One span, so the grid lays the holidays out as a single column.
		GridLayoutManager button_layoutManager = new GridLayoutManager(mContext,
				1);
		mButtonRecyclerView.setLayoutManager(button_layoutManager);
		recyclerBottomApdapt.refreshDate(listBottomNowData);

		markDayLayout.setTopAdapter(recyclerTopApdapt);
		markDayLayout.setIv_plusBar(frl_wrapper_add);
		markDayLayout.setFrl_wrapper_extend(frl_wrapper_extend);
		markDayLayout.setArrowView(iev_bottom_arrow, iev_up_arrow);
		// 监听展开按钮事件
		lil_extend_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shrink reports whether the top list should go back to its first item; only then
				// does it scroll.
				boolean goTop = markDayLayout.shrink();
				if (goTop) {
					mTopRecyclerView.smoothScrollToPosition(0);
				}
			}
		});
		// 监听添加新事件按钮
		btn_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new day shows up on return because onResume calls refresh, unless the
				// fragment is hidden or in conflict.
				startActivity(new Intent(mContext, AddMarkDayActivity.class));
			}
		});
		TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) layoutView
				.findViewById(R.id.sr_refresh);
		refreshLayout.setHeaderView(new BezierLayout(mContext));
		// Pure scroll mode makes the layout bounce on over-scroll with the Bezier header instead
		// of triggering a refresh.
		refreshLayout.setPureScrollModeOn();
	}

	/**
	 * Recomputes the holiday list only; unlike refresh_BottomData, it neither regroups it nor
	 * updates the adapter.
	 */
	protected void initData() {
		initHolidays();
	}

	/**
	 * 初始化内置假日
	 */
	private void initHolidays() {
		// Each call rebuilds listBottomNowData from scratch, and the setters below change the
		// returned NormalHolidays objects in place.
		List<NormalHolidays> list = NormalHolidays.normalHolidaysList();
		listBottomNowData.clear();
		// 特殊的节假日，从阴历转到公历，按照获取当前日历日期获取，按照【上一年】--【当年】--【次年】进行判断，要么上年没有假日，
		// 要么当前没有假日，要么次年没有假日
		int[] thisSpecialFestivalsDate = CalendarTools
				.getSpecialFestivalsIntArr(mCurrentCalendarDate[0]);
		int len_list = list.size();
		int default_calendar_type;
		int id;
		int[] _ratArr;
		for (int i = 0; i < len_list; i++) {
			NormalHolidays _holiday = list.get(i);
			default_calendar_type = _holiday.getType();
			// Only types 0 to 3 are handled; any other type is left out of the list.
			if (default_calendar_type < 0 || default_calendar_type > 3) {
				continue;
			}
			id = _holiday.getId();
			// First pass finds this year's solar month and day. Type 0 keeps its stored month and
			// day, type 1 converts a lunar date with LunarUtil, type 2 picks a pair from the
			// special-festival array by id, and type 3 uses CalendarTools.qingDate.
			if (default_calendar_type == 0) {
				_holiday.setConvertMonth(_holiday.getMonth());
				_holiday.setConvertDay(_holiday.getDay());
			} else if (default_calendar_type == 1) {

				_ratArr = LunarUtil.lunarToSolar(mCurrentCalendarDate[0],
						_holiday.getMonth(), _holiday.getDay(), false);
				_holiday.setConvertMonth(_ratArr[1]);
				_holiday.setConvertDay(_ratArr[2]);
			} else if (default_calendar_type == 2) {
				// Type 2 ids other than 12, 4 and 6 keep whatever convert month and day they
				// already hold.
				if (id == 12) {
					_holiday.setConvertMonth(thisSpecialFestivalsDate[1]);
					_holiday.setConvertDay(thisSpecialFestivalsDate[2]);
				} else if (id == 4) {
					_holiday.setConvertMonth(thisSpecialFestivalsDate[4]);
					_holiday.setConvertDay(thisSpecialFestivalsDate[5]);
				} else if (id == 6) {
					_holiday.setConvertMonth(thisSpecialFestivalsDate[7]);
					_holiday.setConvertDay(thisSpecialFestivalsDate[8]);
				}
			} else if (default_calendar_type == 3) {// 清明
				_ratArr = CalendarTools.qingDate(mCurrentCalendarDate[0]);
				_holiday.setConvertMonth(_ratArr[1]);
				_holiday.setConvertDay(_ratArr[2]);
			}

			// Gets the distance from the current day to this year's occurrence. When element 1
			// comes back positive, it is used below as the year in which to recompute the holiday.
			_ratArr = CalendarTools.diffDistDayGetYear(mCurrentCalendarDate[0],
					mCurrentCalendarDate[1], mCurrentCalendarDate[2],
					mCurrentCalendarDate[0], _holiday.getConvertMonth(),
					_holiday.getConvertDay(), true);
			// For types 1 to 3 the date is recomputed for that year, and the distance is fetched
			// again with the last flag false. Type 0 keeps the first result, so its element 1
			// still holds that year.
			if (_ratArr[1] > 0) {
				if (default_calendar_type == 0) {
					_holiday.setAttrCurrentYear(_ratArr[1]);
					_holiday.setConvertMonth(_holiday.getMonth());
					_holiday.setConvertDay(_holiday.getDay());
				} else if (default_calendar_type == 1) {

					_ratArr = LunarUtil.lunarToSolar(_ratArr[1],
							_holiday.getMonth(), _holiday.getDay(), false);
					_holiday.setAttrCurrentYear(_ratArr[0]);
					_holiday.setConvertMonth(_ratArr[1]);
					_holiday.setConvertDay(_ratArr[2]);

					_ratArr = CalendarTools.diffDistDayGetYear(
							mCurrentCalendarDate[0], mCurrentCalendarDate[1],
							mCurrentCalendarDate[2],
							_holiday.getAttrCurrentYear(),
							_holiday.getConvertMonth(),
							_holiday.getConvertDay(), false);
				} else if (default_calendar_type == 2) {// 比较特殊
					int[] otherSpecialFestivalsDate = CalendarTools
							.getSpecialFestivalsIntArr(_ratArr[1]);
					if (id == 12) {
						_holiday.setAttrCurrentYear(_ratArr[1]);
						_holiday.setConvertMonth(otherSpecialFestivalsDate[1]);
						_holiday.setConvertDay(otherSpecialFestivalsDate[2]);
					} else if (id == 4) {
						_holiday.setAttrCurrentYear(_ratArr[1]);
						_holiday.setConvertMonth(otherSpecialFestivalsDate[4]);
						_holiday.setConvertDay(otherSpecialFestivalsDate[5]);
					} else if (id == 6) {
						_holiday.setAttrCurrentYear(_ratArr[1]);
						_holiday.setConvertMonth(otherSpecialFestivalsDate[7]);
						_holiday.setConvertDay(otherSpecialFestivalsDate[8]);
					}

					_ratArr = CalendarTools.diffDistDayGetYear(
							mCurrentCalendarDate[0], mCurrentCalendarDate[1],
							mCurrentCalendarDate[2],
							_holiday.getAttrCurrentYear(),
							_holiday.getConvertMonth(),
							_holiday.getConvertDay(), false);
				} else if (default_calendar_type == 3) {// 清明
					int[] qingArr = CalendarTools.qingDate(_ratArr[1]);
					_holiday.setAttrCurrentYear(_ratArr[1]);
					_holiday.setConvertMonth(qingArr[1]);
					_holiday.setConvertDay(qingArr[2]);

					_ratArr = CalendarTools.diffDistDayGetYear(
							mCurrentCalendarDate[0], mCurrentCalendarDate[1],
							mCurrentCalendarDate[2],
							_holiday.getAttrCurrentYear(),
							_holiday.getConvertMonth(),
							_holiday.getConvertDay(), false);
				}

			} else {
				// Otherwise the occurrence stays in the current calendar year.
				_holiday.setAttrCurrentYear(mCurrentCalendarDate[0]);
			}

			// Element 0 of the latest result is the distance. A distance of 0 puts the holiday in
			// group 0 and any other distance in group 1, so adjuestDateByGroup only ever sees
			// indices 0 and 1.
			_holiday.setAttrDist(_ratArr[0]);
			if (_holiday.getAttrDist() == 0) {
				_holiday.setAttrGroup(0);// 今天
			} else {
				_holiday.setAttrGroup(1);// 下个假日
			}

			// Only an element 1 of exactly 1 marks the holiday as falling before the current date.
			if (_ratArr[1] == 1) {
				_holiday.setAttrIsBeforCurrentDate(true);
			} else {
				_holiday.setAttrIsBeforCurrentDate(false);
			}

			listBottomNowData.add(_holiday);

		}

		// The order comes from the compareTo of NormalHolidays.
		Collections.sort(listBottomNowData);

	}

	/**
	 * 特殊日子删除事件执行
	 */
	public void call_markDayLayoutTopRemoveItem() {
		// Only re-lays out the top area; it does not query the database again.
		refresh_Remove_TopDate();
	}

	/**
	 * 按分组整理假日列表，并记录各分组数量
	 * 
	 * @param listBottomNowData
	 */
	public void adjuestDateByGroup(List<NormalHolidays> listBottomNowData) {
		// Builds a new list on each call. GroupHolidayBean.GROUP_VAL and groupAmount are indexed
		// by group, so each holiday's group must be 0 or 1. Example: groups 0, 1, 1 give three
		// beans named GROUP_VAL[0], GROUP_VAL[1], GROUP_VAL[1] and counts {1, 2}.
		groupDataList = new ArrayList<>();
		int[] groupAmount = { 0, 0 };
		if (listBottomNowData != null && listBottomNowData.size() > 0) {
			int group_idx;
			int len = listBottomNowData.size();
			GroupHolidayBean _orgDatabean;
			NormalHolidays _divObject;
			for (int i = 0; i < len; i++) {
				_orgDatabean = new GroupHolidayBean();

				_divObject = listBottomNowData.get(i);
				group_idx = _divObject.getAttrGroup();
				_orgDatabean.setName(GroupHolidayBean.GROUP_VAL[group_idx]);
				_orgDatabean.setGroup_idx(group_idx);
				groupDataList.add(_orgDatabean);

				// 计算一下分组数量
				groupAmount[group_idx]++;
			}

			// 至此，分组数量集合已有值，可存放在缓存中。
			GroupHolidayBean.setGroupAmountVal(groupAmount);
		} else {
			// Null or empty input still stores counts of {0, 0}.
			GroupHolidayBean.setGroupAmountVal(groupAmount);
		}
	}

	/**
	 * 直接刷新删除数据
	 */
	public void refresh_Remove_TopDate() {
		// 刷新
		if (recyclerTopApdapt.getItemCount() > 0) {
			// The top wrapper is re-laid out in both cases; only the placeholder's visibility
			// differs.
			markDayLayout.callLayout_topWrapper();
			imv_def_backgroud.setVisibility(View.GONE);
		} else {
			imv_def_backgroud.setVisibility(View.VISIBLE);
			markDayLayout.callLayout_topWrapper();
		}
	}

	/**
	 * 按需重载数据
	 */
	private void refresh_BottomData() {
		// 内置假日重新刷新
		initHolidays();
		// Full rebuild: recompute the holidays, regroup them, hand the list to the adapter and
		// redraw.
		adjuestDateByGroup(listBottomNowData);
		recyclerBottomApdapt.refreshDate(listBottomNowData);
		recyclerBottomApdapt.notifyDataSetChanged();
	}

	/**
	 * 按需重载数据
	 */
	private void refresh_TopDate() {

		// For the current date {Y, M, D} this is {Y, M, Y, M, D}. The query gets Y and M, then
		// elements 2 to 4, so its arguments are Y, M, Y, M, D.
		int[] maxlimitDate = new int[] { mCurrentCalendarDate[0],
				mCurrentCalendarDate[1], mCurrentCalendarDate[0],
				mCurrentCalendarDate[1], mCurrentCalendarDate[2] };

		List<BirthDayListModel> arr = DataBaseCalendarController.getInstance()
				.listSimpleRemindSortMarkDay(mCurrentCalendarDate[0],
						mCurrentCalendarDate[1], maxlimitDate[2],
						maxlimitDate[3], maxlimitDate[4]);

		// 刷新
		recyclerTopApdapt.refreshDate(arr);
		// An empty result shows the placeholder image; callLayout runs either way.
		if (!arr.isEmpty()) {
			imv_def_backgroud.setVisibility(View.GONE);
			markDayLayout.callLayout();
		} else {
			imv_def_backgroud.setVisibility(View.VISIBLE);
			markDayLayout.callLayout();
		}
	}

	@Override
	public Intent transIntent(int event_idx, String items) {
		// event_idx 1 opens the edit screen and 0 the detail screen, both with the item id under
		// "itemid"; any other value returns null.
		Intent intent = null;
		if (event_idx == 1) {
			intent = new Intent(mContext, ModifyMarkDayActivity.class);
			intent.putExtra("itemid", items);
		} else if (event_idx == 0) {
			intent = new Intent(mContext, DetailMarkDayActivity.class);
			intent.putExtra("itemid", items);
		}
		return intent;
	}

	@Override
	public void refresh_theme() {
		int loc_idx = ThemeManager.getInstance().getTheme_idx();

		// loc_theme_idx comes from BaseFragment, and colours are reapplied only when the theme
		// index has changed since the last call. Each view is null-checked, so a call before
		// initView has found them leaves them alone.
		if (this.loc_theme_idx != loc_idx) {
			this.loc_theme_idx = loc_idx;
			int[] baseColor = ThemeManager.getInstance().getThemeBaseStartColor();
			if (this.sectionDecoration != null) {
				this.sectionDecoration.setPaintLineCircle(ThemeManager
						.getInstance().getThemeStartColor());
			}
			if (this.lil_toolbar != null) {
				this.lil_toolbar.setBackground(ThemeManager.getInstance()
						.getHeaderOrToolBarBackeground());
			}
			if (this.btn_plus != null) {
				this.btn_plus.setBackground(ThemeManager.getInstance()
						.getShapeCircleBackeground());
			}
			if(this.iev_bottom_arrow!=null){
				this.iev_bottom_arrow.setTextColor(baseColor[1]);
			}
			if(this.iev_up_arrow!=null){
				this.iev_up_arrow.setTextColor(baseColor[1]);
			}

			if (recyclerTopApdapt != null) {
				recyclerTopApdapt.updateTheme(baseColor);
			}
			if (recyclerBottomApdapt != null) {
				recyclerBottomApdapt.updateTheme(baseColor);
			}

		}

	}

	// 从提醒跳转到详情页
	@Override
	protected void jump_fromurl() {
		// The pending jump item is read from the application and cleared before the activity
		// starts, so it opens only once. Ids of one character or fewer after trimming are ignored.
		MainApplication application = (MainApplication) DeviceHelper
				.getApplication();
		String itemid = application.getJumpItem();
		if (Common.isNotEmpty(itemid) && itemid.trim().length() > 1) {
			application.setJumpItem(null);
			// The detail screen gets the id with the Common.USERINFO_HEADERS[1] prefix, which is
			// added when missing.
			if (!itemid.startsWith(Common.USERINFO_HEADERS[1])) {
				itemid = Common.USERINFO_HEADERS[1] + itemid;
			}
			mContext.startActivity(transIntent(0, itemid));
		}

	}
}
