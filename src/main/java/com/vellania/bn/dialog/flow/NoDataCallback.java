package com.vellania.bn.dialog.flow;

import android.app.Activity;

import com.vellania.battlenet.ChallengeManager;

/**
 * Confirm starts the challenge again; cancel only sets countdownRunning to true.
 */
class NoDataCallback implements DialogCallback {

	final DialogManager manager;

	NoDataCallback(DialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void onConfirm() {
		ChallengeManager.getInstance((Activity) null).startChallenge();
	}

	@Override
	public void onCancel() {
		ChallengeManager.getInstance((Activity) null).countdownRunning = true;
	}
}
