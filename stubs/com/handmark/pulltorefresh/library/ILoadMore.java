/*
 * Stand-in for the load-more marker type that the pull-to-refresh library lacks.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadMore {
}
