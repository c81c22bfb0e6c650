/*
 * Power-deduction callback used by startChallenge; its three methods are empty, so the deduction
 * outcome is not acted on.
 */
package com.vellania.battlenet;

import com.vellania.bn.d.c.powergain.PowerCallback;

class GameCallbackAdapter implements PowerCallback {

	final ChallengeManager owner;

	GameCallbackAdapter(ChallengeManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onResult(int power) {
	}

	@Override
	public void onCancel() {

	}
}
