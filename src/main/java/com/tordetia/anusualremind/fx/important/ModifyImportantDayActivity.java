/*
 * Edits one stored important-day reminder. onCreate reads the "itemid" extra, loads the record
 * into itemObj and copies it into the screen fields. Two bottom wheel pickers set the date and the
 * hour and minute, and a second activity sets the remind offsets. editSave checks and filters the
 * fields, builds two models and hands them to DataBaseCalendarController.updateRemind, then closes
 * the screen. The text views are the shared state: editSave parses the date and time back out of
 * their labels. The transSelectRemind array passes between the remind screen and the save.
 * setWheelHHMM must be filled from itemObj and the time label before each picker is built.
 */
package com.tordetia.anusualremind.fx.important;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.tordetia.anusualremind.app.JsonUtils;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.fx.birthday.AddBirthdayReminActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks through anonymous listeners set up in initView, so the interface method
 * onClick has an empty body.
 */
public class ModifyImportantDayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ImportantDayActivity";


    private View iv_back;
    private TextView iv_toptitle;
    private View iv_save;

    private ViewGroup frlayout_frament_date;
    private ViewGroup relayout_borDay;

    private ViewGroup relayout_tipTime;

    private ViewGroup relayout_remin;

    private EditText mEt_inputtxt;
    private EditText et_memo;
    private RelativeLayout rel_memo;
    private EditText et_address_inputtxt;
    private TextView tv_address_title;

    private TextView tvSelectedDate;
    private TextView tvSelectedRemind;
    private TextView tvSelectedTime;

    private String mTime;//分钟，目前设置到分。格式是21：43
    private String mDate;//日期 格式是 2017-05-05
    /**
     * Remind value from the last result in onActivityResult; editSave works out its own value
     * again from transSelectRemind.
     */
    private String mRemind;
    /**
     * Record loaded in onCreate; it seeds every field and the picker wheels, and editSave compares
     * the new values against it.
     */
    BirthDayListModel itemObj;
    /**
     * Id from the "itemid" intent extra; used to load the record and as the id of both objects
     * passed to updateRemind.
     */
    String itemid;


    /**
     * Bottom-sheet wheel pickers, one showing only year, month and day and one showing only hour
     * and minute; clicking either row shows its picker and dismisses the other.
     */
    private TimePickerView pvTime_date;
    private TimePickerView pvTime_time;

    /**
     * Set to the current time in onCreate.
     */
    private long long_identifier = 0L;
    /**
     * Written as the date type of the saved record; nothing in this class changes it from "0".
     */
    private String mType="0";
    /**
     * Remind selection passed to the remind screen and replaced by its result; it stays null when
     * the record has no remind and the user chooses nothing.
     */
    int[] transSelectRemind;
    // year, month, day, hour, minute shown initially on the picker wheels
    int[] setWheelHHMM = {0, 0, 0, 9, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_add_importantday_topbar);
        initToolbar();

        // Records the current time in milliseconds when the screen opens.
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();

        Intent itent = getIntent();
        itemid = itent.getStringExtra("itemid");
        // The loaded record must exist, because every init step below reads fields from itemObj.
        itemObj = DataBaseCalendarController.getInstance().loadRemind(itemid);

        // initView must run first, since the TextView fields stay null until findViewById assigns
        // them.
        initView();
        refresh_theme();
        // Hour and minute are each passed through fomateDayT2 and joined with a colon. This must
        // happen before initTimePicker_time, which parses this label to seed the hour and minute
        // wheels.
        String timeStr = CalendarTools.fomateDayT2(itemObj.getHour()) + ":" + CalendarTools.fomateDayT2(itemObj.getMinute());
        tvSelectedTime.setText(timeStr);


        initWrapperDataUI();
        initLunarPicker_date();
        initTimePicker_time();

        // editSave refuses to save until CalendarManager reports a calendar id.
        // onRequestPermissionsResult sets that id when request code 301 is granted.
        CalendarManager.getInstance().requestSetCalendarID(this);

    }

    protected void initView() {
        iv_toptitle = findViewById(R.id.iv_toptitle);
        iv_toptitle.setText("重要事项修改");
        relayout_borDay = findViewById(R.id.rel_bornday);
        frlayout_frament_date = findViewById(R.id.fragmen_date);

        relayout_tipTime = findViewById(R.id.rel_tiptime);
        relayout_remin = findViewById(R.id.rel_remin);
        rel_memo = findViewById(R.id.rel_memo);
        mEt_inputtxt = findViewById(R.id.et_inputtxt);
        et_memo = findViewById(R.id.et_memo);
        tvSelectedDate = findViewById(R.id.tv_selected_date);
        tvSelectedRemind = findViewById(R.id.tv_selected_remin);
        tvSelectedTime = findViewById(R.id.tv_selected_time);
        tv_address_title=findViewById(R.id.tv_address_title);
        et_address_inputtxt=findViewById(R.id.et_address_inputtxt);

        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);

        // Touching any of the three text inputs dismisses both pickers. Returning false leaves the
        // event unconsumed, so the EditText still takes focus and opens the keyboard.
        this.mEt_inputtxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                coloseCalendar();
                return false;
            }
        });
        this.et_address_inputtxt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                coloseCalendar();
                return false;
            }
        });
        this.et_memo.setOnTouchListener(new View.OnTouchListener() {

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
                editSave();
            }
        });


        this.relayout_remin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 20 is the one onActivityResult checks for. The current selection
                // goes out as "transSelectRemin" so the remind screen can show it.
                Intent intent = new Intent(ModifyImportantDayActivity.this, AddBirthdayReminActivity.class);
                intent.putExtra("transSelectRemin", transSelectRemind);
                startActivityForResult(intent, 20);
            }
        });
        relayout_tipTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two pickers never show together: the other one is dismissed and the keyboard
                // hidden before this one opens. Clicking again while it is already showing does
                // nothing.
                if (!pvTime_time.isShowing()) {
                    //close the keyboard
                    pvTime_date.dismiss();
                    hideSoftInput();
                    pvTime_time.show();
                }
            }
        });
        relayout_borDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pvTime_date.isShowing()) {
                    //close the keyboard
                    pvTime_time.dismiss();
                    hideSoftInput();
                    pvTime_date.show();
                }
            }
        });

    }

    private void initWrapperDataUI() {
        String id = itemid;

        this.mEt_inputtxt.setText(itemObj.getTitle());
        this.et_address_inputtxt.setText(itemObj.getLocation());

        // Builds the year-month-day label that editSave later parses back into integers. For year
        // 2017, month 5 and day 5 each part goes through fomateDayT2 and the three are joined with
        // dashes.
        String timeDate = itemObj.getYear() + "-" + CalendarTools.fomateDayT2(itemObj.getMonth()) + "-" + CalendarTools.fomateDayT2(itemObj.getDay());
        tvSelectedDate.setText(timeDate);

        //计算提醒时间
        String reminStr = itemObj.getRemind();
        // A non-null text from getRemindArrFromStr means the record has a remind. The label then
        // shows it after "提前:", and the array form is prepared for the remind screen. Otherwise
        // the label reads "无" and transSelectRemind keeps its current value.
        String retRemin = getRemindArrFromStr(reminStr);
        if (retRemin != null) {
            tvSelectedRemind.setText("提前:" + retRemin);
            transSelectRemind = selectRemindArrFromStr(reminStr);
        }else{
            tvSelectedRemind.setText("无");
        }

        String memo = itemObj.getMemo();
        // An empty stored memo leaves the memo field as the layout set it.
        if(Common.isNotEmpty(memo))
            et_memo.setText(memo);
    }


    private void editSave() {

        // Checks run in a fixed order, and the first failure shows a toast and returns without
        // saving: calendar permission, loaded record, title, location, date, time, lunar mapping,
        // then memo.
        if (!CalendarManager.getInstance().isGetCalendarID()) {
            Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
            return;
        }

        if(itemObj==null){
            Toast.makeText(this, "没有找到相关数据", Toast.LENGTH_SHORT).show();
            return;
        }

        // Title must be 1 to 26 characters after trimming. The check counts the raw text before
        // filtering, so a 27-character title is rejected even if filtering would shorten it.
        String title = mEt_inputtxt.getText().toString();
        if (title == null || title.trim().length() <= 0) {
            Toast.makeText(this, "请输入事项", Toast.LENGTH_SHORT).show();
            return;
        }
        if (title != null && title.trim().length() > 26) {
            Toast.makeText(this, "事项不能超过26个字符", Toast.LENGTH_SHORT).show();
            return;
        }else {
            // Filtering can remove every character. For example, a title made only of characters
            // that filterOffUtf8Mb4Title strips becomes empty, which is why emptiness is checked
            // again.
            title=Common.filterOffUtf8Mb4Title(title);
            if (title == null || title.trim().length() <= 0) {
                Toast.makeText(this, "请输入正确的事项", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Location is required, and is limited to 120 trimmed characters before filtering; like
        // the title, it is checked again after filterOffUtf8Mb4Title.
        String locationAdd = "";
        locationAdd=et_address_inputtxt.getText().toString();
        if (null == locationAdd||locationAdd.trim().length()<=0) {
            Toast.makeText(this, "请输入地点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (locationAdd != null && locationAdd.trim().length() > 120) {
            Toast.makeText(this, "地点不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }else{
            locationAdd=Common.filterOffUtf8Mb4Title(locationAdd);
            if (locationAdd == null || locationAdd.trim().length() <= 0) {
                Toast.makeText(this, "请输入正确的地点", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //2017-5-12
        int yearCron = 0;
        int monthCron = 0;
        int dayCron = 0;
        //时间 9：07
        int hourCron = 0;
        int miniteCron = 0;

        // The date comes from the label text, not from mDate, so the label is the one source of
        // the saved date whether it was set from the record or by the picker.
        mDate = tvSelectedDate.getText().toString();
        if (mDate == null) {
            Toast.makeText(this, "日期格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null result means the label did not parse. Otherwise index 0 is the year, 1 the month
        // and 2 the day.
        int[] intYMD = CalendarTools.strYearMonthDayByLine2IntArray(mDate);
        if (intYMD == null) {
            Toast.makeText(this, "日期格式不正确", Toast.LENGTH_SHORT).show();
            return;
        } else {
            yearCron = intYMD[0];
            monthCron = intYMD[1];
            dayCron = intYMD[2];
        }
        mTime = tvSelectedTime.getText().toString();
        if (mTime == null) {
            Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Parses the "HH:mm" label into hour at index 0 and minute at index 1. For example,
        // "21:43" gives 21 and 43.
        int[] rettime = CalendarTools.strYearHHMiByColon2IntArray(mTime);
        if (rettime == null) {
            Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
            return;
        } else {
            hourCron = rettime[0];
            miniteCron = rettime[1];
        }

        // The parsed date is turned into the string stored as lunarmapsolar; a null result aborts
        // the save.
        String yearMonDay = CalendarTools.lunarMapSolarAllStr(intYMD);
        if (yearMonDay == null) {
            Toast.makeText(this, "日期格式转换不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // str[0] is the stored remind value. remind stays "" (none, which the update writes; null
        // would keep the old value) unless at least two entries come back.
        String[] str = getRemindArrStr(transSelectRemind);
        String remind = "";
        if (str != null && str.length > 1) {
            remind = str[0];
        }

        String typeDate = mType;

        // Memo is optional. It is capped at 120 trimmed characters, then filtered with the memo
        // variant of the filter.
        String memo = et_memo.getText().toString();
        if (memo != null && memo.trim().length() > 120) {
            Toast.makeText(this, "备注不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (memo != null) {
            memo= Common.filterOffUtf8Mb4Memo(memo);
        }else
            memo=null;
        String itemId = itemid;
        // Both objects carry the same id, title, classify 2, date type, remind, date, time, lunar
        // mapping and state 0. Only dataObj also carries headimg, memo, location and extra. Both
        // are handed to updateRemind together.
        BirthDayListModel dataObj = new BirthDayListModel();
        BirthDayListModel updateObj = new BirthDayListModel();

        dataObj.setId(itemId);
        dataObj.setTitle(title);
        dataObj.setClassify(2);
        dataObj.setHeadimg(null);
        dataObj.setDatetype(typeDate);
        dataObj.setRemind(remind);
        dataObj.setMemo(memo);
        dataObj.setYear(yearCron);
        dataObj.setMonth(monthCron);
        dataObj.setDay(dayCron);
        dataObj.setHour(hourCron);
        dataObj.setMinute(miniteCron);
        dataObj.setLunarmapsolar(yearMonDay);
        dataObj.setState(0);

        // The checks above already ensure the location is non-empty here. It is stored both as the
        // location and as a JSON object under key "addr" in extra; extra is left unset if
        // serialising returns null.
        if (locationAdd != null && locationAdd.trim().length() > 0) {
            dataObj.setLocation(locationAdd);

            Map<String, String> map = new HashMap<String, String>();
            map.put("addr", locationAdd);
            String kvstr = JsonUtils.map2JsonString(map);
            if (kvstr != null)
                dataObj.setExtra(kvstr);
        }

        updateObj.setId(itemId);
        updateObj.setTitle(title);
        updateObj.setClassify(2);
        updateObj.setDatetype(typeDate);
        updateObj.setRemind(remind);
        updateObj.setYear(yearCron);
        updateObj.setMonth(monthCron);
        updateObj.setDay(dayCron);
        updateObj.setHour(hourCron);
        updateObj.setMinute(miniteCron);
        updateObj.setLunarmapsolar(yearMonDay);
        updateObj.setState(0);

        boolean isCron = false;
        if ((remind == null || remind.equals(itemObj.getRemind()))
                && yearCron == itemObj.getYear()
                && monthCron == itemObj.getMonth()
                && dayCron == itemObj.getDay()
                && hourCron == itemObj.getHour()
                && miniteCron == itemObj.getMinute()) {
            isCron = true;
        }


        int[] curDayT=CalendarTools.getCurrentDate();

        // The activity closes right after the update without setting a result, so the caller gets
        // the default cancelled result.
        DataBaseCalendarController.getInstance().updateRemind(dataObj, updateObj);

        finish();

    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 301 is handled; on grant the calendar id is fetched so that a later
        // editSave can pass its first check.
        switch (code) {
            case 301:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //获取有特权访问安卓的日历服务
                        CalendarManager.getInstance().setCalendarID();

                    } else {
                        Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or failed remind screen is only logged, and the previous transSelectRemind
        // and label are kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                transSelectRemind = data.getIntArrayExtra("data_ret");

                String[] str;
                String remin;
                mRemind = "";
                str = getRemindArrStr(transSelectRemind);

                // For a non-null result, index 0 is the stored remind value and index 1 the
                // display text. A null result shows "无".
                if (str != null) {
                    mRemind = str[0];
                    remin = str[1];
                    tvSelectedRemind.setText("提前:" + remin);
                } else {
                    mRemind = null;
                    tvSelectedRemind.setText("无");
                }
            }
        } else {
            Log.e(TAG, "result = " + resultCode + ",request = " + requestCode);
        }
    }


    private void initLunarPicker_date() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this range runs from 1 February 1900 to 2 February
        // 2100.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 2);

        // Seeds the year, month and day wheels from the stored record. The hour and minute slots
        // keep 9 and 0 until initTimePicker_time overwrites them.
        setWheelHHMM[0] = (int) itemObj.getYear();
        setWheelHHMM[1] = (int) itemObj.getMonth();
        setWheelHHMM[2] = (int) itemObj.getDay();

        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the chosen date into the label, which editSave reads; the toast echoes
                // the same text.
                mDate = CalendarTools.getYMMDDTime(date);
                tvSelectedDate.setText(mDate);
                Toast.makeText(ModifyImportantDayActivity.this, mDate, Toast.LENGTH_SHORT).show();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires the OnTimeSelectListener above with the wheel
                                // values, so the label updates before the dialog is dismissed.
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

                    // Gives the first child of the timepicker view the weight initParam and every
                    // later child the weight changeParam. For example, (2, 1) makes the year
                    // column twice as wide as each other column.
                    private void setTimePickerChildWeight(View v, float initParam, float changeParam) {
                        ViewGroup timePickView = (ViewGroup) v.findViewById(R.id.timepicker);
                        final View year = timePickView.getChildAt(0);
                        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) year.getLayoutParams();
                        params.weight = initParam;//修改year的weight系数
                        year.setLayoutParams(params);

                        for (int i = 1; i < timePickView.getChildCount(); i++) {
                            final View notYear = timePickView.getChildAt(i);
                            final LinearLayout.LayoutParams otherParams = (LinearLayout.LayoutParams) notYear.getLayoutParams();
                            otherParams.weight = changeParam;
                            notYear.setLayoutParams(otherParams);
                        }
                    }

                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .isDialog(true)//是否显示为对话框样式
                .setOutSideColor(0x00FFFFFF)
                .build(setWheelHHMM);

        // Restyles the picker as a full-width sheet anchored at the bottom, with a slide animation
        // and light dimming. Assigning FLAG_NOT_TOUCH_MODAL replaces all existing window flags and
        // lets touches outside the sheet reach the activity behind it.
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
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                dialogWindow.setAttributes(lp);
            }
        }
    }


    private void initTimePicker_time() {
        // Seeds the hour and minute wheels from the label set in onCreate, for example "21:43"
        // into slots 3 and 4. If the label is empty or does not yield two values, the default 9:00
        // stays.
        String time = tvSelectedTime.getText().toString();
        if (Common.isNotEmpty(time)) {
            int[] re = CalendarTools.strYearHHMiByColon2IntArray(time);
            if (re != null && re.length == 2) {
                setWheelHHMM[3] = re[0];
                setWheelHHMM[4] = re[1];
            }
        }

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // With zero-based months this range is 23 February to 28 March 2014; only the hour and
        // minute wheels are shown, so just those values reach the label.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2014, 2, 28);


        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the chosen hour and minute into the label that editSave parses on save.
                mTime = CalendarTools.getHHMMTime(date);
                tvSelectedTime.setText(mTime);
                Toast.makeText(ModifyImportantDayActivity.this, mTime, Toast.LENGTH_SHORT).show();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier((float) 1.6)
                .setTextXOffset(0, 0, 0, 30, -30, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .isDialog(true)//是否显示为对话框样式
                .setOutSideColor(0x00FFFFFF)
                .build(setWheelHHMM);

        // Same bottom-sheet window styling as the date picker, including replacing the window
        // flags with FLAG_NOT_TOUCH_MODAL.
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
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    /**
     * Formats a date as year-month-day and 24-hour time, for example "2017-05-05 21:43:00"; a new
     * formatter is made on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The null checks let this run even if a picker has not been built yet.
     */
    private void coloseCalendar() {
        if (pvTime_date != null)
            pvTime_date.dismiss();
        if (pvTime_time != null)
            pvTime_time.dismiss();
    }

}
