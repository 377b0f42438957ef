/*
 * Shows the signing summary as a panel inside an existing layout, not as a dialog. Its views are
 * read from a supplied root view, and a separate container view is shown or hidden. The
 * constructor stores the container and callback, looks up every child view and applies the theme,
 * so the root must already hold all the ids used. isShowing, dismiss and updateUIAndShow act only
 * on the container, switching it between VISIBLE and GONE. updateUIAndShow sets the header texts
 * and, given seven non-null coin values, fills the seven-cell strip through fillButtomUI, which
 * marks reached days and the just-signed day.
 */
package com.tordetia.anusualremind.fx.signday;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.task.ThemeManager;

public class SignDateShowByView {
    ButtonClickCallBack mButtonClickCallBack;

    View ll_dialog_top ;
    TextView tv_signed_coin;
    TextView tv_signed_days;
    TextView tv_fan_bei;
    View iv_close ;

    TextView[] tv_dayArr ;
    ViewGroup[] iv_dayArr ;
    int idxInt = 0;
    /**
     * Views are searched under rootView, while ll_pop_signed_root's visibility alone decides
     * whether the panel counts as shown.
     */
    View rootView;
    View ll_pop_signed_root;
    /**
     * Set by updateUIAndShow and sent to the callback when tv_fan_bei is clicked.
     */
    int currentGetCoin = 0;
    TextView[] tv_dayBarArr ;

    public interface ButtonClickCallBack {
        void signDilogColse();
        String signDilogCallBack(int currentGetCoin);
    }


    public SignDateShowByView(View v, View ll_pop_signed, ButtonClickCallBack I_ButtonClickCallBack) {
        rootView = v;
        ll_pop_signed_root =ll_pop_signed;
        // May be null; the tv_fan_bei handler checks it before each call.
        this.mButtonClickCallBack = I_ButtonClickCallBack;
        initUI();
        // Runs after initUI so that ll_dialog_top and tv_fan_bei are already looked up.
        refresh_theme();
    }



    private void initUI() {
        iv_close = rootView.findViewById(R.id.iv_close);
        tv_signed_coin = rootView.findViewById(R.id.tv_signed_coin);
        tv_signed_days = rootView.findViewById(R.id.tv_signed_days);
        tv_fan_bei = rootView.findViewById(R.id.tv_fan_bei);

        tv_dayArr = new TextView[7];
        tv_dayArr[0] = rootView.findViewById(R.id.tv_day1);
        tv_dayArr[1] = rootView.findViewById(R.id.tv_day2);
        tv_dayArr[2] = rootView.findViewById(R.id.tv_day3);
        tv_dayArr[3] = rootView.findViewById(R.id.tv_day4);
        tv_dayArr[4] = rootView.findViewById(R.id.tv_day5);
        tv_dayArr[5] = rootView.findViewById(R.id.tv_day6);
        tv_dayArr[6] = rootView.findViewById(R.id.tv_day7);

        iv_dayArr = new ViewGroup[7];
        iv_dayArr[0] = rootView.findViewById(R.id.iv_day1);
        iv_dayArr[1] = rootView.findViewById(R.id.iv_day2);
        iv_dayArr[2] = rootView.findViewById(R.id.iv_day3);
        iv_dayArr[3] = rootView.findViewById(R.id.iv_day4);
        iv_dayArr[4] = rootView.findViewById(R.id.iv_day5);
        iv_dayArr[5] = rootView.findViewById(R.id.iv_day6);
        iv_dayArr[6] = rootView.findViewById(R.id.iv_day7);

        tv_dayBarArr = new TextView[7];
        tv_dayBarArr[0] = rootView.findViewById(R.id.tv_day_bar1);
        tv_dayBarArr[1] = rootView.findViewById(R.id.tv_day_bar2);
        tv_dayBarArr[2] = rootView.findViewById(R.id.tv_day_bar3);
        tv_dayBarArr[3] = rootView.findViewById(R.id.tv_day_bar4);
        tv_dayBarArr[4] = rootView.findViewById(R.id.tv_day_bar5);
        tv_dayBarArr[5] = rootView.findViewById(R.id.tv_day_bar6);
        tv_dayBarArr[6] = rootView.findViewById(R.id.tv_day_bar7);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only hides the container and does not notify the callback.
                if(ll_pop_signed_root.getVisibility() == View.VISIBLE){
                    ll_pop_signed_root.setVisibility(View.GONE);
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

        ll_dialog_top = rootView.findViewById(R.id.ll_dialog_top);

    }

    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return ll_pop_signed_root.getVisibility() == View.VISIBLE;
    }

    public void  dismiss(){
        if(ll_pop_signed_root.getVisibility() == View.VISIBLE){
            ll_pop_signed_root.setVisibility(View.GONE);
        }
    }

    public void  updateUIAndShow(int signedfg,int days,int getcoin,Integer[] coins) {
        currentGetCoin = getcoin;
        // Cancels any view animation on the container before it is forced visible.
        ll_pop_signed_root.clearAnimation();
        ll_pop_signed_root.setVisibility(View.VISIBLE);

        if(tv_signed_coin != null){
            tv_signed_coin.setText(String.valueOf(currentGetCoin));
        }

        if(tv_signed_days != null){
            tv_signed_days.setText(String.valueOf(days));
        }

        // 填充下部
        if(coins == null || coins.length != 7){
            // The header texts stay updated even when the coin array is missing or its length is
            // not 7; the strip is left as it was.
            return;
        }

        // Any null coin value stops the strip update without changing the cells.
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
        // Non-positive days leaves the strip unchanged.
        if(days <= 0){
            return;
        }
        int weeks ;
        // Rounds up to whole weeks: 7 days gives 1, 8 gives 2, 21 gives 3.
        if(days % 7 == 0){
            weeks = days / 7;
        }else{
            weeks = days / 7 + 1;
        }
        int chooseInt = -1;
        // From week two on, every cell shows lasetLen[6]; in week one, each cell shows its own
        // value.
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
            // Day labels for the current week: days=16 gives weeks=3 and labels 15 to 21.
            int dayBar = (weeks - 1) * 7 + i + 1;
            tv_day_bar.setText(String.valueOf(dayBar) + "天");

            // 填充
            if(dayBar <= days){
                // 选中
                iv_day.setVisibility(View.VISIBLE);
                // Each reached cell gets the themed circle background.
                iv_day.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());

                // When signedfg is 1, the cell equal to days hides its coin text and shows the
                // container's first child; all other reached cells show the text and hide that
                // child. For days=16, that is cell index 1.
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
     * Public so the theme can be reapplied; it does nothing while ll_dialog_top or tv_fan_bei is
     * null.
     */
    public void refresh_theme() {
        if(ll_dialog_top != null && tv_fan_bei != null ){
            ll_dialog_top.setBackground(ThemeManager.getInstance().getBackGroundDialogTop());
            tv_fan_bei.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }

    /**
     * Gives a view the same circle background used for reached cells; a null view is ignored.
     */
    public  void refresh_theme_item(View tv) {
        if(tv != null){
            tv.setBackground(ThemeManager.getInstance().getBackGroundCircle_duigou());
        }
    }


}
