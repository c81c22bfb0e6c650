/*
 * Receives the clicked row position and asks the user to confirm before inviting, showing the
 * reward count and kind. Confirming hands the same position to the dialog through a
 * ConfirmCallback.
 */
package com.vellania.battlenet.invite;

import com.vellania.battlenet.R;
import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.gameinfo.InviteRewardSettings;
import com.vellania.bn.utils.TimeUtils;

class InviteDialogCallback implements InviteResultListener {
	final InviteFriendDialog dialog;
	
	InviteDialogCallback(final InviteFriendDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onInviteResult(final int position) {
		String msgString = TimeUtils.formatString(dialog.context,
				R.string.inviteclain,
				InviteRewardSettings.inviteRewardNum + "");
		// Reward types 3, 2 and 1 each append their own label string; any other type leaves only
		// the formatted count.
		if (InviteRewardSettings.inviteRewardType == 3) {
			msgString = msgString
					+ dialog.getContext().getResources()
							.getString(R.string.rewardtype1);
		} else if (InviteRewardSettings.inviteRewardType == 2) {
			msgString = msgString
					+ dialog.getContext().getResources()
							.getString(R.string.rewardtype2);
		} else if (InviteRewardSettings.inviteRewardType == 1) {
			msgString = msgString
					+ dialog.getContext().getResources()
							.getString(R.string.rewardtype3);
		}
		DialogManager.getInstance().showCancelableDialog(
				dialog.getContext(),
				msgString, new ConfirmCallback(this, position));
	}

}
