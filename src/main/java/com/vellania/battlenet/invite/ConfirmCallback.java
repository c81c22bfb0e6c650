package com.vellania.battlenet.invite;

import com.vellania.bn.dialog.flow.DialogCallback;

/**
 * Confirming invites the friend at the stored position. Cancelling does nothing.
 */
class ConfirmCallback implements DialogCallback {
	
	final InviteDialogCallback parent;
	private final int position;
	
	ConfirmCallback(final InviteDialogCallback p, int pos) {
		this.parent = p;
		this.position = pos;
	}

	@Override
	public void onConfirm() {
		parent.dialog.inviteFriend(position);
	}

	@Override
	public void onCancel() {
		
	}
	
}
