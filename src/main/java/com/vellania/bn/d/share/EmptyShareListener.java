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
    public void onCancel() {
    }

	@Override
	public void onResult(int progress) {
	}

    @Override
    public void onFinish() {
    }
}
