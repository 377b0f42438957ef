/*
 * Centre dialog that shows a title, a message and an image loaded from a URL, and can be closed
 * only through its close button. updateUIAndShow shows the dialog first and then fills its views.
 * A static helper formats an integer amount divided by 100.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.app.ImageLoader;
import com.tordetia.anusualremind.view.CenterDialog;

import java.math.BigDecimal;

public class ShopSimpleImgTipDialog extends CenterDialog {


    TextView tv_dialog_title;

    Context mcontext;
    TextView tv_dialog_info;

    View iv_close;
    ImageView tv_dialog_img;
    TextView tv_add_coin;
    TextView tv_add_coin_info;

    public ShopSimpleImgTipDialog(@NonNull Context context) {
        super(context);
        mcontext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simple_dialog_img_tip);
        // Together with the empty onBackPressed, this leaves the close button as the only way for
        // the user to dismiss the dialog.
        setCancelable(false);
        initUI();


    }

    private void initUI() {
        iv_close = findViewById(R.id.iv_close);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_info = findViewById(R.id.tv_dialog_info);
        tv_dialog_img = findViewById(R.id.tv_dialog_img);
        tv_dialog_img.setImageDrawable(null);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the image on close, so the next updateUIAndShow starts from an empty
                // image view.
                tv_dialog_img.setImageDrawable(null);
                dismiss();
            }
        });
    }

    //imgUrl: 兑换的商品图片
    public void updateUIAndShow(boolean bSuccess, String title, String info, String imgUrl) {
        // show() comes first because the views are looked up in onCreate, which runs on the first
        // show. Setting text before that would hit null fields.
        if (!isShowing()) {
            show();
        }

        tv_dialog_title.setText(title);
        tv_dialog_info.setText(info);

        ImageLoader.loadByError(mcontext
                , imgUrl, tv_dialog_img);

    }


    /**
     * Divides by 100 exactly with BigDecimal, so 250 gives "2.5" and 100 gives "1". Dividing by
     * 100 always terminates, so divide without a scale does not throw.
     */
    public static String changeF2Y(int amount) {
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(
                new BigDecimal(100)).toString();
    }

    @Override
    public void onBackPressed() {//屏蔽返回键
    }
}
