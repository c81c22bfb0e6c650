/*
 * Runnable that applies a checked state, fixed at construction, to the given button when run.
 */
package com.vellania.bn.widget.switchbtn;

class SetCheckedTask implements Runnable {
	final SwitchButton button;
	private final boolean checked;
	
	SetCheckedTask(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
	
}
