/*
 * Confirm starts a challenge through ChallengeManager. Cancel, including the cancel forced when
 * another dialog replaces this callback, only sets countdownRunning.
 */
package com.vellania.bn.dialog.flow;


import com.vellania.battlenet.ChallengeManager;

class NoDataCallback implements DialogCallback {

	final DialogManager manager;

	NoDataCallback(DialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void onConfirm() {
		ChallengeManager.getInstance(null).startChallenge();
	}

	@Override
	public void onCancel() {
		ChallengeManager.getInstance(null).countdownRunning = true;
	}
}
