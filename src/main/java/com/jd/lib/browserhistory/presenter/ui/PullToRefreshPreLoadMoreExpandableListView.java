/*
 * Expandable pull-to-refresh list that appends a LoadingMoreLayout footer and requests the next
 * page through a LoadMoreListener. It does so when few rows remain, via PreLoadScrollListener, or
 * when the footer is tapped, via RetryClickListener and RetryLoadMoreListener. Those helpers read
 * and write the footer state as a shared flag: LOADING, REACH_END, REACH_END_INVISIBLE and
 * LOADING_FAILED block the automatic pre-load.
 */
package com.jd.lib.browserhistory.presenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.ILoadMore;
import com.handmark.pulltorefresh.library.LoadMoreListener;
import com.handmark.pulltorefresh.library.LoadingMoreLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.internal.IListViewLoadMore;

public class PullToRefreshPreLoadMoreExpandableListView extends
        PullToRefreshExpandableListView implements ILoadMore,
        IListViewLoadMore {
    protected Context context;
    protected LoadingMoreLayout footerLayout;
    protected LoadMoreListener loadMoreListener;
    /**
     * Number of rows left below the visible area under which the next page is requested; lists
     * with no more rows than this never pre-load.
     */
    protected int preLoadThreshold = 5;
    /**
     * The user's listener. setOnScrollListener is taken by the pre-load listener, so other code
     * must register through setUserScrollListener to get scroll calls forwarded.
     */
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * Built in code, the view gets the same footer and pre-load scroll listener as from a layout.
     */
    public PullToRefreshPreLoadMoreExpandableListView(Context context) {
        this(context, null);
    }

    public PullToRefreshPreLoadMoreExpandableListView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Refresh is allowed only by pulling from the top.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerLayout = new LoadingMoreLayout(this.context);
        footerLayout.setOnRetryListener(new RetryLoadMoreListener(this));
        footerLayout.setOnClickListener(new RetryClickListener(footerLayout));
        ((ExpandableListView) getRefreshableView()).addFooterView(footerLayout, null, false);

        // The footer is added as a non-selectable row with no data object before this listener is
        // set, as the listener reads footerLayout's state.
        setOnScrollListener(new PreLoadScrollListener(this));
    }

    public void setReachEndInvisible() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.REACH_END_INVISIBLE);
    }

    public void resetFooter() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.RESET);
    }

    public void setLoadingMore() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING);
    }

    public void setLoadingMoreSucceed() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING_SUCCESS);
    }

    public void setLoadingMoreFailed() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.LOADING_FAILED);
    }

    public void setReachEnd() {
        footerLayout.setFootersState(LoadingMoreLayout.FooterState.REACH_END);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setUserScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


}
