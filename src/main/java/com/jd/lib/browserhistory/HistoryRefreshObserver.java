/*
 * Calls the activity's refreshHistory on every emission; the Void payload carries no data, so the
 * observer serves only as a refresh signal.
 */
package com.jd.lib.browserhistory;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

final class HistoryRefreshObserver implements Observer<Void> {
    final HistoryListActivity activity;

    HistoryRefreshObserver(HistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Void aVoid) {
        this.activity.refreshHistory();
    }
}
