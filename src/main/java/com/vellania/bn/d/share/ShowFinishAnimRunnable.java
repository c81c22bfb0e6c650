/*
 * Starts the dialog's animation, sets inProgress, plays animationSet on scoreFlag and starts the
 * timer, like ReplayFinishRunnable.
 */
package com.vellania.bn.d.share;

class ShowFinishAnimRunnable implements Runnable {
    final FinishDialog owner;

	ShowFinishAnimRunnable(FinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startAnimation();
        this.owner.inProgress = true;
        this.owner.scoreFlag.startAnimation(this.owner.animationSet);
        this.owner.startTimer();
    }
}
