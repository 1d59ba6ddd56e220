/*
 * Drives the history screen by hand under Robolectric. It builds a HistoryServer from a data file,
 * publishes the address start() returns as the personal_host system property, sets up
 * HistoryListActivity and waits for its requests to settle. After opening and after each step it
 * prints a plain-text picture of the screen, so each step's effect can be read in order. take maps
 * a step name to a click, long click, touch drag or scroll on the real views, and row finds a
 * product's on-screen row by sku. The activity is torn down before the server stops.
 */
package com.jd.lib.browserhistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.lib.browserhistory.core.entity.HistoryProduct;
import com.jd.lib.browserhistory.presenter.list.HistoryListAdapter;
import com.jd.lib.browserhistory.presenter.ui.PullToRefreshPreLoadMoreExpandableListView;
import com.weltetia.server.HistoryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the screen under Robolectric against the stand-in server seeded from a data file
 * (-Dhistory.data, default stubs/history-records.json), prints what it shows, then takes the steps
 * given in -Dhistory.steps (comma-separated): tap:SKU, press:SKU, cart:SKU, similar:SKU, confirm,
 * cancel, edit, selectall, delete, clear, retry, pull, more.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenStart {
    private HistoryServer server;
    private HistoryListActivity activity;
    private Toast lastToast;

    @Test
    public void start() throws Exception {
        server = HistoryServer.fromFile(Paths.get(System.getProperty("history.data", "stubs/history-records.json")));
        // Set before setup(), because onCreate already starts the first page and count requests.
        System.setProperty("personal_host", server.start());
        // setup() carries the activity through create, start and resume, so the observers are
        // active.
        ActivityController<HistoryListActivity> controller = Robolectric.buildActivity(HistoryListActivity.class).setup();
        activity = controller.get();
        settle();
        print("opened");
        // An unset property gives one empty step, which the trim check skips; spaces around steps
        // are allowed.
        for (String step : System.getProperty("history.steps", "").split(",")) {
            if (!step.trim().isEmpty()) {
                take(step.trim());
                settle();
                print(step.trim());
            }
        }
        // Destroying the activity clears its view model while the server is still up.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void take(String step) {
        // The sku is the part after the colon, as in tap:12; a sku step given without one throws
        // at parts[1].
        String[] parts = step.split(":");
        switch (parts[0]) {
            case "tap":
                row(Long.parseLong(parts[1])).performClick();
                break;
            case "press":
                row(Long.parseLong(parts[1])).performLongClick();
                break;
            case "cart":
                row(Long.parseLong(parts[1])).findViewById(R.id.product_item_cart).performClick();
                break;
            case "similar":
                row(Long.parseLong(parts[1])).findViewById(R.id.product_item_similar).performClick();
                break;
            case "confirm":
            case "cancel":
                // button1 is the dialog's positive button and button2 its negative, matching
                // confirm and cancel.
                ShadowDialog.getLatestDialog().findViewById("confirm".equals(parts[0]) ? android.R.id.button1 : android.R.id.button2).performClick();
                break;
            case "edit":
                activity.findViewById(R.id.history_edit).performClick();
                break;
            case "selectall":
                activity.findViewById(R.id.history_select_all).performClick();
                break;
            case "delete":
                activity.findViewById(R.id.history_delete).performClick();
                break;
            case "clear":
                activity.findViewById(R.id.history_clear).performClick();
                break;
            case "retry":
                activity.findViewById(R.id.history_retry).performClick();
                break;
            case "pull":
                pull();
                break;
            case "more":
                ExpandableListView list = list();
                // Reports a scroll with the last three items in view: for a count of 24 that is
                // first visible 21, 3 visible and 24 in all.
                refreshView().onScroll(list, list.getCount() - 3, 3, list.getCount());
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private PullToRefreshPreLoadMoreExpandableListView refreshView() {
        return (PullToRefreshPreLoadMoreExpandableListView) activity.findViewById(R.id.history_list);
    }

    private ExpandableListView list() {
        return refreshView().getRefreshableView();
    }

    /** The product's row as the list shows it, scrolled into view. */
    private View row(long sku) {
        // Searches the adapter's groups in order and takes the first child with this sku.
        HistoryListAdapter adapter = activity.adapter;
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (((HistoryProduct) adapter.getChild(group, child)).getSkuId() == sku) {
                    // Selecting the child scrolls it into view; the idle lets the list lay out
                    // before its views are read.
                    list().setSelectedChild(group, child, true);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    long position = ExpandableListView.getPackedPositionForChild(group, child);
                    // getChildAt indexes only attached views, so the flat position is made
                    // relative to the first visible one: flat 15 with 12 first visible is child 3.
                    return list().getChildAt(list().getFlatListPosition(position) - list().getFirstVisiblePosition());
                }
            }
        }
        throw new IllegalArgumentException("no row for sku " + sku);
    }

    /** A drag down from the top of the list. */
    private void pull() {
        // y runs 10, 40 … 610, giving a down at 10, nineteen moves and an up at 610, all at x 50:
        // a 600-pixel drag.
        for (int y = 10; y <= 610; y += 30) {
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 610 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
            refreshView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Runs the main looper until the server has had no new request for about 1.5 seconds. */
    private void settle() throws InterruptedException {
        // Starting at -1 makes the first pass always count as a change.
        int seen = -1;
        // Counts real sleeps: the sandbox's System.currentTimeMillis() is the looper's fake clock.
        for (int quiet = 0; quiet < 75; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (server.requests.size() != seen) {
                seen = server.requests.size();
                quiet = 0;
            }
        }
    }

    private boolean shown(View view) {
        // INVISIBLE and GONE both count as hidden.
        return view.getVisibility() == View.VISIBLE;
    }

    private String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // Hidden views give an empty string, which append leaves out.
        return shown(view) ? view.getText().toString().trim() : "";
    }

    private void print(String step) {
        // Each snapshot has a header line with the title, the count and the edit and clear buttons
        // in brackets, then a line per group time and per product, then screen views, a new toast,
        // an open dialog and a started activity.
        StringBuilder out = new StringBuilder("\n== after: " + step + "\n");
        View screen = activity.findViewById(android.R.id.content);
        out.append(text(screen, R.id.history_title)).append("  ").append(text(screen, R.id.history_count));
        for (int id : new int[]{R.id.history_edit, R.id.history_clear}) {
            out.append(text(screen, id).isEmpty() ? "" : "  [" + text(screen, id) + "]");
        }
        out.append('\n');
        HistoryListAdapter adapter = activity.adapter;
        for (int group = 0; adapter != null && group < adapter.getGroupCount(); group++) {
            // A null convertView makes the adapter build a fresh view, so what is printed is what
            // the adapter would draw now, not the view on screen.
            out.append(text(adapter.getGroupView(group, true, null, list()), R.id.history_time)).append('\n');
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                View row = adapter.getChildView(group, child, false, null, list());
                CheckBox box = (CheckBox) row.findViewById(R.id.product_checkbox);
                // The checkbox mark is printed only when the checkbox is visible, as in edit mode.
                out.append("  ").append(shown(box) ? (box.isChecked() ? "[x] " : "[ ] ") : "")
                        .append(((HistoryProduct) adapter.getChild(group, child)).getSkuId()).append("  ")
                        .append(text(row, R.id.product_item_name)).append(" | ").append(text(row, R.id.product_item_jdPrice));
                append(out, text(row, R.id.product_multistage_label), text(row, R.id.product_stage_stagenumber),
                        shown(row.findViewById(R.id.product_item_no_stock_img)) ? "no stock" : "",
                        text(row, R.id.product_item_no_onshelf), text(row, R.id.product_item_similar),
                        shown(row.findViewById(R.id.product_item_cart)) ? "cart" : "");
                out.append('\n');
            }
        }
        append(out, shown(screen.findViewById(R.id.history_empty)) ? "empty view: " + text(screen, R.id.history_empty) : "",
                shown(screen.findViewById(R.id.history_error)) ? "error view with retry" : "",
                shown(screen.findViewById(R.id.history_bottom_bar)) ? "bottom bar: " + text(screen, R.id.history_select_all) + " [" + text(screen, R.id.history_delete) + "]" : "",
                shown(screen.findViewById(R.id.history_cart_float)) ? "float cart icon" : "");
        Toast toast = ShadowToast.getLatestToast();
        // getLatestToast keeps returning the same toast, so the last one printed is remembered and
        // not printed again.
        if (toast != null && toast != lastToast) {
            out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\ndialog: ").append(text(dialog.getWindow().getDecorView(), android.R.id.message));
        }
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            out.append("\nstarted: ").append(started.getAction());
            Bundle extras = started.getExtras();
            for (String key : extras.keySet()) {
                out.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        System.out.println(out);
    }

    private static void append(StringBuilder out, String... parts) {
        // Each non-empty part is written as two spaces and the part in brackets.
        for (String part : parts) {
            if (!part.isEmpty()) {
                out.append("  [").append(part).append(']');
            }
        }
    }
}
