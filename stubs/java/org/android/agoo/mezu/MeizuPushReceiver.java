// Stand-in for the Umeng Meizu push channel (not served by the registry): no Meizu push service sends anything here, so nothing is received.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
