/*
 * A loading dialog is built entirely in code: a centered horizontal LinearLayout holding one image
 * spun by the rotate_repeat animation. Both constructors call ini, so the content exists before
 * the dialog is shown, and onKeyDown consumes every key so the user cannot close it from the
 * keyboard.
 */
package com.tordetia.anusualremind.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordetia.anusualremind.R;

public class HKDialogLoading extends Dialog{
    Context context;
    public HKDialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        ini();
    }

    public HKDialogLoading(Context context) {
        super(context);
        this.context=context;
        ini();
    }


    void ini (){
        LinearLayout layout=new LinearLayout(context);
        // The minimum height is in raw pixels, not dp, so it looks shorter on dense screens.
        layout.setMinimumHeight(60);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView img=new ImageView(context);
        img.setImageResource(R.drawable.mark_df);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_repeat);
        LinearInterpolator lin = new LinearInterpolator();
        // Setting a LinearInterpolator replaces any interpolator from the animation XML, keeping
        // the rotation at a constant speed across repeats.
        operatingAnim.setInterpolator(lin);
        img.setAnimation(operatingAnim);
        layout.addView(img);
        this.setContentView(layout);
    }

    // Swallow all key presses so the loading dialog can't be dismissed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
