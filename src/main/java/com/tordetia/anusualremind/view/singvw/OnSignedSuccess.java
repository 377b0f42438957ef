/*
 * Declares a single no-argument callback method named OnSignedSuccess.
 */
package com.tordetia.anusualremind.view.singvw;

public interface OnSignedSuccess {
    void OnSignedSuccess();
}
