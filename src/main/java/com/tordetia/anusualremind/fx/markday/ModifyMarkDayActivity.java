/*
 * Edits one saved anniversary reminder, looked up by the "itemid" intent extra, and writes the
 * changed record back through DataBaseCalendarController. onCreate loads the record, builds the
 * views, seeds the time text, builds the date and time pickers, fills the form from the record,
 * and then asks CalendarManager for calendar access. The two pickers, the reminder chooser and the
 * preset title tiles write into shared fields: selectedDateArr, mType, transSelectRemind and the
 * time text. editSave reads those fields back, validates them, and assembles two model objects for
 * updateRemind. The order in onCreate matters, because later steps read views and pickers that
 * earlier steps create.
 */
package com.tordetia.anusualremind.fx.markday;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;
import com.tordetia.anusualremind.view.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Desc:修改纪念日
 *
 */
public class ModifyMarkDayActivity extends BaseActivity implements OnClickListener {


	private static final String TAG = "ModifyMarkDayActivity" ;

	private TextView iv_toptitle ;

	// 纪念日
	private ViewGroup relayout_borDay;
    // 日期控件
	private ViewGroup frlayout_frament_date;
	// 提醒时间
	private ViewGroup relayout_tipTime;
	// 你想让我什么时候提醒你
	private ViewGroup relayout_remin;
	private RelativeLayout rel_memo;
	

	private long long_identifier = 0;
	
	// 输入标题 最多26个字符 
	private EditText mEt_inputtxt;
	private EditText et_memo;

	// 选中的日期、提醒、时间
	private TextView tvSelectedDate, tvSelectedRemind, tvSelectedTime;
    



	// 返回、保存按钮
	private View iv_back, iv_save;

	private SwitchButton iv_switchbutton;

	private View[] rel_mark_arr ;
	/**
	 * Labels for the preset tiles, in the same order as rel_mark_arr, so tile i writes entry i
	 * into the title.
	 */
	private String[] str_mark_arr = { "聚会", "毕业", "工作", "旅行", "约会", "求婚",
			"结婚", "宝宝出生" };

	/**
	 * Reminder selection as an int array; it stays null until the stored remind string yields one
	 * or the reminder chooser returns one, and it is passed back to that chooser as its starting
	 * state.
	 */
	int[] transSelectRemind ;
	
	// 0 公历   1 农历
	private String mType = "0";

	int[] mCurrentCalendarDate;
	/**
	 * Year, month and day of the chosen solar date; a year of 0 means nothing is chosen yet, and
	 * setTvSelectedDateText then shows the prompt text.
	 */
	int[] selectedDateArr = {0,0,0};
	/**
	 * Shared seed array handed to both pickers' build calls: slots 0 to 2 get the record's date,
	 * and slots 3 and 4 get hour and minute (default 9 and 0, overwritten from the time text).
	 */
	int[] setWheelHHMM = {0,0,0, 9,0};
	private TimePickerView pvTime_date, pvTime_time;


	private String mTime ;
	private String mDate;

	String itemid ;

