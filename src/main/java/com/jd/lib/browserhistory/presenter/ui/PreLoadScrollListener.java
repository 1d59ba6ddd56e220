/*
 * Scroll listener installed by PullToRefreshPreLoadMoreExpandableListView. It triggers that view's
 * load-more callback before the user reaches the footer and forwards every scroll call to the
 * user's own listener.
 */
package com.jd.lib.browserhistory.presenter.ui;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.LoadingMoreLayout;

final class PreLoadScrollListener
        implements AbsListView.OnScrollListener {
    final PullToRefreshPreLoadMoreExpandableListView listView;

    PreLoadScrollListener(PullToRefreshPreLoadMoreExpandableListView view) {
        this.listView = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.scrollListener != null)
            this.listView.scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Start loading the next page once only a few items are left below the visible area
        boolean shouldLoadMore = totalItemCount - firstVisibleItem - visibleItemCount < this.listView.preLoadThreshold
                && totalItemCount > this.listView.preLoadThreshold
                && this.listView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.LOADING
                && this.listView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.REACH_END
                && this.listView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.LOADING_FAILED
                && this.listView.footerLayout.getFooterState() != LoadingMoreLayout.FooterState.REACH_END_INVISIBLE;
        // Example with threshold 5: total 30, first visible 20 and 6 visible leave 4 rows below
        // the view, and 4 < 5 with 30 > 5, so a load fires if the footer is idle. Setting LOADING
        // before calling loadMore stops later onScroll calls from firing it again. Lists of 5 rows
        // or fewer never pre-load.
        if (shouldLoadMore && this.listView.loadMoreListener != null) {
            this.listView.footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING);
            this.listView.loadMoreListener.loadMore();
        }
        if (this.listView.scrollListener != null)
            this.listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
