/*
 * Hosts the pull-to-refresh global rank list. On creation it fills the adapter from the
 * RankDatabase cache and asks WorldRankLoader for fresh ranks. Each time it is attached to a
 * window it reloads the cache, and when detached it drops its own array reference. The pull
 * callbacks only stamp the current date and time into the loading header.
 */
package com.vellania.bn.globalrank;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.vellania.battlenet.R;
import com.vellania.bn.rank.RankItem;
import com.vellania.bn.rank.RankViewListenerHub;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshBase;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.vellania.bn.widget.pulltorefresh.PullToRefreshListView;

public class GlobalRankView extends FrameLayout implements OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	GlobalRankAdapter adapter;

	private final int offset = 0;

	int currentPage = 0;
	Handler refreshHandler = new RefreshHandler(this);
	boolean loaded = true;
	boolean attached = true;

	RankItem ranks[] = null;

	public GlobalRankView(Context context) {
		super(context);
		inflate(getContext(), R.layout.home_rank_global_list, this);
		// initViews must run before loadCachedRanks, because loadCachedRanks hands the cached
		// array to the adapter that initViews creates.
		initViews();
		loadCachedRanks();
		// If the cache was empty, loadCachedRanks has already started a request, and
		// WorldRankLoader's idle check ignores this second one while the first is pending.
		requestRemoteRanks(0, 0, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		loadCachedRanks();

		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only this view's reference is cleared; the adapter keeps the array it was given, so the
		// rows stay until the next setItems.
		ranks = null;

		attached = false;
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_rank);
		adapter = new GlobalRankAdapter(getContext());
		listView.setAdapter(adapter, R.drawable.listitem_noyellowcolor);

		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new RankRefreshListener(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label combines date and time in abbreviated form and is refreshed on every pull.
		String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

	}

	final void loadCachedRanks() {
		ranks = RankDatabase.getInstance(getContext()).loadRanks();
		// A missing or empty cache starts a remote request and reports the start of loading; in
		// that case the adapter keeps its previous items.
		if (ranks == null || ranks.length == 0) {
			requestRemoteRanks(0, 0, 0);
			RankViewListenerHub.getInstance().notifyLoadingStart();
		}
		if (ranks != null && ranks.length > 0) {
			adapter.setItems(ranks);
		}
	}

	final void requestRemoteRanks(int worldId, int rank, int score) {
		// The three values go into the query as wid, rank and score.
		WorldRankLoader.getInstance().requestRank(getContext(), GameStats.baseValue, worldId, rank, score, new RankLoadCallback(this));
	}
}
