/*
 * Shows the exchange-success layout as a standalone activity. Touches outside its window do not
 * close it, and the back key is ignored.
 */
package com.tordetia.anusualremind.fx.signday;

import android.app.Activity;
import android.os.Bundle;

import com.tordetia.anusualremind.R;

public class ShopExchangeOkDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);
       setContentView(R.layout.layout_sign_exchange_ok);

    }

    @Override
    public void onBackPressed() {
        return;
    }
}
