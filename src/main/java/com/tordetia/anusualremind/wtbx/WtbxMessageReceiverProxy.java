/*
 * Lets an activity learn of payment success through a local broadcast. registerPushReceiver
 * installs a WtbxMessageReceiver for WXPayEntryActivity.Pay_Success_By_WX, which reports success
 * to the caller's IWtbxCallBack. An Application lifecycle callback removes that receiver when the
 * same activity is destroyed, tying the registration to that activity's life.
 */
package com.tordetia.anusualremind.wtbx;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tordetia.anusualremind.wxapi.WXPayEntryActivity;

/**
 * WtbxMessageReceiver 代理
 */
public class WtbxMessageReceiverProxy {
    /**
     * Holds the most recently registered receiver and is cleared on destroy only while it is still
     * that receiver.
     */
    WtbxMessageReceiver payReceiver;

    public void registerPushReceiver(final Activity act, IWtbxCallBack call) {
        // Each call unregisters and replaces the previous receiver, so only the latest stays
        // registered.
        unregisterPushReceiver(act);
        payReceiver = new WtbxMessageReceiver(call);
        // The final copy is captured so that onActivityDestroyed unregisters the receiver made by
        // this call, even after a later call replaces payReceiver.
        final WtbxMessageReceiver receiver = payReceiver;
        IntentFilter iFilter = new IntentFilter();
        iFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        iFilter.addAction(WXPayEntryActivity.Pay_Success_By_WX);
        LocalBroadcastManager.getInstance(act).registerReceiver(payReceiver, iFilter);
        // Each call adds its own lifecycle callback, which removes itself once its activity is
        // destroyed.
        act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Application callbacks fire for every activity, so only the activity passed to
                // registerPushReceiver triggers cleanup.
                if (a == act) {
                    LocalBroadcastManager.getInstance(a).unregisterReceiver(receiver);
                    // If a later registration has already replaced the field, it is left alone so
                    // the newer receiver is not forgotten.
                    if (payReceiver == receiver) {
                        payReceiver = null;
                    }
                    // Unregistering stops the Application from keeping a reference to the
                    // destroyed activity through this callback.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }


    /**
     * Leaves the field set because registerPushReceiver overwrites it right after this call.
     */
    private void unregisterPushReceiver(Activity act) {
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(act).unregisterReceiver(payReceiver);
        }
    }

    /**
     * 支付消息接收器
     */
    public class WtbxMessageReceiver extends BroadcastReceiver {

        IWtbxCallBack mCallObj;

        public WtbxMessageReceiver(IWtbxCallBack call) {
            mCallObj = call;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // TextUtils.equals tolerates a null action, and only the pay-success action triggers
            // the callback.
            if (TextUtils.equals(WXPayEntryActivity.Pay_Success_By_WX, action)) {
                // A null callback is allowed, and the broadcast is then ignored.
                if (mCallObj != null) {
                    mCallObj.notifyResult(true);
                }
            }
        }

    }
}
