/*
 * Turns a queued message into a login call. msg.obj must be an Activity, because it is cast
 * without a check, and msg.what is passed to BnLogin as its second argument.
 */
package com.vellania.bn.dialog.flow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.vellania.battlenet.BattleNetApi;

class DialogHandler extends Handler {
	
	final DialogManager manager;

	DialogHandler(DialogManager dialogManager) {
		manager = dialogManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		BattleNetApi.BnInitEngine(null).BnLogin( (Activity)msg.obj, msg.what );
		
	}
}
