/*
 * Passes a random-player result on to its FriendListView and keeps the view's noRandomUser flag in
 * step with it.
 */
package com.vellania.bn.friendlist2;

import com.vellania.bn.dialog.flow.DialogManager;
import com.vellania.bn.friendlist.FriendListData;

class RandomUserCallback implements RandomUserListener {

    final FriendListView view;

    RandomUserCallback(FriendListView view) {
        this.view = view;
    }

    @Override
    public void onOffline() {
        view.hideLoading();
        // call handler to make view ready
        view.handler.sendEmptyMessageDelayed(0, 2000);
        view.noRandomUser = true;

        DialogManager.getInstance().showNetworkErrorDialog(view.getContext());
    }

    @Override
    public void onLoaded(FriendListData[] friends) {
        // An empty array still goes through showFriends, but noRandomUser makes a later challenge
        // show the no-players dialog.
        if (friends.length > 0) {
            view.noRandomUser = false;
        } else {
            view.noRandomUser = true;
        }
        view.showFriends(friends);
    }

    @Override
    public void onEmpty() {
        // Both the empty and the offline paths hide the loading indicator and post the delayed
        // ready message themselves, because showFriends, which would otherwise do both, is not
        // called.
        view.hideLoading();
        // call handler to make view ready
        view.handler.sendEmptyMessageDelayed(0, 2000);
        view.noRandomUser = true;
    }
}
