package com.vellania.bn.friendlist2;

import android.view.View;

import com.vellania.bn.cache.model.CacheRecord;
import com.vellania.bn.dialog.DialogManager;

/**
 * Opens the player info dialog for the row's record when its avatar is tapped. The adapter reference
 * is kept but not read here.
 */
class ChallengeClickListener implements View.OnClickListener {

    final FriendChallengeAdapter adapter;

    private final CacheRecord challenge;

    ChallengeClickListener(FriendChallengeAdapter adapter, CacheRecord challenge) {
        this.adapter = adapter;
        this.challenge = challenge;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance(null).showUserInfoDialog(challenge);
    }
}
