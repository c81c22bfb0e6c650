/*
 * Handles the no-players dialog. Confirming starts the challenge. Cancelling sets countdownRunning
 * back, so FriendListView.challengeRandomFriends acts again on its next call.
 */
package com.vellania.bn.friendlist2;

import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.dialog.flow.DialogCallback;

class NoFriendDialogCallback implements DialogCallback {

    final FriendListView view;

    NoFriendDialogCallback(FriendListView view) {
        this.view = view;
    }

    @Override
    public void onConfirm() {
        ChallengeManager.getInstance(null).startChallenge();
    }

    @Override
    public void onCancel() {
        ChallengeManager.getInstance(null).countdownRunning = true;
    }
}
