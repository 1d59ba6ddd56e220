/*
 * Tests the first load of the screen, which asks for the config and then for page one of the
 * history, grouped by day. It also checks the empty view for an empty history, and the error view
 * whose retry button repeats the failed step until a load succeeds.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class OpenScreenTest extends ScreenTestBase {
    @Test
    public void opensPageOneGroupedByDayUnderTodayAndEarlierDays() throws Exception {
        long now = System.currentTimeMillis();
        // Skus 1 and 3 are viewed now and sku 2 three days ago, so two groups are expected:
        // today's with two rows, then an earlier one holding sku 2.
        openList(SWITCHES_OFF, record(1, now, "") + "," + record(2, now - 3 * DAY, "") + "," + record(3, now, ""));

        List<String> calls = requests("switchConfig", "browseHistory");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("switchConfig"));
        assertTrue(calls.get(1).contains("\"operation\":3") && calls.get(1).contains("\"from\":0") && calls.get(1).contains("\"count\":20"));
        assertEquals(2, activity.adapter.getGroupCount());
        assertEquals("今天", text(activity.adapter.getGroupView(0, true, null, list()), R.id.history_time));
        assertEquals(2, activity.adapter.getChildrenCount(0));
        // Skus 1 and 3 share one timestamp, and sku 3, listed after sku 1 by the server, is the
        // second row of today's group.
        assertEquals(3, product(0, 1).getSkuId());
        assertEquals(2, product(1, 0).getSkuId());
        // Expansion is awaited rather than asserted at once, as it may come on a later looper
        // pass.
        await(() -> list().isGroupExpanded(0) && list().isGroupExpanded(1));
        assertTrue(visible(R.id.history_edit));
        assertTrue(visible(R.id.history_clear));
        assertFalse(visible(R.id.history_empty));
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() throws Exception {
        open(SWITCHES_OFF, "");
        await(() -> visible(R.id.history_empty));
        assertFalse(visible(R.id.history_clear));
        assertFalse(visible(R.id.history_edit));
    }

    @Test
    public void configOrPageOneFailureShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
        serve(SWITCHES_OFF, records(1, 3));
        // With the config request failing, no page is asked for: the count of one page request
        // below includes only the retry's request.
        server.failing.add("switchConfig");
        start();
        await(() -> visible(R.id.history_error));

        server.failing.clear();
        server.failing.add("browseHistory");
        activity.findViewById(R.id.history_retry).performClick();
        // The retry hides the error view at once, before any answer arrives.
        assertFalse(visible(R.id.history_error));
        await(() -> visible(R.id.history_error));
        assertEquals(1, requests("browseHistory").size());

        server.failing.clear();
        activity.findViewById(R.id.history_retry).performClick();
        // The second retry gets all three records; the adapter check comes first because it is
        // still null before any page is shown.
        await(() -> activity.adapter != null && shownProducts() == 3);
        assertFalse(visible(R.id.history_error));
    }
}
