/*
 * Adds vertical spacing between RecyclerView rows and draws a line in each gap. The constructor
 * converts the given distance from dp to pixels and halves it. getItemOffsets gives each row half
 * the gap above and below, except the first row, which gets no top space. onDraw then draws a line
 * half a gap below each attached child, which is the middle of the gap between two rows.
 */
package com.tordetia.anusualremind.list.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

public class ShopListUseMaginDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the full gap in pixels, after dp conversion.
     */
    private int mTopBottomdisPx;//上下的距离
    private int mTopBottomdisPxHalf;//上下的距离的一半
    private Paint mPaint ;

    public ShopListUseMaginDecoration(int topBottomdisPx, int color) {

        mPaint = new Paint();
        mPaint.setColor(color);
        this.mTopBottomdisPx = ConvertUtils.dp2px(topBottomdisPx);
        // Uses integer division, so an odd pixel count loses one. For example, 10dp at density 3
        // gives 30px and a half of 15.
        mTopBottomdisPxHalf = mTopBottomdisPx / 2;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition != 0) {
            // Both neighbours add a half above or below, so the space between two rows adds up to
            // the full gap.
            outRect.bottom = outRect.top = mTopBottomdisPxHalf;
        } else {
            outRect.top =0;
            outRect.bottom = mTopBottomdisPxHalf;
        }
    }

    public void getItemOffsets_bak(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int count = parent.getAdapter().getItemCount() - 1;
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition != 0) {
            if (adapterPosition == count) {
                outRect.bottom = 0;
                outRect.top = 0;
            }else{
                outRect.bottom = outRect.top = mTopBottomdisPxHalf;
            }

        } else {
            //如果是第一个
            outRect.top =0;
            outRect.bottom = mTopBottomdisPxHalf;

        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            final int top = view.getBottom();
            final int right = view.getRight();
            // The child's bottom plus one half-gap lands on the boundary between this row's bottom
            // offset and the next row's top offset.
            final int bottom = top + mTopBottomdisPxHalf;//间隔高度
            // The line starts at the parent's left edge, not the child's, and ends at the child's
            // right edge.
            final int left = 0;
            c.drawLine(left, bottom, right, bottom, mPaint);//画线
        }
    }

}
