// Stand-in for the Umeng vivo push channel (not served by the registry): no vivo push service runs here, so there is nothing to register with.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
