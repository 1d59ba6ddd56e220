/*
 * Stand-in for the list load-more marker type that the pull-to-refresh library lacks.
 */
package com.handmark.pulltorefresh.library.internal;

public interface IListViewLoadMore {
}
