/*
 * A TextView draws its text with the icon font at iconfont/iconfont.ttf, so character codes in its
 * text appear as icons. Every constructor, whether called from code or from layout inflation,
 * applies the font.
 */
package com.tordetia.anusualremind.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class IconView extends AppCompatTextView {
    public IconView(Context context) {
        super(context);
        init(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // createFromAsset loads the font anew for each instance and throws if the asset is
        // missing.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
    }
}
