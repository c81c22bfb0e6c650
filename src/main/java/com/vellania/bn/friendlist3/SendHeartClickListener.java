package com.vellania.bn.friendlist3;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Sends a heart only when no cooldown is running (coolingDown is false) and the row has a real user
 * key.
 */
class SendHeartClickListener implements OnClickListener {
	final FriendRankAdapter adapter;

	private final int position;
	private final ViewHolder holder;

	SendHeartClickListener(FriendRankAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if(!adapter.items[position].coolingDown && !holder.rankItem.userKey.equals("nouserkey")) {
			RankManager.getInstance().notifySendHeart(position, holder.rankItem.userKey);
		}

	}
}
