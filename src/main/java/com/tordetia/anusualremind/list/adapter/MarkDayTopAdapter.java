/*
 * Binds BirthDayListModel records into cards inflated from item_card_markdaytop. Each card shows a
 * day count, a date, the title, how many days the date lies from now, and edit, delete and open
 * actions. Binding runs from onBindViewHolder into MarkDayTopAdapterHolder.setData, which reads
 * the theme colors and lineColor that updateTheme stored on the adapter. Delete removes the
 * database record first, then the row, then notifies the owning FragmentHomeMarkDay. Edit and open
 * ask the fragment for an Intent and start it with the adapter's Context.
 */
package com.tordetia.anusualremind.list.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay;

import java.util.List;

public class MarkDayTopAdapter extends BaseRecyclerAdapter<BirthDayListModel> {

    private Context mContext;
    private FragmentHomeMarkDay mFragment;
    private int[] theme_color;

    /**
     * Translucent divider color set by updateTheme; a theme color of 0xFF112233 gives 0x64112233.
     */
    int lineColor = 0;

    public MarkDayTopAdapter(Context context, FragmentHomeMarkDay fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
        reloadData(4);
    }

    /**
     * theme_color must hold at least two entries: index 0 gives the divider color, and index 1 the
     * color of the day count and the calendar icon text.
     */
    public void updateTheme(int[] theme_color) {
        this.theme_color = theme_color;
        lineColor = this.theme_color[0] & 0xFFFFFF | 0x64000000;
    }

    public void reloadData(int selctedId) {
    }

    private class MarkDayTopAdapterHolder extends RecyclerView.ViewHolder {

        public TextView tv_havedaystart;
        public TextView tv_dayttitle;
        public TextView tv_leftdateinfo;
        public TextView tv_right_title;
        public TextView tv_right_info;
        public Button btnItemEdit;
        public Button btnItemDelete;
        public View lil_wrap_item;
        public TextView icon_left_calendar;
        public View vi_line;

        private MarkDayTopAdapterHolder(View view) {
            super(view);
            tv_havedaystart = (TextView) view.findViewById(R.id.tv_havedaystart);
            tv_dayttitle = (TextView) view.findViewById(R.id.tv_dayttitle);
            tv_leftdateinfo = (TextView) view.findViewById(R.id.tv_leftdateinfo);
            tv_right_title = (TextView) view.findViewById(R.id.tv_right_title);
            tv_right_info = (TextView) view.findViewById(R.id.tv_right_info);
            btnItemEdit = (Button) view.findViewById(R.id.btnItemEdit);
            btnItemDelete = (Button) view.findViewById(R.id.btnItemDelete);
            lil_wrap_item =  view.findViewById(R.id.lil_wrap_item);
            icon_left_calendar = (TextView) view.findViewById(R.id.icon_left_calendar);
            vi_line = view.findViewById(R.id.vi_line);
        }

