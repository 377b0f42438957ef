package com.tordetia.anusualremind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for the goods detail pictures (built in code with adjustViewBounds and FIT_XY).
 */
public class UIImageView extends ImageView {

    public UIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
