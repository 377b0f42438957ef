/*
 * Fragment base that inflates the layout named by getContentViewID and binds ButterKnife views
 * once the view exists. It then marks the fragment active and hands the view to
 * initViewsAndEvents. onDestroyView reverses the binding and clears the flag, so the flag tracks
 * whether a view is currently bound.
 */
package com.smart.smartchart.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends AbsBaseFragment {
    /**
     * 是否活动
     */
    protected boolean isActive = false;
    protected Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means the subclass gives no layout, and creation falls back to the
        // parent implementation.
        if (getContentViewID() != 0) {
            // The layout is inflated without a parent, so the fragment manager attaches the
            // returned view itself.
            return inflater.inflate(getContentViewID(), null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the inflated view, so it happens here rather than in onCreateView, and
        // before initViewsAndEvents uses any bound field.
        unbinder = ButterKnife.bind(this, view);
        isActive = true;
        initViewsAndEvents(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActive = false;
        // Unbinding in onDestroyView releases view references while the fragment instance itself
        // may live on.
        unbinder.unbind();
    }


}
