/*
 * Timer task that counts the dialog's displayed score up toward its final score, adding owner.step
 * on each run.
 */
package com.vellania.bn.d.share;

import java.util.TimerTask;

class CountUpTimerTask extends TimerTask {
    int elapsed = 0;
    final FinishDialog owner;

	CountUpTimerTask(FinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.elapsed += this.owner.step;
        if (this.elapsed < this.owner.score) {
            this.owner.animateScore(this.elapsed);
        } else {
            this.owner.stopTimer();
            this.owner.timerRunning = true;
        }
    }
}
