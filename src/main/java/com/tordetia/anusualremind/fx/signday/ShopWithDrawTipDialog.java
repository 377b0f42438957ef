/*
 * Shows the result of a withdrawal order in a dialog that cannot be cancelled. updateUIAndShow
 * opens the dialog if needed and then fills the title, the amount and a message, depending on
 * isSuccess. On success the integer amount is shown after dividing it by 100 with changeF2Y; on
 * failure it is fixed at "0.0". Only the close button dismisses the dialog.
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

// 充值功能模式的提醒信息
public class ShopWithDrawTipDialog extends CenterDialog {

    // 关闭
    View iv_close;

    // 充值时候自己增加的值
    TextView tv_add_coin;

    // 充值功能提示信息
    TextView tv_add_coin_info;

    // 标题
    TextView tv_dialog_title;
    // 结果说明文字
    TextView tv_add_coin_stfix;


    public ShopWithDrawTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_dialog_tip);
        setCancelable(false);
        initUI();
    }

    /**
     * 初始化界面控制
     */
    private void initUI() {
        iv_close = findViewById(R.id.iv_close);
        tv_add_coin = (TextView) findViewById(R.id.tv_add_coin);
        tv_add_coin_info = (TextView) findViewById(R.id.tv_add_coin_info);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);

        tv_add_coin_stfix = (TextView) findViewById(R.id.tv_add_coin_stfix);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopWithDrawTipDialog.this.dismiss();
            }
        });
    }

    public void updateUIAndShow(int tcoin, boolean isSuccess, String errMsg) {
        if (!isShowing()) {
            show();
        }

        // The views are bound when creation runs on the first show. If any of them is missing, the
        // method returns and leaves the dialog open with the layout's default texts.
        if (tv_add_coin == null || tv_add_coin_info == null || tv_add_coin_stfix == null || tv_dialog_title == null)
            return;

        // errMsg is shown as the result text even on success, and the extra info label is hidden
        // in both branches.
        if (isSuccess == true) {
            // For example, tcoin 250 becomes "2.5" and tcoin 100 becomes "1".
            String infoNow = changeF2Y(tcoin);
            tv_dialog_title.setText("提现下单成功");
            tv_add_coin.setText("" + infoNow);
            tv_add_coin_stfix.setText(errMsg);
            tv_add_coin_info.setVisibility(View.GONE);
        } else {
            tv_dialog_title.setText("提现失败");
            // Falls back to a generic failure text when errMsg is null. An empty string is still
            // shown as is.
            if (errMsg != null) {
                tv_add_coin_stfix.setText(errMsg);
            } else {
                tv_add_coin_stfix.setText("提现失败");
            }
            tv_add_coin.setText("" + "0.0");
            tv_add_coin_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
    }


    /**
     * Divides by 100 exactly, with no rounding. For example, 1 gives "0.01" and 1999 gives
     * "19.99".
     */
    public static String changeF2Y(int amount) {
        return BigDecimal.valueOf(Long.valueOf(amount).longValue()).divide(new BigDecimal(100)).toString();
    }
}
