// Stand-in for the GDT ad SDK (not served by the registry): splash callbacks.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADClicked();

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
