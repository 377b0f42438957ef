package com.tordetia.anusualremind.fx.signday;

import android.app.Activity;
import android.os.Bundle;

import com.tordetia.anusualremind.R;

public class ShopVideoShowDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither a touch outside nor back closes this tip.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.layout_sign_video_dialog_tip);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the tip cannot be dismissed this way
    }
}
