/*
 * Platform fragment base that keeps its host, cast to AppCompatActivity on attach, and offers
 * empty hooks for theme refresh, link jumps and intent building.
 */
package com.tordetia.anusualremind.fx;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * 把uri上跳转可能存在的参数的操作放到基类里面来
 */
public class BaseFragment extends Fragment {
    // 所依附的Activity
    protected AppCompatActivity pActivity;

    protected int loc_theme_idx = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        pActivity = (AppCompatActivity) context;
    }


    protected void jump_fromurl() {

    }

    public void refresh_theme() {
    }

    public Intent transIntent(int requestCode, String flag) {
        // Returns null here, so callers must expect a null intent unless the method is overridden.
        return null;
    }

}
