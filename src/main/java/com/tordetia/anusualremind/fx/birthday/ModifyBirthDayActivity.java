/*
 * Screen for editing one stored birthday reminder. It loads the record by the "itemid" extra or
 * from a serialized "itemObj", fills the title, solar/lunar switch, date, time, remind, memo and
 * head image, and writes the edits back. Date and time are picked in two bottom dialogs that share
 * the initial wheel array setWheelHHMM and write into selectedDateArr and mTime. The remind comes
 * from AddBirthdayReminActivity under request code 20. A new head image goes from the gallery or
 * camera through the system cropper into a file named by long_identifier, and from there into a
 * Base64 string. editSave validates the inputs, builds a change model and a full model from them
 * and itemObj, passes both to DataBaseCalendarController.updateRemind and finishes.
 */
package com.tordetia.anusualremind.fx.birthday;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.tordetia.anusualremind.app.PictureUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.AcationSheetBase;
import com.tordetia.anusualremind.view.AcationSheetBase.ActionSheetListener;
import com.tordetia.anusualremind.view.PhotoPopupWindow;
import com.tordetia.anusualremind.view.SwitchButton;

import com.blankj.utilcode.util.CloseUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each control gets its own anonymous listener in initView or in a picker's custom layout, so the
 * class-level onClick below is never what handles a tap here.
 */
public class ModifyBirthDayActivity extends BaseActivity implements OnClickListener, ActionSheetListener {
    private static final String TAG = "ModifyBirthDayActivity";

    /*
     * 标题
     */
    private TextView iv_toptitle;
    private View iv_back;
    private View iv_imghead;
    private CircleImageView imv_imghead;
    private EditText mEt_inputtxt;

    private ViewGroup relayout_borDay;

    private FrameLayout fragmen_date, fragmen_time;

    private SwitchButton iv_switchbutton;

    private ViewGroup relayout_remin;

    private ViewGroup relayout_tipTime;

    private RelativeLayout rel_memo;

    private EditText et_memo;

    private View iv_save;


    /**
     * Primary key of the record being edited; when the intent carries no "itemid" it is taken from
     * the serialized itemObj, and editSave writes both models under it.
     */
    String itemid;
    /**
     * Stored values before editing; editSave compares the inputs against it to decide which
     * optional fields go into the change model.
     */
    BirthDayListModel itemObj;


    /**
     * Bottom dialog with year, month and day wheels; a valid pick replaces selectedDateArr, and
     * the solar/lunar switch flips its calendar mode.
     */
    private TimePickerView pvTime_date;

    /**
     * Bottom dialog showing only hour and minute wheels; a pick rewrites mTime and the time label.
     */
    private TimePickerView pvTime_time;


    /**
     * mRemind is the stored remind string, replaced by the remind screen's result or by "" for
     * none. mTime is hour and minute joined by a colon: from the record, hour 9 and minute 5 give
     * "9:5"; after a pick it holds whatever CalendarTools.getHHMMTime returns.
     */
    private String mRemind, mTime;

    /**
     * Base64 JPEG of the cropped head image. It is null until a crop succeeds in this session, so
     * editSave leaves the stored image alone unless a new one was chosen.
     */
    private String mHeadImg2encBase64String;

    /**
     * Date type: "1" means lunar and any other value solar; set from the record and by the switch
     * button.
     */
    private String mType = "0";

    int transCurrYear, transCurrMonth, transCurrDay;

    /**
     * Millisecond stamp that names the camera file "<stamp>.jpg" and the crop file
     * "<stamp>_crop.jpg". It is saved in onSaveInstanceState, so a recreated activity looks up the
     * same files when the camera or cropper returns.
     */
    private long long_identifier = 0;

