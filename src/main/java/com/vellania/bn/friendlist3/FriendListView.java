/*
 * Shows the cached friend ranking in a list with an invite footer. On attach it registers its
 * bridge with RankManager, reloads rows from FriendListDao and, when ChallengeManager reports a
 * changed ranking, fetches a fresh list; on detach it unregisters and drops its rows. The attached
 * flag tells the fetch callback whether an error dialog may still be shown.
 */
package com.vellania.bn.friendlist3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.vellania.battlenet.R;
import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.rank.RankItem;
import com.vellania.bn.rank.RankViewListenerHub;
import com.vellania.bn.d.c.powergain.PowerManager;
import com.vellania.battlenet.invite.InviteTabView;

public class FriendListView extends FrameLayout implements
		View.OnClickListener
{
	public final int noneValue = 0;
	private ListView listView;

	boolean attached = true;

	Handler refreshHandler = new RefreshHandler(this);
	RankListener listener = new FriendListBridge(this);
	FriendRankAdapter adapter;
	private RankItem[] friends = null;
	private InviteTabView footer;

	public FriendListView(Context context)
	{
		super(context);

		inflate(getContext(), R.layout.home_friend_list, this);
		initViews();
	}

	private void initViews()
	{
		listView = (ListView) findViewById(R.id.lv_friend_list);
		listView.setSelector(R.drawable.listitem_noyellowcolor);
		listView.setCacheColorHint(getContext().getResources().getColor(
				android.R.color.transparent));

		footer = new InviteTabView(getContext());
		listView.addFooterView(footer);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		RankManager.getInstance().setListener(listener);
		refreshList();

		// The fetch callback clears this flag when the list loads, so a later attach reads only
		// the database.
		if (ChallengeManager.getInstance(null).isRankChanged(getContext()))
		{
			this.fetchFriends(0, 0, 0);
		}

		attached = true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		RankManager.getInstance().clearListener(listener);

		friends = null;
		attached = false;
	}

	private void fetchFriends(final int friendId, final int rank,
			final int score)
	{
		FriendListFetcher.getInstance().fetchRankList(getContext(), GameStats.baseValue, friendId,
				rank, score, new FriendListFetchCallback(this));
	}

	/**
	 * Reads every row, own account included, and creates the adapter on the first call only; an
	 * empty table leaves the adapter's earlier items in place.
	 */
	final void refreshList()
	{
		friends = FriendListDao.getInstance(getContext())
				.getAllFriends();

		if (adapter == null)
		{
			adapter = new FriendRankAdapter();
			listView.setAdapter(adapter);
		}

		if (friends != null && friends.length > 0)
		{
			adapter.setItems(friends);
			// Rows come back in ascending rank order, so the clear time is taken from the
			// first-ranked row.
			RankViewListenerHub.getInstance().notifyClearTime(
					friends[0].clearTime);
		}
	}

	public void challengeFriend(final int position, String userKey)
	{
		RankViewListenerHub.getInstance().notifyLoadingStart();

		PowerManager.getInstance().sendPower(getContext(), userKey, GameStats.baseValue, new ChallengeResponseHandler(this,position));
	}

	@Override
	public void onClick(View v)
	{
	}
}
