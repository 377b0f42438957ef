/*
 * Single-method callback that receives a request code and a result code.
 */
package com.tordetia.anusualremind.fx;

/*自定义的调整回调接口*/
public interface ICallBackAdjust {
    void adjustActivity(int requestCode, int resultCode);
}
