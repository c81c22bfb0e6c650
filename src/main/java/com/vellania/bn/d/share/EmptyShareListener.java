package com.vellania.bn.d.share;

import com.vellania.bn.d.c.powergain.PowerCallback;

/**
 * PowerCallback that ignores start, progress and end events.
 */
class EmptyShareListener implements PowerCallback {
    final FinishDialog owner;

	EmptyShareListener(FinishDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

	@Override
	public void onProgress(int progress) {
	}

    @Override
    public void onEnd() {
    }
}
