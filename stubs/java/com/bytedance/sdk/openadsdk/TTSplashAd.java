// Stand-in for the CSJ ad SDK (not served by the registry): a blank splash that, once on screen, counts down and ends (onAdTimeOver).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {

    private static final long SHOW_MILLIS = 3000;

    private final View splashView;

    TTSplashAd(Context context) {
        splashView = new View(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        // View.post runs once the view is attached to a window, i.e. when the splash is on screen.
        splashView.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(splashView, 0);
                splashView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (splashView.isAttachedToWindow()) {
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
