/*
 * Answers the single-player prompt shown by FriendListView.startChallenge: confirming starts the
 * challenge, and cancelling reopens the start gate and hides the loading indicator.
 */
package com.vellania.bn.friendlist;

import com.vellania.battlenet.ChallengeManager;
import com.vellania.bn.dialog.flow.DialogCallback;
import com.vellania.bn.utils.TimeUtils;

class ChallengeDialogCallback implements DialogCallback {

    final FriendListView owner;

    ChallengeDialogCallback(FriendListView owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        ChallengeManager.getInstance(null).startChallenge();
    }

    @Override
    public void onCancel() {
        // startChallenge cleared this flag before showing the prompt, so setting it back lets the
        // next startChallenge call run.
        ChallengeManager.getInstance(null).countdownRunning = true;
        TimeUtils.hideLoading();
    }
}
