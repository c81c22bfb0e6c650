/*
 * Starts the animation, sets inProgress, plays animationSet on scoreFlag and then starts the
 * timer, the same steps as ShowFinishAnimRunnable.
 */
package com.vellania.bn.d.share;

class ShowFinishRunnable implements Runnable {
    final FinishDialog owner;

	ShowFinishRunnable(FinishDialog owner) {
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
