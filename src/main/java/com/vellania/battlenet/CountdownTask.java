package com.vellania.battlenet;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ChallengeManager owner;

	CountdownTask(ChallengeManager manager) {
		super();
		owner = manager;
	}

	@Override
	public void run() {
		// Runs on the Timer thread and only posts messages. Below zero it restarts at MAX_COUNTDOWN (90) and posts
		// 0 before tick 1; from 10 that is the 11th tick.
		if (owner.countdownRunning) {
			owner.countdown--;
			if (owner.countdown < 0) {
				owner.countdown = owner.MAX_COUNTDOWN;
				owner.handler.sendEmptyMessage(0);
			}
			owner.handler.sendEmptyMessage(1);
		}
	}
}
