/*
 * Shows a dialog that cannot be cancelled and asks for a name. When the exchange button is tapped,
 * the typed text goes to the owning ShopWithdrawFragment through dilogInputNameCallBack. The
 * dialog does not check the text and does not close itself on submit, so the fragment decides what
 * happens next. updateUIAndShow opens the dialog if needed and writes an amount into two labels.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.view.CenterDialog;

// 姓名模式的提现弹窗
public class ShopWithDrawNameDialog extends CenterDialog {

    // 关闭
    View iv_close;

    // 充值时候自己增加的值
    TextView tv_add_coin;

    // 充值功能提示信息
    TextView tv_add_coin_info;

    // 标题
    TextView tv_dialog_title;

    // 提现按钮
    Button btn_exchange;

    // 输入的姓名
    EditText et_inputname;

    // 对应的fragment
    ShopWithdrawFragment mfragment;

    /**
     * mfragment may be null, in which case the exchange button does nothing.
     */
    public ShopWithDrawNameDialog(@NonNull Context context, ShopWithdrawFragment mfragment) {
        super(context);
        this.mfragment = mfragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_withdraw_dialog_name);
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


        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        et_inputname = (EditText) findViewById(R.id.et_inputname);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopWithDrawNameDialog.this.dismiss();
            }
        });
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mfragment != null) {
                    // Stays null only if the edit view was not found. Otherwise the raw text is
                    // passed without trimming and may be empty, so the fragment has to handle both
                    // cases.
                    String inputCode = null;
                    if(et_inputname != null){
                        inputCode = et_inputname.getText().toString();
                    }
                    mfragment.dilogInputNameCallBack(inputCode);
                }
            }
        });
    }

    /**
     * Showing first makes sure creation has bound the labels before they are written. The amount
     * is written unconverted: 5 becomes "5" in one label and "5元" in the other, with no division
     * by 100 as in the tip dialogs.
     */
    public void updateUIAndShow(int tcoin) {
        if (!isShowing()) {
            show();
        }
        if (tv_add_coin != null) {
            tv_add_coin.setText("" + tcoin);
        }

        if (tv_add_coin_info != null) {
            tv_add_coin_info.setText(tcoin + "元");
        }

    }

    @Override
    public void onBackPressed() {
    }


    public interface ButtonClickListener {
        void click();
    }
}
