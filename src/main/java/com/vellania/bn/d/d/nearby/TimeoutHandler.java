/*
 * Handler for the location timeout. If LocationFinder has no result yet when the message fires, it
 * stops the client and reports failure to the callback. If located is already set, it does
 * nothing.
 */
package com.vellania.bn.d.d.nearby;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler{
	final LocationFinder owner;
	
	TimeoutHandler(LocationFinder owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!owner.located) {
			owner.client.stop();
			if (owner.callback != null) {
				owner.callback.onLocationFailed();
			}
		}
	}
}
