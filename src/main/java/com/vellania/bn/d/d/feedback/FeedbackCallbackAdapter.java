/*
 * Sends both the confirm and the cancel answer of a dialog to the feedback dialog's onComplete, so
 * either one closes it.
 */
package com.vellania.bn.d.d.feedback;

import com.vellania.bn.dialog.flow.DialogCallback;

class FeedbackCallbackAdapter implements DialogCallback {

	final FeedbackDialog owner;

	FeedbackCallbackAdapter(FeedbackDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.onComplete();
	}

	@Override
	public void onCancel() {
		owner.onComplete();
	}

}
