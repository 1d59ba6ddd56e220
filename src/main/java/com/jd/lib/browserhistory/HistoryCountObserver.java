/*
 * Forwards each non-null count from an observed lifecycle source to the activity's updateCount;
 * null emissions are ignored and cause no update.
 */
package com.jd.lib.browserhistory;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

final class HistoryCountObserver implements Observer<Integer> {
    final HistoryListActivity activity;

    HistoryCountObserver(HistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Integer count) {
        if (count != null) {
            this.activity.updateCount(count.intValue());
        }
    }

}
