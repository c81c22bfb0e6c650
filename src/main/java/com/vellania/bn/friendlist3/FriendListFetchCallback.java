/*
 * Receives the result of a friend rank fetch started by FriendListView; failures show a network
 * error dialog only while the view is still attached.
 */
package com.vellania.bn.friendlist3;

import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.rank.RankViewListenerHub;
import com.vellania.bn.dialog.flow.DialogManager;

class FriendListFetchCallback implements RankCallback
{
	final FriendListView view;

	FriendListFetchCallback(FriendListView view)
	{
		this.view = view;
	}

	@Override
	public void onRankFailed()
	{
		if (view.attached)
		{
			DialogManager.getInstance().showNetworkErrorDialog(
					view.getContext());
		}
	}

	@Override
	public void onNetworkError()
	{
		if (view.attached)
		{
			DialogManager.getInstance().showNetworkErrorDialog(
					view.getContext());
		}
	}

	@Override
	public void onRankLoaded(final int clearTime, final int nextFlag)
	{
		RankViewListenerHub.getInstance().notifyClearTime(clearTime);

		// Clearing the rank-changed flag keeps the next onAttachedToWindow from fetching the list
		// again.
		ChallengeManager.getInstance(null).setRankChanged(view.getContext(), false);
	}
}
