/*
 * News-fetch callback passed by fetchStatus; onError, onLoaded and onEmpty are all empty, so the
 * fetch result is not used.
 */
package com.vellania.battlenet;

import com.vellania.bn.message.NewsCallback;

class EmptyStateListener implements NewsCallback {
	final ChallengeManager owner;

	EmptyStateListener(ChallengeManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void onError() {

	}

	@Override
	public void onLoaded() {

	}

	@Override
	public void onEmpty() {

	}

}
