// Stand-in for the Umeng Meizu push channel (not served by the registry): no Meizu push service runs here, so there is nothing to register with.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
