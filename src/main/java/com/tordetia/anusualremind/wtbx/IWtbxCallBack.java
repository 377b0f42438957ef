/*
 * Callback for a payment result; WtbxMessageReceiver only ever passes true.
 */
package com.tordetia.anusualremind.wtbx;

public interface IWtbxCallBack {
    void notifyResult(boolean isSuccess);
}
