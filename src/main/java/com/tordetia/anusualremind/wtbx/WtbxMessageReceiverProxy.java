package com.tordetia.anusualremind.wtbx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tordetia.anusualremind.wxapi.WXPayEntryActivity;

/**
 * WtbxMessageReceiver 代理
 */
public class WtbxMessageReceiverProxy {
    WtbxMessageReceiver payReceiver;

    public void registerPushReceiver(Activity act, IWtbxCallBack call) {
        // Each call replaces the field, so only the latest receiver stays reachable for
        // unregistering.
        payReceiver = new WtbxMessageReceiver(call);
        IntentFilter iFilter = new IntentFilter();
        iFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        iFilter.addAction(WXPayEntryActivity.Pay_Success_By_WX);
        // Local broadcasts reach only receivers in this process.
        LocalBroadcastManager.getInstance(act).registerReceiver(payReceiver, iFilter);
    }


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
            // Only the success action triggers the callback, always with true. No failure is ever
            // reported.
            if (TextUtils.equals(WXPayEntryActivity.Pay_Success_By_WX, action)) {
                if (mCallObj != null) {
                    mCallObj.notifyResult(true);
                }
            }
        }

    }
}
