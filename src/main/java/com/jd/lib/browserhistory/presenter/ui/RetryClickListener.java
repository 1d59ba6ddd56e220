/*
 * Click listener for the footer that passes a tap to the layout's retry listener, which the list
 * view sets to RetryLoadMoreListener; nothing happens if none is set.
 */
package com.jd.lib.browserhistory.presenter.ui;

import android.view.View;

import com.handmark.pulltorefresh.library.LoadingMoreLayout;

final class RetryClickListener
        implements View.OnClickListener {
    final LoadingMoreLayout loadingMoreLayout;

    RetryClickListener(LoadingMoreLayout layout) {
        this.loadingMoreLayout = layout;
    }

    @Override
    public final void onClick(View view) {
        if (this.loadingMoreLayout.mRetryListener != null)
            this.loadingMoreLayout.mRetryListener.onRetry();
    }
}
