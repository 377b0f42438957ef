/*
 * A small dropdown-style dialog sits in the top-right corner, 36dp below the top and 162dp wide,
 * holding a pull triangle and two choosable rows. The caller supplies all three click listeners
 * and which row starts selected. onCreate inflates the layout, wires the listeners, marks the
 * selected row by showing one of two indicator views, then applies the theme background.
 * show_expire, hide_expire and updateTheme use views that are looked up in onCreate, so they must
 * only be called after the dialog has been created, for example after show().
 */
package com.tordetia.anusualremind.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.tordetia.anusualremind.R;
import com.tordetia.anusualremind.task.ThemeManager;

public class FullScrreenDialog extends Dialog{
    /**
     * Picks which indicator onCreate makes visible; it is read nowhere else, so later selection
     * changes go through show_expire or hide_expire.
     */
    boolean isSelectedHide;
    public FullScrreenDialog(Context context, int themeResId,boolean isSelectedHide, View.OnClickListener listenerTriangle,
                             View.OnClickListener listener_lil_selectitem_show, View.OnClickListener listener_lil_selectitem_hide) {
        super(context, themeResId);
        this.listenerTriangle=listenerTriangle;
        this.listener_lil_selectitem_show=listener_lil_selectitem_show;
        this.listener_lil_selectitem_hide=listener_lil_selectitem_hide;
        this.isSelectedHide=isSelectedHide;
    }

    View lil_pull_triangle;
    View lil_selectitem_show;
    View lil_selectitem_hide;
    View.OnClickListener listenerTriangle;
    View.OnClickListener listener_lil_selectitem_show;
    View.OnClickListener listener_lil_selectitem_hide;
    View vi_show_expire;
    View vi_hide_expire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws,
        // so this line has to stay ahead of the next two.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_expire, null);
        setContentView(contentView);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP gravity, params.y is the distance down from the top edge; at density 3, 36dp
        // becomes 108 px.
        params.y = ConvertUtils.dp2px(36);
        getWindow().setAttributes(params);
        getWindow().setLayout(ConvertUtils.dp2px(162), ViewGroup.LayoutParams.WRAP_CONTENT);

        lil_pull_triangle = contentView.findViewById(R.id.lil_pull_triangle);
        lil_selectitem_show = contentView.findViewById(R.id.lil_selectitem_show);
        lil_selectitem_hide = contentView.findViewById(R.id.lil_selectitem_hide);
        vi_show_expire=contentView.findViewById(R.id.vi_show_expire);
        vi_hide_expire=contentView.findViewById(R.id.vi_hide_expire);
        lil_pull_triangle.setOnClickListener(listenerTriangle);
        lil_selectitem_show.setOnClickListener(listener_lil_selectitem_show);
        lil_selectitem_hide.setOnClickListener(listener_lil_selectitem_hide);
        // Exactly one of the two indicators is visible after this, matching the initial selection.
        if(isSelectedHide)hide_expire();
        else show_expire();
        updateTheme();
    }

    public void show_expire(){
        vi_show_expire.setVisibility(View.VISIBLE);
        vi_hide_expire.setVisibility(View.GONE);
    }
    public void hide_expire(){
        vi_show_expire.setVisibility(View.GONE);
        vi_hide_expire.setVisibility(View.VISIBLE);
    }
    public void updateTheme(){
        // When the theme returns null, both indicators keep their layout backgrounds; otherwise
        // the same Drawable instance is set on both views.
        Drawable shapeSelectItem = ThemeManager.getInstance().getShapeSelectItemBackGround();
        if(shapeSelectItem!=null) {
            vi_show_expire.setBackground(shapeSelectItem);
            vi_hide_expire.setBackground(shapeSelectItem);
        }
    }
}
