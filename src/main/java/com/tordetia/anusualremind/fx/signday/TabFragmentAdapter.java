/*
 * Feeds a view pager: each position gets a new RecyclerViewFragment built from its index, and the
 * tab title is picked by a fixed position check.
 */
package com.tordetia.anusualremind.fx.signday;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    public TabFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return RecyclerViewFragment.newInstance(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "点餐";
        } else if (position == 1) {
            return "评价";
        } else if (position == 2) {
            return "商家";
        }
        // Positions past 2 get a generated title, e.g. position 3 gives tab3.
        return "tab" + position;
    }

    @Override
    public int getCount() {
        // Reports a single page, so a pager using this adapter shows position 0, titled 点餐; the
        // titles for higher positions apply only to larger counts.
        return 1;
    }
}
