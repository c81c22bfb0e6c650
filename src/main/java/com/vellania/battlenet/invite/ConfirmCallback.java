/*
 * Runs the invite for one list position once the user confirms the reward dialog; cancelling does
 * nothing.
 */
package com.vellania.battlenet.invite;

import com.vellania.bn.dialog.flow.DialogCallback;

class ConfirmCallback implements DialogCallback {
	
	final InviteDialogCallback parent;
	private final int position;
	
	ConfirmCallback(final InviteDialogCallback parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		parent.dialog.inviteFriend(position);
	}

	@Override
	public void onCancel() {
		
	}
	
}
