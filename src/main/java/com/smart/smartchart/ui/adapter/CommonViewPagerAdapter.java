/*
 * Feeds a ViewPager with a fragment list and a matching array of page titles, both supplied
 * together through setData. Until setData runs, the adapter reports zero pages and a null title.
 */
package com.smart.smartchart.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter<T extends Fragment>
        extends FragmentPagerAdapter {


    private List<T> fragments;
    private String[] arrs;

    public CommonViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returning null is reached only when getCount is 0, so a pager never asks for a position
        // here.
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like the fragment list, so the array must be at least as long as the
        // list.
        return arrs == null ? null : arrs[position];
    }

    /**
     * Stores the references only and does not call notifyDataSetChanged, so the caller must
     * refresh an attached pager.
     */
    public void setData(String[] arrs, List<T> fragments) {
        this.arrs = arrs;
        this.fragments = fragments;
    }

}
