/*
 * Binds a list of NormalHolidays into cards inflated from item_card_markdaybottom. Each card shows
 * a day count, a year-month-day date, the name and one of 22 drawable pictures. A caller replaces
 * the whole list through refreshDate and may set colors through updateTheme. The theme array is
 * stored on the adapter and read by each holder when it binds, so a theme set later only reaches
 * rows that are bound after the call.
 */
package com.tordetia.anusualremind.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.vo.NormalHolidays;
import com.tordetia.anusualremind.fx.markday.FragmentHomeMarkDay;

import java.util.List;

public class MarkDayBottomAdapter extends BaseRecyclerAdapter<NormalHolidays> {

    private Context mContext;
    private FragmentHomeMarkDay mFragment;
    private int[] theme_color;

    /**
     * Picture table indexed by NormalHolidays.getPicIdx(). The index must lie in 0..21, because
     * any other value throws ArrayIndexOutOfBoundsException while binding.
     */
    int[] res_images = {
            R.drawable.hoday01
            , R.drawable.hoday02
            , R.drawable.hoday03
            , R.drawable.hoday04
            , R.drawable.hoday05
            , R.drawable.hoday06
            , R.drawable.hoday07
            , R.drawable.hoday08
            , R.drawable.hoday09
            , R.drawable.hoday10
            , R.drawable.hoday11
            , R.drawable.hoday12
            , R.drawable.hoday13
            , R.drawable.hoday14
            , R.drawable.hoday15
            , R.drawable.hoday16
            , R.drawable.hoday17
            , R.drawable.hoday18
            , R.drawable.hoday19
            , R.drawable.hoday20
            , R.drawable.hoday21
            , R.drawable.hoday22
    };

    /**
     * Divider color derived in updateTheme. It stays 0 until a theme is set, but it is only
     * applied once theme_color is non-null.
     */
    int lineColor = 0;

    public MarkDayBottomAdapter(Context context, FragmentHomeMarkDay fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
    }

    /**
     * theme_color needs at least two entries: index 0 feeds the divider and index 1 the day-count
     * text in setData. Since & binds tighter than |, the mask keeps the RGB bits and forces alpha
     * to 0x64 (100 of 255), so 0xFF336699 becomes 0x64336699, a translucent shade of the theme
     * color.
     */
    public void updateTheme(int[] theme_color) {
        this.theme_color = theme_color;
        lineColor = this.theme_color[0] & 0xFFFFFF | 0x64000000;
    }

    private class BirthDayAdapterHolder extends RecyclerView.ViewHolder {

        public TextView tv_havedaystart;
        public TextView tv_dist_day;
        public TextView tv_dayinfo;
        public TextView tv_right_title;
        public ImageView imv_rightimg;
        public View vi_line;

        private BirthDayAdapterHolder(View view) {
            super(view);
            tv_havedaystart = (TextView) view.findViewById(R.id.tv_havedaystart);
            tv_dist_day = (TextView) view.findViewById(R.id.tv_dist_day);
            tv_dayinfo = (TextView) view.findViewById(R.id.tv_dayinfo);
            tv_right_title = (TextView) view.findViewById(R.id.tv_right_title);
            imv_rightimg = (ImageView) view.findViewById(R.id.imv_rightimg);
            vi_line = view.findViewById(R.id.vi_line);
        }

        public void setData(NormalHolidays item, int pos) {

            // Without a theme, recycled views keep whatever colors they already carry.
            if(theme_color != null) {
                vi_line.setBackgroundColor(lineColor);
                tv_dist_day.setTextColor(theme_color[1]);
            }

            int attrDist = item.getAttrDist();
            tv_dist_day.setText(attrDist+"");
            tv_dayinfo.setText(item.getAttrCurrentYear() + "-" + CalendarTools.fomateDayT2(item.getConvertMonth()) + "-" + CalendarTools.fomateDayT2(item.getConvertDay()));
            tv_right_title.setText(item.getName());
            imv_rightimg.setImageResource(res_images[item.getPicIdx()]);
            // A distance of 0 overwrites the number just set with 今 and hides the tv_havedaystart
            // label. The VISIBLE branch is needed because a recycled holder may come from a row
            // that had hidden it.
            if (attrDist == 0) {
                tv_havedaystart.setVisibility(View.GONE);
                tv_dist_day.setText("今");
            } else {
                tv_havedaystart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The cast holds because onCreateDefaultViewHolder only ever creates BirthDayAdapterHolder.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, NormalHolidays item, int position) {
        ((BirthDayAdapterHolder) holder).setData(item, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new BirthDayAdapterHolder(mInflater.inflate(R.layout.item_card_markdaybottom, parent, false));
    }

    private void refreshRemoveItemAdjustGroup() {
    }

    public void refreshDate(List<NormalHolidays> list) {
        clearAddAll(list);
    }
}
