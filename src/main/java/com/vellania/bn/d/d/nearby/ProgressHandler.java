/*
 * Handler whose every message shows NearbyActivity's progress bar. Delayed messages use it to show
 * the spinner 300 ms after a load or filter choice.
 */
package com.vellania.bn.d.d.nearby;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler{
	
	final NearbyActivity owner;
	
	ProgressHandler(NearbyActivity owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.showProgress();
	}
	
}
