// Stand-in for the Umeng Xiaomi push channel (not served by the registry): no Xiaomi push service runs here, so there is nothing to register with.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
