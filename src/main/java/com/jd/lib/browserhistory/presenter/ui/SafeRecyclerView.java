/*
 * RecyclerView used inside PersonalHomeRecyclerview whose layout pass swallows any Exception and
 * prints the stack trace only when error logging is on. A failing layout therefore leaves that
 * pass unfinished instead of crashing the app.
 */
package com.jd.lib.browserhistory.presenter.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.weltetia.corelib.utils.Log;

final class SafeRecyclerView extends RecyclerView {
    final PersonalHomeRecyclerview owner;

    SafeRecyclerView(PersonalHomeRecyclerview recyclerview, Context context) {
        super(context);
        this.owner = recyclerview;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            if (Log.E)
                e.printStackTrace();
        }
    }
}
