/*
 * Forwards a row click, with the item currently bound in the holder, to RankManager, except for
 * rows whose key is "nouserkey".
 */
package com.vellania.bn.friendlist3;

import android.view.View;
import android.view.View.OnClickListener;

class RankItemClickListener implements OnClickListener {
	final FriendRankAdapter adapter;

	private final ViewHolder holder;

	RankItemClickListener(FriendRankAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if(!holder.rankItem.userKey.equals("nouserkey")) {
			RankManager.getInstance().notifyItemSelected(holder.rankItem);
		}
		
	}
}
