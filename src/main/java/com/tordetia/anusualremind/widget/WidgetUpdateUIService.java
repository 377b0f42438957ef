/*
 * Keeps the widget list current from a started service. A Timer fires every 30 seconds, and a
 * counter lets only every thirtieth tick refresh, so rows reload at start and then every 15
 * minutes. When the clock passes the next 00:00:02, the counter is pushed to its limit, so the
 * following tick refreshes at once, and the target moves on a day. A refresh (process_in) reads
 * the database, replaces WidgetSinleRemoteViewsFactory.mList under that list's lock and tells the
 * host that widget_list changed. updateWidgetByDataChange runs the same refresh on demand.
 */
package com.tordetia.anusualremind.widget;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.tordetia.anusualremind.MainApplication;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.CalendarTools;
import com.tordetia.anusualremind.controller.DataBaseCalendarController;
import com.tordetia.anusualremind.controller.vo.WidgetDataItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetUpdateUIService extends Service {
    private Timer timer;
    private TimerTask task;

    /**
     * Counts ticks since the last refresh; 0 means the next tick refreshes.
     */
    volatile int time = 0;
    /**
     * Epoch millis of the next day's 00:00:02 in the default time zone, set by createNextDayZero.
     */
    long nextDayZero = 0 ;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service only works when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Called at any time on day D, it sets nextDayZero to D+1 at 00:00:02.
     */
    private void createNextDayZero(){
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0); // 控制时
        calendar.set(Calendar.MINUTE, 0);       // 控制分
        calendar.set(Calendar.SECOND, 2);       // 控制秒
        calendar.set(Calendar.MILLISECOND, 0); // 控制毫秒

        // 日期延后一天
        calendar.add(Calendar.DATE, 1);
        Date date = calendar.getTime();

        CalendarTools.formateDate(date);

        nextDayZero = calendar.getTimeInMillis();

    }

    public WidgetUpdateUIService() {
    }

    @Override
    public void onCreate() {
        //定时更新widget，跨过0点时立即再更新一次
        createNextDayZero();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // time++ both tests and advances the counter. Ticks 1, 31, 61 and so on find it at
                // 0 and refresh; tick 30 raises it to 30 and it is reset to 0.
                if(time++ == 0) {
                    process();
                }else{
                    // Once midnight is passed, time is forced to 30 and reset to 0 below, so the
                    // next tick, 30 seconds later, refreshes.
                    if(nextDayZero - System.currentTimeMillis() <= 0){
                        createNextDayZero();
                        time = 30;
                    }
                    if(time>=30){
                        time = 0;
                    }
                }
            }
        };
        // There is no initial delay, so the first refresh runs as soon as the service is created,
        // on the Timer thread.
        timer.schedule(task, 0, 30000);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks.
        timer.cancel();
        task.cancel();
        timer = null;
        task = null;
    }

    /**
     * Static entry point for code that changes data. It uses the MainApplication instance and
     * swallows every exception, so callers never see a failure.
     */
    public static void updateWidgetByDataChange(){
        try {
            process_in(MainApplication.getInstance());
        }catch (Exception e){
            ;
        }
    }
    private void process(){
        process_in(getApplication());
    }
    private void updateWidget(){
        Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        int[] appids ={0};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,appids);
        getApplication().sendBroadcast(intent);

    }

    //widget init update list items
    private static void process_in(Application con) {
        // When no WinAppWidgetProvider widget is placed, nothing happens and mList keeps its
        // contents.
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(con);
        ComponentName provider = new ComponentName(con, WinAppWidgetProvider.class);
        int[] appIds = mAppWidgetManager.getAppWidgetIds(provider);
        if (appIds != null && appIds.length > 0) {
            List<WidgetDataItem> widgetDataItems = null;
            try {
                widgetDataItems = DataBaseCalendarController.getInstance().listWidgetResult();
            }catch (Exception e){
                //数据库错误
                ;
            }
            // An empty or failed database read empties the list, so deleted items leave the screen.
            if(widgetDataItems == null || widgetDataItems.isEmpty()){
                widgetDataItems = new ArrayList<WidgetDataItem>(); //无数据
            }
            // Locks the same monitor the factory uses, so the factory never reads the list between
            // the clear and the addAll.
            synchronized (WidgetSinleRemoteViewsFactory.mList) {
                WidgetSinleRemoteViewsFactory.mList.clear();
                WidgetSinleRemoteViewsFactory.mList.addAll(widgetDataItems);
            }
            int viewIds = R.id.widget_list;
            // Notifying widget_list makes the host call the factory's onDataSetChanged, which
            // reads the database again and replaces the list once more.
            int[] appWidgetIds1 = mAppWidgetManager.getAppWidgetIds(provider);
            //Tell the AppWidgetManager to perform an update on the current app widget
            mAppWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds1, viewIds);
        }
    }


    private void process_2(){


        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName provider = new ComponentName(getApplicationContext(), WinAppWidgetProvider.class);
        List<WidgetDataItem> widgetDataItems = DataBaseCalendarController.getInstance().listWidgetResult();
        if(widgetDataItems != null && !widgetDataItems.isEmpty()){
            for(WidgetDataItem w: widgetDataItems){
            }
        }

        int viewIds = R.id.widget_list;
        int[] appWidgetIds = mAppWidgetManager.getAppWidgetIds(provider);
        //Tell the AppWidgetManager to perform an update on the current app widget
        mAppWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, viewIds);
    }

    /**
     * 数据源比较
     */
    private void diff() {

    }
}
