/*
 * Result callbacks for one random-player request, called on RandomUserHandler's thread.
 */
package com.vellania.bn.friendlist2;

import com.vellania.bn.friendlist.FriendListData;

public interface RandomUserListener {

    public void onLoaded(FriendListData[] friends);

    public void onEmpty();

    public void onOffline();
}
