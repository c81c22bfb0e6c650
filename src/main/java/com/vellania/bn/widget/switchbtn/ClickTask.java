/*
 * Runnable that calls performClick on the given button when run.
 */
package com.vellania.bn.widget.switchbtn;

final class ClickTask implements Runnable {
	final SwitchButton button;
	
	ClickTask(SwitchButton button) {
		this.button = button;
	}
	
	@Override
	public void run() {
		button.performClick();
	}
}
