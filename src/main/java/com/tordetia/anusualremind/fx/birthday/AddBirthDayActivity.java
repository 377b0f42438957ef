/*
 * Runs the screen that creates one birthday reminder. The user enters a title and picks a past
 * birth date on a solar or lunar wheel picker. They can also pick an hour-and-minute time, a
 * reminder lead, an avatar and a memo, and addSave checks all of it before handing two models to
 * DataBaseCalendarController. The avatar goes through a popup, a permission check, the gallery or
 * camera, and the system crop. The cropped file is then decoded, recompressed to JPEG and kept as
 * Base64 in mHeadImg2encBase64String. The picker callbacks, the reminder result and the crop
 * result all write into fields (selectedDateArr, mType, mTime, mRemind) that addSave reads at save
 * time. long_identifier, kept across recreation, names both the temporary photo files and the
 * record id.
 */
package com.tordetia.anusualremind.fx.birthday;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.tordetia.anusualremind.app.PictureUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.calendar.CalendarManager;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.AcationSheetBase;
import com.tordetia.anusualremind.view.PhotoPopupWindow;
import com.tordetia.anusualremind.view.RoundImageShadowView;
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
 * Activity that gathers the birthday fields through views, wheel-picker dialogs and results from
 * other activities, then saves them as one reminder. It also receives action-sheet callbacks,
 * which only show a toast.
 */
