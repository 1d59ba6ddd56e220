/*
 * Pull-to-refresh, load-more RecyclerView whose inner list is a SafeRecyclerView and whose
 * load-more footer is found as the last adapter item.
 */
package com.jd.lib.browserhistory.presenter.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.JDLoadingMoreLayout;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreRecyclerView;

public class PersonalHomeRecyclerview extends PullToRefreshLoadMoreRecyclerView {
    
    /**
     * Returns the view at the last adapter position only when it is laid out and is a
     * PersonalLoadingMoreLayout. It returns null when there is no adapter or no items, when the
     * last item is not attached, or when the view is another type.
     */
    protected JDLoadingMoreLayout getLoadingMoreLayout() {

        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (adapter != null) {

            int itemCount = adapter.getItemCount();
            if (itemCount - 1 >= 0) {
                View itemView = mRefreshableView.getLayoutManager().findViewByPosition(itemCount - 1);
                if (itemView != null && itemView instanceof PersonalLoadingMoreLayout) {
                    return (PersonalLoadingMoreLayout) itemView;
                }
            }
        }
        return null;
    }


    public PersonalHomeRecyclerview(Context context) {
        super(context);
    }

    public PersonalHomeRecyclerview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attributeSet) {
        // Replaces the base class's inner list so that exceptions during layout are caught.
        SafeRecyclerView safeRecyclerView = new SafeRecyclerView(this, context);
        return safeRecyclerView;
    }
}
