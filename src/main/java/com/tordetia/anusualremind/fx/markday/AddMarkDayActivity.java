/*
 * Lets the user record a past special day (a "mark day") with a title, a solar or lunar date, an
 * optional time, an optional advance reminder and a memo, then stores it through
 * DataBaseCalendarController. onCreate builds the views, then two bottom-sheet pickers from the
 * pickerview library: one for the date and one for hour and minute. Their select callbacks fill
 * mDate, selectedDateArr and mTime, while the reminder comes back from AddBirthdayReminActivity in
 * onActivityResult. The solar/lunar switch only changes mType and the picker's lunar mode, and
 * setTvSelectedDateText redraws the date label from the shared selection. addSave reads all this
 * state, validates it in a fixed order, builds two models that share one id, inserts them and then
 * finishes the activity.
 */
package com.tordetia.anusualremind.fx.markday;

import android.app.Activity;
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
 * 标记特殊日子
 *
 */
public class AddMarkDayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddMarkDayActivity";

    private View iv_back, iv_save;
    private ViewGroup relayout_borDay;
    private ViewGroup frlayout_frament_date, relayout_tipTime, relayout_remin;
    private View[] rel_mark_arr;
    private EditText mEt_inputtxt; //输入标记
    private RelativeLayout rel_memo;
    private EditText et_memo; // 备注

    /**
     * Stays null until the date picker's select callback runs; addSave parses it and refuses to
     * save when the parse returns null.
     */
    private String mDate; //选中的日期
    /**
     * Year, month and day of the picked date. A year of 0 marks "nothing picked yet", and
     * setTvSelectedDateText tests for it.
     */
    int[] selectedDateArr = new int[]{0, 0, 0};//选中的年月日
    private String mTime; //HH:mm
    /**
     * Null means no reminder. addSave stores it as it is and also uses it to decide whether a
     * missing time is an error.
     */
    private String mRemind; //提前时间

    private TextView tvSelectedDate, tvSelectedRemin, tvSelectedTime;
    private SwitchButton iv_switchbutton;
    /**
     * Set only by the switch listener in initView and copied into both saved models as the date
     * type.
     */
    private String mType = "0";//0阳历，1农历

    private TimePickerView pvTime_date, pvTime_time;//日期、时间选择器
    /**
     * Taken once in onCreate, so the saved id is "markday-" followed by these milliseconds.
     */
    private long long_identifier = 0;//记录唯一标识
    /**
     * Holds the last array returned by the reminder screen and is sent back to that screen the
     * next time it opens, so it receives the previous choice. It is null before the first return.
     */
    int[] transSelectRemin;//传递选择的提醒
    /**
     * Index i must match rel_mark_arr[i], because onClick maps a tapped preset view to the label
     * at the same index.
     */
    private String[] str_mark_arr = new String[]{"聚会", "毕业", "工作", "旅行", "约会", "求婚", "结婚", "宝宝出生"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_add_markday_topbar);
        initToolbar();//初始化topbar
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();
        initView();
        refresh_theme();
        // Both pickers are built after initView has registered listeners that use them. This works
        // because those listeners fire only on user input, after onCreate has returned.
        initLunarPicker_date();// 初始化农历选择器
        initTimePicker_time();// 初始化时间选择器
        // Saving depends on CalendarManager.isGetCalendarID later on, and
        // onRequestPermissionsResult sets the calendar ID once the permission is granted.
        CalendarManager.getInstance().requestSetCalendarID(this);//检查权限
    }


    protected void initView() {
        relayout_borDay = (ViewGroup) findViewById(R.id.rel_bornday);
        frlayout_frament_date = (ViewGroup) findViewById(R.id.fragmen_date);
        relayout_tipTime = (ViewGroup) findViewById(R.id.rel_tiptime);
        relayout_remin = (ViewGroup) findViewById(R.id.rel_remin);
        rel_memo = (RelativeLayout) findViewById(R.id.rel_memo);

        mEt_inputtxt = (EditText) findViewById(R.id.et_inputtxt);
        et_memo = (EditText) findViewById(R.id.et_memo);
        tvSelectedDate = (TextView) findViewById(R.id.tv_selected_date);
        tvSelectedRemin = (TextView) findViewById(R.id.tv_selected_remin);
        tvSelectedTime = (TextView) findViewById(R.id.tv_selected_time);
        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);

        // The eight preset views are kept in an array so onClick can find the tapped one by id;
        // each uses this activity as its click listener.
        rel_mark_arr=new View[8];
        rel_mark_arr[0]=findViewById(R.id.rel_mark_0);
        rel_mark_arr[1]=findViewById(R.id.rel_mark_1);
        rel_mark_arr[2]=findViewById(R.id.rel_mark_2);
        rel_mark_arr[3]=findViewById(R.id.rel_mark_3);
        rel_mark_arr[4]=findViewById(R.id.rel_mark_4);
        rel_mark_arr[5]=findViewById(R.id.rel_mark_5);
        rel_mark_arr[6]=findViewById(R.id.rel_mark_6);
        rel_mark_arr[7]=findViewById(R.id.rel_mark_7);
        rel_mark_arr[0].setOnClickListener(this);
        rel_mark_arr[1].setOnClickListener(this);
        rel_mark_arr[2].setOnClickListener(this);
        rel_mark_arr[3].setOnClickListener(this);
        rel_mark_arr[4].setOnClickListener(this);
        rel_mark_arr[5].setOnClickListener(this);
        rel_mark_arr[6].setOnClickListener(this);
        rel_mark_arr[7].setOnClickListener(this);

        iv_switchbutton = (SwitchButton) findViewById(R.id.iv_switchbutton);
        iv_switchbutton.setOnCheckChangeListener(new SwitchButton.OnCheckChangeListener() {
            @Override
            public void OnCheck(SwitchButton mSwitchButton, boolean isCheck) {
                // Checked means solar: mType becomes "0" and the wheel leaves lunar mode.
                // Unchecked selects lunar "1". The label is redrawn right away so an already
                // picked date appears in the newly chosen calendar.
                if (isCheck) {//true
                    mType = "0";//0阳历，1农历
                    pvTime_date.setLunarCalendar(false);
                    setTvSelectedDateText();
                } else {//false
                    mType = "1";//0阳历，1农历
                    pvTime_date.setLunarCalendar(true);
                    setTvSelectedDateText();
                }
            }
        });


        mEt_inputtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping a text field closes any open picker. Returning false leaves the event
                // unconsumed, so the EditText still takes focus and can show the keyboard.
                coloseCalendar();
                return false;
            }
        });
        et_memo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                coloseCalendar();
                return false;
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSave();
            }
        });
        relayout_remin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 20 is the code onActivityResult matches to read the reminder
                // result; the current selection goes along as "transSelectRemin".
                Intent intent = new Intent(AddMarkDayActivity.this, AddBirthdayReminActivity.class);
                intent.putExtra("transSelectRemin", transSelectRemin);
                startActivityForResult(intent, 20);
            }
        });
        relayout_tipTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the time picker is already showing does nothing. Otherwise the date
                // picker and the keyboard are cleared before the time picker appears, so the two
                // sheets do not stack.
                if (pvTime_time.isShowing() == false) {
                    pvTime_date.dismiss();
                    hideSoftInput();
                    pvTime_time.show();
                }
            }
        });
        relayout_borDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the time row: the time picker and the keyboard are cleared before the
                // date picker opens.
                if (pvTime_date.isShowing() == false) {
                    pvTime_time.dismiss();
                    hideSoftInput();
                    pvTime_date.show();
                }
            }
        });
    }

    //设置timePickerview 选择的标签内容
    private void setTvSelectedDateText() {
        // Lunar text is shown only when a date has been picked and lunar mode is on.
        // CalendarTools.lunarDate converts the stored solar year, month and day, and a null result
        // drops through to the solar format below.
        if (selectedDateArr[0] > 0 && "1".equals(mType)) {
            int[] selectLunarDate = CalendarTools.lunarDate(selectedDateArr);
            if (selectLunarDate != null) {
                String content = CalendarTools.getChinaDateLunarYear(selectLunarDate);
                tvSelectedDate.setText(content);
                return;
            }
            //农历转换失败时按阳历显示
        }
        // With no date picked, the placeholder "选择日期" (choose date) is shown. Otherwise each part
        // goes through CalendarTools.fomateDayT2 and is joined with the 年, 月 and 日 suffixes.
        if (selectedDateArr[0] == 0) {
            tvSelectedDate.setText("选择日期");
        } else {
            String content = CalendarTools.fomateDayT2(selectedDateArr[0]) + "年 " + CalendarTools.fomateDayT2(selectedDateArr[1]) + "月 " + CalendarTools.fomateDayT2(selectedDateArr[2]) + "日";
            tvSelectedDate.setText(content);
        }
    }

    //添加纪念日
    private void addSave() {
        // Checks run in this order: calendar permission, title, date, time, lunar mapping, memo.
        // Each failure shows a toast and returns without saving, and only when all pass is the
        // record inserted and the activity finished.
        if (CalendarManager.getInstance().isGetCalendarID() == false) {
            Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
            return;
        }
        /*check title*/
        String wish_title = mEt_inputtxt.getText().toString();
        // Length is counted after trimming. A title of only spaces is rejected here, and one of 27
        // non-space characters is rejected by the next check.
        if (wish_title == null || wish_title.trim().length() <= 0) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (wish_title == null || wish_title.trim().length() > 26) {
            Toast.makeText(this, "标题不能超过26个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // The title is checked again after Common.filterOffUtf8Mb4Title, so a result that is empty
        // after trimming is rejected before storage.
        wish_title = Common.filterOffUtf8Mb4Title(wish_title);
        if (wish_title == null || wish_title.trim().length() <= 0) {
            Toast.makeText(this, "请输入正确的标题", Toast.LENGTH_SHORT).show();
            return;
        }
        /*check date*/
        int[] month_day_time = CalendarTools.strYearMonthDayByLine2IntArray(mDate); // [int,int,int] year month day
        // A null from parsing mDate stops the save with the date format toast.
        if (month_day_time == null) {
            Toast.makeText(this, "日期格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        int[] cur_time = CalendarTools.getCurrentDate();
        // True when the picked date lies after today, comparing year, then month, then day. For
        // example, with today at year Y, month 5, day 10, a pick of Y, 5, 11 gives true and is
        // rejected. A pick of Y, 5, 10 gives false, so today itself can be saved.
        boolean flagTime = (cur_time[0] < month_day_time[0]) || (cur_time[0] == month_day_time[0] && cur_time[1] < month_day_time[1]) ? true :
                (cur_time[0] == month_day_time[0] && cur_time[1] == month_day_time[1] && cur_time[2] < month_day_time[2]);
        if (flagTime) {
            Toast.makeText(this, "设置的时间不能超过今天", Toast.LENGTH_SHORT).show();
            return;
        }

        //check remind
        String remind = null;
        // Only a value that passes Common.isNotEmpty is kept; otherwise remind stays null.
        if (Common.isNotEmpty(mRemind)) {
            remind = mRemind;
        }
        //check time
        int[] hh_mm_time = CalendarTools.strYearHHMiByColon2IntArray(mTime);
        // A time that does not parse is an error only when a reminder is set. Without a reminder,
        // the time defaults to 0 hours 0 minutes.
        if (hh_mm_time == null) {
            if (Common.isNotEmpty(mRemind)) {
                Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            hh_mm_time = new int[]{0, 0};
        }
        // Built from the solar year, month and day; a null result stops the save.
        String lunarmapsolar = CalendarTools.lunarMapSolarAllStr(month_day_time);/*获取阴阳历*/
        if (lunarmapsolar == null) {
            Toast.makeText(this, "日期格式转换不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        /*check memo*/
        String datetype = mType;
        String memo = et_memo.getText().toString();
        // The memo limit counts trimmed characters, so 121 non-space characters are rejected. The
        // filtered memo is the one that gets stored.
        if (memo != null && memo.trim().length() > 120) {
            Toast.makeText(this, "备注不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (memo != null) {
            memo = Common.filterOffUtf8Mb4Memo(memo);
        }
        /*end check*/
        String id = "markday-" + long_identifier;

        // Both models get the same id, title, date type, reminder, classification 1, date, time,
        // mapping and state 0. Only dayListModel carries the memo and an explicit null head image,
        // and the two are passed to insertRemind together.
        BirthDayListModel dayListModel = new BirthDayListModel();
        BirthDayListModel calendarListModel = new BirthDayListModel();

        dayListModel.setId(id);
        dayListModel.setTitle(wish_title);
        dayListModel.setHeadimg(null);
        dayListModel.setDatetype(datetype);
        dayListModel.setRemind(remind);
        dayListModel.setMemo(memo);
        dayListModel.setClassify(1);
        dayListModel.setYear(month_day_time[0]);
        dayListModel.setMonth(month_day_time[1]);
        dayListModel.setDay(month_day_time[2]);
        dayListModel.setHour(hh_mm_time[0]);
        dayListModel.setMinute(hh_mm_time[1]);
        dayListModel.setLunarmapsolar(lunarmapsolar);
        dayListModel.setState(0);

        calendarListModel.setId(id);
        calendarListModel.setTitle(wish_title);
        calendarListModel.setDatetype(datetype);
        calendarListModel.setRemind(remind);
        calendarListModel.setClassify(1);
        calendarListModel.setYear(month_day_time[0]);
        calendarListModel.setMonth(month_day_time[1]);
        calendarListModel.setDay(month_day_time[2]);
        calendarListModel.setHour(hh_mm_time[0]);
        calendarListModel.setMinute(hh_mm_time[1]);
        calendarListModel.setLunarmapsolar(lunarmapsolar);
        calendarListModel.setState(0);


        Log.e("home3", "add========================>>1");
        // Today's year, month and day are read again and passed to insertRemind alongside the two
        // models.
        int[] s_cur_time = CalendarTools.getCurrentDate();
        Log.e("home3", "add========================>>2");
        DataBaseCalendarController.getInstance().insertRemind(dayListModel, calendarListModel, s_cur_time[0], s_cur_time[1], s_cur_time[2]);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Finds which preset view was tapped by its id and writes the label at the same index into
        // the title field, replacing any typed text. For example, rel_mark_3 sets "旅行" (travel);
        // an id that matches none of the eight changes nothing.
        int view_id = view.getId();
        for(int i=0;i<rel_mark_arr.length;i++){
            if(view_id==rel_mark_arr[i].getId()){
                mEt_inputtxt.setText(str_mark_arr[i]);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 301 is handled. When the first result is granted, the calendar ID is
        // set; otherwise the same permission toast as in addSave is shown, and an empty result
        // array counts as refused.
        if (requestCode == 301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CalendarManager.getInstance().setCalendarID();
            } else {
                Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves the earlier reminder in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // The returned array replaces transSelectRemin. getRemindArrStr turns it into
                    // a pair whose first entry is stored in mRemind and whose second is shown
                    // after "提前:" (in advance); a null pair clears the reminder and shows "无"
                    // (none).
                    transSelectRemin = data.getIntArrayExtra("data_ret");
                    mRemind = null;
                    String[] iRemindArr = getRemindArrStr(transSelectRemin);
                    if (iRemindArr != null) {
                        mRemind = iRemindArr[0];
                        String iRemindContent = iRemindArr[1];
                        tvSelectedRemin.setText("提前:" + iRemindContent);
                    } else {
                        mRemind = null;
                        tvSelectedRemin.setText("无");
                    }
                    break;
            }
        }
    }

    //initPicker_date
    private void initLunarPicker_date() {//Dialog 模式下，在底部弹出
        // Opens on today and allows picking only within the set range; Calendar months are
        // zero-based, so month index 11 is the twelfth month.
        Calendar defaultSelectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2055, 11, 31);
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is kept twice: as the mDate string that addSave parses, and as
                // selectedDateArr for the label, which is redrawn after the picker closes.
                mDate = CalendarTools.getYMMDDTime(date);
                selectedDateArr = CalendarTools.convertDate2IntArr(date);
                pvTime_date.dismiss();
                setTvSelectedDateText();
                Toast.makeText(AddMarkDayActivity.this, mDate, Toast.LENGTH_SHORT).show();
            }
        })
            .setDate(defaultSelectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                @Override
                public void customLayout(View view) {
                    // The custom layout's finish button pushes the wheel's value to the select
                    // callback through returnData and then closes; cancel closes without touching
                    // the selection.
                    TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
                    TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvTime_date.returnData();
                            pvTime_date.dismiss();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvTime_date.dismiss();
                        }
                    });
                }
                //设置年列与其余各列的宽度权重
                private void setTimePickerChildWeight(View timePickerView, float yearWeight, float weight) {
                    // Gives the first wheel column, the year, its own layout weight and every
                    // later column another, so the year column can be sized apart from the rest.
                    ViewGroup mTimePickerNew = (ViewGroup) timePickerView.findViewById(R.id.timepicker);
                    View yearPickerView = mTimePickerNew.getChildAt(0);
                    //重新设置布局参数
                    LinearLayout.LayoutParams yearParam = (LinearLayout.LayoutParams) yearPickerView.getLayoutParams();
                    yearParam.weight = yearWeight;
                    yearPickerView.setLayoutParams(yearParam);
                    for(int i = 1; i<mTimePickerNew.getChildCount(); i++) {
                        View pickerView = mTimePickerNew.getChildAt(i);
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
                        param.weight = weight;
                        pickerView.setLayoutParams(param);
                    }
                }
            })
            .setType(new boolean[] { true, true, true, false, false, false })
            .isCenterLabel(false)
            .setDividerColor(Color.RED)
            .isDialog(true)
            .setOutSideColor(0x00FFFFFF)
            .build();

        // The dialog tuning below runs only when the builder produced a dialog, which
        // isDialog(true) asks for.
        Dialog mDialog = pvTime_date.getDialog();

        if (mDialog != null) {

            // The content container fills the width, wraps its height and sits at the bottom with
            // no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime_date.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // A light dim behind the sheet keeps the form visible.
                dialogWindow.setDimAmount(0.1f);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Assigning the flags replaces any earlier window flags with FLAG_NOT_FOCUSABLE
                // alone. A non-focusable window leaves input focus with the activity underneath.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                dialogWindow.setAttributes(lp);
            }
        }

    }

    //initPicker_time
    private void initTimePicker_time() {//Dialog 模式下，在底部弹出
        // Only the hour and minute wheels are shown, so the dates in this range do not appear on
        // screen; the wheels open on the current time.
        Calendar timeSelectedTime = Calendar.getInstance();//system_time
        Calendar startTime = Calendar.getInstance();
        startTime.set(2014, 1, 23);
        Calendar endTime = Calendar.getInstance();
        endTime.set(2014, 2, 28);
        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked time is kept as the HH:mm string that addSave parses, and it is shown
                // in the time label.
                mTime = CalendarTools.getHHMMTime(date);
                tvSelectedTime.setText(mTime);
                Toast.makeText(AddMarkDayActivity.this, mTime, Toast.LENGTH_SHORT).show();
            }
        })
            .setDate(timeSelectedTime)
            .setRangDate(startTime, endTime)
            .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                @Override
                public void customLayout(View view) {
                    TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
                    TextView ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same finish and cancel handling as the date picker: finish delivers
                            // the wheel value, then both buttons close the sheet.
                            pvTime_time.returnData();
                            pvTime_time.dismiss();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvTime_time.dismiss();
                        }
                    });
                }
            })
            .setContentTextSize(18)
            .setType(new boolean[]{false, false, false, true, true, false})
            .setLabel("年","月","日","时","分","秒")
            .setLineSpacingMultiplier(1.6f)/*设置间距*/
            .setTextXOffset(0, 0, 0, 30, -30, 0)/*设置各列X轴偏移*/
            .isCenterLabel(false)/* 是否只显示中间选中项的label文字，false则每项item全部都带有label。*/
            .setDividerColor(0xFF24AD9D)/*设置分割线的颜色*/
            .isDialog(true)/*底部弹出*/
            .setOutSideColor(0x00FFFFFF)/*透明*/
            .build();

        // Applies the same bottom-sheet layout, animation, dim and non-focusable window settings
        // as the date picker.
        Dialog mDialog = pvTime_time.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime_time.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    //格式化为 yyyy-MM-dd HH:mm:ss
    private String getTime(Date date) {
        // Builds a new formatter on each call, using the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void coloseCalendar() {
        // Each picker is checked for null before it is dismissed, so the call does nothing for a
        // picker that has not been built.
        if (pvTime_date != null) {
            pvTime_date.dismiss();
        }
        if (pvTime_time != null) {
            pvTime_time.dismiss();
        }
    }

}
