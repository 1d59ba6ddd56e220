/*
 * Stand-in for the load-more callback that the pull-to-refresh library lacks.
 */
package com.handmark.pulltorefresh.library;

public interface LoadMoreListener {
    void loadMore();
}
