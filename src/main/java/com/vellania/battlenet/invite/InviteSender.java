package com.vellania.battlenet.invite;

import android.content.Context;

import com.vellania.bn.d.c.powergain.PowerCallback;

/**
 * Starts an invite (user/inviteMessage). A null key invites the friend circle.
 */
public class InviteSender {
	static InviteSender instance = null;

	public static InviteSender getInstance() {
		if (instance == null) {
			instance = new InviteSender();
		}
		return instance;
	}

	public void sendInvite(Context context, String userKey, PowerCallback callback) {
		InviteHandler handler = new InviteHandler(this, callback, context);
		new InviteMessageThread(this, userKey, context, handler).start();
	}
}
