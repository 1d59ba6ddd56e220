package com.jd.lib.browserhistory.presenter.list;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
	final HistoryListAdapter adapter;
	final int groupPosition;
	final int childPosition;

	ItemLongClickListener(HistoryListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean onLongClick(View v) {
		if(adapter.listener != null) {
			adapter.listener.onItemLongClick(groupPosition, childPosition);
		}
		// Returning false leaves the long press unconsumed, so the row's click handling still runs
		// afterwards.
		return false;
	}
}
