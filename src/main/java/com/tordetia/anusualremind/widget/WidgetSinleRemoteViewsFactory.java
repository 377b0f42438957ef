/*
 * Supplies the widget's list rows: up to four items from a static shared list. Each item is
 * rendered into widget_layout_item with a title, a countdown-and-date line and a click fill-in
 * intent. The list is filled here from the database whenever the host calls onDataSetChanged, and
 * also by WidgetUpdateUIService.process_in. Both writers and getViewAt take the list's own lock,
 * so a clear followed by addAll is never seen half done.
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
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.WidgetDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个布局，单页，目前只显示四条数据
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetSinleRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory  {
    private final Context mContext;

    String clickAction2 =  "com.widgetdemo2.WidgetProvider.onclick";
    //最多显示的数据条数
    private  int max_size = 4;
    //数据集合,定时刷新线程与桌面主机的binder线程共用,成组的读写锁住它
    public static List<WidgetDataItem> mList = Collections.synchronizedList(new ArrayList<WidgetDataItem>());


    /**
     * The intent is ignored. Only the context is kept, and it supplies the package name for each
     * row view.
     */
    public WidgetSinleRemoteViewsFactory(Context mContext, Intent intent) {

        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // Caps the count at max_size: six stored items report 4, two report 2 and an empty list
        // reports 0.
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

    @Override
    public void onDataSetChanged() {
        // 主机要求刷新时（绑定、数据变化）从数据库重新载入
        List<WidgetDataItem> rs = DataBaseCalendarController.getInstance().listWidgetResult();
        // The clear and addAll run under one lock, so a concurrent getViewAt sees either the old
        // contents or the new ones. A null database result leaves the list empty.
        synchronized (mList) {
            mList.clear();
            if (rs != null) {
                mList.addAll(rs);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The list is static, so clearing it here empties it for every factory instance and for
        // the update service until the next reload.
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
        // The position doubles as the row id while hasStableIds reports true.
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
        WidgetDataItem item;
        synchronized (mList) {
            // The range is checked under the lock because the list may have shrunk since getCount
            // ran; an out-of-range position gives null.
            if(position < 0 || position >=mList.size()) { return null;}
            item = mList.get(position);
        }
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout_item);

        // An item with year 0 and adjustDay 0 is shown as a prompt to add a birthday. Its click
        // extra "pr" is the fixed "addbirthday-000" instead of an identifier.
        if (item.year == 0 && item.adjustDay == 0) {
            rv.setTextViewText(R.id.widget_info, "生日祝福");
            rv.setTextViewText(R.id.widget_date, "点击添加您的生日祝福...");
            Intent intent = new Intent();
            intent.putExtra("pr", "addbirthday-000");
            rv.setOnClickFillInIntent(R.id.widget_item, intent);
        } else {
            rv.setTextViewText(R.id.widget_info, item.title);
            String chinkWeek = CalendarTools.getChinkWeek(item.adjustYear, item.adjustMonth, item.adjustDay);
            String dateText =  "";
            // diffday 5 or -5 both give "还有5天  ", and 0 gives "今天  ". The month is zero-padded but
            // the day is not, so month 3, day 7 reads "03月7日".
            dateText += (Math.abs(item.diffday) == 0 ? "今天  " : ("还有"+ Math.abs(item.diffday)+"天  "));
            dateText += item.adjustYear + "年" + doubleMonth(item.adjustMonth) + "月" + item.adjustDay;
            dateText += "日  星期" + chinkWeek;
            rv.setTextViewText(R.id.widget_date, dateText);

            Intent intent = new Intent();
            intent.putExtra("pr", item.identifier);
            // The fill-in intent carries only the "pr" extra. It is merged into the pending-intent
            // template set on the widget's list, so without that template a click does nothing.
            rv.setOnClickFillInIntent(R.id.widget_item, intent);
        }

        return rv;
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07" and 12 stays "12".
     */
    private final String doubleMonth(int m) {
        return m < 10 ? "0"+m: ""+m;
    }

}
