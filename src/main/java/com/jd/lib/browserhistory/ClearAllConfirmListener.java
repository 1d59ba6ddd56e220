/*
 * Handles the confirm button of the clear-all dialog by asking the activity's view model to delete
 * every history entry, then closing the dialog and logging the click.
 */
package com.jd.lib.browserhistory;

import android.view.View;

import com.jd.lib.browserhistory.presenter.presenter.HistoryListModel;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ClearAllConfirmListener implements View.OnClickListener {
    final HistoryListActivity activity;
    final JDDialog dialog;

    ClearAllConfirmListener(HistoryListActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An exception from the cast or the delete is only logged when debug logging is on, so the
        // dialog is still dismissed and the click still recorded when deletion fails.
        try {
            ((HistoryListModel) this.activity.getViewModel()).deleteAllHistory(this.activity, "delete_all_top");
        } catch (Exception e) {
            if (Log.D) {
                Log.d(HistoryListActivity.TAG, "forwardDefaultBrowser error:" + e.getMessage());
            }
        }
        this.dialog.dismiss();
        JDMtaUtils.onClickWithPageId(this.activity.getThisActivity(), "MyHistory_ClearAll_Yes", HistoryListActivity.class.getSimpleName(), "", "MyHistory_Main");
    }
}
