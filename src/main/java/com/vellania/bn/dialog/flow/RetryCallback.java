/*
 * On confirm, schedules a login one second later through DialogManager's handler, with the message
 * code chosen by AccountInfo.loginFrom; cancel only sets countdownRunning.
 */
package com.vellania.bn.dialog.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.vellania.battlenet.ChallengeManager;
import com.vellania.battlenet.account.AccountInfo;

class RetryCallback implements DialogCallback {

	final DialogManager manager;

	private final Context context;

	RetryCallback(DialogManager dialogManager, Context context) {
		manager = dialogManager;
		this.context = context;
	}

	@Override
	public void onConfirm() {
		// Only loginFrom 4 and 5 post a message, with what 2 and 3; any other value makes confirm
		// do nothing. context travels as msg.obj and must be an Activity.
		if( AccountInfo.loginFrom == 4 ) {
			Message msg = Message.obtain();
			msg.obj = context;
			msg.what = 2;
			manager.handler.sendMessageDelayed(msg, 1000);
		} else if( AccountInfo.loginFrom == 5 ) {
			Message msg = Message.obtain();
			msg.obj = context;
			msg.what = 3;
			manager.handler.sendMessageDelayed(msg, 1000);
		}
	}

	@Override
	public void onCancel() {
		ChallengeManager.getInstance(null).countdownRunning = true;
	}
}
