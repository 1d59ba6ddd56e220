/*
 * Exercises each way of deleting history through the real screen and the server behind
 * ScreenTestBase. The cases are a long press confirmed or cancelled, a delete the server refuses,
 * edit-mode multi-select, select-all across pages and the clear button. Each test checks the rows
 * shown, the skus left on the server and, where it matters, the body of the browseHistory
 * requests.
 */
package com.jd.lib.browserhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class DeleteTest extends ScreenTestBase {
    /** Taps a button of the dialog that is showing: button1 confirms, button2 cancels. */
    private static void answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both answers must close the dialog; the asserts fail if it was not showing or stays
        // open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Puts a finger on the row, holds it past the long-press timeout and lifts it. */
    private static void pressAndHold(View row) {
        touch(row, MotionEvent.ACTION_DOWN, 5);
        // Idling past the long-press timeout lets the long press posted on the down run before the
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(row, MotionEvent.ACTION_UP, 5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressDeletesTheRowAfterConfirmingAndNothingAfterCancelling() throws Exception {
        openList(SWITCHES_OFF, records(1, 3));
        pressAndHold(shownRow(0, 1));
        // A real press must not also open the product.
        assertNull(shadowOf(activity).getNextStartedActivity());
        answerDialog(android.R.id.button2);
        shownRow(0, 1).performLongClick();
        answerDialog(android.R.id.button1);

        await(() -> shownProducts() == 2);
        // Two browseHistory requests in all, the first page and the delete, so a single delete
        // does not reload the list.
        assertEquals(1, requests("browseHistory").size() - 1);
        assertEquals(Arrays.asList(1L, 3L), server.skus());
        // With sku 2 gone, the second row is now sku 3.
        assertEquals(3, product(0, 1).getSkuId());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRowsAndSaysSo() throws Exception {
        openList(SWITCHES_OFF, records(1, 2));
        model.deleteItemList.add(product(0, 0));
        // Sku 99 is not among the server's records, and the refused delete leaves both rows and
        // empties deleteItemList.
        model.deleteHistory(activity, 99);

        await(() -> "删除失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shownProducts());
        assertTrue(model.deleteItemList.isEmpty());
    }

    @Test
    public void editModeDeletesTheSelectedRowsAndRefillsWhenFewerThanFiveAreLeft() throws Exception {
        // Worked example: with 22 records the first page shows 20. Deleting 16 leaves 4, fewer
        // than five, so the next page is asked from 4 and skus 17 to 22 show.
        openList(SWITCHES_OFF, records(1, 22));
        click(R.id.history_edit);
        assertTrue(visible(R.id.history_bottom_bar));
        // SWITCHES_OFF keeps the select-all box hidden even in edit mode.
        assertFalse(visible(R.id.history_select_all));
        assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.product_checkbox).getVisibility());

        for (int child = 0; child < 17; child++) {
            row(0, child).performClick();
        }
        // Tapping 17 rows and then row 16 again leaves rows 0 to 15, skus 1 to 16, selected.
        row(0, 16).performClick();
        click(R.id.history_delete);

        await(() -> shownProducts() == 6);
        List<String> pages = requests("browseHistory");
        // Operation 2 marks the list delete; operation 1 below marks delete-all.
        assertTrue(pages.get(1).contains("\"operation\":2"));
        assertTrue(pages.get(2).contains("\"from\":4"));
        assertEquals(Arrays.asList(17L, 18L, 19L, 20L, 21L, 22L), server.skus());
        assertEquals(17, product(0, 0).getSkuId());
    }

    @Test
    public void selectAllCoversLaterPagesAndTheBottomDeleteClearsEverything() throws Exception {
        openList(SELECT_ALL_ON, records(1, 25));
        click(R.id.history_edit);
        assertTrue(visible(R.id.history_select_all));
        click(R.id.history_select_all);
        assertTrue(product(0, 19).isSelected());

        // Loads the second page by hand; its five rows come in already selected because select-all
        // is on.
        model.getNextPageHistoryList(activity, shownProducts());
        await(() -> shownProducts() == 25);
        assertTrue(product(0, 24).isSelected());

        // Unselecting one row turns select-all off, so the next tap on the box turns it back on
        // before the bottom delete.
        row(0, 24).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.history_select_all)).isChecked());
        click(R.id.history_select_all);
        click(R.id.history_delete);
        await(() -> visible(R.id.history_empty));
        assertTrue(server.skus().isEmpty());
        assertTrue(requests("browseHistory").get(2).contains("\"operation\":1"));
    }

    @Test
    public void theClearButtonClearsAllAfterConfirmingAndNothingAfterCancelling() throws Exception {
        openList(SWITCHES_OFF, records(1, 3));
        click(R.id.history_clear);
        answerDialog(android.R.id.button2);
        // Cancelling sends nothing: only the first page request exists.
        assertEquals(1, requests("browseHistory").size());

        click(R.id.history_clear);
        answerDialog(android.R.id.button1);
        await(() -> visible(R.id.history_empty));
        assertTrue(server.skus().isEmpty());
        assertFalse(visible(R.id.history_clear));
        assertEquals(0, activity.adapter.getGroupCount());
    }
}
