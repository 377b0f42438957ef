// Stand-in for Mob ShareSDK (not served by the registry): hands out platforms by name.
package cn.sharesdk.framework;

import android.app.Activity;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setActivity(Activity activity) {
        // No platform screen is opened here, so no activity is needed.
    }
}
