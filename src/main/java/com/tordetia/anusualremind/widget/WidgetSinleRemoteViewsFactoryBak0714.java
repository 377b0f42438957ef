/*
 * Supplies up to four widget list rows from its own static list. Each row shows the title, a
 * "还有N天" countdown, the date and weekday, and a click fill-in intent carrying the item identifier.
 * onDataSetChanged does nothing, so the rows show only what other code writes into mList. The list
 * is a plain ArrayList, and no lock is taken on it here.
 */
package com.tordetia.anusualremind.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.vo.WidgetDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个布局，单页，目前只显示四条数据
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetSinleRemoteViewsFactoryBak0714 implements RemoteViewsService.RemoteViewsFactory  {
    private final Context mContext;

    String clickAction2 =  "com.widgetdemo2.WidgetProvider.onclick";
    //最多显示的数据条数
    private  int max_size = 4;
    //数据集合
    public static List<WidgetDataItem> mList = new ArrayList<WidgetDataItem>();


    /**
     * The intent is ignored; the context is kept only for the package name.
     */
    public WidgetSinleRemoteViewsFactoryBak0714(Context mContext, Intent intent) {

        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // Caps the count at max_size: six items report 4 and three report 3.
        int size = mList.size();
        if(size <= 0) {
            return 0;
        }else if(size >= max_size){
            return max_size;
        }else{
            return size;
        }
    }

    @Override
    public void onCreate() {}

    /**
     * Nothing is reloaded on a host refresh request, so mList stays as other code last set it.
     */
    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
        // Clearing the static list empties it for every instance.
        mList.clear();
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

	/**填充单元布局
	 */
	@Override
    public RemoteViews getViewAt(int position) {
        // An out-of-range position gives null.
        if(position < 0 || position >=mList.size()) { return null;}

        WidgetDataItem item = mList.get(position);

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_item);
        rv.setTextViewText(R.id.widget_info, item.title);
        String chinkWeek = CalendarTools.getChinkWeek(item.adjustYear, item.adjustMonth, item.adjustDay);
        String dateText =  "";
        // The countdown is always written as "还有N天", even for 0, which gives "还有0天  ". The
        // absolute value makes -2 and 2 read the same.
        dateText += ("还有"+ Math.abs(item.diffday)+"天  ");
        dateText += item.adjustYear + "年" + doubleMonth(item.adjustMonth) + "月" + item.adjustDay;
        // No "日" follows the day number: month 7, day 9 reads "07月9  星期" followed by the weekday.
        dateText += "  星期" + chinkWeek;
        rv.setTextViewText(R.id.widget_date, dateText);

        Intent intent = new Intent();
        // The identifier travels as the "pr" extra and is merged into the list's pending-intent
        // template on click.
        intent.putExtra("pr", item.identifier);
        rv.setOnClickFillInIntent(R.id.widget_item, intent);

        return rv;
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07".
     */
    private final String doubleMonth(int m) {
        return m < 10 ? "0"+m: ""+m;
    }

}
