/*
 * Builds the cells of a one-month sign-in calendar grid and draws each cell according to its
 * status. dateChange must run first: it rebuilds days with a blank day-0 cell for each slot before
 * the 1st, then adds one cell per day and marks today with status 2. fillDataStatus then takes the
 * signed days as text and raises matching cells to 1 or 3, or lowers the others to 0 or 2. getView
 * reads each cell's day and status to choose its visibility, background and colors.
 */
package com.tordetia.anusualremind.view.singvw;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.app.DateUtil;
import com.tordetia.anusualremind.task.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class AdapterDate extends BaseAdapter {

    /**
     * Holds one grid cell; day 0 marks a blank padding cell, and status uses the 0 to 3 codes
     * listed in fillDataStatus.
     */
    static class DateItemInfo {
        public int day;
        public int status;
    }

    class ViewHolder {
        RelativeLayout rlItem;
        TextView tv;
        ImageView ivStatus;
    }

    private List<DateItemInfo> days = new ArrayList<>();
    private Context context;
    private OnSignedSuccess onSignedSuccess;

    public AdapterDate(Context context) {
        this.context = context;
    }


    /**
     * Expects comma-separated day numbers, for example "3,5,12". A single day such as "5" is
     * accepted too. The statuses built by dateChange must already be
     * in place.
     */
    public void fillDataStatus(String listGoods) {
//上面数据，添加status:0默认,1签到,2即是当日,3当日且已签到
        Log.e("SignDateCenterActivity", "1000=>listGoods:" + listGoods);

        boolean hasData = false;
        if (Common.isNotEmpty(listGoods)) {//可以处理
            int n = listGoods.indexOf(",");
            // Once Common.isNotEmpty passes, any non-empty string sets hasData, whether or not it
            // contains a comma.
            if (n > -1 || !listGoods.isEmpty()) {//找到逗号分隔符或单个日期
                hasData = true;
            }

        }
        //处理有数据展示的内容
        if (!hasData)
            return;


        int len = days.size();
        Log.e("SignDateCenterActivity", "1001=>listGoods:" + listGoods + "  len:" + len);

        // Wrapping the list in sentinel entries lets every day, the first and last included, be
        // searched as ",d,", so day 1 does not match inside 12. For "3,5,12" the text becomes
        // "A,3,5,12,A": day 12 finds ",12," and day 1 finds no ",1,". Entries must contain no
        // spaces, because ", 5" holds no ",5,".
        String sb = "A," + listGoods + ",A";
        for (int index = 0; index < len; index++) {
            DateItemInfo iif = days.get(index);
            // Blank padding cells keep status 0 and are never matched.
            if (iif.day != 0) {//【检测是否包含当日数据】
                String ssign = "," + iif.day + ",";//格式化td
                Log.e("SignDateCenterActivity", "ss:" + index + "==>" + ssign);
                if (hasData) {
                    int si = sb.indexOf(ssign);
                    if (si > -1) {//包含数据

                        // A signed day becomes 1, or 3 when it already carried the today mark (2
                        // or 3).
                        if (iif.status !=2&&iif.status !=3)
                            iif.status = 1;
                        else
                            iif.status = 3;

                        Log.e("SignDateCenterActivity", "1001=>listGoods" + sb);
                    } else {
                        // Days missing from the list lose an earlier sign mark. Today keeps its
                        // today mark, so a 3 falls back to 2.
                        if (iif.status == 2 || iif.status == 3) {
                            iif.status = 2;
                        } else {
                            iif.status = 0;
                        }
                    }
                } else {
                    if (iif.status == 2) {
                        iif.status = 2;
                    } else {
                        iif.status = 0;
                    }
                }
            }
        }
        notifyDataSetChanged();

    }


    public void dateChange() {
        int len = DateUtil.getCurrentMonthLastDay();//当月最后一天数
        int[] newAr = CalendarTools.getCurrentDate();


        // New cells replace the old ones, so earlier sign marks are dropped and fillDataStatus has
        // to run again after this.
        days.clear();
        // Adds one blank cell for each count of DateUtil.getFirstDayOfMonth() minus one, so a
        // result of 4 puts three blanks before day 1.
        for (int i = 0; i < DateUtil.getFirstDayOfMonth() - 1; i++) {//1号之前的空白格
            DateItemInfo iif = new DateItemInfo();
            iif.day = 0;//无数据的为0
            days.add(iif);
        }
        for (int i = 0; i < len; i++) {
            DateItemInfo iif = new DateItemInfo();

            iif.day = i + 1;
            // Only the cell whose day equals newAr[2] gets status 2; every other cell keeps the
            // default 0.
            if (newAr[2] == iif.day) {//当日
                iif.status = 2;
            }

            days.add(iif);
        }


        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come back with their old state, so each branch below resets visibility
        // and text color to clear what the previous cell left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
        }

        TextView dates = (TextView) convertView.findViewById(R.id.tvWeek);
        RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
        TextView ivStatus = (TextView) convertView.findViewById(R.id.ivStatus);

        View sk001 = convertView.findViewById(R.id.sk001);
        DateItemInfo iif = days.get(position);

        dates.setText(iif.day + "");
        // Blank cells still get the text 0, but their whole item layout is hidden with GONE.
        if (iif.day == 0) {
            rlItem.setVisibility(View.GONE);
        } else {
            rlItem.setVisibility(View.VISIBLE);
        }

        // Status 2 shows the theme circle with white text and hides ivStatus; status 3 uses the
        // grey background with white text and the theme base color on ivStatus; status 1 uses the
        // grey background with dark text and the theme start-end color.
        if (iif.status >= 1) {
            Log.e("SignDateCenterActivity", "??=>" + iif.day + "  " + iif.status);

            if (iif.status == 2) {
                Log.e("SignDateCenterActivity", "?? 11=>" + iif.day + "  " + iif.status);
                ivStatus.setVisibility(View.INVISIBLE);
                sk001.setVisibility(View.VISIBLE);
                sk001.setBackground(ThemeManager.getInstance().getBackGroundCircle_end());
                Log.e("SignDateCenterActivity", "?? 11=>" + iif.day + "  " + iif.status);
                dates.setTextColor(Color.parseColor("#ffffff"));

            } else if (iif.status == 3) {

                ivStatus.setVisibility(View.VISIBLE);
                sk001.setVisibility(View.VISIBLE);
                sk001.setBackgroundResource(R.drawable.shape_sign_date_grey_bg);
                dates.setTextColor(Color.parseColor("#ffffff"));
                ivStatus.setTextColor(ThemeManager.getInstance().getThemeBaseColor());
            } else {

                ivStatus.setVisibility(View.VISIBLE);
                sk001.setVisibility(View.VISIBLE);
                sk001.setBackgroundResource(R.drawable.shape_sign_date_grey_bg);
                dates.setTextColor(Color.parseColor("#333333"));
                ivStatus.setTextColor(ThemeManager.getInstance().getThemeStartEndColor());
            }

        } else {
            // Status 0 shows only the grey day number and hides both ivStatus and the background
            // view.
            dates.setTextColor(Color.parseColor("#999999"));


            ivStatus.setVisibility(View.INVISIBLE);
            sk001.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess) {
        this.onSignedSuccess = onSignedSuccess;
    }
}
