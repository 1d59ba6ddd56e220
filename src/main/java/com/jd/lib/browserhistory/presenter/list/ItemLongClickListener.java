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
		// The long press is consumed, so releasing the finger does not also click the row.
		return true;
	}
}
