/*
 * Pager adapter over a data list whose page views come from the abstract newView and are cached by
 * position in a SparseArray. instantiateItem builds a page the first time and reuses the cached
 * view afterwards, and destroyItem only detaches it from the container. Once created, every page
 * view stays in memory for the adapter's lifetime.
 */
package com.smart.smartchart.ui.base;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * UPagerAdapter
 *
 * @param <T> data 数据类型
 */
public abstract class UPagerAdapter<T> extends PagerAdapter {
    protected List<T> mData;
    private SparseArray<View> mViews;

    public UPagerAdapter(List<T> data) {
        mData = data;
        // The list must be non-null here, since its size sets the cache's initial capacity.
        mViews = new SparseArray<>(mData.size());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view for this position is added back instead of calling newView again.
        View v = mViews.get(position);
        if (null == v) {
            v = newView(position);
            mViews.put(position, v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mViews, so a later instantiateItem for this position re-attaches the
        // same instance.
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 创建一个View
     *
     * @param position int
     * @return View
     */
    public abstract View newView(int position);
}
