// Stand-in for the Umeng Huawei push channel (not served by the registry): no Huawei push service runs here, so there is nothing to register with.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