    /**
     * Created anew on each head-image tap; the permission results for codes 200 and 300 dismiss
     * it, and those codes are only requested from its buttons.
     */
    PhotoPopupWindow mPhotoPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_add_birthday_topbar);

        setStatusBarFullTransparent();

        long_identifier = CalendarTools.getSystemCurrentTimeMillis();
        if (savedInstanceState != null) {
            long_identifier = savedInstanceState.getLong("long_identifier", long_identifier);
        }

        mHeadImg2encBase64String = null;
        Intent intent = getIntent();
        itemid = intent.getStringExtra("itemid");
        transCurrYear = intent.getIntExtra("currentYear", 0);
        transCurrMonth = intent.getIntExtra("currentMonth", 0);
        transCurrDay = intent.getIntExtra("currentDay", 0);

        // Without an "itemid" extra the caller must pass a BirthDayListModel as "itemObj"; with
        // one, the record is reloaded from the database by that id.
        if (itemid == null) {//ItemID空才有ItemObj
            itemObj = (BirthDayListModel) intent.getSerializableExtra("itemObj");
            itemid = itemObj.getId();
        } else {
            itemObj = DataBaseCalendarController.getInstance().loadRemind(itemid);
        }
        // Order matters here. initView binds the text views used below, and tvSelectedTime must
        // hold the time before initTimePicker_time reads it. Both pickers must also exist before
        // initWrapperData calls pvTime_date.setLunarCalendar.
        initView();
        refresh_theme();

        // The label passes each part through fomateDayT2 while mTime joins the raw ints, so the
        // two can differ in form; editSave parses mTime with strYearHHMiByColon2IntArray.
        String mHour = CalendarTools.fomateDayT2(itemObj.getHour());
        String mMinute = CalendarTools.fomateDayT2(itemObj.getMinute());
        String h_mTime = mHour + ":" + mMinute;
        tvSelectedTime.setText(h_mTime);
        mTime = itemObj.getHour() + ":" + itemObj.getMinute();

        initLunarPicker_date();
        initTimePicker_time();

        initWrapperData();
        //请求日历ID
        CalendarManager.getInstance().requestSetCalendarID(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("long_identifier", long_identifier);
    }

    /**
     * 初始化界面信息
     */
    protected void initView() {
        iv_toptitle = (TextView) findViewById(R.id.iv_toptitle);
        iv_toptitle.setText("修改生日");


        relayout_borDay = (ViewGroup) findViewById(R.id.rel_bornday);//1 生日日期
        frlayout_frament_date = (ViewGroup) findViewById(R.id.fragmen_date);
        relayout_tipTime = (ViewGroup) findViewById(R.id.rel_tiptime);//2 时间
        fragmen_date = (FrameLayout) findViewById(R.id.fragmen_date);
        fragmen_time = (FrameLayout) findViewById(R.id.fragmen_time);

        relayout_remin = (ViewGroup) findViewById(R.id.rel_remin);//3  提醒方式
        rel_memo = (RelativeLayout) findViewById(R.id.rel_memo);//4  备注
        imv_imghead = (CircleImageView) findViewById(R.id.imv_imghead);//选择头像
        mEt_inputtxt = (EditText) findViewById(R.id.et_inputtxt);//标题
        iv_switchbutton = (SwitchButton) findViewById(R.id.iv_switchbutton);//公农历
        et_memo = (EditText) findViewById(R.id.et_memo);
        tvSelectedDate = (TextView) findViewById(R.id.tv_selected_date);//选择的日期
        tvSelectedRemin = (TextView) findViewById(R.id.tv_selected_remin);//提醒方式
        tvSelectedTime = (TextView) findViewById(R.id.tv_selected_time);//选择的时间

        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);


        /*
        触摸输入框时关闭日历
         */
        mEt_inputtxt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard work as usual while any open picker closes.
                coloseCalendar();
                return false;
            }
        });


        imv_imghead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View finishView) {
                // The tap opens the gallery/camera chooser only while the image view is shown.
                if (imv_imghead.getVisibility() == View.VISIBLE) {
                    photoPopupWindowProcess();
                }
            }
        });
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                back(view);
            }
        });

        iv_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editSave();
            }
        });

        relayout_remin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // transSelectRemind holds the stored remind when it parsed, then the last pick, so
                // this extra can be null.
                Intent intent = new Intent(ModifyBirthDayActivity.this, AddBirthdayReminActivity.class);
                intent.putExtra("transSelectRemin", transSelectRemind);
                // Request code 20 is matched in onActivityResult, which reads the chosen int array
                // from the "data_ret" extra.
                ModifyBirthDayActivity.this.startActivityForResult(intent, 20);
            }
        });

        relayout_tipTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one picker is open at a time: the date dialog closes and the keyboard hides
                // before the time dialog shows, and a tap while it is already showing does
                // nothing.
                if (!pvTime_time.isShowing()) {
                    pvTime_date.dismiss();
                    hideSoftInput();
                    pvTime_time.show();
                }
            }
        });

        relayout_borDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the time row handler with the roles swapped: the time dialog closes
                // before the date dialog opens.
                if (!pvTime_date.isShowing()) {
                    pvTime_time.dismiss();
                    hideSoftInput();
                    pvTime_date.show();
                }
            }
        });
    }

    /**
     * Current remind selection as the int array exchanged with AddBirthdayReminActivity; it stays
     * null when the stored remind gives no display text and nothing has been picked.
     */
    int[] transSelectRemind;

    /**
     * Copies the record into the widgets and working fields; pvTime_date must already be built
     * because its calendar mode is set here.
     */
    private void initWrapperData() {//对应的值
        mEt_inputtxt.setText(itemObj.getTitle());
        mType = itemObj.getDatetype();

        // The switch is unchecked for lunar ("1") and checked for every other value, and the date
        // picker is put in the matching mode.
        if ("1".equals(mType)) {
            iv_switchbutton.setChecked(false);
            pvTime_date.setLunarCalendar(true);
        } else {
            iv_switchbutton.setChecked(true);
            pvTime_date.setLunarCalendar(false);
        }

        // selectedDateArr starts as the stored year, month and day, so saving without touching the
        // date keeps it.
        selectedDateArr[0] = itemObj.getYear();
        selectedDateArr[1] = itemObj.getMonth();
        selectedDateArr[2] = itemObj.getDay();
        setTvSelectedDateText();
        mRemind = itemObj.getRemind();
        String transStr = getRemindArrFromStr(mRemind);
        // getRemindArrFromStr gives the display text or null. Only non-null text leads to parsing
        // the int array; otherwise the label reads none and transSelectRemind stays null.
        if (transStr != null) {
            tvSelectedRemin.setText("提前:" + transStr);
            transSelectRemind = selectRemindArrFromStr(mRemind);
        } else {
            tvSelectedRemin.setText("无");
        }
        String memo = itemObj.getMemo();//备注
        if (Common.isNotEmpty(memo)) {
            et_memo.setText(memo);
        }

        String headimg = itemObj.getHeadimg();
        // A stored image is only displayed; mHeadImg2encBase64String stays null, so a save does
        // not rewrite it.
        if (headimg != null) {
            showBase64HeadImage(headimg, imv_imghead);
        }
    }


    /**
     * 编辑完成保存
     */
    private void editSave() {
        // Checks run in this order, and each failure shows a toast and returns with the screen
        // still open: calendar ID obtained, non-blank title of at most 26 trimmed characters,
        // title still non-blank after filterOffUtf8Mb4Title, a date not after today, and a memo of
        // at most 120 trimmed characters.
        if (!CalendarManager.getInstance().isGetCalendarID()) {
            Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
            return;
        }

        //标题
        final String title = mEt_inputtxt.getText().toString();
        if (title == null || title.trim().length() <= 0) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit counts the trimmed text, so leading and trailing spaces do not count toward
        // the 26.
        if (title == null || title.trim().length() > 26) {
            Toast.makeText(this, "标题不能超过26个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // The filtered title, not the typed one, is what gets compared with the record and stored.
        final String mTitle_eom = Common.filterOffUtf8Mb4Title(title);
        if (mTitle_eom == null || mTitle_eom.trim().length() <= 0) {
            Toast.makeText(this, "请输入正确的标题", Toast.LENGTH_SHORT).show();
            return;
        }

        // date
        int[] loadCalendar = CalendarTools.getCurrentDate();//不能晚于当前日期
        int[] mSelectedData = selectedDateArr;
        // This rejects year 0 (no date chosen) and any date after today, comparing year, then
        // month, then day. With today at month 5, day 10 of year Y, Y/5/11 and Y/6/1 fail, while
        // Y/5/10 and Y/4/30 pass. The picker writes selectedDateArr before its own check, so this
        // check is what keeps a refused future date from being saved.
        if (mSelectedData == null || mSelectedData[0] == 0 || mSelectedData[0] > loadCalendar[0] || mSelectedData[0] == loadCalendar[0] && mSelectedData[1] > loadCalendar[1] || mSelectedData[0] == loadCalendar[0] && mSelectedData[1] == loadCalendar[1] && mSelectedData[2] > loadCalendar[2]) {//当前日期的第二天
            Toast.makeText(this, "日期设置不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        //remind
        String remind = mRemind;
        //头像
        String headImg = null;//没有头像
        // Only a head image cropped in this session is sent; a string of only whitespace counts as
        // none.
        if (mHeadImg2encBase64String != null && mHeadImg2encBase64String.trim().length() > 0) {
            headImg = mHeadImg2encBase64String;
        }

        //公农历
        String type = mType;

        //备注model
        String what = et_memo.getText().toString();
        if (what != null && what.trim().length() > 120) {
            Toast.makeText(this, "备注不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // Filtering runs after the length check, so the 120 limit applies to the unfiltered text.
        if (what != null) {
            what = Common.filterOffUtf8Mb4Memo(what);
        }

        /**
         * 对应的数据库的字段
         */
        String id = itemid;//主键ID
        // model carries the optional fields that changed (title, head image, date type, remind),
        // sets memo and classify on every save, and adds date and time when present. modelOrig
        // gets the new value where a field changed and the stored one otherwise, so it holds the
        // whole record after the edit.
        BirthDayListModel model = new BirthDayListModel();//更改以后的
        model.setId(id);
        BirthDayListModel modelOrig = new BirthDayListModel();//更改之前的
        modelOrig.setId(id);

        if (mTitle_eom != null && !mTitle_eom.equals(itemObj.getTitle())) {
            model.setTitle(mTitle_eom);
            modelOrig.setTitle(mTitle_eom);
        } else {
            modelOrig.setTitle(itemObj.getTitle());
        }

        // The head image goes only into model; modelOrig never receives one.
        if (headImg != null && !headImg.equals(itemObj.getHeadimg())) {
            model.setHeadimg(headImg);
        }
        // The memo is written into model on every save, even when unchanged, and never into
        // modelOrig.
        model.setMemo(what);
        model.setClassify(0);
        modelOrig.setClassify(0);

        if (type != null && !type.equals(itemObj.getDatetype())) {
            model.setDatetype(type);
            modelOrig.setDatetype(type);
        } else {
            modelOrig.setDatetype(itemObj.getDatetype());
        }

        // An unchanged remind leaves model's remind unset, and modelOrig keeps the stored one; "" (changed to none) clears it.
        if (remind != null && !remind.equals(itemObj.getRemind())) {
            model.setRemind(remind);
            modelOrig.setRemind(remind);
        } else {
            modelOrig.setRemind(itemObj.getRemind());
        }

        // lunarMapSolarAllStr is computed from the same array and written to both models, so the
        // mapping matches the saved year, month and day.
        if (mSelectedData != null && mSelectedData[0] > 0) {
            model.setYear(mSelectedData[0]);
            model.setMonth(mSelectedData[1]);
            model.setDay(mSelectedData[2]);
            String lunarmapsolarALLStr = CalendarTools.lunarMapSolarAllStr(mSelectedData);
            model.setLunarmapsolar(lunarmapsolarALLStr);

            modelOrig.setYear(mSelectedData[0]);
            modelOrig.setMonth(mSelectedData[1]);
            modelOrig.setDay(mSelectedData[2]);
            modelOrig.setLunarmapsolar(lunarmapsolarALLStr);
        } else {
            modelOrig.setYear(itemObj.getYear());
            modelOrig.setMonth(itemObj.getMonth());
            modelOrig.setDay(itemObj.getDay());
            modelOrig.setLunarmapsolar(itemObj.getLunarmapsolar());
        }

        // mTime is parsed back into hour and minute. If parsing yields null, model gets no time
        // and modelOrig falls back to the stored hour and minute.
        int[] hhmm = CalendarTools.strYearHHMiByColon2IntArray(mTime);
        if (hhmm != null) {
            model.setHour(hhmm[0]);
            model.setMinute(hhmm[1]);

            modelOrig.setHour(hhmm[0]);
            modelOrig.setMinute(hhmm[1]);
        } else {
            modelOrig.setHour(itemObj.getHour());
            modelOrig.setMinute(itemObj.getMinute());
        }

        // Both models go to updateRemind and the screen closes at once; no result is set for the
        // caller.
        DataBaseCalendarController.getInstance().updateRemind(model, modelOrig);
        finish();
    }

    private TextView tvSelectedDate;
    private TextView tvSelectedRemin;
    private TextView tvSelectedTime;

    private ViewGroup frlayout_frament_date;

    /**
     * Lunar text is shown only when a year is set, the type is "1" and CalendarTools.lunarDate
     * converts the array. Otherwise year 0 shows the placeholder, and any other year shows year,
     * month and day, each passed through fomateDayT2.
     */
    private void setTvSelectedDateText() {
        boolean isLunarCalendar = false;
        if (selectedDateArr[0] > 0 && "1".equals(mType)) {
            int[] transLunarDate = CalendarTools.lunarDate(selectedDateArr);
            if (transLunarDate != null) {
                isLunarCalendar = true;
                String lunarMonthSring = CalendarTools.getChinaDateLunarYear(transLunarDate);//农历
                tvSelectedDate.setText(lunarMonthSring);
            }
        }
        if (!isLunarCalendar) {
            if (selectedDateArr[0] == 0) {
                tvSelectedDate.setText("选择日期");
            } else {
                String lunarMonthSring;
                lunarMonthSring = CalendarTools.fomateDayT2(selectedDateArr[0]) + "年 " + CalendarTools.fomateDayT2(selectedDateArr[1]) + "月 " + CalendarTools.fomateDayT2(selectedDateArr[2]) + "日";
                tvSelectedDate.setText(lunarMonthSring);
            }
        }
    }

    /**
     * Year, month and day of the birthday being edited, with year 0 meaning none chosen; the date
     * picker callback replaces the whole array, and editSave validates and stores it.
     */
    int[] selectedDateArr = new int[]{0, 0, 0};

    /**
     * Initial wheel values for both pickers. Indices 0 to 2 are year, month and day, and 3 to 4
     * are hour and minute, which default to 9:00 until initTimePicker_time reads the shown time.
     * The same array is passed to both build calls.
     */
    int[] setWheelHHMM = new int[]{0, 0, 0, 9, 0};

    private void initLunarPicker_date() {
        Calendar pvTimeSelectedDate = Calendar.getInstance();
        Calendar pvTimeStartDate = Calendar.getInstance();
        int minyear = 1900;
        pvTimeStartDate.set(minyear, 1, 1);

        Calendar pvTimeEndDate = Calendar.getInstance();
        int maxyear = 2055;
        // Calendar months are zero-based, so month 11, day 31 is the last day of the end year.
        pvTimeEndDate.set(maxyear, 11, 31);
        //1)设置默认
        int selectYear = itemObj.getYear();
        int selectMonth = itemObj.getMonth();
        int selectDay = itemObj.getDay();
        // The stored date goes into setWheelHHMM, which build receives below.
        setWheelHHMM[0] = selectYear;
        setWheelHHMM[1] = selectMonth;
        setWheelHHMM[2] = selectDay;

        pvTime_date = new TimePickerBuilder(ModifyBirthDayActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String strPresent_date = CalendarTools.getYMMDDTime(date);
                // selectedDateArr is replaced before the future-date check, so a refused pick
                // stays in the array while the dialog stays open; editSave checks it again.
                selectedDateArr = CalendarTools.convertDate2IntArr(date);

                int[] mSelectedData = selectedDateArr;//转换后的
                int[] loadCalendar = CalendarTools.getCurrentDate();//不能晚于当前
                if (mSelectedData[0] > loadCalendar[0] || mSelectedData[0] == loadCalendar[0] && mSelectedData[1] > loadCalendar[1] || mSelectedData[0] == loadCalendar[0] && mSelectedData[1] == loadCalendar[1] && mSelectedData[2] > loadCalendar[2]) {//当前日期的第二天
                    Toast.makeText(ModifyBirthDayActivity.this, "亲~生日日期不可以大于当前日期哦", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a valid date closes the dialog. The finish button calls returnData
                    // without dismissing and leaves the closing to this branch.
                    pvTime_date.dismiss();
                    setTvSelectedDateText();
                    Toast.makeText(ModifyBirthDayActivity.this, strPresent_date, Toast.LENGTH_SHORT).show();
                }
            }
        }).setDate(pvTimeSelectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(pvTimeStartDate, pvTimeEndDate)// 起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        finishView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime_date.returnData();
                            }
                        });

                        tv_cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime_date.dismiss();
                            }
                        });

                        // The solar/lunar switch is wired inside this layout callback, so each
                        // toggle sets mType, the picker's calendar mode and the date label
                        // together.
                        iv_switchbutton.setOnCheckChangeListener(new SwitchButton.OnCheckChangeListener() {
                            @Override
                            public void OnCheck(SwitchButton v, boolean isChecked) {
                                if (isChecked) {
                                    mType = "0";//公历
                                    pvTime_date.setLunarCalendar(false);//公历
                                    setTvSelectedDateText();
                                } else {
                                    mType = "1";//农历
                                    pvTime_date.setLunarCalendar(true);
                                    setTvSelectedDateText();
                                }
                            }
                        });
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false)
                .setDividerColor(0xffff0000)
                .isDialog(true)
                .setOutSideColor(0x00ffffff) //设置遮罩色
                .build(setWheelHHMM);

        // After build, the dialog's container is stretched to full width at the bottom; the dialog
        // and its window are null-checked before use.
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
                // Assigning rather than OR-ing makes FLAG_NOT_FOCUSABLE the only flag in the
                // window's attributes, so the picker window does not take key input focus.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    private void initTimePicker_time() {//中间时间HHMMSS
        // Reads the hour and minute back from the label set in onCreate into setWheelHHMM[3] and
        // [4]. If the label is empty or does not parse into exactly two values, the 9:00 default
        // stays.
        String strTvSelectedTime = tvSelectedTime.getText().toString();
        if (Common.isNotEmpty(strTvSelectedTime)) {
            int[] aresult = CalendarTools.strYearHHMiByColon2IntArray(strTvSelectedTime);
            if (aresult != null && aresult.length == 2) {
                setWheelHHMM[3] = aresult[0];
                setWheelHHMM[4] = aresult[1];
            }
        }

        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2014, 2, 28);

        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A pick stores getHHMMTime's text in both mTime and the label; editSave later
                // parses that same string.
                mTime = CalendarTools.getHHMMTime(date);
                tvSelectedTime.setText(mTime);
                Toast.makeText(ModifyBirthDayActivity.this, mTime, Toast.LENGTH_SHORT).show();
            }
        }).setDate(selectedDate)//系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the date picker, finish both returns the data and
                                // dismisses, since any hour and minute is accepted.
                                pvTime_time.returnData();
                                pvTime_time.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvTime_time.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18)//滚轮文字大小
                .setType(new boolean[]{false, false, false, true, true, false})//只显示 时分
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 30, -30, 0)//时轮右移30 ， 分轮左移-30
                .isCenterLabel(false)
                .setDividerColor(0xff24ad9d)
                .isDialog(true)
                .setOutSideColor(0x00ffffff) //设置遮罩色
                .build(setWheelHHMM);


        // Same bottom-dialog window setup as the date picker.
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


    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    @Override
    public void onDismiss(AcationSheetBase actionSheet, boolean isCancel) {
        // Both action-sheet callbacks only show a toast with the cancel flag or the item index.
        Toast.makeText(getApplicationContext(), "dismissed isCancle = " + isCancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOtherButtonClick(AcationSheetBase actionSheet, final int index) {
        Toast.makeText(getApplicationContext(), "click item index = " + index, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 权限申请的结果
     *
     * @param requestCode  the permissionCode
     * @param permissions  the permissions
     * @param grantResults the result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes: 301 for calendar, 200 for gallery storage, 300 for camera plus storage. A denied
        // calendar grant only shows a toast; nothing is retried here.
        switch (requestCode) {
            case 301:// 日历权限之后的判断，
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Permission Denied
                    Toast.makeText(this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 200:// 相册之后的判断，
                // A grant repeats what the gallery button does when permission is already held:
                // close the popup, then start ACTION_PICK if some app can handle it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPhotoPopupWindow.dismiss();
                    PackageManager pm = getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (intent.resolveActivity(pm) != null) {
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(ModifyBirthDayActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Permission Denied
                    mPhotoPopupWindow.dismiss();
                }
                break;
            case 300:// 相机之后的判断，
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The dismiss is wrapped so that an exception there cannot keep imageCapture
                    // from running.
                    try {
                        mPhotoPopupWindow.dismiss();
                    } catch (Exception e) {
                    }
                    imageCapture();
                } else {
                    // Permission Denied
                    mPhotoPopupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 申请回调
     *
     * @param requestCode the requestCode
     * @param resultCode  the resultCode
     * @param data        the data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "result = " + resultCode + ",request = " + requestCode);
        // Any non-OK result, such as a cancelled camera, picker or cropper, is only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_GET:// 打开系统相册后返回===相册获取
                    // Gallery and camera both feed startPhotoZoom, whose output comes back under
                    // REQUEST_SMALL_IMAGE_CUTTING.
                    Uri picUrialbum = PictureUtil.getImageUri(ModifyBirthDayActivity.this, data);
                    startPhotoZoom(picUrialbum);
                    break;
                case REQUEST_IMAGE_CAPTURE:// 打开系统相机后返回===相机获取
                    // The camera wrote to the file given in EXTRA_OUTPUT, so the path is rebuilt
                    // from long_identifier instead of being read from data. From Android N on, a
                    // FileProvider content Uri is passed to the cropper.
                    File picturePhotoFile = new File(PictureUtil.getMyPetRootDirectory(), long_identifier + ".jpg");
                    Uri picUri = Uri.fromFile(picturePhotoFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 通过FileProvider创建一个content类型的Uri
                        picUri = FileProvider.getUriForFile(ModifyBirthDayActivity.this, "com.tordetia.anusualremind.fileprovider", picturePhotoFile);
                        Log.e(TAG, "picURI=" + picUri.toString());
                    }
                    startPhotoZoom(picUri);
                    break;
                case REQUEST_SMALL_IMAGE_CUTTING:// 打开裁剪照片后返回===获取照片
                    Log.e(TAG, "before show");
                    // The cropper wrote to the crop file named in startPhotoZoom, found again
                    // through long_identifier.
                    Uri cropUri = Uri.fromFile(new File(PictureUtil.getMyPetRootDirectory(), long_identifier + "_crop.jpg"));
                    setPicToView(cropUri);
                    break;
                case 20:
                    int[] mSelect = data.getIntArrayExtra("data_ret");
                    // The returned array replaces transSelectRemind even when it amounts to no
                    // reminder.
                    transSelectRemind = mSelect;
                    // getRemindArrStr returns the stored form at index 0 and the display text at
                    // index 1, or null for no reminder, which sets mRemind to "" (none).
                    String[] transStr = getRemindArrStr(mSelect);
                    if (transStr != null) {
                        mRemind = transStr[0];
                        String transStr2Show = transStr[1];
                        tvSelectedRemin.setText("提前:" + transStr2Show);
                    } else {
                        mRemind = "";
                        tvSelectedRemin.setText("无");
                    }
                    break;
            }
        } else {
            Log.e(TAG, "result = " + resultCode + ",request = " + requestCode);
        }
    }

    /**
     * 保存裁剪之后的图片数据===获取裁剪后的图片
     *
     * @param uri 裁剪后的图片Uri
     */
    public void setPicToView(Uri uri) {
        // Decodes the crop file, re-encodes it as JPEG at quality 75, stores it as Base64 in
        // mHeadImg2encBase64String and shows it. The encoding is skipped when external storage is
        // not mounted, which leaves any earlier string in place.
        Bitmap photo = null;
        if (uri != null) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                photo = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeIO(in);
            }
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
            if (sdCardExist) {
                //此处实现Bitmap转byte[]，再转为Base64字符串
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    stream.flush();
                    byte[] b = stream.toByteArray();
                    // Base64.DEFAULT wraps its output with line breaks; this string is what
                    // editSave sends as the head image.
                    mHeadImg2encBase64String = Base64.encodeToString(b, Base64.DEFAULT);
                    stream.close();
                    showBase64HeadImage(mHeadImg2encBase64String, imv_imghead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 剪切图片===数据的获取步骤。
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        Log.d(TAG, "Uri = " + uri.toString());
        File pictureCropFile = new File(PictureUtil.getMyPetRootDirectory(), long_identifier + "_crop.jpg");

        try {
            // Deleting an earlier crop file first keeps an old image from being read back if the
            // cropper writes nothing.
            if (pictureCropFile.exists()) {
                pictureCropFile.delete();//！！删除以前的同名文件！！
                Log.e(TAG, "delete");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri cropUri = Uri.fromFile(pictureCropFile);//！！使用uri，不使用uri2file
        Intent intent = new Intent("com.android.camera.action.CROP");

        // From Android N the source may be a FileProvider content Uri, so the cropper is granted
        // read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);       // 1
        intent.putExtra("aspectY", 1);       // 1

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        // The 1:1 aspect and 300 x 300 output give a square head image.
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);//这个地方设置是false,结果写入输出文件
        Log.e(TAG, "cropUri = " + cropUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);//结果回调
    }

    //**************************************************照相必用方法:↓↓↓************************************************************************/

    /**
     * 1===构建弹框===选择图片，拍照。
     */
    private void photoPopupWindowProcess() {
        // The picture directory is created before either choice, since both the camera file and
        // the crop file live there.
        PictureUtil.mkdirMyPetRootDirectory();

        // 实例化PhotoPopupWindow
        mPhotoPopupWindow = new PhotoPopupWindow(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开启系统相册的Intent
                if (ContextCompat.checkSelfPermission(ModifyBirthDayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The gallery needs WRITE_EXTERNAL_STORAGE; without it the request goes out
                    // under code 200, and onRequestPermissionsResult continues the flow.
                    ActivityCompat.requestPermissions(ModifyBirthDayActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                } else {
                    mPhotoPopupWindow.dismiss();
                    PackageManager pm = getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (intent.resolveActivity(pm) != null) {
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(ModifyBirthDayActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is missing,
                // both are requested under code 300.
                if (ContextCompat.checkSelfPermission(ModifyBirthDayActivity.this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(ModifyBirthDayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ModifyBirthDayActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                } else {
                    mPhotoPopupWindow.dismiss();
                    imageCapture();
                }
            }
        });


        View v = getWindow().getDecorView();
        // 显示窗口 设置layout在PopupWindow中显示的位置//底部显示
        mPhotoPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 2===拍照获取图片
     */
    private void imageCapture() {
        Uri cameraUri;
        // Same "<stamp>.jpg" path that onActivityResult rebuilds for REQUEST_IMAGE_CAPTURE.
        File takePhotoFile = new File(PictureUtil.getMyPetRootDirectory(), long_identifier + ".jpg");
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取Uri的权限
            // 通过FileProvider创建一个content类型的Uri
            cameraUri = FileProvider.getUriForFile(this, "com.tordetia.anusualremind.fileprovider", takePhotoFile);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = Uri.fromFile(takePhotoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        Log.e(TAG, "before take photo" + cameraUri.toString());
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void coloseCalendar() {
        // The pickers are built after initView attaches the touch listener that calls this method,
        // so either one may still be null.
        if (pvTime_date != null) {
            pvTime_date.dismiss();
        }
        if (pvTime_time != null) {
            pvTime_time.dismiss();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void refresh_theme() {
        // The toolbar is looked up once and cached in mToolbar; both the toolbar background and
        // the switch colour come from ThemeManager's current theme.
        if (mToolbar == null)
            mToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (mToolbar != null) {
            mToolbar.setBackground(ThemeManager.getInstance()
                    .getHeaderOrToolBarBackeground());
        }

        // The switch may not be bound yet if refresh_theme runs before initView.
        if(iv_switchbutton!=null){
            iv_switchbutton.updateColor(ThemeManager.getInstance().getThemeSolarLunarSwitch());
        }

    }
}
