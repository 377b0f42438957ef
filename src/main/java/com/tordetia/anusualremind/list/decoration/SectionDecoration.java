package com.tordetia.anusualremind.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import java.util.List;

/**
 * Group headers for a list: a header (dot, group name with its count, line) is drawn above the
 * first row of each group, and the current group's header stays pinned at the top while its rows
 * scroll. Groups come from the callback by adapter position; the id "-1" means no header.
 */
public class SectionDecoration<T> extends RecyclerView.ItemDecoration {

    public interface DecorationCallback {
        String getGroupId(int position);

        String getGroupFirstLine(int position);

        int getGroupAmount(String group_id);
    }

    private List<T> dataList;
    private final DecorationCallback callback;
    private final int headerHeight;
    private final float density;
    private final Paint bgPaint;
    private final TextPaint textPaint;
    private final Paint lineCirclePaint;

    public SectionDecoration(List<T> dataList, Context context, DecorationCallback decorationCallback) {
        this.dataList = dataList;
        this.callback = decorationCallback;
        density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (32 * density);

        bgPaint = new Paint();
        bgPaint.setColor(0xFFF5F5F5);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * density);

        lineCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineCirclePaint.setColor(0xFF999999);
        lineCirclePaint.setStrokeWidth(Math.max(1, density));
    }

    /**
     * Colour of the dot and the line in each header (the theme colour).
     */
    public void setPaintLineCircle(int color) {
        lineCirclePaint.setColor(color);
    }

    private boolean hasHeader(int pos) {
        return pos != RecyclerView.NO_POSITION && !"-1".equals(callback.getGroupId(pos));
    }

    private boolean isFirstInGroup(int pos) {
        if (pos == 0) {
            return true;
        }
        String prev = callback.getGroupId(pos - 1);
        String cur = callback.getGroupId(pos);
        return prev == null ? cur != null : !prev.equals(cur);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (hasHeader(pos) && isFirstInGroup(pos)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (hasHeader(pos) && isFirstInGroup(pos)) {
                int bottom = child.getTop() + (int) child.getTranslationY();
                drawHeader(c, pos, left, bottom - headerHeight, right, bottom);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int pos = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (!hasHeader(pos)) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int bottom = parent.getPaddingTop() + headerHeight;
        // The next group's header pushes the pinned one up as it arrives.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            if (hasHeader(p) && isFirstInGroup(p)) {
                int nextTop = child.getTop() - headerHeight;
                if (nextTop < bottom) {
                    bottom = nextTop;
                }
                break;
            }
        }
        drawHeader(c, pos, left, bottom - headerHeight, right, bottom);
    }

    private void drawHeader(Canvas c, int pos, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, bgPaint);
        float cy = (top + bottom) / 2f;
        float x = left + 16 * density;
        c.drawCircle(x, cy, 4 * density, lineCirclePaint);
        x += 10 * density;

        String text = callback.getGroupFirstLine(pos);
        if (text == null) {
            text = "";
        }
        int amount = callback.getGroupAmount(callback.getGroupId(pos));
        if (amount > 0) {
            text = text + " (" + amount + ")";
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        c.drawText(text, x, cy - (fm.ascent + fm.descent) / 2, textPaint);

        float lineStart = x + textPaint.measureText(text) + 10 * density;
        float lineEnd = right - 16 * density;
        if (lineStart < lineEnd) {
            c.drawLine(lineStart, cy, lineEnd, cy, lineCirclePaint);
        }
    }
}
