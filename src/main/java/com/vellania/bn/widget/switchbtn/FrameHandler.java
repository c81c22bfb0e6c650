package com.vellania.bn.widget.switchbtn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the frames posted by FrameScheduler. Bound to the main looper, because it is created in a
 * static initializer that may run on any thread, and the frames touch views.
 */
class FrameHandler extends Handler {

	FrameHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
