/*
 * Handles the outcome of sending power to one friend row: each callback first ends the loading
 * state that FriendListView.challengeFriend started, then cancel and finish show a network error
 * dialog while a result updates the row or the list.
 */
package com.vellania.bn.friendlist3;

import com.vellania.bn.rank.RankViewListenerHub;
import com.vellania.bn.d.c.powergain.PowerCallback;
import com.vellania.bn.dialog.flow.DialogManager;

class ChallengeResponseHandler implements PowerCallback
{
	final FriendListView view;
	/**
	 * Adapter position of the challenged friend, handed to the adapter to start that row's send
	 * clock.
	 */
	private final int position;

	ChallengeResponseHandler(FriendListView view, int position)
	{
		this.view = view;
		this.position = position;
	}

	@Override
	public void onCancel()
	{
		RankViewListenerHub.getInstance().notifyLoadingEnd();
		DialogManager.getInstance().showNetworkErrorDialog(
				view.getContext());
	}

	@Override
	public void onResult(int playFlag)
	{
		RankViewListenerHub.getInstance().notifyLoadingEnd();

		// A flag of 1 starts the row's clock, 0 reloads every row from the database, and any other
		// value only ends loading.
		if (playFlag == 1)
		{
			view.adapter.startSendClock(position);
		}
		else if (playFlag == 0)
		{
			view.refreshList();
		}
	}

	@Override
	public void onFinish()
	{
		RankViewListenerHub.getInstance().notifyLoadingEnd();
		DialogManager.getInstance().showNetworkErrorDialog(
				view.getContext());
	}
}
