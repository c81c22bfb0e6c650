/*
 * Shows a score fixed at construction on the dialog's scoreNumber view, on whichever thread runs
 * this runnable.
 */
package com.vellania.bn.d.share;

class SetScoreRunnable implements Runnable {
    final FinishDialog owner;
    private final int score;

	SetScoreRunnable(FinishDialog owner, int score) {
        this.owner = owner;
        this.score = score;
    }

    @Override
    public void run() {
        this.owner.scoreNumber.setNumber(this.score);
    }
}
