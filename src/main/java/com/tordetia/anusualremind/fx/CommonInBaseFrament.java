/*
 * Abstract support-library fragment that inflates the layout id its subclass returns and then
 * hands the view to initViewsAndEvents. It holds its host as a BaseActivity, so it can only attach
 * to BaseActivity hosts. It routes showDialog and hideDialog to that activity's fragment dialog,
 * which has a 1000 ms minimum display time.
 */
package com.tordetia.anusualremind.fx;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class CommonInBaseFrament extends Fragment {

    // 所依附的Activity
    protected BaseActivity baseActivity;
    protected View viewCurrent;

    protected abstract int getContentViewID();

    protected abstract void initViewsAndEvents(View view, final Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not extend BaseActivity.
        this.baseActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 falls back to the default onCreateView, which returns null. Then
        // onViewCreated, and with it initViewsAndEvents, is never called.
        if (getContentViewID() != 0) {
            viewCurrent = inflater.inflate(getContentViewID(), container, false);
        } else {
            viewCurrent = super.onCreateView(inflater, container, savedInstanceState);
        }
        return viewCurrent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so subclasses can look up child views in the view passed here.
        initViewsAndEvents(view, savedInstanceState);

    }

    /*
     * 短显示Toast
     */
    protected void toastShort(final String msg) {
        // Unlike BaseActivity's toasts, these are not posted to the UI thread, so they must be
        // called from it, and only after onAttach.
        Toast.makeText(baseActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /*
     * 长显示Toast
     */
    protected void toastLong(final String msg) {
        Toast.makeText(baseActivity, msg, Toast.LENGTH_LONG).show();
    }

    protected void showDialog() {
        // The null check skips calls made before onAttach.
        if (baseActivity != null) {
            baseActivity.showDialogFragment();
        }
    }

    protected void hideDialog() {
        if (baseActivity != null) {
            baseActivity.hideDialogFragment();
        }
    }
}
