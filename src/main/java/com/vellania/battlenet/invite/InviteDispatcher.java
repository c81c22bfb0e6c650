package com.vellania.battlenet.invite;

/**
 * Hands a row's invite click to the one listener the invite dialog registered.
 */
public class InviteDispatcher {
	static InviteDispatcher instance = null;

	private InviteResultListener listener = null;

	public static InviteDispatcher getInstance() {
		if (instance == null) {
			instance = new InviteDispatcher();
		}
		return instance;
	}

	/** Replaces any listener registered before. */
	public void registerListener(InviteResultListener listener) {
		this.listener = listener;
	}

	public void dispatchInvite(int position) {
		if (listener != null) {
			listener.onInviteResult(position);
		}
	}
}
