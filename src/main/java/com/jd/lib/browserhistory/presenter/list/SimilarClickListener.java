/*
 * Forwards a tap on a row's similar link to the adapter's listener with the group and child
 * positions captured at bind time. The listener is read at click time, and a null listener ignores
 * the tap.
 */
package com.jd.lib.browserhistory.presenter.list;

import android.view.View;

final class SimilarClickListener implements View.OnClickListener {
	final HistoryListAdapter adapter;
	final int groupPosition;
	final int childPosition;

	SimilarClickListener(HistoryListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null) {
			adapter.listener.onSimilarClick(groupPosition, childPosition);
		}
	}

}
