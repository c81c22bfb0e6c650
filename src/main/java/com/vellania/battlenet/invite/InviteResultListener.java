package com.vellania.battlenet.invite;

/**
 * Registered with InviteDispatcher. InviteDialogCallback treats the code as a list position.
 */
public interface InviteResultListener {
	public void onInviteResult(int code);
}
