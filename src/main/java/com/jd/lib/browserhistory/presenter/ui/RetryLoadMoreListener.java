/*
 * Retry callback of the list footer. When a LoadMoreListener is set, it marks the footer LOADING
 * before calling loadMore, so the scroll pre-load does not start a second request meanwhile.
 */
package com.jd.lib.browserhistory.presenter.ui;

import com.handmark.pulltorefresh.library.LoadingMoreLayout;

final class RetryLoadMoreListener
        implements LoadingMoreLayout.RetryListener {
    final PullToRefreshPreLoadMoreExpandableListView listView;

    RetryLoadMoreListener(PullToRefreshPreLoadMoreExpandableListView view) {
        this.listView = view;
    }

    public final void onRetry() {
        if (this.listView.loadMoreListener != null) {
            this.listView.footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING);
            this.listView.loadMoreListener.loadMore();
        }
    }
}
