/*
 * Stops the dialog's animation, clears inProgress and then starts the dialog's timer again, in
 * that order.
 */
package com.vellania.bn.d.share;

class HideFinishRunnable implements Runnable {
    final FinishDialog owner;

	HideFinishRunnable(FinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.stopAnimation();
        this.owner.inProgress = false;
        this.owner.startTimer();
    }
}
