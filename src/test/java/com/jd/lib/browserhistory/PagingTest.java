/*
 * Tests paging of the history list. A scroll near the end loads the next page of 20, and a failed
 * page leaves a footer whose tap retries. The last short page marks the end and shows the end
 * footer, and a pull down from the top reloads the config and page one. The helpers reach the two
 * footers through the list's HeaderViewListAdapter.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.LoadingMoreLayout;
import com.handmark.pulltorefresh.library.LoadingMoreLayout.FooterState;
import com.jd.lib.browserhistory.presenter.ui.PullToRefreshPreLoadMoreExpandableListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PagingTest extends ScreenTestBase {
    private PullToRefreshPreLoadMoreExpandableListView refreshView() {
        return (PullToRefreshPreLoadMoreExpandableListView) activity.findViewById(R.id.history_list);
    }

    /** Reports a scroll that shows the last rows of the list. */
    private void scrollToEnd() {
        int total = list().getCount();
        // Calls onScroll directly as if the last three rows were showing: first visible total - 3,
        // three visible, total count.
        refreshView().onScroll(list(), total - 3, 3, total);
    }

    /** The list's footers: the load-more footer, then the end footer. */
    private View footer(int index) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list().getAdapter();
        // The footers take the adapter's last two positions; with a count of 10, footer(0) is
        // position 8 and footer(1) position 9.
        return adapter.getView(adapter.getCount() - 2 + index, null, list());
    }

    private FooterState footerState() {
        return ((LoadingMoreLayout) footer(0)).getFooterState();
    }

    private String lastPageRequest() {
        List<String> pages = requests("browseHistory");
        return pages.get(pages.size() - 1);
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageUntilTheEnd() throws Exception {
        long now = System.currentTimeMillis();
        StringBuilder records = new StringBuilder();
        for (int sku = 1; sku <= 45; sku++) {
            // Skus 1 to 30 are viewed now and 31 to 45 two days ago. Page one (1 to 20) fills one
            // group, and page two (21 to 40) adds ten rows to it and starts the earlier group.
            // Page three brings the last five.
            records.append(sku == 1 ? "" : ",").append(record(sku, sku <= 30 ? now : now - 2 * DAY, ""));
        }
        openList(SWITCHES_OFF, records.toString());
        assertEquals(20, shownProducts());

        scrollToEnd();
        // The footer switches to LOADING during the scroll call itself, before any answer.
        assertEquals(FooterState.LOADING, footerState());
        // In LOADING the footer ignores taps, so this click adds no request; the next page comes
        // from the scroll.
        footer(0).performClick();
        await(() -> shownProducts() == 40);
        assertTrue(lastPageRequest().contains("\"from\":20"));
        assertEquals(2, activity.adapter.getGroupCount());
        // 30 rows today: 20 from page one plus skus 21 to 30 from page two, while skus 31 to 40
        // open the second group.
        assertEquals(30, activity.adapter.getChildrenCount(0));
        assertEquals(FooterState.LOADING_SUCCESS, footerState());
        // The end footer stays hidden while more pages may follow.
        assertEquals(View.GONE, footer(1).getVisibility());

        server.failing.add("browseHistory");
        scrollToEnd();
        // LOADING_FAILED is the one footer state in which a tap retries.
        await(() -> footerState() == FooterState.LOADING_FAILED);
        server.failing.clear();
        footer(0).performClick();
        await(() -> shownProducts() == 45);
        assertTrue(lastPageRequest().contains("\"from\":40"));
        // The retried page brings only five records, so the list reaches its end: the load-more
        // footer goes invisible and the end footer shows.
        assertEquals(FooterState.REACH_END_INVISIBLE, footerState());
        assertEquals(View.VISIBLE, footer(1).getVisibility());

        scrollToEnd();
        // At the end a further scroll sends nothing: page one, the page from 20, the failed page
        // from 40 and its retry make four.
        assertEquals(4, requests("browseHistory").size());
    }

    @Test
    public void aListBuiltInCodeHasItsLoadMoreFooter() {
        // Built from a context alone rather than from a layout, the view must still add its
        // load-more footer, the only footer counted after setReachEnd.
        PullToRefreshPreLoadMoreExpandableListView built = new PullToRefreshPreLoadMoreExpandableListView(RuntimeEnvironment.getApplication());
        built.setReachEnd();
        assertEquals(1, built.getRefreshableView().getFooterViewsCount());
    }

    @Test
    public void pullingDownFromTheTopReloadsPageOne() throws Exception {
        // 25 records: page one shows 20 and the scroll to the end loads the other five.
        openList(SWITCHES_OFF, records(1, 25));
        scrollToEnd();
        await(() -> shownProducts() == 25);

        // A press at y 10, moves in 30-pixel steps down to 600, then a release there, is a drag of
        // 590 pixels that starts the pull-to-refresh.
        touch(refreshView(), MotionEvent.ACTION_DOWN, 10);
        for (int y = 30; y <= 600; y += 30) {
            touch(refreshView(), MotionEvent.ACTION_MOVE, y);
        }
        touch(refreshView(), MotionEvent.ACTION_UP, 600);
        // The refresh replaces the 25 shown items with page one's 20 and asks for the config
        // again, making two config requests.
        await(() -> shownProducts() == 20);
        assertEquals(2, requests("switchConfig").size());
        assertTrue(lastPageRequest().contains("\"from\":0"));
    }
}