	/**
	 * Record being edited; onCreate and initWrapperDataUI dereference it without a null check, and
	 * editSave falls back to its date and compares against it.
	 */
	BirthDayListModel itemObj ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ft_card_add_markday_topbar);
		initToolbar();
		this.long_identifier = CalendarTools.getSystemCurrentTimeMillis();
		this.mCurrentCalendarDate = CalendarTools.getCurrentDate();
		itemid = getIntent().getStringExtra("itemid");
		// Loaded before initView and the pickers because the time text, the date seed and
		// initWrapperDataUI all read this object.
		itemObj = DataBaseCalendarController.getInstance().loadRemind(itemid);

		initView() ;
		refresh_theme();
		
		// Must run after initView, which finds tvSelectedTime, and before initTimePicker_time,
		// which parses this text to seed the hour and minute wheels.
		String strTime = CalendarTools.fomateDayT2(itemObj.getHour()) + ":" + CalendarTools.fomateDayT2(itemObj.getMinute())  ;
		tvSelectedTime.setText(strTime);

		// The date picker has to exist before initWrapperDataUI, which calls
		// pvTime_date.setLunarCalendar; its custom layout also attaches the switch listener.
		initLunarPicker_date();
		initTimePicker_time();

		initWrapperDataUI();

		// Starts the calendar permission and ID setup; editSave refuses to save until
		// CalendarManager reports the ID, and onRequestPermissionsResult finishes the granted
		// path.
		CalendarManager.getInstance().requestSetCalendarID(this);
	}



	protected void initView() {

		this.iv_toptitle = (TextView)findViewById(R.id.iv_toptitle);
		this.iv_toptitle.setText("纪念日修改");
		this.relayout_borDay = (ViewGroup) findViewById(R.id.rel_bornday);
		this.frlayout_frament_date = (ViewGroup) findViewById(R.id.fragmen_date);
		this.relayout_tipTime = (ViewGroup) findViewById(R.id.rel_tiptime);
		this.relayout_remin = (ViewGroup) findViewById(R.id.rel_remin);

		this.rel_memo = (RelativeLayout) findViewById(R.id.rel_memo);
		this.mEt_inputtxt = (EditText) findViewById(R.id.et_inputtxt);
		this.et_memo = (EditText) findViewById(R.id.et_memo);
		
		this.tvSelectedDate = (TextView) findViewById(R.id.tv_selected_date);
		this.tvSelectedRemind = (TextView) findViewById(R.id.tv_selected_remin);

		this.tvSelectedTime = (TextView) findViewById(R.id.tv_selected_time);
		this.iv_back = findViewById(R.id.iv_back);
		this.iv_save = findViewById(R.id.iv_save);
		
		// Eight slots, matching the eight entries of str_mark_arr; onClick walks both arrays by
		// the same index.
		rel_mark_arr = new View[8] ;

		this.rel_mark_arr[0] = findViewById(R.id.rel_mark_0);
		this.rel_mark_arr[1] = findViewById(R.id.rel_mark_1);
		this.rel_mark_arr[2] = findViewById(R.id.rel_mark_2);
		this.rel_mark_arr[3] = findViewById(R.id.rel_mark_3);
		this.rel_mark_arr[4] = findViewById(R.id.rel_mark_4);
		this.rel_mark_arr[5] = findViewById(R.id.rel_mark_5);
		this.rel_mark_arr[6] = findViewById(R.id.rel_mark_6);
		this.rel_mark_arr[7] = findViewById(R.id.rel_mark_7);

		rel_mark_arr[0].setOnClickListener(this);
		rel_mark_arr[1].setOnClickListener(this);
		rel_mark_arr[2].setOnClickListener(this);
		rel_mark_arr[3].setOnClickListener(this);
		rel_mark_arr[4].setOnClickListener(this);
		rel_mark_arr[5].setOnClickListener(this);
		rel_mark_arr[6].setOnClickListener(this);
		rel_mark_arr[7].setOnClickListener(this);

		// switchbutton
		this.iv_switchbutton = (SwitchButton) findViewById(R.id.iv_switchbutton);

		this.iv_switchbutton = (SwitchButton) findViewById(R.id.iv_switchbutton);

		// Touching either text field closes any open picker; returning false leaves the touch
		// unconsumed, so the EditText still takes focus and places the cursor.
		mEt_inputtxt.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				coloseCalendar();
                return false;
			}
		});
		
		et_memo.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				coloseCalendar();
                return false;
			}
		});
		
		this.iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back(v);
			}
		});

		this.iv_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editSave();
			}
		});

		// Opens the reminder chooser with the current selection; the result comes back to
		// onActivityResult under request code 20 as the "data_ret" int array.
		this.relayout_remin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMarkDayActivity.this,
						AddBirthdayReminActivity.class);
						
					intent.putExtra("transSelectRemin", transSelectRemind);

					startActivityForResult(intent, 20);
							
			}
		});

		// Dismisses the date picker and the keyboard first so only one bottom dialog is visible;
		// unlike the date row, tapping again while open does nothing.
		this.relayout_tipTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pvTime_time.isShowing()) {
					pvTime_date.dismiss();
					hideSoftInput();
					pvTime_time.show();
				}
			}
		});

		// Toggles the date picker: a tap opens it (closing the time picker and keyboard), and a
		// second tap while open closes it.
		this.relayout_borDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!pvTime_date.isShowing()) {
					pvTime_time.dismiss();
					hideSoftInput();
					pvTime_date.show();
				} else {
					pvTime_date.dismiss();
				}
			}
		});
	}

	/**
	 * Renders selectedDateArr into tvSelectedDate, as a lunar string when mType is "1" and the
	 * year is set, otherwise as year, month and day each passed through fomateDayT2 with 年, 月 and
	 * 日 suffixes.
	 */
	private void setTvSelectedDateText(){
		// mType 为 "1" 时按农历显示
		if (selectedDateArr[0] > 0 && "1".equals(mType)) {

			// A null conversion result falls through to the solar format below instead of leaving
			// the text unchanged.
			int[] lunarDateArr = CalendarTools.lunarDate(selectedDateArr);
			if (lunarDateArr != null) {
				String strAllDate = CalendarTools.getChinaDateLunarYear(lunarDateArr);

				this.tvSelectedDate.setText(strAllDate);

				return;
			}
		}

		if (selectedDateArr[0] == 0) {
			this.tvSelectedDate.setText("选择日期");
		} else {
			String strAllDate = CalendarTools.fomateDayT2(selectedDateArr[0])+"年 " + 
				CalendarTools.fomateDayT2(selectedDateArr[1])+"月 "
				+ CalendarTools.fomateDayT2(selectedDateArr[2])+"日";
			this.tvSelectedDate.setText(strAllDate);
		}

	}


	/**
	 * Copies the loaded record into the form; it relies on pvTime_date already being built.
	 */
	private void initWrapperDataUI(){

		this.mEt_inputtxt.setText(itemObj.getTitle());
		String dateType2 = itemObj.getDatetype();
		mType = dateType2;
		if ("1".equals(dateType2)) {
			// The switch is checked for solar and unchecked for lunar, which is the reverse of the
			// "1" stored for lunar in mType.
			this.iv_switchbutton.setChecked(false);
			this.pvTime_date.setLunarCalendar(true);
		} else {
			this.iv_switchbutton.setChecked(true);
			this.pvTime_date.setLunarCalendar(false);
		}

		selectedDateArr[0] = itemObj.getYear();
		selectedDateArr[1] = itemObj.getMonth();
		selectedDateArr[2] = itemObj.getDay();

		setTvSelectedDateText();
		String strRemid = itemObj.getRemind();
		// The same stored string is read twice: once as display text for "提前:", and once as the
		// int array the chooser expects; an empty display text leaves transSelectRemind unset and
		// shows "无".
		String timeStr = getRemindArrFromStr(strRemid) ;
		if (Common.isNotEmpty(timeStr)) {
			this.tvSelectedRemind.setText("提前:"+timeStr);
			transSelectRemind = selectRemindArrFromStr(strRemid);
		} else {
			this.tvSelectedRemind.setText("无");
		}

		String strMemo = itemObj.getMemo();
		if (Common.isNotEmpty(strMemo)) {
			this.et_memo.setText(strMemo);
		}

	}
	
	/**
	 * Validates the form in a fixed order (permission, title, date, time, lunar mapping, memo) and
	 * returns after the first failure with a toast; only a full pass reaches updateRemind and
	 * finish.
	 */
	private void editSave() {
		
		// 第一步 判断读写权限
		boolean isPermitSet = CalendarManager.getInstance().isGetCalendarID();
		if (!isPermitSet) {
			Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
			return;
		}

		// 校验标题
		String titleStr = this.mEt_inputtxt.getText().toString();
		// The trim is used only for the checks; the untrimmed title is what gets filtered and
		// stored.
		if (titleStr == null || titleStr.trim().length() <= 0) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		// The limit counts Java chars of the trimmed title, so a 27-char title stops here even
		// though the empty check passed.
		if (titleStr == null || titleStr.trim().length() > 26) {
			Toast.makeText(this, "标题不能超过26个字符", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		// 注意系统日历对四个字节的filter
		titleStr = Common.filterOffUtf8Mb4Title(titleStr);
		
		if (titleStr == null || titleStr.trim().length() <= 0) {
			Toast.makeText(this, "请输入正确的标题", Toast.LENGTH_SHORT).show();
			return;
		}
		


		// 第三步处理 时间
		mDate = this.tvSelectedDate.getText().toString();
		if (mDate == null) {
			Toast.makeText(this, "日期格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}

		// This aliases the field rather than copying it; reassigning the local below for the
		// fallback does not change selectedDateArr.
		int[] selectedDateArrCopy = this.selectedDateArr;
		int[] curDateArr = CalendarTools.getCurrentDate();
		// Compares year, then month, then day. For example, with the same year, a selected month
		// of 6 against a current month of 5 counts as future and is rejected, whatever the days
		// are.
		boolean isOutofTime = (selectedDateArr[0] > curDateArr[0] || (selectedDateArr[0] == curDateArr[0] && selectedDateArr[1] > curDateArr[1])
				|| (selectedDateArr[0] == curDateArr[0] && selectedDateArr[1] == curDateArr[1] && selectedDateArr[2] > curDateArr[2]));

		if (isOutofTime) {
			Toast.makeText(this, "设置的时间不能超过今天", Toast.LENGTH_SHORT).show();
			return;
		}

		// 未选择日期时使用原记录的日期
		if (selectedDateArrCopy == null || isOutofTime  || selectedDateArrCopy[0] <= 0) {
			// Reached when no date was picked (year 0), so the record keeps its stored year, month
			// and day.
			selectedDateArrCopy = new int[] { itemObj.getYear(), itemObj.getMonth(), itemObj.getDay() };
		}
		
		mTime = this.tvSelectedTime.getText().toString();
		if (mTime == null) {
			Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		
		int hour, minute;
		// The text holds hour and minute joined by a colon; index 0 becomes the hour and index 1
		// the minute, and a null parse aborts the save.
		int[] pairHHmm = CalendarTools.strYearHHMiByColon2IntArray(mTime);
		if (pairHHmm == null) {
			Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}

		hour = pairHHmm[0];
		minute = pairHHmm[1];
		
		// 农历日期转换
		String mLunar = CalendarTools.lunarMapSolarAllStr(selectedDateArrCopy);
		
		if (mLunar == null) {
			Toast.makeText(this, "日期格式转换不正确", Toast.LENGTH_SHORT).show();
			return;
		} 
		 

		String[] strRemindArr = getRemindArrStr(transSelectRemind) ;
		String strRemind = "" ;
		// Index 0 is the value that gets stored and index 1 is the text shown after "提前:". Fewer
		// than two entries stores "" (no reminder), so a removed reminder is cleared too.
		if (strRemindArr != null && strRemindArr.length > 1) {
			strRemind = strRemindArr[0];
		}
		
		// 第四步 处理其余参数 
		// 0:公历 1:农历
		String mType1 = mType;
		String mRemindStr = strRemind; 
		String strMemo = this.et_memo.getText().toString();
		// The memo limit is 120 chars after trimming, and filtering happens only after that check
		// passes.
		if (strMemo != null && strMemo.trim().length() > 120) {
			Toast.makeText(this, "备注不能超过120个字符", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (strMemo != null) {  
			// 注意系统日历对四个字节的filter
			strMemo = Common.filterOffUtf8Mb4Memo(strMemo);
		  }
		
		String identity = null;
		identity = itemid ;
		// birthObj is the full record including the memo and classify 1; oriBirthObj carries the
		// same id, title, type, remind, date, time, mapping and state but no memo or head image.
		// Both go to updateRemind together.
		BirthDayListModel birthObj = new BirthDayListModel();
		
		BirthDayListModel oriBirthObj = new BirthDayListModel();
		
		
		birthObj.setId(identity);
		birthObj.setTitle(titleStr);

		birthObj.setMemo(strMemo);
		birthObj.setClassify(1);
		birthObj.setHeadimg(null);
		birthObj.setDatetype(mType1);
		birthObj.setRemind(mRemindStr);
		birthObj.setMemo(strMemo);
		
		birthObj.setYear(selectedDateArrCopy[0]);
		birthObj.setMonth(selectedDateArrCopy[1]);
		birthObj.setDay(selectedDateArrCopy[2]);
		birthObj.setHour(hour);
		birthObj.setMinute(minute);
		
		birthObj.setLunarmapsolar(mLunar);
		int state = 0;
		birthObj.setState(state);
		
		oriBirthObj.setId(identity);
		oriBirthObj.setTitle(titleStr);
		oriBirthObj.setClassify(1);
		oriBirthObj.setDatetype(mType1);
		oriBirthObj.setRemind(mRemindStr);
		oriBirthObj.setYear(selectedDateArrCopy[0]);
		oriBirthObj.setMonth(selectedDateArrCopy[1]);
		oriBirthObj.setDay(selectedDateArrCopy[2]);
		oriBirthObj.setHour(hour);
		oriBirthObj.setMinute(minute);
		
		oriBirthObj.setLunarmapsolar(mLunar);
		oriBirthObj.setState(state);
		
		
		 // 记录提醒或日期时间是否有变化
		 Log.d(TAG,  "=================>>添加测试==>" + (
				 (strRemind != null && !strRemind.equals(itemObj.getRemind())||
		 		(selectedDateArrCopy[0] != itemObj.getYear().intValue() || selectedDateArrCopy[1] != itemObj.getMonth().intValue() ||
		 				selectedDateArrCopy[2] != itemObj.getDay().intValue() || hour != itemObj.getHour().intValue() || minute != itemObj.getMinute().intValue()))) 
		 		);  
		

		// Leaves the screen right after the update call, so the result of the update is not
		// checked in this method.
		DataBaseCalendarController.getInstance().updateRemind(birthObj, oriBirthObj);

		finish();
	}

	/**
	 * Handles only the preset tiles: finds the tile whose view id matches and puts its label in
	 * the title field. For example, rel_mark_2 writes "工作".
	 */
	@Override
	public void onClick(View v) {

		final int resId = v.getId();
		Log.d(TAG, "viewid==>" + resId);
		for (int i = 0; i < rel_mark_arr.length; i++) {
			if (resId == rel_mark_arr[i].getId()) {
				Log.d(TAG, "rel_mark_arr==>" + rel_mark_arr[i].getId());
				this.mEt_inputtxt.setText(str_mark_arr[i]);
				break;
			}

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// The request code is compared against 301; only a grant in the first result slot triggers
		// setCalendarID, which is what editSave later checks.
		if (requestCode == 301) {/* 读写插入系统日历 */
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission Granted
				CalendarManager.getInstance().setCalendarID();
			} else {
				// Permission Denied
				Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/* 提醒选择 */
		if (resultCode == RESULT_OK) {
			if (requestCode == 20) {
				// Replaces the selection even when the chooser returns null; getRemindArrStr then
				// decides between the "提前:" text and "无".
				transSelectRemind = data.getIntArrayExtra("data_ret");
				String[] strRemindArr = getRemindArrStr(transSelectRemind) ;

				if (strRemindArr != null) {
					String timeStr = strRemindArr[1];
					this.tvSelectedRemind.setText("提前:" + timeStr);
				} else {
					this.tvSelectedRemind.setText("无");
				}

			}
		}
	}

	// 日期选择（公历/农历）
	private void initLunarPicker_date() {

		// The initial position comes from the current time, while the wheels are seeded from
		// setWheelHHMM, which is filled just below with the record's date.
		Calendar calendar = Calendar.getInstance();

		Calendar startDate = Calendar.getInstance();
		// Calendar months are zero-based, so this range runs from month index 1 (February) 1900
		// through index 11 (December) 2055.
		startDate.set(1900, 1, 1);

		Calendar endDate = Calendar.getInstance();
		endDate.set(2055, 11, 31);
		
		setWheelHHMM[0] = itemObj.getYear();
		setWheelHHMM[1] = itemObj.getMonth();
		setWheelHHMM[2] = itemObj.getDay();
		
		pvTime_date = new TimePickerBuilder(ModifyMarkDayActivity.this,
				new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {// 选中事件回调

						// A confirmed date replaces selectedDateArr with a new array, refreshes
						// the label (in lunar form if mType is "1") and shows the formatted date
						// in a toast.
						mDate = CalendarTools.getYMMDDTime(date);
						selectedDateArr = CalendarTools.convertDate2IntArr(date); 
						pvTime_date.dismiss();
						
						setTvSelectedDateText() ;

						Toast.makeText(ModifyMarkDayActivity.this, mDate, Toast.LENGTH_SHORT)
								.show();
						
					}
				}).setDate(calendar).setRangDate(startDate, endDate)
				.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

					@Override
					public void customLayout(View v) {

						final TextView tvFinish = (TextView) v
								.findViewById(R.id.tv_finish);


						final TextView iv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
						tvFinish.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// returnData fires the onTimeSelect callback above before the
								// dialog closes; cancel only closes it, so the chosen date is
								// dropped.
								pvTime_date.returnData();
								pvTime_date.dismiss();
							}
						});
						iv_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pvTime_date.dismiss();
							}
						});

						// The switch listener is attached inside the picker's layout callback, so
						// it exists only once pvTime_date is built. Each flip sets mType, switches
						// the picker's calendar mode and redraws the date label.
						iv_switchbutton
								.setOnCheckChangeListener(new SwitchButton.OnCheckChangeListener() {

									@Override
									public void OnCheck(SwitchButton compoundbutton,
											boolean boolcheck) {
										// 选中为公历，未选中为农历
										if (boolcheck) {
											mType = "0";
											pvTime_date.setLunarCalendar(false);
											setTvSelectedDateText();
										} else {
											mType = "1";
											pvTime_date.setLunarCalendar(true);

											setTvSelectedDateText() ;
										}

									}


								});
					}

					// Gives the first wheel under R.id.timepicker dayWeight and every other wheel
					// otherWeight, resizing the columns through their LinearLayout weights.
					private void setTimePickerChildWeight(View timePickerView,
							float dayWeight, float otherWeight) {
						ViewGroup group = (ViewGroup) timePickerView
								.findViewById(R.id.timepicker);
						View childAt = group.getChildAt(0);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt
								.getLayoutParams();
						params.weight = dayWeight;
						childAt.setLayoutParams(params);
						for (int i = 1; i < group.getChildCount(); i++) {
							childAt = group.getChildAt(i);
							params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
							params.weight = otherWeight;
							childAt.setLayoutParams(params);
						}
					}

				}).setType(new boolean[] { true, true, true, false, false, false })
				.isCenterLabel(false).setDividerColor(Color.RED).isDialog(true)
				.setOutSideColor(0xFFFFFF).build(setWheelHHMM);

		// Anchors the picker dialog to the bottom edge at full width, with a slide animation and a
		// light dim.
		Dialog mDialog = pvTime_date.getDialog();
		if (mDialog != null) {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);

			params.leftMargin = 0;
			params.rightMargin = 0;
			pvTime_date.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setDimAmount(0.1f);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// Assigning the flags field replaces the window's existing flags with
				// FLAG_NOT_FOCUSABLE alone, so the dialog window does not take input focus.
				lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				dialogWindow.setAttributes(lp);

			}


		}


	}
	

	// 时分
	private void initTimePicker_time() {
		// Dialog 模式下，在底部弹出
		
		// 回填提醒时间
		String remind = this.tvSelectedTime.getText().toString() ;

		// Copies hour and minute from the time text into slots 3 and 4 of setWheelHHMM so the
		// wheels open on the saved time; a parse that is not exactly two values keeps the
		// defaults.
		if (Common.isNotEmpty(remind)) {
			int[] hm = CalendarTools.strYearHHMiByColon2IntArray(remind);
			if (hm != null && hm.length == 2) {
				setWheelHHMM[3] = hm[0];
				setWheelHHMM[4] = hm[1];
			}
		}

		
		Calendar calendar = Calendar.getInstance();

		Calendar startDate = Calendar.getInstance();
		// Only the hour and minute wheels are shown, as setType below sets, so this range
		// (zero-based month indices 1 to 2 of 2014) only limits the hidden date part.
		startDate.set(2014, 1, 23);
		Calendar endDate = Calendar.getInstance();
		endDate.set(2014, 2, 28);

		// 时分
		pvTime_time = new TimePickerBuilder(ModifyMarkDayActivity.this,
				new OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date, View v) {// 选中事件回调

						// The confirmed time replaces the text that editSave parses later; the
						// date part of the Date is ignored.
						mTime = CalendarTools.getHHMMTime(date);
						tvSelectedTime.setText(mTime);
						Toast.makeText(ModifyMarkDayActivity.this, mTime, Toast.LENGTH_SHORT)
								.show();
					}
				}).setDate(calendar).setRangDate(startDate, endDate)
				.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

					@Override
					public void customLayout(View v) {
						final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
						final TextView iv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
						tvFinish.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pvTime_time.returnData();
								pvTime_time.dismiss();
							}
						});
						iv_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								pvTime_time.dismiss();
							}
						});
					}
				}).setContentTextSize(18).setType(new boolean[] { false, false, false, true, true, false })
				.setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(1.6f)
				.setTextXOffset(0, 0, 0, 30, -30, 0)
				.isCenterLabel(false).setDividerColor(0xFF24ad9d).isDialog(true)
				.setOutSideColor(0xFFFFFF)
				.build(setWheelHHMM);


		// Same bottom, full-width, non-focusable dialog setup as the date picker.
		Dialog mDialog = pvTime_time.getDialog();

		if (mDialog != null) {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);

			params.leftMargin = 0;
			params.rightMargin = 0;
			pvTime_time.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
				dialogWindow.setDimAmount(0.1f);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;
				dialogWindow.setAttributes(lp);
			}
		}

	}

	
	/**
	 * Formats a Date as year-month-day hour:minute:second in the default locale.
	 */
	private String getTime(Date date) {//可根据需要自行截取数据显示

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return format.format(date);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
	/**
	 * Closes whichever pickers have been built, with null checks that cover touches before the
	 * pickers exist.
	 */
	private void coloseCalendar() {
		
		if (pvTime_date != null) {
			pvTime_date.dismiss();
		}
		
		if (pvTime_time != null) {
			pvTime_time.dismiss();
		}
		
	}
	
}
