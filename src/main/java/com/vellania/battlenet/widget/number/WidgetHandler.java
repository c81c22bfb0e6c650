/*
 * Retry path for failed drawing: each message reruns init to load missing bitmaps, then requests
 * another redraw.
 */
package com.vellania.battlenet.widget.number;

import android.os.Handler;
import android.os.Message;

class WidgetHandler extends Handler {
	final PowerWidget widget;
	WidgetHandler(PowerWidget widget) {
		this.widget = widget;
	}
	@Override
	public void handleMessage(Message msg) { 
		super.handleMessage(msg);
		widget.init();
		widget.postInvalidate();
	}
}
