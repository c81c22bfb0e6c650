/*
 * Takes countdown events from a row's clock view, writes the cooldown state into the adapter's
 * item at that position, and refreshes the list.
 */
package com.vellania.bn.friendlist3;

import com.vellania.battlenet.widget.SendClockTextView.SendClockListner;

class RankClockListener implements SendClockListner {
	final FriendRankAdapter adapter;

	RankClockListener(FriendRankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void limitover(int position) {
		// Clears both the in-memory limit and the stored limit, so the next bind shows the send
		// button again.
		adapter.items[position].sendLimitTime = 0;
		adapter.items[position].coolingDown = false;
		FriendListDao.getInstance(null).updateSendLimitTime(adapter.items[position].userKey, 0);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStartTimerNotice(int position, int total) {
		adapter.items[position].sendLimitTime = total;
		adapter.items[position].coolingDown = true;
		adapter.notifyDataSetChanged();
	}

}
