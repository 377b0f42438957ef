/*
 * Inflates the same withdraw layout as ShopWithdrawFragment_S2 but binds only the confirm button
 * and a tip dialog. It then applies the theme background to the button once that button is bound.
 */
package com.tordetia.anusualremind.fx.signday;

import android.os.Bundle;
import android.view.View;

import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.fx.CommonInBaseFrament;
import com.tordetia.anusualremind.task.ThemeManager;

public class ShopWithdrawFragment_S3 extends CommonInBaseFrament {
    View tv_confirm_exchange;
    ShopWithDrawTipDialog dialogTip;

    @Override
    protected void initViewsAndEvents(View rootView, Bundle mSavedInstanceState) {
        tv_confirm_exchange = rootView.findViewById(R.id.tv_confirm_exchange);
        dialogTip = new ShopWithDrawTipDialog(baseActivity);

        refresh_theme();
    }

    public static CommonInBaseFrament newInstance(int index) {
        CommonInBaseFrament fragment = new ShopWithdrawFragment_S3();
        Bundle bundle = new Bundle();
        bundle.putInt("idx", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewID() {
        // Returns the same layout id as ShopWithdrawFragment_S2, so both fragments build the same
        // view tree.
        return R.layout.fragment_sign_withdraw_s2;
    }

    public void refresh_theme(){
        // The null check lets refresh_theme be called before initViewsAndEvents without effect.
        if(tv_confirm_exchange!=null){
            tv_confirm_exchange.setBackground(ThemeManager.getInstance().getBackGroundRadius());
        }
    }
}
