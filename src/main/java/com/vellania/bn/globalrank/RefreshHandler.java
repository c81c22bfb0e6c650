/*
 * Ends the list's pull-to-refresh animation when it receives a message whose what is 0 and the
 * list is still refreshing; other codes are ignored.
 */
package com.vellania.bn.globalrank;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final GlobalRankView view;

	RefreshHandler(GlobalRankView globalRankView) {
		view = globalRankView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			if (view.listView.isRefreshing()) {
				view.listView.onRefreshComplete();
			}
		}
	}
}
