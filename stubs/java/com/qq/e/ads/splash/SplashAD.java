// Stand-in for the GDT ad SDK (not served by the registry): a blank splash put in the container that counts down and is dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_MILLIS = 3000;
    private static final long TICK_MILLIS = 1000;
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Activity activity;
    private final SplashADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup adContainer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adContainer == null) {
                    listener.onNoAD(new AdError(1, "no container to show the splash in"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
                adContainer.removeAllViews();
                adContainer.addView(new View(activity), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MILLIS);
            }
        });
    }

    private void tick(final long millisUntilFinished) {
        if (activity.isFinishing()) {
            return;
        }
        if (millisUntilFinished <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(millisUntilFinished);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(millisUntilFinished - TICK_MILLIS);
            }
        }, TICK_MILLIS);
    }
}
