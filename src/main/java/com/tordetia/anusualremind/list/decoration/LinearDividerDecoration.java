package com.tordetia.anusualremind.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Divider for a linear list: the drawable (a light grey by default) fills a gap of sizePx between
 * the rows, below each row for LinearLayout.VERTICAL (1), right of each for HORIZONTAL (0).
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private Drawable mDivider;

    public LinearDividerDecoration(Context context, int orientation, int sizePx) {
        mOrientation = orientation;
        mSize = sizePx;
        mDivider = new ColorDrawable(0xFFEEEEEE);
    }

    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            mDivider = drawable;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayout.VERTICAL) {
                int top = child.getBottom() + (int) child.getTranslationY();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + (int) child.getTranslationX();
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
