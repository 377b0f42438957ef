/*
 * Shows one saved mark-day record, chosen by the "itemid" extra, and lets the user edit, delete or
 * share it, or switch between two countdown panels. onCreate binds the layout and wires the back,
 * edit and delete buttons through initView, then applies the theme. onResume calls initWrapperUI,
 * which reloads the record from DataBaseCalendarController each time the screen comes to the
 * front, so changes made in ModifyMarkDayActivity appear on return. The loaded record sits in
 * itemObj, and the edit, delete and share handlers rely on onResume having set it. The day count
 * is padded into five single-digit views, and a year/month/day split fills three more.
 */
package com.tordetia.anusualremind.fx.markday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.SharedPreferencesUtil;
import com.tordetia.anusualremind.app.TimeIntervalUtils;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

public class DetailMarkDayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DetailMarkDayActivity";

    View lil_toolbar;
    View iv_back;
    View iv_edit;

    TextView tv_title;
    TextView tv_date;//日期
    TextView tv_remind;
    TextView tv_time;//时间
    TextView tv_memo;

    /**
     * Five views, one digit each, left to right; initWrapperUI always writes exactly five
     * characters, so this length must match the padding width there.
     */
    TextView[] tv_there_dayArr;
    /**
     * Three views for elements 0, 1 and 2 of yearMonthDayArr, shown as year, month and day.
     */
    TextView[] tv_there_ymdArr;
    View rla_icon_share;
    View miv_plus;
    View iv_icon_del;
    View vi_share_wrap;
    View iv_switch;
    View rel_show_distday,rel_show_ymd;
    String itemid;
    BirthDayListModel itemObj;
    /**
     * Captured once in onCreate and reused by adjuestData on every resume, while the share handler
     * reads the current date again on each click.
     */
    int[] mCurrentCalendarDate;
    /**
     * Filled by TimeIntervalUtils in initWrapperUI; null until the first resume.
     */
    int[] yearMonthDayArr = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_detail_markday_topbar_fix1);
        setStatusBarFullTransparent();
        mCurrentCalendarDate = CalendarTools.getCurrentDate();
        itemid = getIntent().getStringExtra("itemid");
        // initView must run before refresh_theme, because refresh_theme only styles views that are
        // already bound and skips any that are still null.
        initView();
        refresh_theme();
    }

    protected void initView(){
        lil_toolbar = findViewById(R.id.lil_toolbar);
        iv_back = findViewById(R.id.iv_back);
        iv_edit = findViewById(R.id.iv_edit);
        tv_title = findViewById(R.id.tv_title);
        tv_date = findViewById(R.id.tv_date);
        tv_remind = findViewById(R.id.tv_remind);
        tv_time = findViewById(R.id.tv_time);
        tv_memo = findViewById(R.id.tv_memo);
        tv_there_dayArr = new TextView[5];
        tv_there_dayArr[0] = findViewById(R.id.tv_there_day0);
        tv_there_dayArr[1] = findViewById(R.id.tv_there_day1);
        tv_there_dayArr[2] = findViewById(R.id.tv_there_day2);
        tv_there_dayArr[3] = findViewById(R.id.tv_there_day3);
        tv_there_dayArr[4] = findViewById(R.id.tv_there_day4);

        tv_there_ymdArr = new TextView[3];
        tv_there_ymdArr[0] = findViewById(R.id.tv_there_day11);
        tv_there_ymdArr[1] = findViewById(R.id.tv_there_day21);
        tv_there_ymdArr[2] = findViewById(R.id.tv_there_day31);

        rla_icon_share = findViewById(R.id.rla_icon_share);
        miv_plus = findViewById(R.id.miv_plus);
        vi_share_wrap = findViewById(R.id.vi_share_wrap);
        iv_icon_del = findViewById(R.id.iv_icon_del);

        iv_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back(v);
                    }
                }
        );

        iv_edit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(DetailMarkDayActivity.this, ModifyMarkDayActivity.class);
                        // Passes the id from the loaded record rather than the incoming itemid
                        // field.
                        it.putExtra("itemid",itemObj.getId());
                        DetailMarkDayActivity.this.startActivity(it);
                    }
                }
        );

        iv_icon_del.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailMarkDayActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("确定要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion uses both the record's id and its classify value; the
                                // screen then closes instead of showing the removed record.
                                DataBaseCalendarController.getInstance().delRemind(itemObj.getId(), itemObj.getClassify());
                                DetailMarkDayActivity.this.finish();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
        );
        iv_switch = findViewById(R.id.iv_switch);
        rel_show_distday = findViewById(R.id.rel_show_distday);
        rel_show_ymd = findViewById(R.id.rel_show_ymd);
    }

    /**
     * Rebuilds every displayed value from a fresh database load; when no record matches itemid it
     * shows a toast and finishes without touching any view. Because it runs on each onResume, the
     * share and switch listeners are replaced, not stacked, every time.
     */
    protected void initWrapperUI() {
        itemObj = DataBaseCalendarController.getInstance().loadRemind(itemid);
        if( itemObj == null ){
            Toast.makeText(this,"没有发现信息",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if(itemObj != null ){
            adjuestData(itemObj,mCurrentCalendarDate);
        }

        // An empty title is replaced in the model itself, not just on screen, so the share handler
        // also sends the placeholder.
        if(Common.isEmpty(itemObj.getTitle())){
            itemObj.setTitle("请设置标题");
        }

        if(Common.isNotEmpty(itemObj.getTitle())) {
            tv_title.setText(itemObj.getTitle());
        }else{
            tv_title.setText("请设置标题");
        }

        // Datetype "1" takes the lunar path: year, month and day go through
        // CalendarTools.lunarDate and, when that returns an array, CalendarTools.getChinaDate; a
        // null result leaves the date blank. Any other datetype is shown as year年MM月DD日, with
        // month and day passed through fomateDayT2.
        if("1".equals(itemObj.getDatetype())){
            //农历
            int[] ints = CalendarTools.lunarDate(itemObj.getYear(), itemObj.getMonth(), itemObj.getDay());
            if(ints != null){
                String s = CalendarTools.getChinaDate(ints);
                tv_date.setText(s);
            }else{
                tv_date.setText("");
            }
        }else{
            String fmtDate = itemObj.getYear() + "年" + CalendarTools.fomateDayT2(itemObj.getMonth())+"月"
                    +CalendarTools.fomateDayT2(itemObj.getDay())+"日";
            tv_date.setText(fmtDate);
        }


        String fmtTime = CalendarTools.fomateDayT2(itemObj.getHour()) + ":"
                + CalendarTools.fomateDayT2(itemObj.getMinute());
        tv_time.setText(fmtTime);

        if(Common.isNotEmpty(itemObj.getMemo())){
            tv_memo.setText(itemObj.getMemo());
        }else{
            tv_memo.setText("暂无");
        }


        //设置简单计时
        String daynum = "00000"+ String.valueOf(CalendarTools.diffFromDay2Now(itemObj.getYear(),itemObj.getMonth(),itemObj.getDay()));
        // Left-pads to exactly five characters by prefixing five zeros and keeping the last five:
        // 42 gives "0000042" then "00042"; 123456 keeps only "23456"; and -7 gives "00000-7" then
        // "000-7", so the minus sign lands in one of the digit views.
        daynum = daynum.substring(daynum.length()-5);

        //设置复杂计时
        yearMonthDayArr = TimeIntervalUtils.getTimeIntervalArray(null, itemObj.getYear(), itemObj.getMonth(), itemObj.getDay(), "yyyy-MM-dd hh:mm:ss");


        char[] chars = daynum.toCharArray();

        if(chars != null ){
            // The loop bound relies on chars having length five, equal to tv_there_dayArr's
            // length.
            for(int i =0; i< chars.length; i++){
                tv_there_dayArr[i].setText(String.valueOf(chars[i]));
            }
        }

        String remind = getRemindArrFromStr(itemObj.getRemind());
        if(remind != null){
            tv_remind.setText("提前:"+remind);
        }else{
            tv_remind.setText("无");
        }



        rla_icon_share.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the share payload from the record: its date as {year, month,
                        // day}, its time as {hour, minute}, and element 1 of
                        // solarNextBirthidayGet6's result computed against today's date. The
                        // boolean from showShareCommon decides whether the failure toast shows.
                        int[] ymdc = new int[]{itemObj.getYear(), itemObj.getMonth(), itemObj.getDay()};
                        int[] hm = new int[]{itemObj.getHour(), itemObj.getMinute()};
                        int[] currDate = CalendarTools.getCurrentDate();
                        int next = CalendarTools.solarNextBirthidayGet6(currDate[0], currDate[1], currDate[2], ymdc[0], ymdc[1], ymdc[2], false)[1];
                        boolean hasShare = SharedPreferencesUtil.getInstance().showShareCommon(null, 1, ymdc, next, itemObj.getTitle(), "0", hm);
                        if(!hasShare){
                            Toast.makeText(DetailMarkDayActivity.this,"抱歉,无法分享",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        iv_switch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Keeps exactly one panel visible: a visible day-count panel is hidden and
                        // the year/month/day panel is shown; any other state of the day-count
                        // panel (gone or invisible) shows it and hides the other.
                        if(rel_show_distday.getVisibility() == View.VISIBLE){
                            rel_show_distday.setVisibility(View.GONE);
                            rel_show_ymd.setVisibility(View.VISIBLE);
                        }else{
                            rel_show_ymd.setVisibility(View.GONE);
                            rel_show_distday.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // The array comes from TimeIntervalUtils.getTimeIntervalArray with the record's date. Only
        // when it holds at least three elements are elements 0, 1 and 2 written as year, month and
        // day; otherwise the three views keep their earlier text.
        if(yearMonthDayArr != null && yearMonthDayArr.length > 2 ){
            tv_there_ymdArr[0].setText(""+yearMonthDayArr[0]);//y
            tv_there_ymdArr[1].setText(""+yearMonthDayArr[1]);//m
            int n = yearMonthDayArr[2];//d
            tv_there_ymdArr[2].setText(""+n);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initWrapperUI();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    /**
     * Measures the gap between today and the record's month and day placed in the current year,
     * not the record's own year, via CalendarTools.diffDistDay. It then stores element 0 as the
     * group index and its absolute value as the distance. plusDay is set to false when element 1
     * is 1 and to true for any other value. Only the model changes here; no view is touched.
     */
    public void adjuestData(BirthDayListModel modelobj , int[] currentDate){

        //检查是否过期
        int month = modelobj.getMonth();
        int day = modelobj.getDay();

        int[] arr = CalendarTools.diffDistDay(currentDate[0], currentDate[1], currentDate[2], currentDate[0], month, day, true);
        //检测是加号还是减号: 1 是未到
        modelobj.setGroupIndex(arr[0]);
        if(arr[1] == 1){
            modelobj.setPlusDay(false);
        }else{
            modelobj.setPlusDay(true);
        }
        modelobj.setAttrDistStartDay(Math.abs(arr[0]));
    }

    /**
     * Required by View.OnClickListener; each bound view gets its own anonymous listener instead,
     * so this does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void refresh_theme() {
        // The null checks let this run before initView has bound the views. A null toolbar
        // drawable leaves the current background, while the share wrapper takes whatever
        // getShapeCircleBackeground returns.
        if(lil_toolbar != null) {
            Drawable headerOrToolBarBackeground = ThemeManager.getInstance().getHeaderOrToolBarBackeground();
            if(headerOrToolBarBackeground != null){
                lil_toolbar.setBackground(headerOrToolBarBackeground);
            }
        }
        if(vi_share_wrap != null) {
            vi_share_wrap.setBackground(ThemeManager.getInstance().getShapeCircleBackeground());
        }
    }
}
