/*
 * Shows a layout whose close icon does not finish the activity; instead it logs and displays a
 * running tap count. Back presses and touches outside the window are both ignored.
 */
package com.tordetia.anusualremind.fx.signday;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;

public class SignDateShowActivityDialog extends Activity{

    View iv_close;
    TextView tv_signed_coin;

    /**
     * The tap counter is read before it is incremented, so the first tap shows 0 and the second
     * shows 1.
     */
    int idxInt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window are ignored. With the empty onBackPressed below, the activity
        // stays open until it is finished some other way.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.layout_signdate_show_fix2);
        initUI();
    }

    private void initUI() {
        this.iv_close = findViewById(R.id.iv_close);
        this.tv_signed_coin = (TextView) findViewById(R.id.tv_signed_coin);
        this.iv_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String sIdx = String.valueOf(idxInt++);
                        Log.e("SignDateCenterActivity",sIdx);
                        tv_signed_coin.setText(sIdx);
                    }
                }
        );

    }

    @Override
    public void onBackPressed() {
    }
}
