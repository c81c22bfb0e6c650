/*
 * Callback for the update dialog. Confirm hands the stored URL to DialogManager.openUrl. Cancel,
 * or replacement by another dialog's callback, logs the user out.
 */
package com.vellania.bn.dialog.flow;

import android.content.Context;

import com.vellania.battlenet.BattleNetApi;

class UrlCallback implements DialogCallback {

	final DialogManager manager;
	
	private final Context context;
	private final String url;
	
	UrlCallback(
			DialogManager dialogManager,
			Context context, String url) {
		manager = dialogManager;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onConfirm() {
		manager.openUrl(context, url);
	}

	@Override
	public void onCancel() {
		BattleNetApi.BnInitEngine(null).logOut();
	}
}
