/*
 * Passes web auth results for the Sina button to InviteMoreTabView. A failed auth shows a network
 * error dialog, and every result type goes to showInviteResult. Cancel, close and user info are
 * ignored.
 */
package com.vellania.battlenet.invite;

import com.vellania.bn.webdialog.AuthCallback;
import com.vellania.bn.dialog.flow.DialogManager;

class SinaShareCallback implements AuthCallback{
		final InviteMoreTabView owner;
		SinaShareCallback(InviteMoreTabView owner){
			this.owner = owner;
		}
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onAuthFailed() {
		DialogManager.getInstance().showNetworkErrorDialog(owner.getContext());
	}

	@Override
	public void onClose() {
		
	}
	@Override
	public void onType(int type) {
		owner.showInviteResult(type);
	}
	@Override
	public void onUserInfo(String userKey, String userName, String token) {
		
	}
}
