/*
 * Handles the cancel button of the clear-all dialog by closing it and logging a cancel click,
 * leaving the history untouched.
 */
package com.jd.lib.browserhistory;

import android.view.View;

import com.weltetia.common.ui.JDDialog;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ClearAllCancelListener implements View.OnClickListener {
    final HistoryListActivity activity;
    final JDDialog dialog;

    ClearAllCancelListener(HistoryListActivity activity, JDDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        JDMtaUtils.onClickWithPageId(this.activity.getThisActivity(), "MyHistory_ClearAll_Cancel", HistoryListActivity.class.getSimpleName(), "", "MyHistory_Main");
    }
}
