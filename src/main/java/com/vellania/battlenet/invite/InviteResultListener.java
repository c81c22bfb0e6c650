package com.vellania.battlenet.invite;

/**
 * Registered with InviteDispatcher, which passes the list position of the clicked row.
 */
public interface InviteResultListener {
	public void onInviteResult(int position);
}
