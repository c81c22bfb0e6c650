package com.vellania.bn.d.share;

import com.vellania.bn.d.c.powergain.PowerCallback;

/**
 * PowerCallback that ignores every outcome of the deletePower call it is given to.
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
	public void onResult(int playFlag) {
	}

    @Override
    public void onFinish() {
    }
}
