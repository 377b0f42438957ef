// Stand-in for the GDT ad SDK (not served by the registry): a reward video that loads at once and, when shown, plays through and rewards.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final RewardVideoADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (shown || SystemClock.elapsedRealtime() >= expireTimestamp) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(1, "no loaded ad to show"));
                }
            });
            return;
        }
        shown = true;
        // Called back in the order of a video watched to its end.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * In SystemClock.elapsedRealtime() time; 0 until an ad has loaded.
     */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
