// Stand-in for the Mob SDK tools (not served by the registry): the application MobSDK was initialised with.
package com.mob.tools.utils;

import android.app.Application;

import com.mob.MobSDK;

public class DeviceHelper {

    public static Application getApplication() {
        return (Application) MobSDK.getContext();
    }
}
