/*
 * Turns the outcome of a sent invite back into dialog updates, and every path first hides the
 * progress bar.
 */
package com.vellania.battlenet.invite;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.d.c.powergain.PowerCallback;

class InviteDataCallback implements PowerCallback {
	final InviteFriendDialog dialog;
	
	InviteDataCallback(final InviteFriendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		dialog.hideProgress();
		// Both the no-network code (-1) and the failure code (0) end in this same network error
		// dialog.
		DialogManager.getInstance().showNetworkErrorDialog(dialog.context);
	}

	@Override
	public void onResult(int code) {
		dialog.hideProgress();
		dialog.showInviteResult(code);
		// For result types 1 and 2 the sending thread has already deleted this friend's row, so
		// the reload drops it from the list.
		dialog.refreshList();
	}

	@Override
	public void onFinish() {
		dialog.hideProgress();
		DialogManager.getInstance().showNetworkErrorDialog(dialog.context);
	}
}
