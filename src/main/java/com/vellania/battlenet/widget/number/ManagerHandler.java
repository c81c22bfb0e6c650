/*
 * Each message, whatever its contents, makes the manager push the current power to its attached
 * callback.
 */
package com.vellania.battlenet.widget.number;

import android.os.Handler;
import android.os.Message;

class ManagerHandler extends Handler {
	final PowerTimeManager manager;

	ManagerHandler(PowerTimeManager manager) {
		this.manager = manager; 
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		manager.updateView();
	}

	
}
