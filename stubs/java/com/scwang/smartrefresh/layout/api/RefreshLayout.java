// Replacement for SmartRefreshLayout 1.x (not served by the registry): what a listener may call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after this many milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after this many milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
