/*
 * Screen for adding an "important day" reminder: the user types a title, a place and a memo, picks
 * a date and a time from two bottom-sheet wheel pickers, and chooses an advance reminder in
 * AddBirthdayReminActivity. Picker callbacks store the choices as text in mDate and mTime, and
 * onActivityResult stores mRemind and transSelectRemin. addSave validates and converts those
 * fields, fills two BirthDayListModel objects that share one identifier, and hands both to
 * DataBaseCalendarController.insertRemind before finishing. Calendar access is requested in
 * onCreate, and saving is refused until CalendarManager reports a calendar ID.
 */
package com.tordetia.anusualremind.fx.important;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddImportantDayActivity extends BaseActivity implements View.OnClickListener {
    private static final String   TAG = "AddImportantDayActivity";

    private TimePickerView pvTime_date;
    private TimePickerView pvTime_time;
    private View iv_back;
    private View iv_save;

    private ViewGroup relayout_frament_date;

    private EditText et_memo;
    private RelativeLayout rel_memo;
    private ViewGroup relayout_remin;
    private ViewGroup relayout_borDay;
    private ViewGroup relayout_tipTime;
    private EditText mEt_inputtxt;
    private TextView et_address_inputtxt;
    private TextView tvSelectedDate;
    private TextView tvSelectedRemin;
    private TextView tvSelectedTime;

    private String mTime; //时间: 14:55

    /**
     * Stays null until a date is confirmed in the date picker; if parsing it then fails, addSave
     * stops with a toast.
     */
    private String mDate; //日期：2019-05-07

    /**
     * First string returned by getRemindArrStr for the chosen reminder, or null when none is
     * chosen; null lets addSave fall back to 00:00 when no time was picked.
     */
    private String mRemind;
    /**
     * Raw int array returned by the reminder screen, sent back to it under "transSelectRemin" each
     * time it is opened.
     */
    int[] transSelectRemin;

    /**
     * Set once in onCreate from the current milliseconds; addSave prefixes it, so a value of 1234
     * becomes the id "importent-1234" on both saved records.
     */
    private long long_identifier = 0;

    /**
     * Written as the datetype of both records; nothing on this screen changes it from "0".
     */
    private String mType = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_add_importantday_topbar);
        initToolbar();

        // Taken once, so the id stays fixed for the life of this screen.
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();

        initView();
        refresh_theme();

        // Pickers are built after initView; the click listeners wired there read pvTime_date and
        // pvTime_time only when clicked, so by then both are assigned.
        initLunarPicker_date();
        initTimePicker_time();

        // Any permission answer arrives in onRequestPermissionsResult; addSave checks
        // isGetCalendarID before writing anything.
        CalendarManager.getInstance().requestSetCalendarID(this);

    }
    /**
     * Looks up every view and attaches the listeners; nothing here reads mDate, mTime or mRemind.
     */
    protected void initView() {
        relayout_borDay = findViewById(R.id.rel_bornday);
        relayout_frament_date = findViewById(R.id.fragmen_date);
        relayout_tipTime = findViewById(R.id.rel_tiptime);
        relayout_remin=findViewById(R.id.rel_remin);

        rel_memo=findViewById(R.id.rel_memo);
        mEt_inputtxt=findViewById(R.id.et_inputtxt);
        et_memo=findViewById(R.id.et_memo);

        tvSelectedDate=findViewById(R.id.tv_selected_date);
        tvSelectedRemin=findViewById(R.id.tv_selected_remin);
        tvSelectedTime=findViewById(R.id.tv_selected_time);

        et_address_inputtxt=findViewById(R.id.et_address_inputtxt);

        iv_back=findViewById(R.id.iv_back);
        iv_save =findViewById(R.id.iv_save);

        // Touching any of the three text inputs closes both pickers; returning false lets the
        // touch still reach the field so it gains focus.
        mEt_inputtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                coloseCalendar();
                return false;
            }
        });

        et_address_inputtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                coloseCalendar();
                return false;
            }
        });

        et_memo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                coloseCalendar();
                return false;
            }
        });


       iv_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               back(view);
           }
       });

       iv_save.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               addSave();
           }
       });

       relayout_remin.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Request code 20 is the one onActivityResult matches to read the reminder choice.
               Intent intent = new Intent(AddImportantDayActivity.this, AddBirthdayReminActivity.class);
               intent.putExtra("transSelectRemin", transSelectRemin);
               AddImportantDayActivity.this.startActivityForResult(intent, 20);
           }
       });


        relayout_tipTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one picker sheet is shown at a time: the date picker is dismissed and the
                // keyboard hidden before the time picker opens, and a second tap while it is open
                // does nothing.
                if (pvTime_time.isShowing() == false) {
                    pvTime_date.dismiss();
                    hideSoftInput();
                    pvTime_time.show();
                }
            }
        });

        relayout_borDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the time-row handler: the time picker is closed before the date picker
                // opens.
                if (pvTime_date.isShowing() == false) {
                    pvTime_time.dismiss();
                    hideSoftInput();
                    pvTime_date.show();
                }
            }
        });

    }



    /**
     * Runs the checks in a fixed order (calendar ID, title, place, date, time, lunar conversion,
     * memo); the first failure shows a toast and returns, so nothing is written unless every check
     * passes.
     */
    private void addSave(){

        if (!CalendarManager.getInstance().isGetCalendarID()) {

            Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
            return;
        }


        String t_title = mEt_inputtxt.getText().toString();

        // Lengths are measured after trim, so "  ab  " counts as 2 characters and a title made
        // only of spaces is rejected.
        if (t_title == null || t_title.trim().length() <= 0) {
            Toast.makeText(this, "请输入事项", Toast.LENGTH_SHORT).show();
            return;
        }

        // The 26-character limit is applied to the raw text, before the filter on the next step
        // removes any characters.
        if (t_title == null || t_title.trim().length() > 26) {
            Toast.makeText(this, "事项不能超过26个字符", Toast.LENGTH_SHORT).show();
            return;
        }


        String t_title_filtered = Common.filterOffUtf8Mb4Title(t_title);

        //如下面有emoji,则会被过滤掉，所以应该再判断一次
        if (t_title_filtered == null || t_title_filtered.trim().length() <= 0) {
            Toast.makeText(this, "请输入正确的事项", Toast.LENGTH_SHORT).show();
            return;

        }


        // The place is required and follows the same steps as the title, with a 120-character
        // limit.
        String address = et_address_inputtxt.getText().toString();

        if (address == null || address.trim().length() <= 0) {
            Toast.makeText(this, "请输入地点", Toast.LENGTH_SHORT).show();
            return;
        }

        if (address == null || address.trim().length() > 120) {
            Toast.makeText(this, "地点不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }


        String address_filtered = Common.filterOffUtf8Mb4Title(address);

        //如下面有emoji,则会被过滤掉，所以应该再判断一次
        if (address_filtered == null || address_filtered.trim().length() <= 0) {
            Toast.makeText(this, "请输入正确的地点", Toast.LENGTH_SHORT).show();
            return;

        }


        // 2019-05-07
        int[] sel_ymd = CalendarTools.strYearMonthDayByLine2IntArray(mDate);
        // A null mDate (no date picked) or text that does not parse both end here.
        if (sel_ymd == null) {

            Toast.makeText(this, "日期格式不正确", Toast.LENGTH_SHORT).show();
            return;

        }
        // remin stays null unless mRemind is non-empty per Common.isNotEmpty.
        String remin = null;
        if(Common.isNotEmpty(mRemind)){
            remin=mRemind;
        }
        //时间转换
        int[] sel_hm = CalendarTools.strYearHHMiByColon2IntArray(mTime);

        // A missing time is an error only when a reminder is set; otherwise the record is stored
        // at hour 0, minute 0.
        if (sel_hm == null) {
            //如果有设置提前时间且时间为空，直接返回
            if(Common.isNotEmpty(mRemind))
            {
                Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            else {

                //不存在提前和时间 则设置默认值
                sel_hm = new int[]{ 0, 0 };

            }

        }


        // The lunar-to-solar mapping string is stored on both records; a null result stops the
        // save.
        String lunarmapsolar = CalendarTools.lunarMapSolarAllStr(sel_ymd);

        if (lunarmapsolar == null) {

            Toast.makeText(this, "日期格式转换不正确", Toast.LENGTH_SHORT).show();
            return;

        }

        String bir_category = mType;

        String memo = et_memo.getText().toString();
        // The memo is optional: a blank memo is accepted and only a trimmed length above 120 is
        // refused; filtering happens after this check.
        if (memo != null && memo.trim().length() > 120) {
            Toast.makeText(this, "备注不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }

        if (memo != null) {
            memo = Common.filterOffUtf8Mb4Memo(memo);
        }

        // Both records get this same id, which ties them together.
        String identifier = "importent-" + long_identifier;


        // The first model carries the full entry, including the null headimg, the memo and the
        // location; the second carries only the id, title, type, reminder, classify, date, time,
        // lunar mapping and state.
        BirthDayListModel birthDayListModel = new BirthDayListModel();
        BirthDayListModel birthDayListModel_time = new BirthDayListModel();

        String title = t_title_filtered;


        birthDayListModel.setId(identifier);
        birthDayListModel.setTitle(title);

        birthDayListModel.setHeadimg(null);
        birthDayListModel.setDatetype(bir_category);
        birthDayListModel.setRemind(remin);
        birthDayListModel.setMemo(memo);

        birthDayListModel.setClassify(2);       // 重要日子
        birthDayListModel.setYear(sel_ymd[0]);
        birthDayListModel.setMonth(sel_ymd[1]);
        birthDayListModel.setDay(sel_ymd[2]);
        birthDayListModel.setHour(sel_hm[0]);
        birthDayListModel.setMinute(sel_hm[1]);

        birthDayListModel.setLunarmapsolar(lunarmapsolar);

        birthDayListModel.setState(0);

        birthDayListModel.setLocation(address_filtered);


        birthDayListModel_time.setId(identifier);
        birthDayListModel_time.setTitle(title);

        birthDayListModel_time.setDatetype(bir_category);
        birthDayListModel_time.setRemind(remin);

        birthDayListModel_time.setClassify(2);       // 重要日子

        birthDayListModel_time.setYear(sel_ymd[0]);
        birthDayListModel_time.setMonth(sel_ymd[1]);
        birthDayListModel_time.setDay(sel_ymd[2]);
        birthDayListModel_time.setHour(sel_hm[0]);
        birthDayListModel_time.setMinute(sel_hm[1]);

        birthDayListModel_time.setLunarmapsolar(lunarmapsolar);

        birthDayListModel_time.setState(0);



        // Today's year, month and day (indices 0 to 2) are passed to the insert together with both
        // records.
        int[] currentDate = CalendarTools.getCurrentDate();
        DataBaseCalendarController.getInstance().insertRemind(birthDayListModel, birthDayListModel_time,currentDate[0], currentDate[1], currentDate[2]);


        // The screen closes straight after the insert and sets no result for the caller.
        AddImportantDayActivity.this.finish();

    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // 301 is the only request code handled; an empty grantResults (request cancelled) is
        // treated as a denial and only shows the toast.
        if (requestCode == 301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission has been granted, continue as usual.
                CalendarManager.getInstance().setCalendarID();

            } else {
                Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Receives the reminder selection returned by the reminder picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK for request 20 changes state; any other outcome is just logged and keeps
        // the previous reminder.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {

                transSelectRemin = data.getIntArrayExtra("data_ret");
                // mRemind is cleared first so that a null t leaves no stale reminder; otherwise
                // t[0] is stored and t[1] shown after "提前:", and with no selection the label reads
                // "无".
                mRemind = null;
                String[] t = getRemindArrStr(this.transSelectRemin);
                if (t != null) {
                    mRemind = t[0];

                    tvSelectedRemin.setText("提前:" + t[1]);
                } else {

                    mRemind = null;
                    tvSelectedRemin.setText("无");
                }



            }
        }else {

            Log.e(TAG,  "result = " + resultCode + ",request = " + requestCode);

        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds the date-only picker with the year, month and day wheels shown and hour, minute and
     * second hidden, starting at today. Calendar months are zero-based, so the range runs from 1
     * February 1900 to 2 February 2100.
     */
    private void initLunarPicker_date() {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 1, 2);
        //时间选择器
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            // The confirmed date is formatted by getYMMDDTime into mDate, then shown in the row
            // and echoed in a toast.
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                mDate= CalendarTools.getYMMDDTime(date);
                tvSelectedDate.setText(mDate);
                Toast.makeText(AddImportantDayActivity.this, mDate, Toast.LENGTH_SHORT).show();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData is what fires onTimeSelect, so Cancel, which only
                                // dismisses, leaves mDate unchanged.
                                pvTime_date.returnData();
                                pvTime_date.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime_date.dismiss();
                            }
                        });
                    }

                    // 第一列与其余各列分别设置权重
                    private void setTimePickerChildWeight(View v, float yearWeight, float otherWeight) {
                        ViewGroup timepicker = (ViewGroup) v.findViewById(R.id.timepicker);
                        View year = timepicker.getChildAt(0);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) year.getLayoutParams();
                        lp.weight = yearWeight;
                        year.setLayoutParams(lp);
                        for (int i = 1; i < timepicker.getChildCount(); i++) {
                            View childAt = timepicker.getChildAt(i);
                            LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                            childLp.weight = otherWeight;
                            childAt.setLayoutParams(childLp);
                        }
                    }

                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .isDialog(true)
                .setOutSideColor(0x00FFFFFF)
                .build();
        // The sheet is restyled only when getDialog returns a dialog; otherwise the builder's
        // defaults stay.
        Dialog mDianDateDialog = pvTime_date.getDialog();



        if (mDianDateDialog != null) {

            // The container spans the full width with no side margins and sits at the bottom of
            // the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime_date.getDialogContainerLayout().setLayoutParams(params);

            Window window = mDianDateDialog.getWindow();

            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                window.setDimAmount(0.1f);


                WindowManager.LayoutParams windowManagerParams = window.getAttributes();
                // The assignment replaces every existing window flag with FLAG_NOT_FOCUSABLE
                // alone; the picker window does not take focus, which leaves focus and the
                // keyboard with the activity's fields.
                windowManagerParams.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(windowManagerParams);


            }
        }

    }
    /**
     * Builds the time picker: only the hour and minute wheels are shown, pushed 30 pixels toward
     * each other by setTextXOffset, and only the HH:mm part of the chosen value is kept, so the
     * date in the range is never used.
     */
    private void initTimePicker_time() {
        // 控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Months are zero-based, so this range is 23 February to 28 March 2014.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2014, 2, 28);

        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            // getHHMMTime turns the chosen Date into mTime, which addSave later splits at the
            // colon into hour and minute.
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调

                mTime=CalendarTools.getHHMMTime(date);
                tvSelectedTime.setText(mTime);
                Toast.makeText(AddImportantDayActivity.this, mTime, Toast.LENGTH_SHORT).show();
            }
        })
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As with the date picker, only Confirm calls returnData; Cancel
                                // closes the sheet without changing mTime.
                                pvTime_time.returnData();
                                pvTime_time.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime_time.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 30, -30, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .isDialog(true)
                .setOutSideColor(0x00FFFFFF)
                .build();



        // Same bottom-sheet styling as the date picker, applied only when a dialog exists.
        Dialog mTimeDialog = pvTime_time.getDialog();
        if (mTimeDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime_time.getDialogContainerLayout().setLayoutParams(params);

            Window window = mTimeDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                window.setDimAmount(0.1f);

                WindowManager.LayoutParams windowManagerParams = window.getAttributes();
                // The flag assignment again replaces all window flags, keeping the picker window
                // from taking focus.
                windowManagerParams.flags =WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(windowManagerParams);

            }
        }

    }



    private String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Closes whichever pickers exist; the null checks guard the span between initView wiring the
     * touch listeners and the two pickers being built.
     */
    private void coloseCalendar(){

        if(pvTime_date!=null)
            pvTime_date.dismiss();

        if(pvTime_time!=null)
            pvTime_time.dismiss();


    }

}
