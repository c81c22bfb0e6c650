/*
 * Reports a send result to the feedback dialog. Success shows a confirm dialog wired to the
 * dialog's callback and empties the input, while failure and no network show a network error.
 * Every path re-enables sending.
 */
package com.vellania.bn.d.d.feedback;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;

class SendTipsCallback implements TipsCallback {

	final FeedbackDialog owner;

	SendTipsCallback(FeedbackDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(int what) {
		DialogManager.getInstance().showConfirmDialog(owner.getContext(), owner.getContext().getResources().getString(R.string.tab_feedback_success), owner.callback);
		owner.suggestionInput.setText("");
		owner.sending = true;
	}

	@Override
	public void onFailed() {
		DialogManager.getInstance().showNetworkErrorDialog(owner.context);
		owner.sending = true;
	}

	@Override
	public void onNoNetwork() {
		DialogManager.getInstance().showNetworkErrorDialog(owner.context);
		owner.sending = true;
	}
}
