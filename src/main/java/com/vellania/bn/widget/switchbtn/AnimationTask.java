/*
 * Runs one animation step on the button and reposts itself through FrameScheduler until the
 * button's mAnimating flag is cleared.
 */
package com.vellania.bn.widget.switchbtn;

final class AnimationTask implements Runnable {
	final SwitchButton button;
	AnimationTask(SwitchButton button) {
		
		this.button = button;
	}
	
	@Override
	public void run() {
		if (!button.mAnimating)
			return;
		button.doAnimation();
		FrameScheduler.postFrame(this);
	}

}
