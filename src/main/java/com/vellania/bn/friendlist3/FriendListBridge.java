/*
 * Relays rank-list events to its FriendListView: a refresh request is posted as message 0 to the
 * view's handler, a selected item opens the user info dialog, and a send request starts a
 * challenge for that position and key.
 */
package com.vellania.bn.friendlist3;

import com.vellania.bn.dialog.DialogManager;
import com.vellania.bn.rank.RankItem;

class FriendListBridge implements RankListener
{
	final FriendListView friendList;

	FriendListBridge(FriendListView friendList)
	{
		this.friendList = friendList;
	}

	@Override
	public void onRefresh()
	{
		friendList.refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void onItemSelected(final RankItem data)
	{
		DialogManager.getInstance(null).showUserInfoDialog(data);
	}

	@Override
	public void onSendHeart(final int position, String userKey)
	{
		friendList.challengeFriend(position, userKey);
	}
}
