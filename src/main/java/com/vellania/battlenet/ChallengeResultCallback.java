/*
 * Receives the reply to one friend-info request made by sendChallenges. Failures re-enable the
 * countdown, hide the loading view and show the network error dialog. A success forwards the
 * fields to addScoreRecord with levelId moved first. onUpdate shows the no-data dialog.
 */
package com.vellania.battlenet;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.utils.TimeUtils;

class ChallengeResultCallback implements LoginCallback {

	final ChallengeManager owner;

	ChallengeResultCallback(ChallengeManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void onFailure() {
		owner.countdownRunning = true;
		TimeUtils.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(owner.activity);
	}

	@Override
	public void onNetworkError() {
		owner.countdownRunning = true;
		TimeUtils.hideLoading();
		DialogManager.getInstance().showNetworkErrorDialog(owner.activity);
	}

	@Override
	public void onLoginSuccess(String userKey, String userName, String data,
			String moneyNum, String score, String record, int levelId,
			String headUrl) {
		owner.addScoreRecord(levelId, userKey, userName, headUrl, data,
				moneyNum, score, record);
	}

	@Override
	public void onUpdate() {
		DialogManager.getInstance().showNoDataDialog(owner.activity);
	}
}
