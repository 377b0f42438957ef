/*
 * Binds a withdraw screen's confirm button and a grid of row containers from its layout, then
 * themes the button. initViewsAndEvents runs initUI first so that refresh_theme finds the bound
 * button. Calling refresh_theme before that does nothing because of its null check. Of the five
 * rows, only the first two stay visible after setup. newInstance builds the fragment and carries
 * the caller's index in its arguments.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.CommonInBaseFrament;
import com.tordetia.anusualremind.task.ThemeManager;

public class ShopWithdrawFragment_S2 extends CommonInBaseFrament {
    View tv_confirm_exchange;
    ShopWithDrawTipDialog dialogTip;

    /**
     * ll_tx_root holds the five row containers. Each ll_tx_root_0N holds three cells whose ids end
     * in row digit N followed by cell digit 0 to 2.
     */
    ViewGroup ll_tx_root[],ll_tx_root_00[], ll_tx_root_01[], ll_tx_root_02[], ll_tx_root_03[], ll_tx_root_04[];

    @Override
    protected void initViewsAndEvents(View rootView, Bundle mSavedInstanceState) {
        initUI(rootView);
        refresh_theme();
    }

    private void initUI(View rootView) {
        tv_confirm_exchange = rootView.findViewById(R.id.tv_confirm_exchange);
        dialogTip = new ShopWithDrawTipDialog(baseActivity);

        // Every id below must exist in the layout and be a ViewGroup, or the cast or the
        // setVisibility calls throw.
        ll_tx_root = new ViewGroup[5];
        ll_tx_root[0] = (ViewGroup) rootView.findViewById(R.id.ll_tx_0);
        ll_tx_root[1] = (ViewGroup) rootView.findViewById(R.id.ll_tx_1);

        ll_tx_root[2] = (ViewGroup) rootView.findViewById(R.id.ll_tx_2);
        ll_tx_root[3] = (ViewGroup) rootView.findViewById(R.id.ll_tx_3);
        ll_tx_root[4] = (ViewGroup) rootView.findViewById(R.id.ll_tx_4);
        // Hiding rows 2 to 4 leaves only rows 0 and 1 shown. The cells inside the hidden rows are
        // still looked up below.
        ll_tx_root[2].setVisibility(View.GONE);
        ll_tx_root[3].setVisibility(View.GONE);
        ll_tx_root[4].setVisibility(View.GONE);

        ll_tx_root_00 = new ViewGroup[3];
        ll_tx_root_00[0] = (ViewGroup) rootView.findViewById(R.id.ll_tx_00);
        ll_tx_root_00[1] = (ViewGroup) rootView.findViewById(R.id.ll_tx_01);
        ll_tx_root_00[2] = (ViewGroup) rootView.findViewById(R.id.ll_tx_02);

        ll_tx_root_01 = new ViewGroup[3];
        ll_tx_root_01[0] = (ViewGroup) rootView.findViewById(R.id.ll_tx_10);
        ll_tx_root_01[1] = (ViewGroup) rootView.findViewById(R.id.ll_tx_11);
        ll_tx_root_01[2] = (ViewGroup) rootView.findViewById(R.id.ll_tx_12);

        ll_tx_root_02 = new ViewGroup[3];
        ll_tx_root_02[0] = (ViewGroup) rootView.findViewById(R.id.ll_tx_20);
        ll_tx_root_02[1] = (ViewGroup) rootView.findViewById(R.id.ll_tx_21);
        ll_tx_root_02[2] = (ViewGroup) rootView.findViewById(R.id.ll_tx_22);


        ll_tx_root_03 = new ViewGroup[3];
        ll_tx_root_03[0] = (ViewGroup) rootView.findViewById(R.id.ll_tx_30);
        ll_tx_root_03[1] = (ViewGroup) rootView.findViewById(R.id.ll_tx_31);
        ll_tx_root_03[2] = (ViewGroup) rootView.findViewById(R.id.ll_tx_32);

        ll_tx_root_04 = new ViewGroup[3];
        ll_tx_root_04[0] = (ViewGroup) rootView.findViewById(R.id.ll_tx_40);
        ll_tx_root_04[1] = (ViewGroup) rootView.findViewById(R.id.ll_tx_41);
        ll_tx_root_04[2] = (ViewGroup) rootView.findViewById(R.id.ll_tx_42);

    }

    /**
     * The index is stored under the key "idx", so any code reading it back must use the same key.
     */
    public static CommonInBaseFrament newInstance(int index) {
        CommonInBaseFrament fragment = new ShopWithdrawFragment_S2();
        Bundle bundle = new Bundle();
        bundle.putInt("idx", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.fragment_sign_withdraw_s2;
    }

    public void refresh_theme(){
        // The button is null until initUI has run, so a theme refresh before view creation just
        // returns.
        if(tv_confirm_exchange!=null){
            tv_confirm_exchange.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }
}
