/*
 * Shows a centred dialog with the same signing summary and seven-cell strip, where each cell is an
 * ImageView shown or hidden by whether its day is reached. The dialog cannot be cancelled.
 * updateUIAndShow stores the coin amount, shows the dialog, sets the header texts, checks the
 * seven coin values and calls fillButtomUI. Theme backgrounds are applied once, inside initUI. The
 * close icon clears the callback before dismissing, so the callback must be set again through
 * initButtonCallBack before the dialog is reused.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.CenterDialog;

public class SignDateShowByDialog3 extends CenterDialog {
    ButtonClickCallBack mButtonClickCallBack;

    View ll_dialog_top ;
    TextView tv_signed_coin;
    TextView tv_signed_days;
    TextView tv_fan_bei;
    View iv_close ;

    TextView[] tv_dayArr ;
    ImageView[] iv_dayArr ;
    int idxInt = 0;
    /**
     * Holds the last getcoin given to updateUIAndShow and is passed back when tv_fan_bei is
     * clicked.
     */
    int currentGetCoin = 0;
    TextView[] tv_dayBarArr ;

    public interface ButtonClickCallBack {
        String signDilogCallBack(int currentGetCoin);
    }

    public SignDateShowByDialog3(@NonNull Context context ) {
        super(context);
    }

    public void initButtonCallBack(ButtonClickCallBack mCallBack){
        this.mButtonClickCallBack = mCallBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signdate_show_fix3);
        // Combined with the empty onBackPressed, only the close icon dismisses the dialog.
        setCancelable(false);
        initUI();

    }

    private void initUI() {
        iv_close = findViewById(R.id.iv_close);
        tv_signed_coin = findViewById(R.id.tv_signed_coin);
        tv_signed_days = findViewById(R.id.tv_signed_days);
        tv_fan_bei = findViewById(R.id.tv_fan_bei);

        tv_dayArr = new TextView[7];
        tv_dayArr[0] = findViewById(R.id.tv_day1);
        tv_dayArr[1] = findViewById(R.id.tv_day2);
        tv_dayArr[2] = findViewById(R.id.tv_day3);
        tv_dayArr[3] = findViewById(R.id.tv_day4);
        tv_dayArr[4] = findViewById(R.id.tv_day5);
        tv_dayArr[5] = findViewById(R.id.tv_day6);
        tv_dayArr[6] = findViewById(R.id.tv_day7);

        iv_dayArr = new ImageView[7];
        iv_dayArr[0] = findViewById(R.id.iv_day1);
        iv_dayArr[1] = findViewById(R.id.iv_day2);
        iv_dayArr[2] = findViewById(R.id.iv_day3);
        iv_dayArr[3] = findViewById(R.id.iv_day4);
        iv_dayArr[4] = findViewById(R.id.iv_day5);
        iv_dayArr[5] = findViewById(R.id.iv_day6);
        iv_dayArr[6] = findViewById(R.id.iv_day7);

        tv_dayBarArr = new TextView[7];
        tv_dayBarArr[0] = findViewById(R.id.tv_day_bar1);
        tv_dayBarArr[1] = findViewById(R.id.tv_day_bar2);
        tv_dayBarArr[2] = findViewById(R.id.tv_day_bar3);
        tv_dayBarArr[3] = findViewById(R.id.tv_day_bar4);
        tv_dayBarArr[4] = findViewById(R.id.tv_day_bar5);
        tv_dayBarArr[5] = findViewById(R.id.tv_day_bar6);
        tv_dayBarArr[6] = findViewById(R.id.tv_day_bar7);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is dropped when the dialog closes, so a reopened dialog reports
                // nothing until initButtonCallBack is called again.
                mButtonClickCallBack = null;
                dismiss();
            }
        });

        tv_fan_bei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mButtonClickCallBack != null){
                    mButtonClickCallBack.signDilogCallBack(currentGetCoin);
                }
            }
        });

        ll_dialog_top = findViewById(R.id.ll_dialog_top);
        // The theme is set with no null check, so the layout must contain both ll_dialog_top and
        // tv_fan_bei.
        ll_dialog_top.setBackground(ThemeManager.getInstance().getBackGroundDialogTop());
        tv_fan_bei.setBackground(ThemeManager.getInstance().getBackGroundRadius());
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }


    public void  updateUIAndShow(int days,int getcoin,Integer[] coins) {
        currentGetCoin = getcoin;
        // The first show() runs onCreate and initUI, which fill the view arrays that fillButtomUI
        // reads.
        if(!isShowing()){
            show();
        }
        if(tv_signed_coin != null){
            tv_signed_coin.setText(String.valueOf(currentGetCoin));
        }

        if(tv_signed_days != null){
            tv_signed_days.setText(String.valueOf(days));
        }

        // 填充下部
        if(coins == null || coins.length != 7){
            // The header is already filled; a null array or one whose length is not 7 leaves the
            // strip unchanged.
            return;
        }

        // A null coin value stops the update before fillButtomUI runs.
        int[] lasetLen = new int[7];
        for(int i = 0 ; i < coins.length;i++){
            if(coins[i] != null){
                lasetLen[i] = coins[i];
            }else{
                return;
            }
        }
        fillButtomUI(days,lasetLen);

    }

    /**
     * Worked example: days=10 gives weeks=2, so the cells are labelled 8 to 14 and cells 8 to 10
     * are made visible. Unreached cells are made invisible.
     */
    private void fillButtomUI(int days,int[] lasetLen) {
        int weeks ;
        // With the days > 0 test, days=0 falls to the else branch and gives weeks=1. A negative
        // value such as -3 also gives weeks=1, because Java integer division truncates -3/7 to 0.
        // In both cases all seven cells end up hidden.
        if(days % 7 == 0 && days > 0){
            weeks = days / 7;
        }else{
            weeks = days / 7 + 1;
        }
        int chooseInt = -1;
        // From week two on, every cell shows the seventh coin value.
        if(weeks > 1){
            chooseInt = lasetLen[6];
        }

        for(int i = 0; i < 7 ; i++){
            TextView tv_day = tv_dayArr[i];
            ImageView iv_day = iv_dayArr[i];
            TextView tv_day_bar = tv_dayBarArr[i];

            if(chooseInt == -1){
                tv_day.setText(String.valueOf(lasetLen[i]));
            }else{
                tv_day.setText(String.valueOf(chooseInt));
            }
            // days=7 gives weeks=1 and labels 1 to 7; days=15 gives weeks=3 and labels 15 to 21.
            int dayBar = (weeks - 1) * 7 + i + 1;
            tv_day_bar.setText(String.valueOf(dayBar));

            // 填充
            if(dayBar <= days){
                // 选中
                iv_day.setVisibility(View.VISIBLE);
            }else{
                // Hiding unreached cells resets any cell left visible by an earlier call with a
                // larger day count.
                iv_day.setVisibility(View.INVISIBLE);
            }
        }
    }
}