public class AddBirthDayActivity extends BaseActivity
        implements View.OnClickListener, AcationSheetBase.ActionSheetListener {

    private static final String TAG = "AddBirthDayActivity";

    private View iv_back;
    private View iv_save;

    private CircleImageView imv_imghead; // 头像

    private RoundImageShadowView iv_shadowimghead; // 带阴影的头像

    private View iv_imghead; // 点击输入头像
    private EditText mEt_inputtxt; // 输入标题

    private TextView tvSelectedDate;
    private TextView tvSelectedRemin;
    private TextView tvSelectedTime;

    /**
     * fragmen_date and frlayout_frament_date are looked up from the same view id in initView, so
     * both refer to one view.
     */
    private FrameLayout fragmen_date;
    private FrameLayout fragmen_time;
    private ViewGroup frlayout_frament_date;

    private ViewGroup relayout_borDay;
    private ViewGroup relayout_tipTime;
    private ViewGroup relayout_remin;
    private RelativeLayout rel_memo; // 备注输入框
    /**
     * Wheel-picker dialogs built in onCreate: the first shows year, month and day, the second hour
     * and minute. They stay null until initLunarPicker_date and initTimePicker_time run, which is
     * why coloseCalendar checks them for null.
     */
    private TimePickerView pvTime_date;
    private TimePickerView pvTime_time;

    /**
     * When checked, this switch puts the date picker in solar mode (mType "0"); when unchecked, it
     * puts it in lunar mode ("1"). Its listener is attached inside the date picker's customLayout,
     * not in initView.
     */
    private SwitchButton iv_switchbutton;

    private EditText et_memo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: initView must bind the views before refresh_theme
        // and the two picker builders use them, because the picker layout callback wires
        // iv_switchbutton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_add_birthday_topbar);
        initToolbar();

        // The creation time becomes the identity of this draft. It is restored from the saved
        // state so that, if the activity is recreated while the camera or crop app runs,
        // onActivityResult rebuilds the same file names that were passed to those apps.
        long_identifier = CalendarTools.getSystemCurrentTimeMillis();
        if (savedInstanceState != null) {
            long_identifier = savedInstanceState.getLong("long_identifier", long_identifier);
        }
        // Starts with no avatar; only a successful crop in setPicToView fills this.
        mHeadImg2encBase64String = null;

        Intent intentMarryDays = getIntent();
        // The caller's current year, month and day default to 0 when the extras are missing, and
        // are passed unchanged to insertRemind in addSave.
        transCurrYear = intentMarryDays.getIntExtra("currentYear", 0);
        transCurrMonth = intentMarryDays.getIntExtra("currentMonth", 0);
        transCurrDay = intentMarryDays.getIntExtra("currentDay", 0);

        initView();
        refresh_theme();
        initLunarPicker_date();
        initTimePicker_time();

        refresh_theme();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the draft identity so the photo and crop file names stay the same after
        // recreation.
        outState.putLong("long_identifier", long_identifier);
    }

    /**
     * 换肤
     */
    @Override
    public void refresh_theme() {
        // If any step throws, for example because the theme colours are not available, the error
        // is logged and the remaining theme steps are skipped for this call.
        try {
            int themeBaseColor = ThemeManager.getInstance().getThemeBaseColor();
            iv_shadowimghead.updateShadowColor(themeBaseColor);

            // Looks the toolbar up only when initToolbar left mToolbar unset, so a toolbar found
            // earlier is reused.
            if (mToolbar == null) {
                mToolbar = findViewById(R.id.toolbar);
            }

            if (mToolbar != null) {
                mToolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
            }

            if (iv_switchbutton != null) {
                iv_switchbutton.updateColor(ThemeManager.getInstance().getThemeSolarLunarSwitch());
            }


        } catch (Exception e) {
            Log.e(TAG, "为获取到样式");
        }

    }


    /**
     * Binds all views and sets the tap handlers. Each handler closes the other pickers or the
     * keyboard first, so only one input surface is open at a time.
     */
    protected void initView() {


        relayout_borDay = findViewById(R.id.rel_bornday);
        frlayout_frament_date = (ViewGroup) findViewById(R.id.fragmen_date);

        relayout_tipTime = findViewById(R.id.rel_tiptime);
        fragmen_date = (FrameLayout) findViewById(R.id.fragmen_date);
        fragmen_time = (FrameLayout) findViewById(R.id.fragmen_time);

        relayout_remin = findViewById(R.id.rel_remin);

        rel_memo = findViewById(R.id.rel_memo);

        imv_imghead = (CircleImageView) findViewById(R.id.imv_imghead);
        mEt_inputtxt = (EditText) findViewById(R.id.et_inputtxt);

        iv_switchbutton = (SwitchButton) findViewById(R.id.iv_switchbutton);

        et_memo = (EditText) findViewById(R.id.et_memo);
        iv_shadowimghead = (RoundImageShadowView) findViewById(R.id.iv_shadowimghead);

        tvSelectedDate = (TextView) findViewById(R.id.tv_selected_date);
        tvSelectedRemin = (TextView) findViewById(R.id.tv_selected_remin);
        tvSelectedTime = (TextView) findViewById(R.id.tv_selected_time);

        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);

        // Returning false lets the EditText still handle the touch and take focus; the listener
        // only closes the open pickers first.
        mEt_inputtxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                coloseCalendar();
                return false;
            }
        });
        // Tapping the avatar closes the pickers, and opens the photo popup only while the avatar
        // view is visible.
        imv_imghead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coloseCalendar();
                if (imv_imghead.getVisibility() == View.VISIBLE) {
                    photoPopupWindowProcess();
                }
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
        // Opens the reminder chooser with request code 20 and passes the current selection so it
        // can be shown there. The chosen array comes back in onActivityResult under case 20.
        relayout_remin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddBirthDayActivity.this, AddBirthdayReminActivity.class);
                i.putExtra("transSelectRemin", transSelectRemin);
                startActivityForResult(i, 20);
            }
        });
        relayout_tipTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the time dialog only if it is not already showing. It dismisses the date
                // dialog and hides the keyboard first so the two dialogs never overlap.
                if (!pvTime_time.isShowing()) {
                    pvTime_date.dismiss();
                    hideSoftInput();
                    pvTime_time.show();
                }
            }
        });

        relayout_borDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the time-row handler: closes the time dialog and the keyboard, then
                // shows the date dialog if it is not already up.
                if (!pvTime_date.isShowing()) {
                    pvTime_time.dismiss();
                    hideSoftInput();
                    pvTime_date.show();
                }
            }
        });
    }


    /**
     * A new popup is created on each avatar tap. The permission callbacks for codes 200 and 300
     * dismiss it, so they rely on it having been created by that tap.
     */
    PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Base64 text of the compressed, cropped avatar JPEG. It stays null until setPicToView
     * succeeds, and addSave stores a blank value as null.
     */
    private String mHeadImg2encBase64String;

    /**
     * 保存添加的生日数据
     */
    private void addSave() {

        // Saving needs a calendar id from CalendarManager; without it the user is asked for
        // calendar permission and nothing is written.
        if (!CalendarManager.getInstance().isGetCalendarID()) {
            Toast.makeText(AddBirthDayActivity.this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
            return;
        }

        String title = mEt_inputtxt.getText().toString();
        // The trimmed title must have at least one character and at most 26. A blank title and a
        // 27-character title are both refused with their own toast.
        if (title == null || title.trim().length() <= 0) {
            Toast.makeText(AddBirthDayActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (title == null || title.trim().length() > 26) {
            Toast.makeText(AddBirthDayActivity.this, "标题不能超过26个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // After Common.filterOffUtf8Mb4Title, a title that is blank or null is refused.
        title = Common.filterOffUtf8Mb4Title(title);
        if (title == null || title.trim().length() <= 0) {
            Toast.makeText(AddBirthDayActivity.this, "请输入正确的标题", Toast.LENGTH_SHORT).show();
            return;
        }
        int[] tmpArr = selectedDateArr;
        // A year of 0 means no date was ever accepted, because selectedDateArr starts as {0, 0,
        // 0}.
        if (tmpArr == null || tmpArr[0] == 0) {
            Toast.makeText(AddBirthDayActivity.this, "日期格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        int[] currentDate = CalendarTools.getCurrentDate();
        boolean bFutureDate = false;
        // Compares year, then month, then day against today. For example, the same year and month
        // with a day one higher counts as a future date and is refused. This repeats the picker's
        // check because the picker stores a rejected future date in selectedDateArr before it
        // checks it.
        if (tmpArr[0] > currentDate[0]
                || (tmpArr[0] == currentDate[0] && tmpArr[1] > currentDate[1])
                || (tmpArr[0] == currentDate[0] && tmpArr[1] == currentDate[1] && tmpArr[2] > currentDate[2])) {
            bFutureDate = true;
        }
        if (bFutureDate) {
            Toast.makeText(AddBirthDayActivity.this, "日期设置不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String remin = null;
        // An empty reminder value is saved as null, which means no reminder.
        if (Common.isNotEmpty(mRemind)) {
            remin = mRemind;
        }
        // mTime is null until the time picker returns, and the parser can return null. A missing
        // time is an error only when a reminder is set; otherwise the time defaults to hour 0,
        // minute 0.
        int[] timeArr = CalendarTools.strYearHHMiByColon2IntArray(mTime);
        if (timeArr == null) {
            if (Common.isNotEmpty(mRemind)) {
                Toast.makeText(AddBirthDayActivity.this, "时间格式不正确", Toast.LENGTH_SHORT).show();
                return;
            } else {
                timeArr = new int[]{0, 0};
            }

        }
        String datetype = mType;
        // Derives the solar–lunar mapping string for the chosen date; if CalendarTools cannot
        // produce it, the save stops with a conversion-error toast.
        String lunarmapsolar = CalendarTools.lunarMapSolarAllStr(tmpArr);
        if (lunarmapsolar == null) {
            Toast.makeText(AddBirthDayActivity.this, "日期格式转换不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String headimg = null;
        if (mHeadImg2encBase64String != null && mHeadImg2encBase64String.trim().length() > 0) {
            headimg = mHeadImg2encBase64String;
        }
        String memo = et_memo.getText().toString();
        // A memo whose trimmed length exceeds 120 characters is refused; a shorter one is passed
        // through Common.filterOffUtf8Mb4Memo before saving.
        if (memo != null && memo.trim().length() > 120) {
            Toast.makeText(AddBirthDayActivity.this, "备注不能超过120个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        if (memo != null) {
            memo = Common.filterOffUtf8Mb4Memo(memo);
        }

        // The id joins the prefix and the draft identity; a long_identifier of 12345 gives
        // "birthday-12345". Saving the same draft twice would therefore reuse one id.
        String id = "birthday-" + long_identifier;
        BirthDayListModel birthDayListModel = new BirthDayListModel();
        // Second model with the same id, title, date, time, reminder and state, but with no avatar
        // or memo. Both models are handed to insertRemind together.
        BirthDayListModel birthDayListModelTmp = new BirthDayListModel();

        birthDayListModel.setId(id);
        birthDayListModel.setTitle(title);
        birthDayListModel.setHeadimg(headimg);
        birthDayListModel.setDatetype(datetype);
        birthDayListModel.setRemind(remin);
        birthDayListModel.setMemo(memo);
        birthDayListModel.setClassify(0);
        birthDayListModel.setYear(tmpArr[0]);
        birthDayListModel.setMonth(tmpArr[1]);
        birthDayListModel.setDay(tmpArr[2]);
        birthDayListModel.setHour(timeArr[0]);
        birthDayListModel.setMinute(timeArr[1]);
        birthDayListModel.setLunarmapsolar(lunarmapsolar);
        birthDayListModel.setState(0);

        birthDayListModelTmp.setId(id);
        birthDayListModelTmp.setTitle(title);
        birthDayListModelTmp.setDatetype(datetype);
        birthDayListModelTmp.setRemind(remin);
        birthDayListModelTmp.setClassify(0);
        birthDayListModelTmp.setYear(tmpArr[0]);
        birthDayListModelTmp.setMonth(tmpArr[1]);
        birthDayListModelTmp.setDay(tmpArr[2]);
        birthDayListModelTmp.setHour(timeArr[0]);
        birthDayListModelTmp.setMinute(timeArr[1]);
        birthDayListModelTmp.setLunarmapsolar(lunarmapsolar);
        birthDayListModelTmp.setState(0);

        boolean insertBirDay = DataBaseCalendarController.getInstance()
                .insertRemind(birthDayListModel, birthDayListModelTmp, transCurrYear, transCurrMonth, transCurrDay);
        // On failure only a toast is shown; the screen closes in either case.
        if (!insertBirDay) {
            Toast.makeText(AddBirthDayActivity.this,"添加失败,稍后再试",0).show();
        }
        finish();
    }

    /**
     * 选择头像
     */
    private void photoPopupWindowProcess() {
        //对headimg路径进行创建，也就是你将要保存在本地的头像。
        PictureUtil.mkdirMyPetRootDirectory();
        //实例化PhotoPopupWindow
        mPhotoPopupWindow = new PhotoPopupWindow(AddBirthDayActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery choice: without storage-write permission it requests it with code 200
                // and leaves the popup open. onRequestPermissionsResult then repeats the pick if
                // permission is granted.
                if (ContextCompat.checkSelfPermission(AddBirthDayActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(
                            AddBirthDayActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                } else {
                    //销毁弹出框
                    mPhotoPopupWindow.dismiss();
                    // Asks any installed image picker for one image; the answer arrives in
                    // onActivityResult under REQUEST_IMAGE_GET. If no app can handle it, a toast
                    // says so.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");

                    //判断系统中是否有处理该 Intent 的 Activity
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // 开启一个带有返回值的 Activity，请求码为 0
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(AddBirthDayActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new View.OnClickListener() {
            // Camera choice: it proceeds only when both camera and storage-write permissions are
            // granted. Otherwise it requests both with code 300 and keeps the popup open.
            @Override
            public void onClick(View v) {
                //判断是否已经赋予权限
                if (ContextCompat.checkSelfPermission(AddBirthDayActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(AddBirthDayActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //销毁弹出框
                    mPhotoPopupWindow.dismiss();
                    imageCapture();
                } else {
                    ActivityCompat.requestPermissions(AddBirthDayActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                }
            }
        });
        //使得popupwindow始终显示在屏幕低端，也就是说在屏幕低端弹出弹出框
        View rootView = getWindow().getDecorView();
        // Anchors the popup to the window's decor view, at the bottom and centred horizontally.
        mPhotoPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 启动摄像头拍摄照片
     */
    private void imageCapture() {
        // The camera writes its full-size photo to "<long_identifier>.jpg" in the PictureUtil root
        // directory. onActivityResult rebuilds the same path instead of reading the result Intent.
        Intent intent;
        Uri mPhotoUrl;
        // 指定调用相机拍照后照片的储存路径
        File mPhotoPath = new File(PictureUtil.getMyPetRootDirectory(), long_identifier + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mPhotoUrl = FileProvider.getUriForFile(AddBirthDayActivity.this, "com.tordetia.anusualremind.fileprovider", mPhotoPath);
        } else {
            //否则使用Uri.fromFile(file)方法获取Uri
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mPhotoUrl = Uri.fromFile(mPhotoPath);
        }

        //设置 相机拍照后照片保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUrl);

        // The result comes back under REQUEST_IMAGE_CAPTURE, where the photo is sent on to the
        // crop step.
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private String mTime;
    private String mDate;

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case decides by grantResults[0] alone. An empty array, which happens when the
        // request is interrupted, counts as a denial.
        switch (requestCode) {
            // Storage permission for the gallery: when granted, it repeats the pick that the
            // popup's first listener would have started; when denied, it only closes the popup.
            case 200: {  // 手机相册权限回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //销毁弹出框
                    mPhotoPopupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");

                    //判断系统中是否有处理该 Intent 的 Activity
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // 开启一个带有返回值的 Activity，请求码为 0
                        startActivityForResult(intent, REQUEST_IMAGE_GET);
                    } else {
                        Toast.makeText(AddBirthDayActivity.this, "未找到图片查看器", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //销毁弹出框
                    mPhotoPopupWindow.dismiss();
                }
                break;
            }
            case 300: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //销毁弹出框
                    try {
                        // The dismiss is wrapped so that an exception from the popup cannot stop
                        // the camera from starting.
                        mPhotoPopupWindow.dismiss();
                    } catch (Exception ex) {

                    }
                    imageCapture();
                } else {
                    //销毁弹出框
                    mPhotoPopupWindow.dismiss();
                }
                break;
            }
            // Calendar permission result: when granted, it makes CalendarManager set its calendar
            // id, which addSave checks before writing.
            case 301: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CalendarManager.getInstance().setCalendarID();
                }else{
                    Toast.makeText(AddBirthDayActivity.this, "请设置读写日历的权限", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }


    }

    /**
     * Draft identity in milliseconds, set in onCreate and restored from saved state. It names the
     * record id and both temporary image files.
     */
    private long long_identifier = 0;

    /**
     * Reminder selection returned by AddBirthdayReminActivity under "data_ret". It is null until
     * the first result and is passed back each time that screen is opened.
     */
    int transSelectRemin[];


    /**
     * Year, month and day received from the launching Intent (0 when absent), passed only to
     * insertRemind.
     */
    int transCurrYear;
    int transCurrMonth;
    int transCurrDay;

    //使用系统当前日期加以调整作为照片的名称
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker, camera or crop leaves the earlier
        // choices as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // getRemindArrStr turns the array into a pair: index 0 is kept in mRemind for
                    // saving, and index 1 is the display text shown after the prefix. A null pair
                    // clears the reminder and shows the "none" label.
                    transSelectRemin = data.getIntArrayExtra("data_ret");
                    mRemind = null;
                    String[] arrRemind = getRemindArrStr(transSelectRemin);
                    String arrRemind_str = null;
                    if (arrRemind != null) {
                        mRemind = arrRemind[0];
                        arrRemind_str = arrRemind[1];
                        tvSelectedRemin.setText("提前:" + arrRemind_str);

                    } else {
                        mRemind = null;
                        tvSelectedRemin.setText("无");
                    }

                    break;
                case REQUEST_IMAGE_GET:   //调用相册后返回
                    // The gallery result is turned into a Uri by PictureUtil.getImageUri and goes
                    // straight to the crop step.
                    startPhotoZoom(PictureUtil.getImageUri(AddBirthDayActivity.this, data));
                    break;
                case REQUEST_IMAGE_CAPTURE:   //调用相机后返回
                    // Rebuilds the exact path and Uri form used in imageCapture. This is why
                    // long_identifier must survive recreation: a new value would point at a file
                    // the camera never wrote.
                    File headimg = new File(PictureUtil.getMyPetRootDirectory(), long_identifier + ".jpg");
                    Uri uri;
                    //如果是7.0版本以上,则进行转换
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(AddBirthDayActivity.this, "com.tordetia.anusualremind.fileprovider", headimg);
                    } else {
                        uri = Uri.fromFile(headimg);
                    }
                    startPhotoZoom(uri);
                    break;
                case REQUEST_SMALL_IMAGE_CUTTING:   //调用系统裁剪功能后返回
                    // The crop app wrote its output to "<long_identifier>_crop.jpg" as set in
                    // startPhotoZoom, so the file is read back from there, not from the Intent.
                    Uri fouri = Uri.fromFile(new File(PictureUtil.getMyPetRootDirectory(), long_identifier + "_crop.jpg"));
                    setPicToView(fouri);
                    break;
            }

        }

    }

    //将进行压缩后的图片显示到UI界面上
    public void setPicToView(Uri imgVisitUri) {
        // Decodes the cropped image, compresses it to JPEG, stores it as Base64 and shows it. A
        // null Uri does nothing.
        if (imgVisitUri == null) {
            return;
        }

        Bitmap bm = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(imgVisitUri);
            // If the file cannot be opened, the FileNotFoundException is printed and bm stays
            // null.
            bm = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, whether decoding succeeded or not.
            CloseUtils.closeIO(in);
        }

        //压缩图片并转为Base64
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Runs only while external storage is mounted. If decoding failed, bm is null and the
            // resulting exception is caught here, so mHeadImg2encBase64String keeps its previous
            // value.
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // JPEG quality 75 out of 100 shrinks the stored text. Base64.DEFAULT inserts line
                // breaks into the encoded string.
                bm.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                baos.flush();
                byte[] bytes = baos.toByteArray();

                mHeadImg2encBase64String = Base64.encodeToString(bytes, Base64.DEFAULT);

                baos.close();

                // The same Base64 text that addSave will store is rendered into the round avatar
                // view.
                showBase64HeadImage(mHeadImg2encBase64String, imv_imghead);
                //渲染到视图上
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //调用系统裁剪
    private void startPhotoZoom(Uri uri) {
        // Sends the image to the system crop activity with a fixed output file, so the result can
        // be read back by path under REQUEST_SMALL_IMAGE_CUTTING.
        Log.d(TAG, "Uri = " + uri.toString());
        //用于创建裁剪之后的图片
        File headimg = new File(PictureUtil.getMyPetRootDirectory(), long_identifier + "_crop.jpg");

        //判断文件是否存在  存在则删除
        try {
            // Removes any earlier crop output for this draft before a new crop writes to the same
            // name.
            if (headimg.exists()) {
                headimg.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri outImgUri = Uri.fromFile(headimg);

        // The extras below ask for a 1:1 aspect and a 300 by 300 output. With return-data false,
        // the image is written to EXTRA_OUTPUT rather than returned inside the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //设置Data和type
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        //宽高比为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪比例大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("scale", true);
        //设置是否需要输出值  这样释放文件会出现问题
        intent.putExtra("return-data", false);

        //裁剪后图片的保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImgUri);

        //取消人脸识别功能
        intent.putExtra("noFaceDetection", true);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        // Handled in onActivityResult, which reads the crop file and passes it to setPicToView.
        startActivityForResult(intent, REQUEST_SMALL_IMAGE_CUTTING);
    }


    private void setTvSelectedDateText() {
        // In lunar mode with a date set, the label shows the lunar form from CalendarTools. If
        // lunarDate returns null, it falls back to the solar text below.
        if ((selectedDateArr[0] > 0) && "1".equals(mType)) {
            int[] lunarDateArr = CalendarTools.lunarDate(selectedDateArr);
            if (lunarDateArr != null) {
                String chinaDateLunarYear = CalendarTools.getChinaDateLunarYear(lunarDateArr);
                tvSelectedDate.setText(chinaDateLunarYear);
                return;
            }
        }

        // Year 0 means nothing has been picked yet, so the placeholder text is shown.
        if (selectedDateArr[0] == 0) {
            tvSelectedDate.setText("选择日期");
        } else {

            // Each of year, month and day goes through CalendarTools.fomateDayT2 and is followed
            // by its unit character.
            StringBuffer sb = new StringBuffer();
            sb.append(CalendarTools.fomateDayT2(selectedDateArr[0]));
            sb.append("年 ");
            sb.append(CalendarTools.fomateDayT2(selectedDateArr[1]));
            sb.append("月 ");
            sb.append(CalendarTools.fomateDayT2(selectedDateArr[2]));
            sb.append("日");
            tvSelectedDate.setText(sb.toString());
        }

    }

    /**
     * Chosen birth date as {year, month, day}; {0, 0, 0} means none. It is replaced on every
     * picker confirmation, even for a future date the picker then rejects.
     */
    int selectedDateArr[] = new int[]{0, 0, 0};

    /**
     * 农历和公历  年月日
     */
    private void initLunarPicker_date() {

        //设置起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument 1 here is the second month and the
        // 11 below is the twelfth. These bound the date wheels.
        startDate.set(1900, 1, 1);
        //选中当前时间
        Calendar selectedDate = Calendar.getInstance();
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2055, 11, 31);

        //时间选择器
        pvTime_date = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Keeps the text form of the picked date; here it is only shown in the toast
                // below.
                mDate = CalendarTools.getYMMDDTime(date);

                // Stored before the future-date check, so a rejected date still sits in
                // selectedDateArr until the next pick; addSave repeats the check.
                selectedDateArr = CalendarTools.convertDate2IntArr(date);
                int[] tmpArr = selectedDateArr;
                int[] currentDate = CalendarTools.getCurrentDate();
                boolean bAheadDate = false;
                if (tmpArr[0] > currentDate[0]
                        || (tmpArr[0] == currentDate[0] && tmpArr[1] > currentDate[1])
                        || (tmpArr[0] == currentDate[0] && tmpArr[1] == currentDate[1] && tmpArr[2] > currentDate[2])) {
                    bAheadDate = true;
                }
                if (bAheadDate) {
                    Toast.makeText(AddBirthDayActivity.this, "亲~生日日期不可以大于当前日期哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes only for a date not after today. A future date leaves it open
                // with a warning toast.
                pvTime_date.dismiss();
                setTvSelectedDateText();
                Toast.makeText(AddBirthDayActivity.this, mDate, Toast.LENGTH_SHORT).show();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker call onTimeSelect above with the
                                // date on its wheels.
                                pvTime_date.returnData();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime_date.dismiss();
                            }
                        });

                        // Wired here because the switch must act on pvTime_date, which exists once
                        // the builder runs. Each toggle updates mType, switches the wheels between
                        // solar and lunar, and refreshes the date label.
                        iv_switchbutton.setOnCheckChangeListener(new SwitchButton.OnCheckChangeListener() {

                            @Override
                            public void OnCheck(SwitchButton v, boolean isChecked) {

                                if (isChecked) {
                                    mType = "0";
                                    pvTime_date.setLunarCalendar(false);
                                    setTvSelectedDateText();
                                    return;
                                }
                                mType = "1";
                                pvTime_date.setLunarCalendar(true);
                                setTvSelectedDateText();
                            }
                        });

                    }

                    // Sets the layout weight of the first child of R.id.timepicker to e and of
                    // every later child to f, so the year wheel can be wider or narrower than the
                    // rest.
                    private void setTimePickerChildWeight(View v, float e, float f) {
                        ViewGroup timePickerViewGroup = v.findViewById(R.id.timepicker);


                        View mYearView = timePickerViewGroup.getChildAt(0);
                        LinearLayout.LayoutParams yearParams = (LinearLayout.LayoutParams) mYearView.getLayoutParams();
                        yearParams.weight = e;
                        mYearView.setLayoutParams(yearParams);

                        // The loop starts at index 1 because index 0, the year wheel, already got
                        // weight e.
                        for (int i = 1; i < timePickerViewGroup.getChildCount(); i++) {
                            View childAt = timePickerViewGroup.getChildAt(i);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                            params.weight = f;
                            childAt.setLayoutParams(params);

                        }

                    }



                })

                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .isDialog(true)
                .setOutSideColor(0x00FFFFFF)
                .build();


        // Dialog tuning: it cannot be cancelled with back or an outside tap, the content fills the
        // width at the bottom, and it slides in with light dimming. FLAG_NOT_TOUCH_MODAL sends
        // touches outside the dialog to the activity behind it.
        Dialog mDialog = pvTime_date.getDialog();
        if (mDialog != null) {
            mDialog.setCancelable(false);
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
                WindowManager.LayoutParams wl = dialogWindow.getAttributes();
                wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                dialogWindow.setAttributes(wl);
            }
        }
    }

    /**
     * Reminder value for saving, from the reminder screen; null means no reminder. It also decides
     * whether a missing time is an error in addSave.
     */
    private String mRemind;

    /**
     * 年 月 日
     */
    private void initTimePicker_time3() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        // Builds a year-month-day picker into pvTime_time, embedded in fragmen_time rather than
        // shown as a dialog. Its range runs from the start set here up to the current moment.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 11, 28);


        //时间选择器
        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Keeps the picked value as hour:minute text in mTime; unlike initTimePicker_time,
                // it does not update the time label.
                mTime = CalendarTools.getHHMMTime(date);
                Toast.makeText(AddBirthDayActivity.this, mTime, Toast.LENGTH_SHORT).show();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime_time.returnData();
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
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentTextSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setDecorView(fragmen_time)
                .setOutSideColor(0x00000000)
                .setOutSideCancelable(false)
                .build();
        //设置返回键不可取消
        pvTime_date.setKeyBackCancelable(false);
    }

    /**
     * 时 分
     */
    private void initTimePicker_time() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, so this sets 9 in the current AM or PM half. The
        // wheels therefore start at 09:00 or 21:00.
        startDate.set(Calendar.HOUR, 9);
        startDate.set(Calendar.MINUTE, 0);

        // Only the hour and minute wheels are shown (type flags 3 and 4), so the year and month
        // bounds here do not limit which hour and minute can be chosen.
        Calendar startDate2 = Calendar.getInstance();
        startDate2.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2014, 2, 28);

        pvTime_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // mTime holds hour:minute text, and addSave parses it back into {hour, minute}.
                mTime = CalendarTools.getHHMMTime(date);
                tvSelectedTime.setText(mTime);
                Toast.makeText(AddBirthDayActivity.this, mTime, Toast.LENGTH_SHORT).show();
            }
        })
                .setDate(startDate)
                .setRangDate(startDate2, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the date picker, this one closes after every confirmation
                                // because any hour and minute is accepted.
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
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 30, -30, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .isDialog(true)
                .setOutSideColor(0x00FFFFFF)
                .build();

        // Same bottom-sheet window setup as the date dialog, but the cancelable flag keeps its
        // default.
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
                WindowManager.LayoutParams wl = dialogWindow.getAttributes();
                wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                dialogWindow.setAttributes(wl);
            }
        }
    }




    /**
     * Calendar mode of the chosen date: "0" solar (the default, matching a checked switch) and "1"
     * lunar. It is saved as the record's datetype.
     */
    private String mType = "0";

    /**
     * Formats a date as year-month-day hour:minute:second in the default time zone, with a new
     * formatter on each call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Action-sheet callback that only shows a toast with the cancel flag.
     */
    @Override
    public void onDismiss(AcationSheetBase actionSheet, boolean isCancle) {
        Toast.makeText(getApplicationContext(), "dismissed isCancle = " + isCancle, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOtherButtonClick(AcationSheetBase actionSheet, int index) {
        // Shows a toast with the index of the tapped action-sheet item.
        Toast.makeText(getApplicationContext(), "click item index = " + index, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Closes both picker dialogs. The null checks cover calls made before onCreate has built the
     * pickers.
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
