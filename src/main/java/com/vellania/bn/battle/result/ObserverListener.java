/*
 * Passes RelookManager callbacks to the owning NewsListView. onClose only posts message 0, so the
 * list refresh runs on that handler's thread. onSelect starts a challenge against the chosen row's
 * opponent, but only while ChallengeManager's countdownRunning flag is set. The flag is cleared
 * first, so a repeated selection does nothing until the flag is set again.
 */
package com.vellania.bn.battle.result;

import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.message.BattleResult;
import com.vellania.bn.message.NewsDao;
import com.vellania.bn.utils.TimeUtils;

class ObserverListener implements RelookActionListener {

    final NewsListView owner;

    ObserverListener(NewsListView newslistview) {
        owner = newslistview;
    }

	@Override
	public void onClose() {
		
		owner.handler.sendEmptyMessage(0);
	}

	@Override
	public void onSelect(int nid, int type) {

		if (ChallengeManager.getInstance(null).countdownRunning) {

			ChallengeManager.getInstance(null).countdownRunning = false;

			TimeUtils.showLoading(owner.getContext());

			BattleResult result = NewsDao.getInstance(owner.getContext()).findById(nid);

			ChallengeManager.getInstance(null).reset();

			ChallengeManager.getInstance(null).setCurrentFriend(result);
			
			ChallengeManager.getInstance(null).sendChallenges();
		}
	}
	
}
