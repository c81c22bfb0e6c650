/*
 * Callback that logs the user out through BattleNetApi whichever button is pressed, so confirm and
 * cancel end the same way.
 */
package com.vellania.bn.dialog.flow;

import com.vellania.battlenet.BattleNetApi;

class LogoutCallback implements DialogCallback {

	final DialogManager manager;
	
	LogoutCallback(DialogManager dialogManager) {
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
