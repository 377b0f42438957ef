/*
 * Builds the home-screen widget and turns its taps into activity launches. onUpdate sets up one
 * RemoteViews with a remote list adapter from WidgetRemoteViewsService, an empty view, a row-click
 * template and refresh taps, then pushes it to the provider's instances and calls
 * WidgetUpdateUIService. Every tap comes back to this class as a broadcast. onReceive opens
 * SplashActivity for "refresh" or widget enable, and opens MainActivity with the row's "pr" extra
 * for a row click.
 */
package com.tordetia.anusualremind.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.MainActivity;
import com.tordetia.anusualremind.fx.start.SplashActivity;

public class WinAppWidgetProvider extends AppWidgetProvider {

    /**
     * The row-click template and the onReceive branch both use this action, so changing it on one
     * side only breaks row clicks.
     */
    String clickAction = "com.example.WidgetProvider.onclick";
    int i = 0;

    public WinAppWidgetProvider() {

        super();

    }

    /**
     * Starts WidgetUpdateUIService as soon as an instance is built with a context; the no-argument
     * constructor starts nothing.
     */
    public WinAppWidgetProvider(Context context) {
        super();
        Intent intent = new Intent(context, WidgetUpdateUIService.class);
        context.startService(intent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Updating by ComponentName pushes the same views to every instance of this provider at
        // once, rather than per id.
        ComponentName componentName = new ComponentName(context,
                WinAppWidgetProvider.class);   //窗口小部件

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        //更新ListView的adapter
        Intent intent = new Intent(context, WidgetRemoteViewsService.class);

        // The list service gets only the first id in appWidgetIds, and an empty array throws
        // ArrayIndexOutOfBoundsException here.
        intent.putExtra(appWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[0]);
        views.setRemoteAdapter(R.id.widget_list, intent);

        views.setEmptyView(R.id.widget_list, R.id.widget_wmpty);   //没有数据时，列表的显示

        // 设置ListView中点击监听
        Intent intentMain = new Intent(context, WinAppWidgetProvider.class);
        intentMain.setAction(clickAction);
        // Using the intent's own URI as its data makes it distinct by data from the other
        // broadcasts to this class when the system matches PendingIntents.
        intentMain.setData(Uri.parse(intentMain.toUri(Intent.URI_INTENT_SCHEME)));
        // Row clicks only carry the "pr" extra that onReceive reads if each row's fill-in intent
        // supplies it to merge into this template.
        views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getBroadcast(
                context, 0, intentMain,
                PendingIntent.FLAG_UPDATE_CURRENT));


        // 设置刷新按钮
        Intent refreshIntent = new Intent(context, WinAppWidgetProvider.class);
        refreshIntent.setAction("refresh");
        PendingIntent refreshPendingIntent = PendingIntent
                .getBroadcast(context, 0, refreshIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // The title and the empty view both send "refresh" with request code 0 and
        // FLAG_UPDATE_CURRENT, so they resolve to the same PendingIntent.
        views.setOnClickPendingIntent(R.id.widget_title, refreshPendingIntent);


        // 如果没有数据的话，整个widget的刷新
        Intent emptyRefreshIntent = new Intent(context, WinAppWidgetProvider.class);
        emptyRefreshIntent.setAction("refresh");
        PendingIntent emptyPendingIntent = PendingIntent
                .getBroadcast(context, 0, emptyRefreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_wmpty, emptyPendingIntent);


        // 更新Wiget视图
        appWidgetManager.updateAppWidget(componentName, views);


        // Runs after the views are pushed, so the list wiring already exists when the data refresh
        // starts.
        WidgetUpdateUIService.updateWidgetByDataChange();

        // 定时刷新（15分钟、跨0点）; Android 8+ refuses it while the app is in the background
        try {
            context.startService(new Intent(context, WidgetUpdateUIService.class));
        } catch (IllegalStateException e) {
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches standard widget broadcasts such as APPWIDGET_UPDATE to
        // onUpdate before the custom actions below are checked.
        super.onReceive(context, intent);

        // action.equals below throws NullPointerException for a broadcast with no action.
        String action = intent.getAction();

        // 点击刷新按钮
        if (action.equals("refresh")) {

            // A refresh tap does not rebuild the views here and only opens SplashActivity.
            Intent intentMain1 = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity.
            intentMain1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentMain1);

        } else if (action.equals(clickAction)) {
            String pr = intent.getStringExtra("pr");

            Intent intentMain1 = new Intent(context, MainActivity.class);
            intentMain1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // pr is forwarded unchanged and is null if the clicked row supplied none.
            intentMain1.putExtra("pr", pr);
            context.startActivity(intentMain1);

        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {

            // ACTION_APPWIDGET_ENABLED arrives when the first instance of this provider is placed,
            // so the splash screen opens at that point.
            Intent intentnew = new Intent(context, SplashActivity.class);
            intentnew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentnew);
        }
    }
}
