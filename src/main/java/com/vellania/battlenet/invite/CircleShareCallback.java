/*
 * Callback passed to InviteSender after a friend-circle share; it holds its owning view, and its
 * finish, cancel and result handlers are empty.
 */
package com.vellania.battlenet.invite;

import com.vellania.bn.d.c.powergain.PowerCallback;

class CircleShareCallback implements PowerCallback{
	final InviteMoreTabView owner;
	CircleShareCallback(InviteMoreTabView owner){
		this.owner = owner;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onResult(int result) {
	}
	
}
