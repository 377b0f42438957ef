// Stand-in for the CSJ ad SDK (not served by the registry): makes the TTAdNative that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public void requestPermissionIfNecessary(Context context) {
        // The stand-in's ads need no permission.
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
