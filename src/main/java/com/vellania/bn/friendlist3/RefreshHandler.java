/*
 * Runs FriendListView.refreshList on the handler's thread when message 0 arrives; other message
 * codes are ignored.
 */
package com.vellania.bn.friendlist3;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final FriendListView owner;

	RefreshHandler(FriendListView owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 0)
		{
			owner.refreshList();
		}
	}
}
