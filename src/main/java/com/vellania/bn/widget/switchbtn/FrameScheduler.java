/*
 * Wraps a runnable in a message (what = 1000) and sends it to one shared static handler 16 ms
 * later, giving roughly per-frame callbacks.
 */
package com.vellania.bn.widget.switchbtn;

import android.os.Handler;
import android.os.Message;

public class FrameScheduler {
	private static final Handler handler = new FrameHandler();
	
	public static void postFrame(Runnable runnable) {
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = runnable;		
		handler.sendMessageDelayed(msg, 16L);
	}

}
