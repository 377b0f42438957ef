package com.tordetia.anusualremind.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;
import com.tordetia.anusualremind.fx.birthday.FragmentHomeBirthday;
import com.tordetia.anusualremind.fx.system.FragmentHomeSystem;

import java.util.List;

/**
 * Birthday list of the birthday tab: head image, name, next birthday (solar or lunar), the age
 * reached then and the days left. A row tap opens the detail and the edit button the modify
 * screen, both through the fragment's transIntent.
 */
public class BirthDayAdapter extends BaseRecyclerAdapter<BirthDayListModel> {

    private Context mContext;
    private FragmentHomeBirthday mFragment;
    private int[] theme_color;

    int lineColor = 0;

    public BirthDayAdapter(Context context, FragmentHomeBirthday fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
    }

    /**
     * theme_color[0] tints the divider (alpha 0x64) and theme_color[1] the day count, as in the
     * mark-day lists.
     */
    public void updateTheme(int[] theme_color) {
        this.theme_color = theme_color;
        lineColor = this.theme_color[0] & 0xFFFFFF | 0x64000000;
        notifyDataSetChanged();
    }

    private class BirthDayAdapterHolder extends RecyclerView.ViewHolder {

        public View lil_wrap_item;
        public ImageView imv_head;
        public TextView tv_title;
        public TextView tv_birthdate;
        public TextView tv_age;
        public TextView tv_havedaystart;
        public TextView tv_dist_day;
        public TextView tv_dist_unit;
        public View btnItemEdit;
        public View vi_line;

        private BirthDayAdapterHolder(View view) {
            super(view);
            lil_wrap_item = view.findViewById(R.id.lil_wrap_item);
            imv_head = (ImageView) view.findViewById(R.id.imv_head);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_birthdate = (TextView) view.findViewById(R.id.tv_birthdate);
            tv_age = (TextView) view.findViewById(R.id.tv_age);
            tv_havedaystart = (TextView) view.findViewById(R.id.tv_havedaystart);
            tv_dist_day = (TextView) view.findViewById(R.id.tv_dist_day);
            tv_dist_unit = (TextView) view.findViewById(R.id.tv_dist_unit);
            btnItemEdit = view.findViewById(R.id.btnItemEdit);
            vi_line = view.findViewById(R.id.vi_line);
        }

        public void setData(final BirthDayListModel item, int pos) {
            if (theme_color != null) {
                vi_line.setBackgroundColor(lineColor);
                tv_dist_day.setTextColor(theme_color[1]);
            }

            tv_title.setText(item.getTitle());

            // Head images are stored as Base64 text; anything shorter than 20 characters or not
            // decodable shows the default head.
            String headimg = item.getHeadimg();
            if (headimg == null || headimg.length() <= 20
                    || !FragmentHomeSystem.showBase64HeadImagef2(headimg, imv_head)
                    || imv_head.getDrawable() == null) {
                imv_head.setImageResource(R.drawable.dfhead302);
            }

            // The next birthday as worked out by the query; a lunar row whose calculation failed
            // keeps year 0 there and falls back to the stored date.
            int y = item.getExt_adjuestYear();
            int m = item.getExt_adjuestMonth();
            int d = item.getExt_adjuestDay();
            if (y <= 0) {
                y = item.getYear();
                m = item.getMonth();
                d = item.getDay();
            }
            String dateText = "公历 " + CalendarTools.fomateDateInt2String(y, m, d);
            if ("1".equals(item.getDatetype())) {
                try {
                    int[] lunar = CalendarTools.lunarDate(y, m, d);
                    dateText = "农历 " + CalendarTools.getChinaDate(lunar[1], lunar[2]) + " (" + CalendarTools.fomateDateInt2String(y, m, d) + ")";
                } catch (Exception e) {
                }
            }
            tv_birthdate.setText(dateText);

            if (item.getExt_adjuestAge() >= 0) {
                tv_age.setText(item.getExt_adjuestAge() + "岁");
            } else {
                tv_age.setText("");
            }

            if (item.getExt_diffDay() == 0) {
                tv_havedaystart.setVisibility(View.GONE);
                tv_dist_unit.setVisibility(View.GONE);
                tv_dist_day.setText("今");
            } else {
                tv_havedaystart.setVisibility(View.VISIBLE);
                tv_dist_unit.setVisibility(View.VISIBLE);
                tv_dist_day.setText(Math.abs(item.getExt_diffDay()) + "");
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
        ((BirthDayAdapterHolder) holder).setData(item, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new BirthDayAdapterHolder(mInflater.inflate(R.layout.item_card_birthday, parent, false));
    }

    public void refreshDate(List<BirthDayListModel> list) {
        clearAddAll(list);
    }
}
