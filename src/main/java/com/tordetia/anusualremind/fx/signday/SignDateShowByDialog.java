/*
 * Shows a centred dialog that reports the coins just earned and the number of signed days, and
 * fills a seven-cell strip for the current week of signing. The dialog cannot be cancelled. The
 * caller registers a ButtonClickCallBack, then calls updateUIAndShow. That method shows the dialog
 * if needed, sets the header texts, and passes checked coin values to fillButtomUI. All views are
 * looked up in onCreate, which the first show() triggers, so the strip arrays exist before they
 * are filled. The close icon dismisses the dialog and then notifies the callback, while tv_fan_bei
 * sends the stored coin amount to the callback.
 */
package com.tordetia.anusualremind.fx.signday;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.task.ThemeManager;
import com.tordetia.anusualremind.view.CenterDialog;

public class SignDateShowByDialog extends CenterDialog {
    /**
     * May stay null: both click handlers check it before calling.
     */
    ButtonClickCallBack mButtonClickCallBack;

    View ll_dialog_top ;
    TextView tv_signed_coin;
    TextView tv_signed_days;
    TextView tv_fan_bei;
    View iv_close ;

    /**
     * The three arrays are parallel and hold one entry per cell, index 0 to 6: coin text, cell
     * container and day label.
     */
    TextView[] tv_dayArr ;
    ViewGroup[] iv_dayArr ;
    int idxInt = 0;
    /**
     * Holds the getcoin value from the latest updateUIAndShow call; the tv_fan_bei click sends
     * this value to signDilogCallBack.
     */
    int currentGetCoin = 0;
    TextView[] tv_dayBarArr ;

    public interface ButtonClickCallBack {
        void signDilogColse();
        String signDilogCallBack(int currentGetCoin);
    }

    public SignDateShowByDialog(@NonNull Context context ) {
        super(context);
    }

    public void initButtonCallBack(ButtonClickCallBack mCallBack){
        this.mButtonClickCallBack = mCallBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signdate_show_fix6);
        // Together with the empty onBackPressed, this leaves the close icon as the only user
        // action that closes the dialog.
        setCancelable(false);
        initUI();
        // Must run after initUI, because it themes ll_dialog_top and tv_fan_bei; if either is
        // unassigned, its null check makes it do nothing.
        refresh_theme();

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

        iv_dayArr = new ViewGroup[7];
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
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                if(mButtonClickCallBack != null){
                    mButtonClickCallBack.signDilogColse();
                }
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

    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    public void  updateUIAndShow(int signedfg,int days,int getcoin,Integer[] coins) {
        currentGetCoin = getcoin;
        // On the first call, show() runs onCreate, which finds the views; a later call only
        // refreshes the open dialog.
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
            // The header texts are already updated at this point; a missing array or one whose
            // length is not 7 leaves the strip as it was.
            return;
        }

        // Unboxes into a primitive array; a null element aborts the whole strip update, even if
        // earlier elements were copied.
        int[] lasetLen = new int[7];
        for(int i = 0 ; i < coins.length;i++){
            if(coins[i] != null){
                lasetLen[i] = coins[i];
            }else{
                return;
            }
        }
        fillButtomUI(signedfg,days,lasetLen);

    }

    private void fillButtomUI(int signedfg,int days,int[] lasetLen) {
        // Zero or negative days leaves the strip untouched.
        if(days <= 0){
            return;
        }
        int weeks ;
        // weeks is days divided by 7, rounded up: 7 gives 1, 8 gives 2, 14 gives 2, 15 gives 3.
        if(days % 7 == 0){
            weeks = days / 7;
        }else{
            weeks = days / 7 + 1;
        }
        int chooseInt = -1;
        // From the second week on, every cell shows lasetLen[6] instead of its own value; in the
        // first week, cell i shows lasetLen[i].
        if(weeks > 1){
            chooseInt = lasetLen[6];
        }

        for(int i = 0; i < 7 ; i++){
            TextView tv_day = tv_dayArr[i];
            ViewGroup iv_day = iv_dayArr[i];
            TextView tv_day_bar = tv_dayBarArr[i];

            if(chooseInt == -1){
                tv_day.setText(String.valueOf(lasetLen[i]));
            }else{
                tv_day.setText(String.valueOf(chooseInt));
            }
            // Labels the cells with the day numbers of the current week: days=9 gives weeks=2, so
            // the cells read 8 to 14.
            int dayBar = (weeks - 1) * 7 + i + 1;
            tv_day_bar.setText(String.valueOf(dayBar) + "天");

            // 填充
            if(dayBar <= days){
                // 选中
                iv_day.setVisibility(View.VISIBLE);
                // Every reached cell gets the themed circle background from ThemeManager.
                iv_day.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());

                // With signedfg=1, only the cell for the latest day hides its coin text and shows
                // the container's first child; every other reached cell shows the text and hides
                // that child. For days=9, this is cell index 1, labelled 9.
                if(dayBar == days && signedfg == 1){

                    if(signedfg == 1){
                       tv_day.setVisibility(View.INVISIBLE);

                       View childAt = iv_day.getChildAt(0);
                       if(childAt != null){
                           childAt.setVisibility(View.VISIBLE);
                       }
                   }

                }else{
                    tv_day.setVisibility(View.VISIBLE);

                    View childAt = iv_day.getChildAt(0);
                    if(childAt != null){
                        childAt.setVisibility(View.INVISIBLE);
                    }
                }

            }else{

                // 隐藏未到达的天
                iv_day.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void fillButtomUI(int days,int[] lasetLen) {
        if(days <= 0){
            return;
        }
        int weeks ;
        if(days % 7 == 0){
            weeks = days / 7;
        }else{
            weeks = days / 7 + 1;
        }
        int chooseInt = -1;
        if(weeks > 1){
            chooseInt = lasetLen[6];
        }

        for(int i = 0; i < 7 ; i++){
            TextView tv_day = tv_dayArr[i];
            View iv_day = iv_dayArr[i];
            TextView tv_day_bar = tv_dayBarArr[i];

            if(chooseInt == -1){
                tv_day.setText(String.valueOf(lasetLen[i]));
            }else{
                tv_day.setText(String.valueOf(chooseInt));
            }
            int dayBar = (weeks - 1) * 7 + i + 1;
            tv_day_bar.setText(String.valueOf(dayBar));

            // 填充
            if(dayBar <= days){
                // 选中
                iv_day.setVisibility(View.VISIBLE);
                refresh_theme_item(iv_day);
            }
        }
    }

    /**
     * Public so the theme can be reapplied after a change; before initUI it does nothing.
     */
    public void refresh_theme() {
        if(ll_dialog_top != null && tv_fan_bei != null ){
            ll_dialog_top.setBackground(ThemeManager.getInstance().getBackGroundDialogTop());
            tv_fan_bei.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

    /**
     * Applies the same circle background that fillButtomUI gives reached cells; a null view is
     * ignored.
     */
    public  void refresh_theme_item(View tv) {
        if(tv != null){
            tv.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());
        }
    }


}
