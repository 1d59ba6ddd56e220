/*
 * Shared setup for the screen tests. It seeds and starts a local HistoryServer with a config and a
 * history list, and points the app at it through the personal_host system property. It then builds
 * HistoryListActivity with Robolectric and keeps the activity and its model in fields. Tests call
 * open, or serve then start when they change the server first, and openList also waits for page
 * one. The await loop drives the main looper while answers come in, close tears everything down
 * after each test, and the other helpers read the list, its rows and the server's request log.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.jd.lib.browserhistory.presenter.presenter.HistoryListModel;
import com.jd.lib.browserhistory.presenter.ui.PullToRefreshPreLoadMoreExpandableListView;
import com.weltetia.server.HistoryServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Opens the screen against a stand-in server seeded by the test, and waits for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /** Config switches, one on at a time, so that a value read under the wrong name shows. */
    static final String SELECT_ALL_ON = "{\"showSelectAllButton\":true}";
    static final String CART_FLOAT_ON = "{\"showCartFloatIcon\":true}";
    static final String SIMILAR_ON = "{\"showSimilarProductIcon\":true}";
    static final String SWITCHES_OFF = "{}";
    /**
     * Milliseconds in a day, used to back-date a record's ts.
     */
    static final long DAY = 24L * 3600 * 1000;

    HistoryServer server;
    /**
     * Left null by a test that destroys the activity itself, so close skips it.
     */
    ActivityController<HistoryListActivity> controller;
    HistoryListActivity activity;
    HistoryListModel model;

    /** One record; ts is the time it was viewed, extra is more JSON fields (or ""), which override the defaults. */
    static String record(long sku, long ts, String extra) {
        // The price follows the sku modulo 1000: sku 8 gives ¥8.5, and so does sku 1008.
        return "{\"sku\":" + sku + ",\"name\":\"Item" + sku + "\",\"jprice\":\"¥" + sku % 1000 + ".5\",\"priceLabel\":\"¥\","
                + "\"img\":\"http://img/" + sku + "\",\"available\":true,\"onshelf\":true,\"showCartIcon\":true,\"ts\":" + ts
                + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    /** Records for skus first .. first + count - 1, all viewed now. */
    static String records(long first, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "" : ",").append(record(first + i, System.currentTimeMillis(), ""));
        }
        return builder.toString();
    }

    void serve(String switches, String records) throws Exception {
        // One JSON text seeds the server: switches are the config, and historyList holds the
        // records in the order given.
        server = new HistoryServer("{\"switches\":" + switches + ",\"historyList\":[" + records + "]}");
        // Set before start, since the property must name the server's host by the time the
        // activity sends its first request.
        System.setProperty("personal_host", server.start());
    }

    void open(String switches, String records) throws Exception {
        serve(switches, records);
        start();
    }

    void start() {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the model is read from it.
        controller = Robolectric.buildActivity(HistoryListActivity.class).setup();
        activity = controller.get();
        model = activity.getViewModel();
    }

    /** Opens with the given records and waits for the first page. */
    void openList(String switches, String records) throws Exception {
        open(switches, records);
        // The adapter stays null until the first page is in, and a group count above zero means
        // the page was grouped.
        await(() -> activity.adapter != null && activity.adapter.getGroupCount() > 0);
    }

    /**
     * Destroys the screen and stops the server, then lets the answers still on their way arrive
     * and drains the main looper: EventBus's main-thread poster outlives the test, and would stall
     * for good if a message of its were dropped with the looper between tests.
     */
    @After
    public void close() throws InterruptedException {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its frames) until the condition holds, for at least ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Counts real sleeps: the sandbox's System.currentTimeMillis() is the looper's fake clock.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            // 1000 tries with at least 10 ms of real sleep each give the ten-second floor, and
            // each try also moves the fake clock 20 ms, so delayed posts and animations run.
            assertTrue("timed out", tries < 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The requests the server has had for the given functions, in order. */
    List<String> requests(String... functionIds) {
        List<String> calls = new ArrayList<>();
        for (String request : server.requests) {
            // A request's text starts with its function id, which is the part before the first
            // space.
            if (Arrays.asList(functionIds).contains(request.substring(0, request.indexOf(' ')))) {
                calls.add(request);
            }
        }
        return calls;
    }

    ExpandableListView list() {
        // The ExpandableListView inside the pull-to-refresh wrapper, which holds the adapter and
        // the footers.
        return ((PullToRefreshPreLoadMoreExpandableListView) activity.findViewById(R.id.history_list)).getRefreshableView();
    }

    /** Sends the view one touch event at x 50 and the given y. */
    static void touch(View view, int action, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvent.obtain takes the event from a pool, so it is recycled once dispatched.
        event.recycle();
    }

    /** The row of a product as the list draws it. */
    View row(int group, int child) {
        // A fresh view from the adapter, not attached to the list, so it has no place in the
        // window, though clicks on it still reach its listeners.
        return activity.adapter.getChildView(group, child, false, null, list());
    }

    /** The row of a product as the list shows it, laid out in the list. */
    View shownRow(int group, int child) throws InterruptedException {
        // The packed group and child position maps to a flat list position, then to an index among
        // the attached children. For example, flat position 5 with first visible 3 gives child 2,
        // and the method waits until that child is laid out.
        long position = ExpandableListView.getPackedPositionForChild(group, child);
        await(() -> list().getChildAt(list().getFlatListPosition(position) - list().getFirstVisiblePosition()) != null);
        return list().getChildAt(list().getFlatListPosition(position) - list().getFirstVisiblePosition());
    }

    HistoryProduct product(int group, int child) {
        return (HistoryProduct) activity.adapter.getChild(group, child);
    }

    int shownProducts() {
        // Counts the model's shown items across all groups and loaded pages.
        return model.showItemList.size();
    }

    boolean visible(int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
