/*
 * Shows a dialog that cannot be cancelled, with a title and a message supplied by the caller.
 * updateUIAndShow opens it if needed and then sets both texts, and only the close button dismisses
 * it. The file also provides a static helper that turns an integer amount into a decimal string by
 * dividing by 100.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.view.CenterDialog;

import java.math.BigDecimal;

// 充值功能模式的基本界面
public class ShopWithDrawSimpleTipDialog extends CenterDialog {

    // 关闭
    View iv_close;

    TextView tv_dst_title;
    TextView tv_dst_info;

    public ShopWithDrawSimpleTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_dialog_simple_tip);
        setCancelable(false);
        initUI();
    }

    /**
     * 初始化界面控制
     */
    private void initUI() {
        iv_close = findViewById(R.id.iv_close);
        tv_dst_title = (TextView) findViewById(R.id.tv_dst_title);
        tv_dst_info = (TextView) findViewById(R.id.tv_dst_info);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopWithDrawSimpleTipDialog.this.dismiss();
            }
        });
    }

    /**
     * show is called before setText because creation binds tv_dst_title and tv_dst_info. These
     * views are used without null checks.
     */
    public void updateUIAndShow(String title, String msg) {
        if (!isShowing()) {
            show();
        }

        tv_dst_title.setText(title);
        tv_dst_info.setText(msg);
    }

    @Override
    public void onBackPressed() {
    }


    /**
     * The division by 100 is always exact in BigDecimal, so it never throws for lack of a rounding
     * mode. For example, 1234 gives "12.34", 100 gives "1", 5 gives "0.05" and -150 gives "-1.5".
     */
    public static String changeF2Y(int amount) {
        return BigDecimal.valueOf(Long.valueOf(amount).longValue()).divide(new BigDecimal(100)).toString();
    }
}
