/*
 * Shows a list of BirthDayListModel records as item_card_timeline01 rows, each holding a title and
 * a short date line. The adapter keeps the caller's list reference rather than a copy, so
 * getItemCount and setData read whatever that list holds at that moment. After changing the list,
 * the caller has to notify the RecyclerView so positions and counts stay consistent.
 */
package com.tordetia.anusualremind.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.controller.vo.BirthDayListModel;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller. Its size is the item count, and setData indexes it directly by
     * adapter position.
     */
    private final List<BirthDayListModel> comingslist;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public MyRecyclerAdapter(Context context, List<BirthDayListModel> list) {
        mContext = context;
        comingslist = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_card_timeline01, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder)holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return comingslist.size();
    }

    class  MyViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextTitle;
        public TextView mTextBdDay;
        public TextView mTextBdDiffDay;
        public TextView mTextBdtoDay;

        public Button btnItemEdit;
        public Button btnItemDelete;

        TextView mTextClickdetail;

        public String itemid;

        public View indicator_icon;

        public TextView tv_dateinfo;

        /**
         * Only the title and date views are looked up here; setData relies on the layout
         * containing mv_name and tv_people.
         */
        public MyViewHolder(View view) {
            super(view);
            mTextTitle = (TextView) view.findViewById(R.id.mv_name);
            tv_dateinfo = (TextView) view.findViewById(R.id.tv_people);
        }

        /**
         * Reads the item by position from the shared list. The label joins month, day, hour and
         * group index without padding, so month 3, day 7, hour 9, group 2 gives "3-7 9  g:2".
         */
        public void setData(final int position){
            BirthDayListModel item = comingslist.get(position);
            mTextTitle.setText(item.getTitle());
            tv_dateinfo.setText(item.getMonth()+"-"+item.getDay()+" "+item.getHour()+"  g:"+item.getGroupIndex());
        }
    }
}
