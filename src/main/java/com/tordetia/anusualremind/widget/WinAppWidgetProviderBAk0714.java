/*
 * Provides an alternative widget provider with the same layout. onUpdate builds a separate
 * RemoteViews for each widget id, with a list adapter bound to that id and a row-click template,
 * and updates each id on its own. onReceive ignores "refresh" and answers a row click by logging
 * its "pr" extra and opening SplashActivity with it.
 */
package com.tordetia.anusualremind.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.start.SplashActivity;

@TargetApi(3)
public class WinAppWidgetProviderBAk0714 extends AppWidgetProvider {

    String clickAction = "com.example.WidgetProvider.onclick";
    String clickAction_2Main = "com.example.main.onclick";
    int i = 0;

    public WinAppWidgetProviderBAk0714() {

        super();

    }

    /**
     * Starts WidgetUpdateUIService whenever an instance is built with a context.
     */
    public WinAppWidgetProviderBAk0714(Context context) {
        super();
        Intent intent = new Intent(context, WidgetUpdateUIService.class);
        context.startService(intent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Each id gets its own adapter intent carrying that id, so every instance binds its own
        // list, and an empty array updates nothing.
        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            //更新ListView的adapter
            Intent intent = new Intent(context, WidgetRemoteViewsService.class);
            intent.putExtra(appWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setRemoteAdapter(R.id.widget_list, intent);
            views.setEmptyView(R.id.widget_list, R.layout.widget_none_data);   //没有数据时，列表的显示

            // 设置ListView中点击监听
            Intent intentMain = new Intent(context, WinAppWidgetProviderBAk0714.class);
            intentMain.setAction(clickAction);
            // Gives the template a data URI built from the intent itself, so the system treats it
            // as distinct from other intents with the same action.
            intentMain.setData(Uri.parse(intentMain.toUri(Intent.URI_INTENT_SCHEME)));
            views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getBroadcast(
                    context, 0, intentMain,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            
            // 更新Wiget视图
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // action.equals below throws NullPointerException if the broadcast has no action.
        String action = intent.getAction();

        // 点击刷新按钮：不做处理
        if (action.equals("refresh")) {

        } else if (action.equals(clickAction)) {
            // Reads the extra merged in from the clicked row's fill-in intent, which is null if
            // the row supplied none.
            String pr = intent.getStringExtra("pr");

            Log.e("appdev", "pr==>" + pr);
            // NEW_TASK lets a receiver context start the activity, which gets pr unchanged.
            Intent intentaaaaaaaaaa = new Intent(context, SplashActivity.class);
            intentaaaaaaaaaa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentaaaaaaaaaa.putExtra("pr", pr);
            context.startActivity(intentaaaaaaaaaa);
        }
    }
}
