/*
 * Handles the messages from CountdownTask and startCountdown on the Looper of the thread that
 * built ChallengeManager. Per-second ticks notify listeners and advance the power timer, an
 * expired countdown fetches status, and message 6 fetches the rank list.
 */
package com.vellania.battlenet;

import android.os.Handler;
import android.os.Message;

import com.vellania.bn.gameinfo.GameStats;
import com.vellania.bn.friendlist3.FriendListFetcher;
import com.vellania.battlenet.widget.number.PowerTimeManager;

class TimerHandler extends Handler {
	final ChallengeManager owner;

	TimerHandler(ChallengeManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		if (message.what == 1) {
			// countdown tick
			ListenerRegistry.getInstance().notifyListeners();
			PowerTimeManager.getInstance().tick();
		} else if (message.what == 0) {
			// countdown expired
			owner.fetchStatus();
		} else if (message.what == 6) {
			// delayed friend list refresh
			FriendListFetcher.getInstance().fetchRankList(owner.activity,
					GameStats.baseValue, 0, 0, 0, null);
		}
	}
}
