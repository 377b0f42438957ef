// Stand-in for the CSJ ad SDK (not served by the registry): the constants the app passes.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_WIFI = 4;

    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }

    private TTAdConstant() {
    }
}
