/*
 * Callback for the timeout dialog that logs the user out through BattleNetApi on either button.
 */
package com.vellania.bn.dialog.flow;

import com.vellania.battlenet.BattleNetApi;

class SessionExpiredCallback implements DialogCallback {

	final DialogManager manager;

	SessionExpiredCallback(DialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void onConfirm() {
		BattleNetApi.BnInitEngine(null).logOut();
	}

	@Override
	public void onCancel() {
		BattleNetApi.BnInitEngine(null).logOut();
	}
}
