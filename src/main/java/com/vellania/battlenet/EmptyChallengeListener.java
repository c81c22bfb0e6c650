/*
 * Power-deduction callback used by addScoreRecord; all three of its methods are empty, so the
 * deduction result is never acted on.
 */
package com.vellania.battlenet;

import com.vellania.bn.d.c.powergain.PowerCallback;

class EmptyChallengeListener implements PowerCallback {
	final ChallengeManager owner;

	EmptyChallengeListener(ChallengeManager manager) {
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
