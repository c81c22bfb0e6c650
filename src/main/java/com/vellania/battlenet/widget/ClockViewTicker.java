/*
 * Forwards each registry change notification to one SendClockTextView, refreshing its countdown
 * text only while that view's updateview flag is set.
 */
package com.vellania.battlenet.widget;

import com.vellania.battlenet.ChangeListener;

class ClockViewTicker implements ChangeListener {
	
	final SendClockTextView clockView;
	ClockViewTicker(SendClockTextView clockView) {
		this.clockView = clockView;
	}
	
	@Override
	public void onChanged() {
		if (clockView.updateview) {
			clockView.updateText();
		}
	}
}
