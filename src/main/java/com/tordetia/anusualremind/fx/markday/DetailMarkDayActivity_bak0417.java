/*
 * Shows one saved mark-day record, chosen by the "itemid" extra, with buttons to go back, edit,
 * delete and share. onCreate binds the views, wires the back, edit and delete handlers in initView
 * and applies the theme. onResume runs initWrapperUI, which reloads the record from
 * DataBaseCalendarController and refills every view, so edits made in ModifyMarkDayActivity appear
 * on return. The record is kept in itemObj, which the edit, delete and share handlers read. The
 * day count appears as four single digits.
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
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.BaseActivity;
import com.tordetia.anusualremind.task.ThemeManager;

public class DetailMarkDayActivity_bak0417 extends BaseActivity implements View.OnClickListener {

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
     * Four views for the day-count digits, left to right; initWrapperUI writes exactly four
     * characters, so this length and that padding width must agree.
     */
    TextView[] tv_there_dayArr;
    View rla_icon_share;
    View miv_plus;
    View iv_icon_del;
    View vi_share_wrap;
    String itemid;
    BirthDayListModel itemObj;
    /**
     * Taken once in onCreate and passed to adjuestData on each resume, while the share handler
     * reads the date fresh on every click.
     */
    int[] mCurrentCalendarDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ft_card_detail_markday_topbar);
        setStatusBarFullTransparent();
        mCurrentCalendarDate = CalendarTools.getCurrentDate();
        itemid = getIntent().getStringExtra("itemid");
        // initView runs before refresh_theme so that the toolbar and share wrapper are bound when
        // they are styled.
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
        tv_there_dayArr = new TextView[4];
        tv_there_dayArr[0] = findViewById(R.id.tv_there_day1);
        tv_there_dayArr[1] = findViewById(R.id.tv_there_day2);
        tv_there_dayArr[2] = findViewById(R.id.tv_there_day3);
        tv_there_dayArr[3] = findViewById(R.id.tv_there_day4);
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
                        Intent it = new Intent(DetailMarkDayActivity_bak0417.this, ModifyMarkDayActivity.class);
                        // Uses the loaded record's id, so the edit screen opens the record shown
                        // here.
                        it.putExtra("itemid",itemObj.getId());
                        DetailMarkDayActivity_bak0417.this.startActivity(it);
                    }
                }
        );

        iv_icon_del.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailMarkDayActivity_bak0417.this);
                        builder.setTitle("提示");
                        builder.setMessage("确定要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal takes both the id and the classify value; the screen
                                // closes immediately afterwards.
                                DataBaseCalendarController.getInstance().delRemind(itemObj.getId(), itemObj.getClassify());
                                DetailMarkDayActivity_bak0417.this.finish();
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
    }

    /**
     * Reloads the record on every resume; if none matches itemid it shows a toast and finishes,
     * leaving the views untouched. The share listener is set again each time, replacing the
     * previous one.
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

        // The placeholder is written into the model, so sharing also uses it.
        if(Common.isEmpty(itemObj.getTitle())){
            itemObj.setTitle("请设置标题");
        }

        if(Common.isNotEmpty(itemObj.getTitle())) {
            tv_title.setText(itemObj.getTitle());
        }else{
            tv_title.setText("请设置标题");
        }

        // "1" selects lunar display through lunarDate and getChinaDate, left blank if lunarDate
        // returns null. Otherwise the date is shown as year年MM月DD日, with month and day passed
        // through fomateDayT2.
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

        String daynum = "0000"+ String.valueOf(CalendarTools.diffFromDay2Now(itemObj.getYear(),itemObj.getMonth(),itemObj.getDay()));
        // Keeps the last four characters after prefixing four zeros: 42 becomes "000042" then
        // "0042", 12345 becomes "2345", and -7 becomes "0000-7" then "00-7".
        daynum = daynum.substring(daynum.length()-4);

        char[] chars = daynum.toCharArray();

        if(chars != null ){
            // chars always has length four here, matching tv_there_dayArr.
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
                        // Shares the record's date, its hour and minute, and element 1 of
                        // solarNextBirthidayGet6 computed from today's date; a false return from
                        // showShareCommon shows the failure toast.
                        int[] ymdc = new int[]{itemObj.getYear(), itemObj.getMonth(), itemObj.getDay()};
                        int[] hm = new int[]{itemObj.getHour(), itemObj.getMinute()};
                        int[] currDate = CalendarTools.getCurrentDate();
                        int next = CalendarTools.solarNextBirthidayGet6(currDate[0], currDate[1], currDate[2], ymdc[0], ymdc[1], ymdc[2], false)[1];
                        boolean hasShare = SharedPreferencesUtil.getInstance().showShareCommon(null, 1, ymdc, next, itemObj.getTitle(), "0", hm);
                        if(!hasShare){
                            Toast.makeText(DetailMarkDayActivity_bak0417.this,"抱歉,无法分享",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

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
     * Compares today with the record's month and day in the current year via diffDistDay. It
     * stores element 0 as the group index and its absolute value as the distance. plusDay is false
     * only when element 1 is 1.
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
     * Present only to satisfy the interface; the bound views use anonymous listeners.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void refresh_theme() {
        // The toolbar background changes only for a non-null drawable; the share wrapper always
        // gets getShapeCircleBackeground's result.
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
