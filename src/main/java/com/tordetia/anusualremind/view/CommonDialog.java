package com.tordetia.anusualremind.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordetia.anusualremind.R;

/**
 * Message dialog with a title, a message and one (single) or two buttons. The setters chain and
 * may be called before or after show().
 */
public class CommonDialog extends CenterDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private TextView tv_title;
    private TextView tv_message;
    private TextView btn_negative;
    private TextView btn_positive;
    private View vi_btn_divider;

    private String title;
    private String message;
    private String positive;
    private String negative;
    private boolean isSingle = false;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_dialog);
        setCanceledOnTouchOutside(false);
        tv_title = (TextView) findViewById(R.id.tv_common_title);
        tv_message = (TextView) findViewById(R.id.tv_common_message);
        btn_negative = (TextView) findViewById(R.id.btn_common_negative);
        btn_positive = (TextView) findViewById(R.id.btn_common_positive);
        vi_btn_divider = findViewById(R.id.vi_common_btn_divider);
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        refreshView();
    }

    private void refreshView() {
        if (tv_title == null) {
            return;
        }
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_message.setText(message);
        btn_positive.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        btn_negative.setText(TextUtils.isEmpty(negative) ? "取消" : negative);
        btn_negative.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        vi_btn_divider.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.isSingle = single;
        refreshView();
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
