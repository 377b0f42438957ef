/*
 * A RecyclerView subclass with no added behaviour of its own. Its two constructors let it be
 * created in code or inflated from XML with attributes.
 */
package com.tordetia.anusualremind.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ListItemMarkDayTopRecyclerView extends RecyclerView {
    public ListItemMarkDayTopRecyclerView(Context context) {
        super(context);
    }

    public ListItemMarkDayTopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
