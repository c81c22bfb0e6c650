package com.vellania.bn.globalrank;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.rank.RankViewListenerHub;

/**
 * Ends the pull refresh and the loading state when a world rank reply is handled, and shows the
 * stored rows.
 */
class RankLoadCallback implements RankLoadListener {
	final GlobalRankView view;

	RankLoadCallback(GlobalRankView view) {
		this.view = view;
	}

	@Override
	public void onRankLoaded(int clearTime, int nextFlag) {
		end();
		if (view.attached) {
			// Not loadCachedRanks: with an empty table it would request again, and again.
			view.ranks = RankDatabase.getInstance(view.getContext()).loadRanks();
			if (view.ranks != null) {
				view.adapter.setItems(view.ranks);
			}
		}
	}

	@Override
	public void onLoadFailed() {
		end();
		if (view.attached) {
			DialogManager.getInstance().showNetworkErrorDialog(view.getContext());
		}
	}

	@Override
	public void onNoNetwork() {
		onLoadFailed();
	}

	private void end() {
		view.refreshHandler.sendEmptyMessage(0);
		RankViewListenerHub.getInstance().notifyLoadingEnd();
	}
}
