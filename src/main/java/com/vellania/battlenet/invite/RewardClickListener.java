/*
 * Forwards a tap on a row's reward button to InviteDispatcher, with the adapter position captured
 * when the row was last bound.
 */
package com.vellania.battlenet.invite;

import android.view.View;
import android.view.View.OnClickListener;

class RewardClickListener implements OnClickListener {
	final InviteFriendAdapter adapter;
	private final int position;
	
	RewardClickListener(final InviteFriendAdapter adapter,final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		InviteDispatcher.getInstance().dispatchInvite(position);
	}
}
