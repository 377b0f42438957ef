/*
 * Shows one saved birthday reminder, loaded by the id passed in the intent: its solar and lunar
 * birth dates, zodiac animal and star sign, and for each calendar the age reached at the next
 * birthday, that date and the days left until it. onCreate records today's date once and wires the
 * views. onResume reloads the record every time, so changes made in the edit screen appear on
 * return. Delete marks the birthday list cache stale before removing the record, and share sends
 * the next-birthday date and distance for whichever calendar the record's date type selects.
 */
package com.tordetia.anusualremind.fx.birthday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailBirthDayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DetailBirthDayActivity";
    /**
     * Taken from the "itemid" extra in onCreate and used unchanged to load the record on every
     * resume.
     */
    String itemid;

    View lil_toolbar, iv_back, iv_edit;
    TextView tv_title, tv_luarbirthday, tv_zodiac, tv_astrology, tv_luar_distday, tv_luar_info, tv_solarbirthday;
    TextView tv_solar_oldyear, tv_solar_info, tv_solar_distday;
    TextView tv_luar_oldyear, tv_luar_memo, et_memo;
    ImageView iv_icon_del;
    CircleImageView imv_imghead;

    /**
     * Solar birth date as year, month, day from the record; the lunar array is its conversion,
     * whose element 0 is passed as the year to get the zodiac animal.
     */
    int[] itemBirthSolarDate, itemBirthLunarDate;
    BirthDayListModel itemObj;

    View miv_plus;
    View rla_icon_share;
    View vi_share_wrap;

    /**
     * Today's date, captured once in onCreate, so a screen left open past midnight keeps counting
     * from the earlier day; the same values are forwarded to the edit screen.
     */
    int transCurrYear, transCurrMonth, transCurrDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_detail_birthday_topbar);
        setStatusBarFullTransparent();

        itemid = getIntent().getStringExtra("itemid");
        int[] currDates = CalendarTools.getCurrentDate();
        transCurrYear = currDates[0];
        transCurrMonth = currDates[1];
        transCurrDay = currDates[2];

        // Views are found before refresh_theme runs, because that method skips any view that is
        // still null.
        initView();
        refresh_theme();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //相应界面数据
        initWrapperData();
    }


    private final void initView() {
        lil_toolbar = findViewById(R.id.lil_toolbar);
        iv_back = findViewById(R.id.iv_back);
        iv_edit = findViewById(R.id.iv_edit);
        imv_imghead = (CircleImageView) findViewById(R.id.imv_imghead);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_astrology = (TextView) findViewById(R.id.tv_astrology);
        tv_zodiac = (TextView) findViewById(R.id.tv_zodiac);
        tv_solarbirthday = (TextView) findViewById(R.id.tv_solarbirthday);
        tv_luarbirthday = (TextView) findViewById(R.id.tv_luarbirthday);

        tv_solar_oldyear = (TextView) findViewById(R.id.tv_solar_oldyear);
        tv_solar_info = (TextView) findViewById(R.id.tv_solar_info);
        tv_solar_distday = (TextView) findViewById(R.id.tv_solar_distday);

        tv_luar_oldyear = (TextView) findViewById(R.id.tv_luar_oldyear);
        tv_luar_info = (TextView) findViewById(R.id.tv_luar_info);
        tv_luar_distday = (TextView) findViewById(R.id.tv_luar_distday);
        tv_luar_memo = (TextView) findViewById(R.id.tv_luar_memo);

        et_memo = (TextView) findViewById(R.id.et_memo);
        iv_icon_del = (ImageView) findViewById(R.id.iv_icon_del);
        rla_icon_share = findViewById(R.id.rla_icon_share);
        miv_plus = findViewById(R.id.miv_plus);
        vi_share_wrap = findViewById(R.id.vi_share_wrap);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(view);
            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailBirthDayActivity.this, ModifyBirthDayActivity.class);
                // itemObj is set by initWrapperData in onResume before the user can tap; if
                // loading failed the activity has already finished.
                intent.putExtra("itemid", itemObj.getId());
                intent.putExtra("currentYear", transCurrYear);
                intent.putExtra("currentMonth", transCurrMonth);
                intent.putExtra("currentDay", transCurrDay);
                startActivity(intent);
            }
        });

        iv_icon_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(DetailBirthDayActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("确定要删除吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache flag is set before the delete so the list screen rebuilds from
                        // the database instead of showing the removed entry.
                        DataBaseCalendarController.getInstance().setIsUpdateBirthdayListCache(true);
                        DataBaseCalendarController.getInstance().delRemind(itemObj.getId(), itemObj.getClassify());
                        finish();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });
    }


    /**
     * What the share button sends; both start at zero and are overwritten in initWrapperData by
     * solar values for date type "0" or lunar values for "1", while any other type leaves them
     * unchanged.
     */
    int[] share_ymd = new int[]{0, 0, 0};
    int share_disDay = 0;

    private final void initWrapperData() {

        int[] nextSolarDate = new int[]{0, 0, 0}, nextLunarDate = null;


        // A null result means no record matches the id, for example after it was deleted
        // elsewhere, so the screen closes with a notice.
        itemObj = DataBaseCalendarController.getInstance().loadRemind(itemid);

        if (itemObj == null) {
            Toast.makeText(this, "没有发现信息", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (itemObj != null) {

            itemBirthSolarDate = new int[3];
            itemBirthSolarDate[0] = itemObj.getYear();
            itemBirthSolarDate[1] = itemObj.getMonth();
            itemBirthSolarDate[2] = itemObj.getDay();

            //转化阳历为阴历 和对应的 阴历所属星座-生肖
            itemBirthLunarDate = CalendarTools.lunarDate(itemBirthSolarDate[0], itemBirthSolarDate[1], itemBirthSolarDate[2]);
            String zodiacStr = CalendarTools.zodiacs(itemBirthLunarDate[0]);
            String sconologyStr = CalendarTools.astrology(itemBirthSolarDate[1], itemBirthSolarDate[2]);

            String title = itemObj.getTitle();
            // The placeholder is written into itemObj so sharing uses it, while the label below is
            // set from the local title variable.
            if (Common.isEmpty(title)) {
                itemObj.setTitle("请设置标题");
            }

            if (Common.isNotEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setText("请设置标题");
            }

            tv_astrology.setText(sconologyStr);
            tv_zodiac.setText(zodiacStr);

            String distance = "";  //获取多少天
            long distDays = 0;

            /**
             *     距离今天最近的 下一次生日日期 ，里程碑几岁
             */
            //返回数组: [0] 里程碑岁数, [1] 距离天数, [3..5] 下一次生日 Y, M, D
            int[] nextSolarRet = CalendarTools.solarNextBirthidayGet6(
                    transCurrYear, transCurrMonth, transCurrDay,
                    itemBirthSolarDate[0], itemBirthSolarDate[1], itemBirthSolarDate[2], true
            );

            // The result array holds the age in [0], the signed day distance in [1] and the next
            // birthday's Y, M, D in [3..5]; element 2 is not read here.
            int solaroldyear = -1;

            nextSolarDate[0] = nextSolarRet[3];   //Y
            nextSolarDate[1] = nextSolarRet[4];   //M
            nextSolarDate[2] = nextSolarRet[5];  //D


            solaroldyear = nextSolarRet[0];      //milestone

            distDays = nextSolarRet[1];
            // The distance is shown without sign; for example a result of -12 displays as "12".
            distance = "" + Math.abs(distDays);

            // Zero days means the birthday is today, so the character for today replaces the
            // number.
            if (distDays == 0) {
                distance = "今";
            }

            //阳历出生日期
            String solarDateStr = CalendarTools.fomateDateInt2String(itemBirthSolarDate);
            if (solarDateStr != null) {
                tv_solarbirthday.setText(solarDateStr);
            } else {
                tv_solarbirthday.setText("");
            }

            //阳历信息 距离下一次 里程碑 距离天数 ...
            tv_solar_oldyear.setText("" + Math.abs(solaroldyear));   //几岁
            String solarDateStr2 = CalendarTools.fomateDateInt2String(nextSolarDate);
            if (solarDateStr2 != null) {
                tv_solar_info.setText("(" + solarDateStr2 + ")");    //下一次里程碑日期
            } else {
                tv_solar_info.setText("");
            }
            tv_solar_distday.setText("" + distance);    //距离天数


            // share_ymd refers to nextSolarDate itself, not a copy, and share_disDay keeps the
            // signed solar distance.
            if ("0".equals(itemObj.getDatetype())) {  //阳历优先
                share_disDay = (int) distDays;
                share_ymd = nextSolarDate;
            }

            //以上 是阳历信息 现在 阴历信息
            /**  显示农历信息 */
            String lunarmapSolarStr = itemObj.getLunarmapsolar();
            // A stored lunar-to-solar mapping string is used when present; otherwise one is
            // computed from the solar birth date.
            if (Common.isNotEmpty(lunarmapSolarStr)) {
            } else {
                lunarmapSolarStr = CalendarTools.lunarMapSolarAllStr(itemBirthSolarDate);
            }

            //设置 最终以阴历为准的 日期
            CalendarTools.getLuarBithdayFromLuarMapSolar(lunarmapSolarStr, itemBirthSolarDate, transCurrYear, transCurrMonth, transCurrDay);

            //返回数组: [0] 里程碑岁数, [1] 距离天数, [3..5] 下一次生日 Y, M, D
            int[] nextLuarRet = CalendarTools.lunarNextBirthidayGet6(transCurrYear, transCurrMonth, transCurrDay, itemBirthSolarDate, lunarmapSolarStr);

            // -1 marks the lunar result as unavailable; it stays -1 when the call returns null or
            // its element 0 is -1, which leads to the "?" placeholders below.
            int solarYear = -1;
            int nextDistanceDays = -1;

            if (nextLuarRet == null || nextLuarRet[0] == -1) {
                nextLunarDate = new int[]{-1, -1, -1};
            } else {
                solarYear = nextLuarRet[0];
                nextDistanceDays = nextLuarRet[1];
                // A new array is built on each reload so a previous share_ymd reference is not
                // modified in place.
                nextLunarDate = new int[]{-1, -1, -1};
                nextLunarDate[0] = nextLuarRet[3];    //Y
                nextLunarDate[1] = nextLuarRet[4];   //M
                nextLunarDate[2] = nextLuarRet[5];  //D

            }


            // As with the solar case, a distance of 0 shows the character for today, and -5 or 5
            // both show "5".
            if (solarYear > -1) {
                //农历出生日期
                distance = "";
                if (nextDistanceDays == 0) {
                    distance = "今";
                } else
                    distance = (nextDistanceDays < 0 ? (-nextDistanceDays) : nextDistanceDays) + "";

                // The lunar birth date comes from the conversion made near the top of this method,
                // not from the mapping string.
                String luarbirthdayStr = CalendarTools.getChinaDate(itemBirthLunarDate);
                if (luarbirthdayStr != null) {
                    tv_luarbirthday.setText(luarbirthdayStr);
                } else {
                    tv_luarbirthday.setText("");
                }

                //阴历信息 距离下一次 里程碑 距离天数 ...
                tv_luar_oldyear.setText("" + solarYear);
                String solarDateStr3 = CalendarTools.fomateDateInt2String(nextLunarDate);
                if (solarDateStr3 != null) {
                    tv_luar_info.setText("(" + solarDateStr3 + ")");
                } else {
                    tv_luar_info.setText("");

                }
                tv_luar_distday.setText(distance + "");


                // Lunar values replace the share data only when the lunar result is valid; with
                // date type "1" and no valid result, the share fields keep their earlier values.
                if ("1".equals(itemObj.getDatetype())) {  //农历优先
                    share_disDay = Math.abs(nextDistanceDays);
                    share_ymd = nextLunarDate;
                }

            } else {
                tv_luarbirthday.setText("?");
                tv_luar_info.setText("????-??-??");
                tv_luar_distday.setText("?");
            }


            String memoStr = itemObj.getMemo();
            if (Common.isNotEmpty(memoStr)) {
                et_memo.setText(memoStr);
            } else {
                et_memo.setText("暂无");
            }

            String headimg = itemObj.getHeadimg();

            // Only strings longer than 20 characters are treated as base64 image data; a null or
            // shorter value leaves the layout's default avatar.
            if (headimg != null && headimg.length() > 20) {
                showBase64HeadImage(headimg, imv_imghead);
            }

            // The listener is set again on each reload and reads share_ymd and share_disDay when
            // tapped, so it sends the values from the latest load.
            rla_icon_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int[] hourmin = new int[]{itemObj.getHour(), itemObj.getMinute()};

                    // Hour and minute from the record go along with the date; a false return means
                    // sharing could not proceed, and the user is told.
                    if (!SharedPreferencesUtil.getInstance().showShareCommon(null, 0, share_ymd, share_disDay, itemObj.getTitle(), itemObj.getDatetype(), hourmin)) {
                        Toast.makeText(DetailBirthDayActivity.this, "抱歉,无法分享", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private final void initData() {

    }


    /**
     * Clicks are handled by the separate listeners set in initView, so this interface method does
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }


    @Override
    public void refresh_theme() {
        // Each view is null-checked before its themed background is applied.
        if (lil_toolbar != null) {
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        }

        if (vi_share_wrap != null) {
            vi_share_wrap.setBackground(ThemeManager.getInstance().getShapeCircleBackeground());
        }

    }
}
