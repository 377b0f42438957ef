package com.tordetia.anusualremind.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.app.Common;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.important.FragmentHomeImportantDay;

import java.util.List;

/**
 * Important-day list: title, date and time, place, and the days until the date (or since it, for
 * an expired one, greyed). A row tap opens the detail and the edit button the modify screen, both
 * through the fragment's transIntent.
 */
public class ImportantDayAdapter extends BaseRecyclerAdapter<BirthDayListModel> {

    private Context mContext;
    private FragmentHomeImportantDay mFragment;
    private int[] theme_color;

    int lineColor = 0;

    public ImportantDayAdapter(Context context, FragmentHomeImportantDay fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
    }

    /**
     * theme_color[0] tints the divider (alpha 0x64) and theme_color[1] the day count.
     */
    public void updateTheme(int[] theme_color) {
        this.theme_color = theme_color;
        lineColor = this.theme_color[0] & 0xFFFFFF | 0x64000000;
        notifyDataSetChanged();
    }

    private class ImportantDayAdapterHolder extends RecyclerView.ViewHolder {

        public View lil_wrap_item;
        public TextView tv_title;
        public TextView tv_dateinfo;
        public TextView tv_location;
        public TextView tv_havedaystart;
        public TextView tv_dist_day;
        public TextView tv_dist_unit;
        public View btnItemEdit;
        public View vi_line;

        private ImportantDayAdapterHolder(View view) {
            super(view);
            lil_wrap_item = view.findViewById(R.id.lil_wrap_item);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_dateinfo = (TextView) view.findViewById(R.id.tv_dateinfo);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            tv_havedaystart = (TextView) view.findViewById(R.id.tv_havedaystart);
            tv_dist_day = (TextView) view.findViewById(R.id.tv_dist_day);
            tv_dist_unit = (TextView) view.findViewById(R.id.tv_dist_unit);
            btnItemEdit = view.findViewById(R.id.btnItemEdit);
            vi_line = view.findViewById(R.id.vi_line);
        }

        public void setData(final BirthDayListModel item, int pos) {
            if (theme_color != null) {
                vi_line.setBackgroundColor(lineColor);
            }

            tv_title.setText(item.getTitle());
            tv_dateinfo.setText(item.getYear() + "-" + CalendarTools.fomateDayT2(item.getMonth()) + "-" + CalendarTools.fomateDayT2(item.getDay())
                    + " " + CalendarTools.fomateDayT2(item.getHour()) + ":" + CalendarTools.fomateDayT2(item.getMinute()));

            if (Common.isNotEmpty(item.getLocation())) {
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(item.getLocation());
            } else {
                tv_location.setVisibility(View.GONE);
            }

            // ext_diffDay is the date minus today: positive ahead, negative expired.
            int diffDay = item.getExt_diffDay();
            if (diffDay == 0) {
                tv_havedaystart.setVisibility(View.GONE);
                tv_dist_unit.setVisibility(View.GONE);
                tv_dist_day.setText("今");
            } else {
                tv_havedaystart.setVisibility(View.VISIBLE);
                tv_dist_unit.setVisibility(View.VISIBLE);
                tv_havedaystart.setText(diffDay > 0 ? "还有" : "已过");
                tv_dist_day.setText(Math.abs(diffDay) + "");
            }
            if (diffDay < 0) {
                tv_dist_day.setTextColor(0xFF999999);
            } else if (theme_color != null) {
                tv_dist_day.setTextColor(theme_color[1]);
            } else {
                tv_dist_day.setTextColor(0xFF333333);
            }

            btnItemEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //open edit page
                    Intent intent = mFragment.transIntent(2, item.getId());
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

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, BirthDayListModel item, int position) {
        ((ImportantDayAdapterHolder) holder).setData(item, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ImportantDayAdapterHolder(mInflater.inflate(R.layout.item_card_importantday, parent, false));
    }

    /**
     * Replaces the rows and notifies (the fragment does not notify after this call).
     */
    public void refreshDate(List<BirthDayListModel> list) {
        clearAddAll(list);
    }
}
