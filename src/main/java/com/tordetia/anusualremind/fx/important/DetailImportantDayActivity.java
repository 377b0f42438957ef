/*
 * Shows the details of one reminder record, whose id arrives as the "itemid" intent extra, and
 * offers edit, delete and share actions on it. onCreate finds the views, wires the back, edit and
 * delete buttons, and applies theme backgrounds. Each onResume reloads the record into itemObj and
 * refills the text views, so changes made in ModifyImportantDayActivity appear on return. The
 * edit, delete and share handlers all read that shared itemObj field, which is only filled once
 * onResume has run.
 */
package com.tordetia.anusualremind.fx.important;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class DetailImportantDayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Record id taken from the launching intent and passed to loadRemind on every resume.
     */
    String itemid;
    private static final String TAG = "DetailImportantDay";
    /**
     * Record currently on screen; replaced on each resume and read by every click handler.
     */
    BirthDayListModel itemObj;

    TextView tv_title;
    TextView tv_date;
    TextView tv_remind;
    TextView tv_memo;
    TextView tv_adress;

    View lil_toolbar;
    View miv_plus;
    View vi_share_wrap;
    View rla_icon_share;
    View iv_icon_del;

    View iv_back;
    View iv_edit;
    /**
     * Today's date, captured once in onCreate and used as the start point for the day-distance
     * calculation on every resume.
     */
    int[] mCurrentCalendarDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ft_card_detail_importantday_topbar);
        this.setStatusBarFullTransparent();

        mCurrentCalendarDate = CalendarTools.getCurrentDate();
        itemid = this.getIntent().getStringExtra("itemid");
        initView();
        // Runs after initView because it sets backgrounds on views that initView looks up.
        refresh_theme();
    }

    protected  void initView(){
        lil_toolbar = this.findViewById(R.id.lil_toolbar);
        iv_back = this.findViewById(R.id.iv_back);
        iv_edit  = this.findViewById(R.id.iv_edit);
        tv_title = (TextView)this.findViewById(R.id.tv_title);
        tv_date = (TextView)this.findViewById(R.id.tv_date);
        tv_remind = (TextView)this.findViewById(R.id.tv_remind);
        tv_memo = (TextView)this.findViewById(R.id.tv_memo);
        tv_adress = (TextView)this.findViewById(R.id.tv_adress);
        rla_icon_share = this.findViewById(R.id.rla_icon_share);
        miv_plus = this.findViewById(R.id.miv_plus);
        vi_share_wrap = this.findViewById(R.id.vi_share_wrap);
        iv_icon_del = this.findViewById(R.id.iv_icon_del);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailImportantDayActivity.this.back(view);
            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailImportantDayActivity.this, ModifyImportantDayActivity.class);
                // Passes the id of the loaded record, not the raw extra, so the edit screen opens
                // the same record that is shown.
                intent.putExtra("itemid", DetailImportantDayActivity.this.itemObj.getId());
                DetailImportantDayActivity.this.startActivity(intent);
            }
        });

        iv_icon_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(DetailImportantDayActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("确定要删除吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Raises the controller's birthday-list cache update flag before deleting,
                        // then finishes so the user returns to the previous screen.
                        DataBaseCalendarController.getInstance().setIsUpdateBirthdayListCache(true);
                        DataBaseCalendarController.getInstance().delRemind(itemObj.getId(), itemObj.getClassify());
                        DetailImportantDayActivity.this.finish();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.create().show();
            }
        });
    }

    protected void initWrapperUI(){
        // Reloading here rather than in onCreate lets edits made on another screen show up when
        // this one resumes.
        itemObj = DataBaseCalendarController.getInstance().loadRemind(itemid);
        // If no record matches the id, a short toast appears and the activity closes; the return
        // stops the code below from using a null item.
        if(itemObj==null){
            Toast.makeText(this, "没有发现信息",Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        if (itemObj != null)
            adjuestData(itemObj, mCurrentCalendarDate);

        // An empty title is replaced with a placeholder on the loaded object before it is
        // displayed.
        if(Common.isEmpty(itemObj.getTitle()))
            itemObj.setTitle("请设置标题");

        tv_title.setText(itemObj.getTitle());
        String timePoint= CalendarTools.fomateDayT2(itemObj.getHour())+":"+ CalendarTools.fomateDayT2(itemObj.getMinute());

        String date = itemObj.getYear()+"-"+CalendarTools.fomateDayT2(itemObj.getMonth())+"-"+CalendarTools.fomateDayT2(itemObj.getDay());
        String weekDesc = CalendarTools.getChinkWeek(itemObj.getYear(), itemObj.getMonth(), itemObj.getDay());
        // One line holds the date, the weekday from getChinkWeek after the weekday prefix, and the
        // hour:minute time.
        tv_date.setText(date+"   星期"+weekDesc+"   "+timePoint);

        if(Common.isNotEmpty(itemObj.getMemo())) {
            tv_memo.setText(itemObj.getMemo());
        }
        else
        {
            tv_memo.setText("暂无");
        }

        tv_adress.setText(itemObj.getLocation());
        // A null description from getRemindArrFromStr shows the "none" text instead of the
        // advance-notice prefix.
        String remindDesc = getRemindArrFromStr(itemObj.getRemind());
        if(remindDesc!=null)
            tv_remind.setText("提前:"+remindDesc);
        else
            tv_remind.setText("无");

        // Re-attached on every resume; the date and time arrays are read from itemObj at click
        // time.
        rla_icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] specifiedDay  = {itemObj.getYear(), itemObj.getMonth(), itemObj.getDay()};

                int[] specifiedTime = {itemObj.getHour(), itemObj.getMinute()};
                CalendarTools.getCurrentDate();
                // A false result from showShareCommon shows a toast saying sharing is not
                // possible.
                boolean isOk = SharedPreferencesUtil .getInstance().showShareCommon(null, 2,specifiedDay,0,itemObj.getTitle(),"0",specifiedTime);
                if (!isOk) {
                    Toast.makeText(DetailImportantDayActivity.this, "抱歉,无法分享", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    // Fills in the item's distance (in days) from the current date within the current year.
    public void adjuestData(BirthDayListModel item, int[] mCurrentCalendarDate) {

        int month = item.getMonth();
        int day   = item.getDay();

        int[] currDiffDays;

        int[] startDate = mCurrentCalendarDate;

        // Both dates use the current year, so only month and day differ; the record's own year is
        // ignored here.
        currDiffDays = CalendarTools.diffDistDay(startDate[0], startDate[1], startDate[2],
                    startDate[0], month,     day, true);

        // The signed value from the first slot becomes the group index, while the absolute value
        // is stored as the distance; for example, a result of -3 gives group index -3 and distance
        // 3.
        item.setGroupIndex(currDiffDays[0]);

        // A second slot equal to 1 clears plusDay; any other value sets it.
        if(currDiffDays[1]==1)
            item.setPlusDay(false);
        else
            item.setPlusDay(true);

        item.setAttrDistStartDay(Math.abs(currDiffDays[0]));
    }

    @Override
    public void refresh_theme() {
        // Null checks let this run safely even if it is called before initView has found the
        // views.
        if(lil_toolbar!=null)
            lil_toolbar.setBackground(ThemeManager.getInstance().getHeaderOrToolBarBackeground());
        if(vi_share_wrap!=null)
            vi_share_wrap.setBackground(ThemeManager.getInstance().getShapeCircleBackeground());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again after every return to this screen, so the displayed data
        // and the share handler are rebuilt each time.
        this.initWrapperUI();
    }
}
