/*
 * Maps result codes from the purchase thread to the callback: 1 to onSuccess, 0 to onFailure, -1
 * to onError; other codes are ignored.
 */
package com.vellania.bn.gameinfo;

import android.os.Handler;
import android.os.Message;

class BuyResponseHandler extends Handler {

	final BuyRequestThread request;
	private final BuyCallback callback;

	BuyResponseHandler(BuyRequestThread buyrequestthread, BuyCallback callback1) {
		request = buyrequestthread;

		callback = callback1;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			callback.onSuccess();
		else if (msg.what == 0)
			callback.onFailure();
		else if (msg.what == -1)
			callback.onError();
	}
}
