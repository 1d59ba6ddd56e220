/*
 * Forwards a tap on a row's cart icon to the adapter's listener, passing the clicked view and the
 * group and child positions fixed when the row was bound. The listener is read at click time, and
 * nothing happens while it is null.
 */
package com.jd.lib.browserhistory.presenter.list;

import android.view.View;

final class CartClickListener implements View.OnClickListener {
	final HistoryListAdapter adapter;
	final int groupPosition;
	final int childPosition;

	CartClickListener(HistoryListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null) {
			adapter.listener.onCartClick(v, groupPosition, childPosition);
		}
	}

}
