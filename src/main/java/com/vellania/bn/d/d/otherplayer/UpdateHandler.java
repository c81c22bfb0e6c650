/*
 * Refreshes the dialog's displayed numbers on message 0 and does nothing for any other code.
 */
package com.vellania.bn.d.d.otherplayer;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			this.outer.refreshNumbers();
		}
	}

	final UserInfoDialog outer;

	UpdateHandler(UserInfoDialog outer) {
		this.outer = outer;
	}
}
