package com.vellania.bn.globalrank;

import android.widget.ListView;

import com.vellania.bn.rank.RankItem;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshBase;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

/**
 * Pulling down loads the top of the world ranking again; pulling up loads the rows after the last
 * one shown.
 */
class RankRefreshListener implements OnRefreshListener2<ListView> {
	final GlobalRankView view;

	RankRefreshListener(GlobalRankView view) {
		this.view = view;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		view.onPullDownToRefresh(refreshView);
		view.currentPage = 0;
		request(0, 0, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		view.onPullUpToRefresh(refreshView);
		if (view.ranks == null || view.ranks.length == 0) {
			request(0, 0, 0);
		} else {
			RankItem last = view.ranks[view.ranks.length - 1];
			request(last.rid, last.rank, last.score);
		}
	}

	private void request(int worldId, int rank, int score) {
		// A request dropped while another runs still ends: the running one's reply ends the refresh.
		view.requestRemoteRanks(worldId, rank, score);
	}
}
