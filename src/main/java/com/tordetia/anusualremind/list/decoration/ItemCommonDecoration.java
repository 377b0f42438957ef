package com.tordetia.anusualremind.list.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the rows: horizontalPx on the left and right of each row, verticalPx
 * below each row. (0, 0) leaves the rows as laid out.
 */
public class ItemCommonDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalPx;
    private final int mVerticalPx;

    public ItemCommonDecoration(int horizontalPx, int verticalPx) {
        mHorizontalPx = horizontalPx;
        mVerticalPx = verticalPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHorizontalPx, 0, mHorizontalPx, mVerticalPx);
    }
}
