/*
 * Gives the widget host a new WidgetSinleRemoteViewsFactory for each factory request, built on the
 * application context and passed the request intent.
 */
package com.tordetia.anusualremind.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetSinleRemoteViewsFactory(this
                .getApplicationContext(),intent);
    }
}
