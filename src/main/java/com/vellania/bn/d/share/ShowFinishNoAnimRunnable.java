/*
 * Runs the same start sequence as ShowFinishAnimRunnable, but does not play animationSet on
 * scoreFlag.
 */
package com.vellania.bn.d.share;

class ShowFinishNoAnimRunnable implements Runnable {
    final FinishDialog owner;

	ShowFinishNoAnimRunnable(FinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.startAnimation();
        this.owner.inProgress = true;
        this.owner.startTimer();
    }
}