        public void setData(final BirthDayListModel item, final int pos) {

            if(theme_color != null) {
                vi_line.setBackgroundColor(lineColor);
                tv_dayttitle.setTextColor(theme_color[1]);
                icon_left_calendar.setTextColor(theme_color[1]);
            }

            // Starts true so the solar fallback runs unless the lunar block reaches its last
            // statement.
            boolean exceptionHappened = true;
            // Datetype "1" takes the day count and date label from CalendarTools' lunar
            // conversion. Any other datetype uses the stored ext_diffDay and the raw
            // year-month-day.
            if ("1".equals(item.getDatetype())) {
                try {
                    long[] lunarDiffArr = CalendarTools.lunarDiffDay(item.getYear(), item.getMonth(), item.getDay());
                    // Dropping the sign makes days past and days ahead display the same way; a
                    // difference of 0 shows 今 and hides tv_havedaystart.
                    long diffDay = Math.abs(lunarDiffArr[0]);
                    if (diffDay == 0) {
                        tv_havedaystart.setVisibility(View.GONE);
                        tv_dayttitle.setText("今");
                    } else {
                        tv_havedaystart.setVisibility(View.VISIBLE);
                        tv_dayttitle.setText(diffDay + "");
                    }
                    // Elements 1 and 2 of the lunar result are narrowed to int and formatted by
                    // getChinaDate into the left date label.
                    String lunarInfo = CalendarTools.getChinaDate((int) lunarDiffArr[1], (int) lunarDiffArr[2]);
                    tv_leftdateinfo.setText(lunarInfo);
                    exceptionHappened = false;
                } catch (Exception e) {
                }
                // fall back to the solar date when the lunar conversion failed
                if (exceptionHappened) {
                    // Any exception in the lunar block ends up here, including one thrown after
                    // some views were already set. This path then rewrites both the count and the
                    // date label from the solar fields.
                    try {
                        if (item.getExt_diffDay() == 0) {
                            tv_havedaystart.setVisibility(View.GONE);
                            tv_dayttitle.setText("今");
                        } else {
                            tv_havedaystart.setVisibility(View.VISIBLE);
                            tv_dayttitle.setText(item.getExt_diffDay() + "");
                        }
                        tv_leftdateinfo.setText(item.getYear() + "-" + CalendarTools.fomateDayT2(item.getMonth()) + "-" + CalendarTools.fomateDayT2(item.getDay()));
                    } catch (Exception e2) {
                        // If the solar values fail too, both labels are cleared so the recycled
                        // row shows no stale count or date.
                        tv_dayttitle.setText("");
                        tv_leftdateinfo.setText("");
                    }
                }
            } else {
                if (item.getExt_diffDay() == 0) {
                    tv_havedaystart.setVisibility(View.GONE);
                    tv_dayttitle.setText("今");
                } else {
                    tv_havedaystart.setVisibility(View.VISIBLE);
                    tv_dayttitle.setText(item.getExt_diffDay() + "");
                }
                tv_leftdateinfo.setText(item.getYear() + "-" + CalendarTools.fomateDayT2(item.getMonth()) + "-" + CalendarTools.fomateDayT2(item.getDay()));
            }
            tv_right_title.setText(item.getTitle());
            // Computed for every datetype from the stored year, month and day. The absolute value
            // makes -365 and 365 both read 365 days.
            long diffDay = CalendarTools.diffFromDay2Now(item.getYear(), item.getMonth(), item.getDay());
            tv_right_info.setText("此纪念日已存在" + Math.abs(diffDay) + "天");

            // Listeners are reassigned on every bind and capture the final item, so a recycled
            // holder's buttons act on the item now bound.
            btnItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row leaves the list only when the database delete reports
                            // success. A false result leaves both the list and the fragment
                            // untouched.
                            boolean result = DataBaseCalendarController.getInstance().delRemind(item.getId(), item.getClassify());
                            if (result) {
                                // The row's position now, not the one it had when bound.
                                removeItem(getAdapterPosition());
                                // Called after removeItem, so the fragment sees the list already
                                // shortened.
                                mFragment.call_markDayLayoutTopRemoveItem();
                            }
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

            // Mode 1 is passed for editing and mode 0 below for viewing; a null Intent starts
            // nothing.
            btnItemEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open edit page
                    Intent intent = mFragment.transIntent(1, item.getId());
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            });

            lil_wrap_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open view page
                    Intent intent = mFragment.transIntent(0, item.getId());
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The cast holds because onCreateDefaultViewHolder only creates MarkDayTopAdapterHolder.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, BirthDayListModel item, int position) {
        ((MarkDayTopAdapterHolder) holder).setData(item, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MarkDayTopAdapterHolder(mInflater.inflate(R.layout.item_card_markdaytop, parent, false));
    }

    public void refreshDate(List<BirthDayListModel> list) {
        clearAddAll(list);
    }
}
